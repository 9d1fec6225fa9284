/*
 * Shared base for the width and height features: the constructor turns the raw value into a
 * CssDimension through Dimension2.parse.
 */
package com.belvovio.signature.internal.c.a.a.g.mediafeatures;

import com.belvovio.signature.internal.css.CssDimension;
import com.belvovio.signature.internal.layout.core.model.css.units.Dimension2;
import com.belvovio.signature.internal.c.a.a.g.mediaquery.MediaFeature;
import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;

abstract class ObjectFeature extends MediaFeature {
    /**
     * Derived once at construction from the value that MediaFeature also keeps.
     */
    private CssDimension dimension;

    protected ObjectFeature(String name, Element value) {
        super(name, value);
        this.dimension = Dimension2.parse(value);
    }
}
