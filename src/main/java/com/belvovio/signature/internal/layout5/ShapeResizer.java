/*
 * Resizes a rendered series in place by adjusting transforms on the series and on its first two
 * items. setSize is the only entry point. In mode 1 or 4 it scales the first item's width and
 * moves the second item; in any other mode it scales the whole series and the first item's scale.
 * The stored width is updated only after the helpers have read the old one.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeResizer
{
    ShapeResizer(com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult series, float width, float height, int angle)
    {
        this.series = series;
        this.width = width;
        this.height = height;
        this.mode = angle;
    }
    
    final void setSize(float value, float height)
    {
        // An unchanged width returns before any transform is touched, whatever height is passed.
        if ((com.belvovio.signature.internal.document.layout.internal.MathUtils.isEqual(this.width, value)))
            return ;

        // The series gets a Transform3 on demand because scaleHeight scales it without a null
        // check.
        if (series.getTransform() == null)
            series.setTransform(new com.belvovio.signature.internal.document.layout.internal.Transform3());

        switch (mode)
        {
            case 1:
            case 4:
                scaleWidth(value);
                shiftPosition(value);
                break;
            
            default:
                scaleHeight(value, height);
                break;
            
        }
        
        // Must stay after the switch, because every helper computes its factor or shift from the
        // previous width.
        width = value;
    }
    
    final float getWidth()
    {
        return width;
    }
    
    final float getHeight()
    {
        return height;
    }
    
    final com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult getSeries()
    {
        return series;
    }
    
    private com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult series;
    private int mode;
    private float width;
    private float height;

    /**
     * Scales the series by new width over old width and by new height over the stored height, then
     * stores the new height. Width 100 to 50 and height 20 to 40 give scale(0.5, 2), and a
     * first-item scale width of 10 becomes 20. A first item that is not a ShapeItem2 leaves
     * everything unchanged.
     */
    private void scaleHeight(float value, float height)
    {
        com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shape = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.castTo(series.getItem(0), com.belvovio.signature.internal.document.layout.internal.ShapeItem2.class);
        if (shape == null)
            return ;
        
        float factor = value / width;
        series.getTransform().scale(factor, height / this.height, 0);
        
        this.height = height;
        if (shape.getScale() != null)
            shape.getScale().setScale(shape.getScale().getWidth() / factor);
    }
    
    private void scaleWidth(float value)
    {
        com.belvovio.signature.internal.document.layout.internal.ShapeItem2 shape = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.castTo(series.getItem(0), com.belvovio.signature.internal.document.layout.internal.ShapeItem2.class);
        if (shape == null)
            return ;
        
        if (shape.getTransform() == null)
            shape.setTransform(new com.belvovio.signature.internal.document.layout.internal.Transform3());
        
        // Width 100 to 150 gives a factor of 1.5 on x only, and shiftPosition then moves the
        // second item by 25.
        float factor = value / width;
        shape.getTransform().scale(factor, 1f, 0);
    }
    
    private void shiftPosition(float value)
    {
        // Nothing moves unless a second item exists and is a ShapeItem2.
        if (series.getCount() < 2)
            return ;
        
        com.belvovio.signature.internal.document.layout.internal.ShapeItem2 text = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.castTo(series.getItem(1), com.belvovio.signature.internal.document.layout.internal.ShapeItem2.class);
        if (text == null)
            return ;
        
        if (text.getTransform() == null)
            text.setTransform(new com.belvovio.signature.internal.document.layout.internal.Transform3());

        // Move the second item by half of the width change.
        text.getTransform().translate((value - width) / 2, 0f, 0);
    }
}
