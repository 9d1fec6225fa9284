package com.belvovio.signature.internal.cad.core.api.common.entity;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;
import com.belvovio.signature.internal.cad.core.api.formats.entity.CachedObject;

/**
 *
 * The entity type binding.
 */
@FeatureTag(kind = 6)
public class EntityTypeBinding extends GeometryBase
{
    /**
     * Returns the object type.
     *
     * @return The type.
     */
    @Override
    public Class<?> getType()
    {
        // This is CachedObject from the entity formats package. EllipseTypeBinding binds a
        // same-named class from the ellipse package.
        return CachedObject.class;
    }
}
