/*
 * Handler that ignores every ShapeAnchorPair event, gives the base null as its first argument and
 * returns a new empty ValueHolder as context.
 */
package com.belvovio.signature.internal.slides;

class NullDrawingHandler extends DrawingHandlerBase
{
    public NullDrawingHandler(FormatProvider formatProvider)
    {
        super(null, formatProvider);
    }

    @Override
    public void onEvent(ShapeAnchorPair e)
    {
    }

    @Override
    protected ValueHolder createContext(PointF4 scaleFactors)
    {
        return new ValueHolder();
    }
}
