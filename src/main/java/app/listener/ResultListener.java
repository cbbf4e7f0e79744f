/*
 * Single-method callback type: an implementer receives a DispatchingHandler through onResult.
 */
package app.listener;

import app.telemetry.DispatchingHandler;

public interface ResultListener {
    public void onResult(DispatchingHandler result);
}
