/*
 * Geometry subclass carrying a FeatureTag annotation, whose getType reports the Drawing class.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry;

import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;

@FeatureTag(6)
public class PathGeometry extends GeometryBase {
    @Override
    public Class<?> getType() {
        return Drawing.class;
    }
}
