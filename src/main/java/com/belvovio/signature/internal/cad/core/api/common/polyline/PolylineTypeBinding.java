package com.belvovio.signature.internal.cad.core.api.common.polyline;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;
import com.belvovio.signature.internal.c.a.a.e.model.DefaultMaterial;

/**
 * The polyline implementation to produce value.
 * 
 **/
@FeatureTag(kind = 6)
public class PolylineTypeBinding extends GeometryBase
{
    /**
     * Returns the object type.
     * 
     * @return The type.
     */
    @Override
    public Class<?> getType()
    {
        // Returns the class literal itself, so every call reports the same DefaultMaterial Class
        // object.
        return DefaultMaterial.class;
    }
}
