package com.belvovio.signature.internal.cad.core.api.common.ellipse;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;
import com.belvovio.signature.internal.cad.core.api.formats.ellipse.CachedObject;

/**
 * The ellipse implementation to produce value.
 * 
 **/
@FeatureTag(kind = 6)
public class EllipseTypeBinding extends GeometryBase
{
    /**
     * Returns the object type.
     * 
     * @return The type.
     */
    @Override
    public Class<?> getType()
    {
        // This CachedObject comes from the ellipse package, not the entity package used by
        // EntityTypeBinding.
        return CachedObject.class;
    }
}
