/*
 * Child shape that forwards its construction to ChildShape. Its getSize always throws
 * NotImplementedException, so no caller can get a size from it.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

class UnsupportedPresetGeometry extends ChildShape {

    public UnsupportedPresetGeometry(CloneableShapeBase shape, ShapeGeometry3 geometry, ShapeCopyable parent, GeometryBase geometryData, ShapeFormat format, Size2 size)
    {
        super(shape, geometry, parent, geometryData, format);
    }

    @Override
    public Size2 getSize()
    {
        throw new NotImplementedException();
    }
}
