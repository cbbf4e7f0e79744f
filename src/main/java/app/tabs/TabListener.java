/*
 * Callback interface whose single method receives the selected Tab.
 */
package app.tabs;

public interface TabListener {
    void onTabSelected(Tab tab);
}
