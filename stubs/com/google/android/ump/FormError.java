/* Stand-in for UMP's FormError (see UserMessagingPlatform): the app reads nothing of it. */
package com.google.android.ump;

public final class FormError {
}
