/*
 * Turns direction-neutral paragraph and table row attributes into concrete ones, depending on
 * whether the paragraph or row is right-to-left. For paragraphs, three direct attributes are each
 * copied to one of two targets, and the direct alignment is flipped for RTL before it is stored.
 * The RTL flag is read at most once per apply call and reused by its later steps.
 */
package com.belvovio.signature.internal.layout5;

final class StoreInitializer {

    private ParaAttrs paraAttrs;
    private boolean rtlLoaded;
    private boolean rtl;

    private StoreInitializer(ParaAttrs paraAttrs) {
        this.paraAttrs = paraAttrs;
    }

    /**
     * Only styles of type 1 are processed, each passed to apply as its paragraph attributes.
     */
    static void applyToStyles(StyleCollection styles) {
        for (Style style : styles) {
            if (style.getType() == 1)
                apply(style);
        }
    }

    static void apply(ParaAttrs paraAttrs) {
        StoreInitializer initializer = new StoreInitializer(paraAttrs);
        // With RTL off a direct 1620 is copied to 1160, and with RTL on to 1150; the third pair
        // writes 1170 either way.
        initializer.mirrorAttr(1620, 1160, 1150);
        initializer.mirrorAttr(1630, 1150, 1160);
        initializer.mirrorAttr(1640, 1170, 1170);
        initializer.applyAlignment();
    }

    // Copies a direct attribute to the LTR or RTL target depending on paragraph direction
    private void mirrorAttr(int commonAttr, int attrA, int attrB) {
        Object commonValue = paraAttrs.getDirectParaAttr(commonAttr);
        if (commonValue == null)
            return;
        int actualAttr = isRtl() ? attrB : attrA;
        paraAttrs.setParaAttr(actualAttr, commonValue);
    }

    private void applyAlignment() {
        Object alignObj = paraAttrs.getDirectParaAttr(1610);
        if (alignObj == null)
            return;
        if (isRtl()) {
            alignObj = BidiAlignment.flipAlignment((Integer) alignObj);
        }
        paraAttrs.setParaAttr(1020, alignObj);
    }

    private boolean isRtl() {
        // Fetched lazily and cached, so mirrorAttr and applyAlignment share one lookup.
        if (!this.rtlLoaded) {
            rtl = (Boolean) paraAttrs.fetchParaAttr(1560);
            rtlLoaded = true;
        }
        return rtl;
    }

    /**
     * Rows that already have attribute 4010 are left untouched. When 5111 is set, it is copied to
     * 4380, and bidi rows without 5101 fall back to the default for 4010. The chosen value is
     * swapped for bidi rows and stored in 4010; when there is no source value, nothing is written.
     */
    static void applyTableDefaults(RowAttrs rowAttrs) {
        if (rowAttrs.get(4010) != null)
            return;
        Object justObj = rowAttrs.get(5101);
        Object rightJustObj = rowAttrs.get(5111);
        if (rightJustObj != null) {
            rowAttrs.setAttr(4380, (Boolean) rightJustObj);
            if ((justObj == null) && rowAttrs.getBidi())
                justObj = RowAttrs.getDefaultAttr(4010);
        }
        if (justObj == null)
            return;
        if (rowAttrs.getBidi())
            justObj = RowAttrs.swapAlignment((Integer) justObj);
        rowAttrs.setAttr(4010, justObj);
    }

}
