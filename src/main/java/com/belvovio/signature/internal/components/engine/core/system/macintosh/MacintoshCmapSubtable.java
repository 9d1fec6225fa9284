/*
 * Registers, through a FeatureTag of kind 6, a GeometryBase entry with no state whose getType
 * reports NonCachingImageData.class as its type.
 */
package com.belvovio.signature.internal.components.engine.core.system.macintosh;

import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.NonCachingImageData;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;

@FeatureTag(kind = 6)
public class MacintoshCmapSubtable extends GeometryBase {
    @Override
    public Class<?> getType() {
        return NonCachingImageData.class;
    }
}
