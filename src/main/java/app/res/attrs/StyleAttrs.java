/*
 * Two shared int arrays of attribute resource ids; any write to them is visible to every reader.
 */
package app.res.attrs;

public abstract class StyleAttrs {
    public static final int[] ATTRS_PRIMARY = {2130969317, 2130969763};
    public static final int[] ATTRS_EXTENDED = {16842931, 2130969329, 2130969330, 2130969331,
            2130969380, 2130969390, 2130969391};
}
