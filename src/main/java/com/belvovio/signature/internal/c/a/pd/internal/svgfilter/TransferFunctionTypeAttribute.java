/*
 * Supplies the keyword-to-code table for an SVG element's type attribute, which names the transfer
 * function kinds, and registers it with identity as its default text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.EnumAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;

/**
 * The transfer function type attribute.
 *
 */
public class TransferFunctionTypeAttribute extends EnumAttribute {
    private static final Dictionary<String, Integer> transferTypeValues = new Dictionary<String, Integer>();
    static {
        // Unlike the sibling tables, this one has no unknown entry, so no keyword has code 0; the
        // codes run from 1 to 5.
        transferTypeValues.addItem("identity", 1);
        transferTypeValues.addItem("table", 2);
        transferTypeValues.addItem("discrete", 3);
        transferTypeValues.addItem("linear", 4);
        transferTypeValues.addItem("gamma", 5);
    }

    /**
     * Initializes a new instance of the {@link TransferFunctionTypeAttribute} class.
     *
     * @param element The element to associate with.
     */
    public TransferFunctionTypeAttribute(SVGElement element) {
        // The default, identity, is itself in the table, with code 1.
        super(element, "type", "identity");
    }

    @Override
    protected Dictionary<String, Integer> getValues() {
        return transferTypeValues;
    }
}
