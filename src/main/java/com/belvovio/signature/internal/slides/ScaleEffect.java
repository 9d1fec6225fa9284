/*
 * Holds the from, to and by points of a scale behavior, plus a byte zoomContent setting that
 * starts at -1. Public getters and setters use Point2D.Float, while the class stores each point as
 * a PointF2. Each setter converts its argument with PointF2.fromPoint2D and copies it into the
 * existing field. Each getter converts the stored PointF2 back with PointF2.toPoint2D.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import java.awt.geom.Point2D;

public class ScaleEffect extends Behavior implements IScaleEffect {
    com.belvovio.signature.internal.drawing8.PointF2 from;
    com.belvovio.signature.internal.drawing8.PointF2 getFromPoint() { return from; }
    com.belvovio.signature.internal.drawing8.PointF2 to;
    com.belvovio.signature.internal.drawing8.PointF2 getToPoint() { return to; }
    com.belvovio.signature.internal.drawing8.PointF2 by;
    com.belvovio.signature.internal.drawing8.PointF2 getByPoint() { return by; }
    
    /**
     * Sets both coordinates of all three points to Float.NaN, so a point that no setter has
     * touched reads back as (NaN, NaN).
     */
    public ScaleEffect() {
        this.from = new com.belvovio.signature.internal.drawing8.PointF2(Float.NaN, Float.NaN);
        this.to = new com.belvovio.signature.internal.drawing8.PointF2(Float.NaN, Float.NaN);
        this.by = new com.belvovio.signature.internal.drawing8.PointF2(Float.NaN, Float.NaN);
    }
    
    /**
     * Starts at -1 and keeps whatever byte the setter is given, with no range check.
     */
    byte zoomContent = -1;
    public final byte getZoomContent() { return (byte)zoomContent; }
    public final void setZoomContent(byte value) { zoomContent = value; }
    
    public final Point2D.Float getFrom() {
        return PointF2.toPoint2D(getFromPoint());
    }
    
    /**
     * Calls value.copyTo on the held point instead of reassigning the field, so getFromPoint keeps
     * returning the same PointF2 instance after a set; setToPoint and setByPoint follow the same
     * pattern.
     */
    void copyFromPoint(com.belvovio.signature.internal.drawing8.PointF2 value) {
        value.copyTo(this.from);
    }
    public final void setFrom(Point2D.Float value) {
        copyFromPoint(com.belvovio.signature.internal.drawing8.PointF2.fromPoint2D(value));
    }
    
    public final Point2D.Float getTo() {
        return PointF2.toPoint2D(getToPoint());
    }
    
    void setToPoint(com.belvovio.signature.internal.drawing8.PointF2 value) {
        value.copyTo(this.to);
    }
    public final void setTo(Point2D.Float value) {
        setToPoint(com.belvovio.signature.internal.drawing8.PointF2.fromPoint2D(value));
    }
    
    public final Point2D.Float getBy() {
        return PointF2.toPoint2D(getByPoint());
    }
    
    void setByPoint(com.belvovio.signature.internal.drawing8.PointF2 value) {
        value.copyTo(this.by);
    }
    public final void setBy(Point2D.Float value) {
        setByPoint(com.belvovio.signature.internal.drawing8.PointF2.fromPoint2D(value));
    }
}
