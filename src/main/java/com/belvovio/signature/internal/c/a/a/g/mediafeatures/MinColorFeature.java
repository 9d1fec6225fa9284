/*
 * Min-color media feature; IntegerFeature measures and stores its numeric value, and nothing else
 * is added.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;

public class MinColorFeature extends IntegerFeature {
    public MinColorFeature(String name, Element value) {
        super(name, value);
    }
}
