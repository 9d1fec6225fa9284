/*
 * Loads the shape's control on first request through the inherited loadControl, then returns the
 * stored control cast to Control.
 */
package com.belvovio.signature.internal.slides;

class LazyControl extends ShapeFrameState
{
    LazyControl(ShapeContext3 shapeContext)
    {
        super(shapeContext);
    }

    final Control loadParagraphIndex()
    {
        if (control == null)
        {
            loadControl();
        }
        return (Control) control;
    }
}
