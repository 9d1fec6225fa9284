/*
 * Monochrome media feature whose value is measured by IntegerFeature; the name-only constructor
 * passes StyleConstants.ZERO_PX as the value.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class MonochromeFeature extends IntegerFeature {
    public MonochromeFeature(String name, Element value) {
        super(name, value);
    }

    public MonochromeFeature(String name) {
        super(name, StyleConstants.ZERO_PX);
    }
}
