/*
 * Holds a DIB tile region on top of V4Header: left, top and right edges, flags, and an array of
 * Point2 tile points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.headers.V4Header;

/// Dib tile
public class TileRegion extends V4Header {
    /// Left
    private int left;
    /// Top
    private int top;
    /// Right
    private int right;

    /// Tile points
    private Point2[] tiles;
    /// Flags
    private int flags;

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        top = value;
    }

    public final int getRight() {
        return right;
    }

    public final void setRight(int value) {
        right = value;
    }

    /**
     * Returns the array itself rather than a copy, so changes to its elements affect this region.
     * It is null until setTiles is called.
     */
    public final Point2[] getTiles() {
        return tiles;
    }

    public final void setTiles(Point2[] value) {
        tiles = value;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }
}
