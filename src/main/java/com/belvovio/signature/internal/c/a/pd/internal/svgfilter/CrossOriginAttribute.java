/*
 * Limits an SVG element's crossorigin attribute to two accepted keywords. Parsing passes the text
 * through normalize, which keeps a listed value, returns null for null and replaces anything else
 * with the default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgfilter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.svgproperty.BindableProperty;

/**
 * The crossorigin attribute.
 *
 */
public class CrossOriginAttribute extends BindableProperty {
    private static final GenericList<String> crossOriginValues = new GenericList<String>();

    static {
        crossOriginValues.addItem("anonymous");
        crossOriginValues.addItem("use-credentials");
    }

    /**
     * Initializes a new instance of the {@link CrossOriginAttribute} class.
     *
     * @param element The owner element.
     */
    public CrossOriginAttribute(SVGElement element) {
        super(element, "crossorigin", "anonymous");
    }

    public String normalize(String data) {
        if (data == null) {
            return null;
        } else if (crossOriginValues.containsItem(data.toString())) {
            return data;
        }
        // Text outside the list, such as an empty string or self, is replaced by getDefaultValue()
        // rather than rejected.
        return getDefaultValue();
    }

    @Override
    public Object parseValue(String data) {
        return normalize(data);
    }
}
