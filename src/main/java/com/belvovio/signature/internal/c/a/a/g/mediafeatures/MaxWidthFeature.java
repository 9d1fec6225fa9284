/*
 * Max-width media feature; all value handling is inherited from WidthFeature and its ObjectFeature
 * parsing.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;

public class MaxWidthFeature extends WidthFeature {
    public MaxWidthFeature(String name, Element value) {
        super(name, value);
    }
}
