/*
 * Max-resolution media feature that measures its value as a resolution number and stores it as a
 * float.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaFeature;
import com.belvovio.signature.internal.css.value.CssResolution;
import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;

public class MaxResolutionFeature extends MediaFeature {
    private float resolution;

    public MaxResolutionFeature(String name, Element value) {
        super(name, value);
        // Any value that is not a CssResolution throws ClassCastException here, during the factory
        // call.
        this.resolution = ((CssResolution) value).measure((short) 28);
    }
}
