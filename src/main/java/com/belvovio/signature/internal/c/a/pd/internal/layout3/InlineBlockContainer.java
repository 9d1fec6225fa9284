/*
 * Wraps exactly one drawing element and takes its size: attaching the child copies its width into
 * this area's length and its height into this area's height, and buildBox reports the child's box
 * with the height forced to 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout3;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 A Block Parent
*/
public class InlineBlockContainer extends Area2
{
    ///#region Fields
    protected DrawingElement _Child = null;
    ///#endregion

    ///#region public methods
    @Override
    public void attachChild(AnnotationBase mi) {
        // A second attach fails even when it passes the same element; a child that is not a
        // drawing element fails too, and neither case changes the stored child.
        if (_Child != null) {
            throw new InvalidOperationException2("InlineBlockParent may have only one child area.");
        }
        else if (mi instanceof DrawingElement) {
            _Child = (DrawingElement)mi;
            setLength(mi.getWidth());
            setHeight(mi.getHeight());
        }
        else {
            throw new InvalidOperationException2(StringHelper.concat(new String[] { "The child of an InlineBlockParent must be a", " Block area" }));
        }
    }
    ///#endregion

    ///#region Properties
    public DrawingElement getChild()
    {
        return _Child;
    }
    ///#endregion

    @Override
    public Size2 buildBox(boolean p_EnableMetrics)
    {
        // Requires a child to be attached first, since _Child is dereferenced without a null
        // check.
        Size2 sz = _Child.buildBox(p_EnableMetrics).duplicate();
        sz.setHeight(0);
        return sz;
    }
}
