/*
 * Supplies the keyword-to-code table for an SVG element's type attribute, naming the color matrix
 * kinds, and registers the attribute under type with matrix as its default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.EnumAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;

/**
 * The color matrix type attribute.
 *
 */
public class ColorMatrixTypeAttribute extends EnumAttribute {

    private static final Dictionary<String, Integer> colorMatrixTypeValues = new Dictionary<String, Integer>();

    static {
        colorMatrixTypeValues.addItem("matrix", 1);
        colorMatrixTypeValues.addItem("saturate", 2);
        colorMatrixTypeValues.addItem("hueRotate", 3);
        colorMatrixTypeValues.addItem("luminanceToAlpha", 4);

        // This entry is added last but still has code 0, so each code is fixed by the value
        // passed, not by insertion order.
        colorMatrixTypeValues.addItem("unknown", 0);
    }

    /**
     * Initializes a new instance of the {@link ColorMatrixTypeAttribute} class.
     *
     * @param ownerElement The element to associate with.
     */
    public ColorMatrixTypeAttribute(SVGElement ownerElement) {
        // The default, matrix, is itself a key in the table, with code 1.
        super(ownerElement, "type", "matrix");
    }

    @Override
    protected Dictionary<String, Integer> getValues() {
        return colorMatrixTypeValues;
    }
}
