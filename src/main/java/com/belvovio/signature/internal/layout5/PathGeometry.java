/*
 * Abstract base for a shape path that keeps a position rectangle, an angle and a list of
 * ShapeOutline points, with subclasses supplying point lookup, point insertion and copying.
 * translate moves the position, each point and the angle together by one offset along the first
 * axis. getPoints hands out the list itself, so points added through it are moved by later
 * translate calls.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;

abstract class PathGeometry
{
    private RectF position;
    private float angle;
    private ArrayList<ShapeOutline> points;
    
    /**
     * The packed long becomes the location of a rectangle whose packed size is 0L, and its low 32
     * bits, the first float of that location, also become the starting angle.
     */
    protected PathGeometry(final long positionBits) {
        this.points = new ArrayList<ShapeOutline>();
        this.position = new RectF(positionBits, 0L);
        this.angle = Float.intBitsToFloat((int)positionBits);
    }
    
    public abstract RectF locatePoint(final ShapeOutline shapePosition);
    
    /**
     * Adds the offset to the angle and to the first float of both the location and each point's
     * packed offset, while second floats gain 0. E.g. offset 3 moves a point at (2, 7) to (5, 7)
     * and turns an angle of 1 into 4.
     */
    protected final void translate(float angularOffset) {
        this.angle += angularOffset;
        final long angularDelta = BitConverter2.pack(angularOffset, 0.0f);
        this.position = new RectF(FloatBits.add(this.position.getLocation(), angularDelta), this.position.getSize());
        // The low 32 bits of a packed value hold the first float.
        for (final ShapeOutline shapePosition : this.points) {
            shapePosition.setPackedOffset(FloatBits.pack(Float.intBitsToFloat((int)shapePosition.getPackedOffset()) + Float.intBitsToFloat((int)angularDelta), FloatBits.getY(shapePosition.getPackedOffset()) + BitConverter2.getY(angularDelta)));
        }
    }
    
    public abstract void addPoint(final ShapeOutline p0);
    
    public abstract PathGeometry transformCopy(final boolean p0, final float p1);
    
    public final ArrayList<ShapeOutline> getPoints() {
        return this.points;
    }
    
    public final RectF getPosition() {
        return this.position;
    }
    
    public final void setPosition(final RectF value) {
        this.position = value;
    }
    
    protected final float getAngle() {
        return this.angle;
    }
    
    protected final void setAngle(final float value) {
        this.angle = value;
    }
}
