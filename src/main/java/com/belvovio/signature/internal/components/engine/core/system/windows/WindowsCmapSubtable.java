/*
 * Registers, through a FeatureTag of kind 6, a GeometryBase entry with no state whose getType
 * reports CachedImageData.class as its type.
 */
package com.belvovio.signature.internal.components.engine.core.system.windows;

import com.belvovio.signature.internal.vendor.graphics.core.formats.cache.CachedImageData;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;

@FeatureTag(kind = 6)
public class WindowsCmapSubtable extends GeometryBase {
    @Override
    public Class<?> getType() {
        return CachedImageData.class;
    }
}
