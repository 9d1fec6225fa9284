/*
 * Holds a CopyableElement as the shape properties on top of AbstractFormatBase. The value is set
 * and returned as given, and is null until set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class ShapeAttributesHolder extends AbstractFormatBase
{
    private CopyableElement shapeProperties;

    public CopyableElement getShapeProperties()
    {
        return shapeProperties;
    }

    public void setShapeProperties(CopyableElement value)
    {
        shapeProperties = value;
    }
}
