package com.belvovio.signature.internal.cad.core.api.common.leader;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;
import com.belvovio.signature.internal.core.common.framework.formats.entities.NoopCache;

/**
 * The leader implementation to produce value.
 * 
 **/
@FeatureTag(kind = 6)
public class LeaderTypeBinding extends GeometryBase
{
    /**
     * Returns the object type.
     * 
     * @return The type.
     */
    @Override
    public Class<?> getType()
    {
        // Returns the class literal itself, so every call reports the same NoopCache Class object.
        return NoopCache.class;
    }
}
