/*
 * Stores the settings of a motion animation behavior: from, to, by and rotation-center points, an
 * origin code, a path, a path edit mode and an angle. Points live in internal PointF2 objects and
 * are converted to and from Point2D.Float at the public accessors. The setters copy values into
 * the existing objects instead of replacing them, so a reference handed out by a package-level
 * point getter stays attached to the effect and sees later changes.
 */
package com.belvovio.signature.internal.slides;

import java.awt.geom.Point2D;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;

public class MotionEffect extends Behavior implements IMotionEffect {
    /**
     * Each of the four points starts as (NaN, NaN), so reading one before any value is assigned
     * yields NaN coordinates.
     */
    PointF2 fromPoint = new PointF2(Float.NaN, Float.NaN);
    PointF2 toPoint = new PointF2(Float.NaN, Float.NaN);
    PointF2 byPoint = new PointF2(Float.NaN, Float.NaN);
    PointF2 rotationCenterPoint = new PointF2(Float.NaN, Float.NaN);
    int origin;
    MotionPath path;
    int pathEditMode;
    float angle;

    @Override
    public final Point2D.Float getFrom() {
        return PointF2.toPoint(getFromPointObject());
    }

    PointF2 getFromPointObject() {
        return fromPoint;
    }

    @Override
    public final void setFrom(Point2D.Float value) {
        assignFrom(PointF2.fromPoint(value));
    }

    /**
     * Copies into the existing fromPoint instead of keeping the argument, so the caller may reuse
     * its object without affecting this effect; assignTo, assignBy and assignRotationCenter work
     * the same way.
     */
    void assignFrom(PointF2 value) {
        value.copyTo(fromPoint);
    }

    @Override
    public final Point2D.Float getTo() {
        return PointF2.toPoint(getToPointObject());
    }

    PointF2 getToPointObject() {
        return toPoint;
    }

    @Override
    public final void setTo(Point2D.Float value) {
        assignTo(PointF2.fromPoint(value));
    }

    void assignTo(PointF2 value) {
        value.copyTo(toPoint);
    }

    @Override
    public final Point2D.Float getBy() {
        return PointF2.toPoint(getByPointObject());
    }

    PointF2 getByPointObject() {
        return byPoint;
    }

    @Override
    public final void setBy(Point2D.Float value) {
        assignBy(PointF2.fromPoint(value));
    }

    void assignBy(PointF2 value) {
        value.copyTo(byPoint);
    }

    @Override
    public final Point2D.Float getRotationCenter() {
        return PointF2.toPoint(getRotationCenterObject());
    }

    PointF2 getRotationCenterObject() {
        return rotationCenterPoint;
    }

    @Override
    public final void setRotationCenter(Point2D.Float value) {
        assignRotationCenter(PointF2.fromPoint(value));
    }

    void assignRotationCenter(PointF2 value) {
        value.copyTo(rotationCenterPoint);
    }

    @Override
    public final int getOrigin() {
        return origin;
    }

    @Override
    public final void setOrigin(int value) {
        this.origin = value;
    }

    @Override
    public final IMotionPath getPath() {
        return this.path;
    }

    /**
     * The cast accepts only a MotionPath or null; any other IMotionPath implementation raises
     * ClassCastException.
     */
    @Override
    public final void setPath(IMotionPath value) {
        this.path = (MotionPath) value;
    }

    @Override
    public final int getPathEditMode() {
        return this.pathEditMode;
    }

    @Override
    public final void setPathEditMode(int value) {
        this.pathEditMode = value;
    }

    @Override
    public final float getAngle() {
        return this.angle;
    }

    @Override
    public final void setAngle(float value) {
        this.angle = value;
    }
}
