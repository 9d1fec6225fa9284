// Stand-in for the embedded presentation engine's EffectFormat (internal.slides): the effect list
// (a:effectLst) of text run properties, of which the outer shadow is used.
package com.belvovio.signature.internal.slides;

import org.openxmlformats.schemas.drawingml.x2006.main.CTEffectList;
import org.openxmlformats.schemas.drawingml.x2006.main.CTOuterShadowEffect;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextCharacterProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.STRectAlignment;

/** The effects of a portion of text. */
public class EffectFormat {
    private final CTTextCharacterProperties rPr;

    EffectFormat(CTTextCharacterProperties rPr) {
        this.rPr = rPr;
    }

    /**
     * Gives the text an outer shadow (black, 40% opaque, no blur or distance) when it has none;
     * an existing one is kept.
     */
    public void enableOuterShadowEffect() {
        CTEffectList list = rPr.isSetEffectLst() ? rPr.getEffectLst() : rPr.addNewEffectLst();
        if (!list.isSetOuterShdw()) {
            CTOuterShadowEffect shadow = list.addNewOuterShdw();
            shadow.setAlgn(STRectAlignment.TL);
            shadow.setRotWithShape(false);
            ColorFormat.writeColor(shadow, new java.awt.Color(0, 0, 0, 102));
        }
    }

    /** Gets the outer shadow of the text; null when it has none. */
    public IOuterShadow getOuterShadowEffect() {
        if (!rPr.isSetEffectLst() || !rPr.getEffectLst().isSetOuterShdw()) {
            return null;
        }
        return new OuterShadow(rPr.getEffectLst().getOuterShdw());
    }
}
