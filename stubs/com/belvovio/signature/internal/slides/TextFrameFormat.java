// Stand-in for the embedded presentation engine's TextFrameFormat (internal.slides): how the text sits in
// its shape, set through Apache POI's XSLFTextShape.
package com.belvovio.signature.internal.slides;

import org.apache.poi.sl.usermodel.VerticalAlignment;
import org.apache.poi.xslf.usermodel.XSLFTextShape;

/**
 * The layout of a shape's text. Anchoring types: 0 top, 1 centre, 2 bottom, 3 justified,
 * 4 distributed; -1 not defined.
 */
public class TextFrameFormat {
    private final XSLFTextShape shape;

    TextFrameFormat(XSLFTextShape shape) {
        this.shape = shape;
    }

    /** Sets where the text is anchored vertically in the shape. */
    public void setAnchoringType(byte value) {
        VerticalAlignment alignment;
        switch (value) {
            case 0:
                alignment = VerticalAlignment.TOP;
                break;
            case 1:
                alignment = VerticalAlignment.MIDDLE;
                break;
            case 2:
                alignment = VerticalAlignment.BOTTOM;
                break;
            case 3:
                alignment = VerticalAlignment.JUSTIFIED;
                break;
            case 4:
                alignment = VerticalAlignment.DISTRIBUTED;
                break;
            default:
                alignment = null;
                break;
        }
        shape.setVerticalAlignment(alignment);
    }
}
