package com.belvovio.signature.internal.cad.core.api.common.image;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;
import com.belvovio.signature.internal.core.common.framework.formats.readonly.ReadOnlyCache;

/**
 * The image implementation to produce value.
 * 
 **/
@FeatureTag(kind = 6)
public class ImageTypeBinding extends GeometryBase
{
    /**
     * Returns the object type.
     * 
     * @return The type.
     */
    @Override
    public Class<?> getType()
    {
        // Returns the class literal itself, so every call reports the same ReadOnlyCache Class
        // object.
        return ReadOnlyCache.class;
    }
}
