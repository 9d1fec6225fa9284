/*
 * Max-height media feature; all value handling is inherited from HeightFeature and its
 * ObjectFeature parsing.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;

public class MaxHeightFeature extends HeightFeature {
    public MaxHeightFeature(String name, Element value) {
        super(name, value);
    }
}
