/*
 * Min-resolution media feature that measures its value and stores the result as a float.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaFeature;
import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;

public class MinResolutionFeature extends MediaFeature {
    private float resolution;

    public MinResolutionFeature(String name, Element value) {
        super(name, value);
        // The value is cast to ShortValue here, so any other Element type throws
        // ClassCastException during construction.
        this.resolution = ((ShortValue) value).measure((short) 28);
    }
}
