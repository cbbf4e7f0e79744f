/*
 * Extends TabListener without adding methods, so implementers supply only onTabSelected.
 */
package app.tabs;

public interface TabSelectionListener extends TabListener {}
