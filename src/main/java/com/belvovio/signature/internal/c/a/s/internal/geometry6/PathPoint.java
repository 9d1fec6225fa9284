/*
 * Represents a path point whose float location is held in a SizeF2, with width and height used as
 * x and y, plus an integer type that the float constructor sets to 0. getXInt and getYInt round
 * the coordinates through UnitConverter.pointsToPixelsRounded.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.paths.UnitConverter;

public class PathPoint extends ElementContainer {
    private SizeF2 location = SizeF2.EMPTY.copy();
    private int type = 0;
    private boolean smooth = false;

    public PathPoint(float x, float y) {
        this(new SizeF2(x, y), 0);
    }

    /**
     * The location is written into this point's own SizeF2 through copyTo.
     */
    public PathPoint(SizeF2 location, int type) {
        location.copyTo(this.location);
        this.type = type;
    }

    public final SizeF2 getLocation() {
        return location;
    }

    public final float getX() {
        return location.getWidth();
    }

    public final float getY() {
        return location.getHeight();
    }

    public final int getXInt() {
        return UnitConverter.pointsToPixelsRounded(getX());
    }

    public final int getYInt() {
        return UnitConverter.pointsToPixelsRounded(getY());
    }

    public final int getType() {
        return type;
    }
}
