/*
 * Holds one motion path command: an integer command code, a relative flag, an integer points-type
 * code and an array of PointF2 points. Callers see the points as Point2D.Float values, converted
 * through PptHelper on each read and write.
 */
package com.belvovio.signature.internal.slides;

import java.awt.geom.Point2D;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;

public class MotionCmdPath implements IMotionCmdPath {
    int commandType;
    boolean relative;
    PointF2[] points;
    int pointsType;

    /**
     * Only the array is cloned, so later writes to the caller's array slots do not reach this
     * command. The PointF2 elements are still shared, because an array clone is shallow. A null
     * array stays null.
     */
    MotionCmdPath(int type, PointF2[] pnts, int pntsType, boolean relative) {
        this.relative = relative;
        this.commandType = type;
        this.pointsType = pntsType;
        this.points = null;
        if (pnts != null) {
            this.points = pnts.clone();
        }
    }

    @Override
    public final Point2D.Float[] getPoints() {
        return PptHelper.toPoint2DFloats(this.points);
    }

    /**
     * Unlike getPoints, this returns the stored array itself, so a caller that writes into it
     * changes this command.
     */
    PointF2[] getRawPoints() {
        return this.points;
    }

    @Override
    public final void setPoints(Point2D.Float[] value) {
        this.points = PptHelper.toPoints(value);
    }

    @Override
    public final int getCommandType() {
        return this.commandType;
    }

    @Override
    public final void setCommandType(int value) {
        this.commandType = value;
    }

    @Override
    public final boolean isRelative() {
        return this.relative;
    }

    @Override
    public final void setRelative(boolean value) {
        this.relative = value;
    }

    @Override
    public final int getPointsType() {
        return this.pointsType;
    }

    @Override
    public final void setPointsType(int value) {
        this.pointsType = value;
    }
}
