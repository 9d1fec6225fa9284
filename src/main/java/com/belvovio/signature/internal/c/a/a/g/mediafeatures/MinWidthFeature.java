/*
 * Min-width media feature; all value handling is inherited from WidthFeature and its ObjectFeature
 * parsing.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;

public class MinWidthFeature extends WidthFeature {
    public MinWidthFeature(String name, Element value) {
        super(name, value);
    }
}
