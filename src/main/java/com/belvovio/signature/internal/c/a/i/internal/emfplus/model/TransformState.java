/*
 * Holds three scale and angle floats, two offsets, an enabled flag, integer mode, index and count,
 * and two PointF2 points, origin and destination. All are plain fields with getters and setters,
 * except the two points, which the constructor creates and which are reached through getters and
 * copy methods only.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.imaging.cache.PointF2;

public class TransformState extends ColorSpaceNames {

    private float scaleX, scaleY, angle;

    /**
     * Starts false; the scale, angle and offset floats start at 0, and nothing here sets another
     * default.
     */
    private boolean enabled;

    private int mode;

    private int index;

    private int count;

    private float offsetX;

    private float offsetY;

    private PointF2 origin;

    private PointF2 destination;

    /**
     * TransformState constructor
     * 
     */
    public TransformState() {
        // Both points are created here, so getOrigin and getDestination return non-null objects
        // right after construction.
        origin = new PointF2();
        destination = new PointF2();
    }


    public final float getScaleX() {
        return scaleX;
    }

    public final void setScaleX(float value) {
        scaleX = value;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final void setScaleY(float value) {
        scaleY = value;
    }

    public final float getAngle() {
        return angle;
    }

    public final void setAngle(float value) {
        angle = value;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int value) {
        mode = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(float value) {
        offsetX = value;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(float value) {
        offsetY = value;
    }

    /**
     * Returns the held object itself, so changing it changes this state.
     */
    public final PointF2 getOrigin() {
        return origin;
    }

    /**
     * Calls copyTo on the given point with origin as its argument; the origin field keeps
     * referring to the same object, and a null obj2 throws NullPointerException.
     */
    public final void copyOriginTo(PointF2 obj2) {
        obj2.copyTo(origin);
    }

    public final PointF2 getDestination() {
        return destination;
    }

    /**
     * Same pattern as copyOriginTo, with destination as the argument.
     */
    public final void copyDestinationTo(PointF2 obj2) {
        obj2.copyTo(destination);
    }
}
