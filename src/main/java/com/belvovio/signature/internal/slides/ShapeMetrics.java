/*
 * Holds layout numbers for one shape: a frame, left and top margins, a scale and an angle. The
 * constructor sets every field, and nothing reassigns them afterwards.
 */
package com.belvovio.signature.internal.slides;

class ShapeMetrics
{
    private DataPoint2 frame;
    private float marginLeft;
    private float marginTop;
    private float scale;
    private double angle;
    
    public ShapeMetrics(final DataPoint2 frame, final float marginLeft, final float marginTop, final float scale, final double angle) {
        this.frame = frame;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.scale = scale;
        this.angle = angle;
    }
    
    public final DataPoint2 getFrame() {
        return this.frame;
    }
    
    public final float getMarginTop() {
        return this.marginTop;
    }
    
    public final float getScale() {
        return this.scale;
    }
    
    public final double getAngle() {
        return this.angle;
    }
}
