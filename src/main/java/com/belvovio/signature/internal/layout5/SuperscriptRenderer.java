/*
 * Decides for each run whether superscript markup applies and supplies the sup opening and closing
 * tags. The constructor sets the initial active state from the starting attributes.
 */
package com.belvovio.signature.internal.layout5;

///  Wraps contiguous superscript runs in "<sup>" and "</sup>" tags.
final class SuperscriptRenderer extends FieldRange2 {
    SuperscriptRenderer(NestedStringBuilders builders, RunAttributes attrs) {
        super(builders);
        this.isActive = hasSuperscript(attrs);
    }

    @Override
    protected final boolean isApplicable(RunAttributes attrs) {
        return hasSuperscript(attrs);
    }

    private static boolean hasSuperscript(RunAttributes attrs) {
        // Only a direct run attribute 210 holding the Integer 1 counts. Null attributes or a
        // missing value give false.
        if (attrs == null)
            return false;
        Object val;
        if ((val = attrs.getDirectRunAttr(210)) != null && ((Integer) val).intValue() == 1)
            return true;
        return false;
    }

    @Override
    protected final String getOpeningTag() {
        return "<sup>";
    }

    @Override
    protected final String getClosingTag() {
        return "</sup>";
    }
}
