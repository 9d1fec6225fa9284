package com.belvovio.signature.internal.cad.core.api.common.mtext;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;
import com.belvovio.signature.internal.c.a.a.e.image2.CachedImage;

/**
 * The text implementation to produce value.
 * 
 **/
@FeatureTag(kind = 6)
public class MTextTypeBinding extends GeometryBase
{
    /**
     * Returns the object type.
     * 
     * @return The type.
     */
    @Override
    public Class<?> getType()
    {
        // Returns the class literal itself, so every call reports the same CachedImage Class
        // object.
        return CachedImage.class;
    }
}
