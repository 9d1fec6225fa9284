package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.IntegerListAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedInteger;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ValueList;

/**
 * The element's 'order' attribute.
 *
 */
public class KernelOrderAttribute extends IntegerListAttribute {

    /**
     * Initializes a new instance of the {@link KernelOrderAttribute} class.
     *
     * @param element The element to associate with.
     */
    public KernelOrderAttribute(SVGElement element) {
        // The default "3 3" gives two integers, one for each direction of the order.
        super(element, "order", "3 3");
    }

    /**
     * Parses the specified data
     *
     * @param data The data to parse
     * @return The parsed value
     */
    public ValueList<SVGAnimatedInteger> parseOrder(String data) {
        // This relies on the base parser returning a ValueList of SVGAnimatedInteger. The cast is
        // unchecked, so a mismatch surfaces only where the elements are used.
        return (ValueList<SVGAnimatedInteger>) super.parseValue(data);
    }

    @Override
    public Object parseValue(String value) {
        // Parsing is routed through parseOrder so that the result carries the list type.
        return parseOrder(value);
    }
}
