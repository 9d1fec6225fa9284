/*
 * Holds a layered point record with a layer, a level and a Point2 position. The position is a
 * fixed object that setPosition copies into.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.V4Header;

public final class PointInfo extends LayerBase {

    private int layer;
    @Override
    public int getLayer() { return this.layer; }
    @Override
    public void setLayer(int value) { this.layer = value; }

    private final Point2 position = new Point2();
    public Point2 getPosition() { return this.position; }
    public void setPosition(Point2 value)
    {
        value.CloneTo(this.position);
    }

    /** Gets the X coordinate of the position. */
    public int getX() { return getPosition().getX(); }
    /**
     * Writes directly into the stored position, so anyone holding the object from getPosition sees
     * the new X.
     */
    public void setX(int value) { this.position.setX(value); }

    private int level;

    @Override
    public int getLevel() { return this.level; }
    @Override
    public void setLevel(int value) { this.level = value; }

    /**
     * Returns the base class copy as is; this class adds no handling for the position.
     */
    @Override
    public V4Header copy() {
        return super.copy();
    }

}
