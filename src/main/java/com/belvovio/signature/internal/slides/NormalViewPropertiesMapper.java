/*
 * Copies normal-view settings between an INormalViewProperties object and a SheetViewSettings
 * record. loadProperties reads the record into the properties, and saveProperties writes them back
 * the same way. The restored left and top dimensions are copied field by field into objects that
 * both sides already hold, so those getters must not return null. Bar states pass through the two
 * converters, which shift the numbering by one.
 */
package com.belvovio.signature.internal.slides;

class NormalViewPropertiesMapper {
    public static void loadProperties(com.belvovio.signature.internal.slides.INormalViewProperties ci, com.belvovio.signature.internal.c.a.s.internal.markup2.SheetViewSettings sv) {
        ci.setShowOutlineIcons(sv.getShowOutlineIcons());
        ci.setSnapVerticalSplitter(sv.getSnapVertSplitter());
        ci.setVerticalBarState(convertBarStateIn(sv.getVertBarState()));
        ci.setHorizontalBarState(convertBarStateIn(sv.getHorzBarState()));
        ci.setPreferSingleView(sv.getPreferSingleView());
        ci.getRestoredLeft().setDimensionSize(sv.getRestoredLeft().getDimensionSize());
        ci.getRestoredLeft().setAutoAdjust(sv.getRestoredLeft().getAutoAdjust());
        ci.getRestoredTop().setDimensionSize(sv.getRestoredTop().getDimensionSize());
        ci.getRestoredTop().setAutoAdjust(sv.getRestoredTop().getAutoAdjust());
    }

    public static void saveProperties(com.belvovio.signature.internal.slides.INormalViewProperties ci, com.belvovio.signature.internal.c.a.s.internal.markup2.SheetViewSettings sv) {
        sv.setShowOutlineIcons(ci.getShowOutlineIcons());
        sv.setSnapVertSplitter(ci.getSnapVerticalSplitter());
        sv.setVertBarState(convertBarStateOut(ci.getVerticalBarState()));
        sv.setHorzBarState(convertBarStateOut(ci.getHorizontalBarState()));
        sv.setPreferSingleView(ci.getPreferSingleView());
        sv.getRestoredLeft().setDimensionSize(ci.getRestoredLeft().getDimensionSize());
        sv.getRestoredLeft().setAutoAdjust(ci.getRestoredLeft().getAutoAdjust());
        sv.getRestoredTop().setDimensionSize(ci.getRestoredTop().getDimensionSize());
        sv.getRestoredTop().setAutoAdjust(ci.getRestoredTop().getAutoAdjust());
    }

    /**
     * Maps 1, 2, 3 to 0, 1, 2, and any other value, including 0, falls back to 2. For example, a
     * stored 2 loads as 1.
     */
    private static int convertBarStateIn(int state) {
        switch (state) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 2;
        }
    }

    /**
     * Inverse of convertBarStateIn for 0, 1, 2, giving 1, 2, 3, with any other value falling back
     * to 3. A stored state of 1 to 3 therefore survives a load followed by a save unchanged, while
     * a stored 0 loads as 2 and comes back as 3.
     */
    private static int convertBarStateOut(int state) {
        switch (state) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 3;
        }
    }
}
