/*
 * Registers, through a FeatureTag of kind 6, a GeometryBase entry with no state whose getType
 * reports DelegatingDataCache.class as its type.
 */
package com.belvovio.signature.internal.components.engine.core.system.unicode;

import com.belvovio.signature.internal.cache.delegate.DelegatingDataCache;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;

@FeatureTag(kind = 6)
public class UnicodeCmapSubtable extends GeometryBase {
    @Override
    public Class<?> getType() {
        return DelegatingDataCache.class;
    }
}
