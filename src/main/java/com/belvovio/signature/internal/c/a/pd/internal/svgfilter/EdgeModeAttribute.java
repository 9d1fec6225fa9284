/*
 * Supplies the keyword-to-code table for the edgeMode attribute of an SVG element and registers it
 * with duplicate as its default text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.EnumAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;

/**
 * The edgeMode attribute
 *
 */
public class EdgeModeAttribute extends EnumAttribute {

    private static final Dictionary<String, Integer> edgeModeValues = new Dictionary<String, Integer>();

    static {
        edgeModeValues.addItem("duplicate", 1);
        edgeModeValues.addItem("wrap", 2);
        edgeModeValues.addItem("none", 3);
        // Unknown is added last yet keeps code 0; duplicate, wrap and none take codes 1 to 3.
        edgeModeValues.addItem("unknown", 0);
    }

    /**
     * Initializes a new instance of the {@link EdgeModeAttribute} class.
     *
     * @param element The element to associate with.
     */
    public EdgeModeAttribute(SVGElement element) {
        super(element, "edgeMode", "duplicate");
    }

    @Override
    protected Dictionary<String, Integer> getValues() {
        // Returns the shared static table itself, so every instance sees the same entries.
        return edgeModeValues;
    }
}
