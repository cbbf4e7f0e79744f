/*
 * Plain mutable holder for one tab's text, description, icon, position, owning TabLayout, badge,
 * custom view and label mode, with no behaviour of its own.
 */
package app.tabs;

import L3.l_2;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class Tab {
    public CharSequence contentDescription;
    public CharSequence text;
    public Drawable icon;
    public int position;
    public TabLayout parent;
    public l_2 badge;
    public View customView;
    public int labelVisibilityMode;
}
