/*
 * Extends ShapeAnimationState with a settable parent ShapeGeometryGuide and a CopyableElement of
 * layout information, both stored and returned as given, with no checks.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class ParentHolder extends ShapeAnimationState
{
    private ShapeGeometryGuide parent;
    private CopyableElement layoutInfo;

    ShapeGeometryGuide getParent()
    {
        return parent;
    }

    void setParent(ShapeGeometryGuide value)
    {
        parent = value;
    }

    public CopyableElement getLayoutInfo() {
        return layoutInfo;
    }

    public void setLayoutInfo(CopyableElement layoutInfo) {
        this.layoutInfo = layoutInfo;
    }
}
