/*
 * Supplies the keyword-to-code table for an SVG element's operator attribute, which names the
 * compositing operators, and registers the attribute under operator with over as its default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.EnumAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;

/**
 * The composite operator attribute
 *
 */
public class CompositeOperatorAttribute extends EnumAttribute {

    private static final Dictionary<String, Integer> compositeOperatorValues = new Dictionary<String, Integer>();

    static {
        // Unknown holds code 0; the six operators run from 1 for over to 6 for arithmetic, in the
        // order listed.
        compositeOperatorValues.addItem("unknown", 0);
        compositeOperatorValues.addItem("over", 1);
        compositeOperatorValues.addItem("in", 2);
        compositeOperatorValues.addItem("out", 3);
        compositeOperatorValues.addItem("atop", 4);
        compositeOperatorValues.addItem("xor", 5);
        compositeOperatorValues.addItem("arithmetic", 6);
    }

    /**
     * Initializes a new instance of the {@link CompositeOperatorAttribute} class.
     *
     * @param element The element to associate with.
     */
    public CompositeOperatorAttribute(SVGElement element) {
        super(element, "operator", "over");
    }

    @Override
    protected Dictionary<String, Integer> getValues() {
        // Returns the one static table shared by every instance, not a copy.
        return compositeOperatorValues;
    }
}
