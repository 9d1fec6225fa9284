/*
 * Declares the keyword-to-code table for an SVG filter element's mode attribute and hands it to
 * the enum attribute base class, registering the attribute as mode with normal as its default
 * text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.EnumAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;

public class BlendModeAttribute extends EnumAttribute {
    private static final Dictionary<String, Integer> blendModeValues = new Dictionary<String, Integer>();

    static {
        // Code 0 belongs to unknown; the blend modes proper take codes 1 to 5 in the order listed.
        blendModeValues.addItem("unknown", 0);
        blendModeValues.addItem("normal", 1);
        blendModeValues.addItem("multiply", 2);
        blendModeValues.addItem("screen", 3);
        blendModeValues.addItem("darken", 4);
        blendModeValues.addItem("lighten", 5);
    }

    public BlendModeAttribute(SVGElement element) {
        super(element, "mode", "normal");
    }

    @Override
    protected Dictionary<String, Integer> getValues() {
        return blendModeValues;
    }
}
