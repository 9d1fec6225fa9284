package com.belvovio.signature.internal.cad.core.api.common.arc;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;
import com.belvovio.signature.internal.metafile.cache.AlwaysCachedSource;

/**
 *
 * The arc implementation to produce value.
 *
 */
@FeatureTag(kind = 6)
public class ArcTypeBinding extends GeometryBase
{
    /**
     * Returns the object type.
     *
     * @return The type.
     */
    @Override
    public Class<?> getType()
    {
        // Returns the class literal, so every call yields the same Class object for this binding.
        return AlwaysCachedSource.class;
    }
}
