/*
 * Another ViewSupport subclass that adds and overrides nothing.
 */
package view;

import ui.ViewSupport;

public final class ViewBridgeSecond extends ViewSupport {
}
