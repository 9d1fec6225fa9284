/*
 * Holds a color array plus an integer mode that PaletteFactory.read fills in. The mode, not the
 * array length, is what getPointCount reports, so callers asking for the point count get whatever
 * setMode or the two-argument constructor stored, and 0 when neither ran.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;

public class ColorTable extends PointPath {

    private Color2[] colors;
    private int mode;

    @Override
    public Color2[] getPoints() {
        return this.colors;
    }

    @Override
    public void setPoints(Color2[] points) {
        this.colors = points;
    }

    @Override
    public int getPointCount() {
        return mode;
    }

    public final void setMode(int value) {
        mode = value;
    }

    public ColorTable(Color2[] points) {
        this.colors = points;
    }

    public ColorTable(Color2[] points, int mode) {
        this.colors = points;
        this.mode = mode;
    }

    /**
     * The copy shares this table's array reference and is built with the one-argument constructor,
     * so its mode starts at 0 whatever this table's mode is.
     */
    @Override
    public Object getOwner() {
        return new ColorTable(colors);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = (prime * result) + colors.hashCode();
        return result;
    }

    /**
     * Two tables match only when both have the same runtime type, their color arrays compare equal
     * through ObjectUtil.areEqual and their modes are the same.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (ObjectUtil.getType(this) != ObjectUtil.getType(obj)) {
            return false;
        }
        final ColorTable other = (ColorTable) obj;
        return (ObjectUtil.areEqual(this.colors, other.colors)) && (this.mode == other.mode);
    }
}
