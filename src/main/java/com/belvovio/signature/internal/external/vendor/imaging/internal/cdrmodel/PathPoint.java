/*
 * Stores a kind, a weight, a point and a list of PathNode items. setPoint writes the given value
 * into the field's own PointD through CloneTo, and getPoint returns point.Clone() rather than the
 * field.
 */
package com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel;

import com.belvovio.signature.internal.external.vendor.imaging.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.external.vendor.imaging.system.collections.Generic.List;

/// Point in path
public class PathPoint {

    private int kind;
    private final PointD point = new PointD();
    private int weight;
    private final List<PathNode> items;

    /**
     * Leaves kind and weight at 0 and the point as a new PointD, with an empty item list.
     */
    public PathPoint() {
        items = new List<PathNode>();
    }

    public final int getKind() {
        return kind;
    }

    public final void setKind(int value) {
        kind = value;
    }

    /// Point of path
    public final PointD getPoint() {
        return point.Clone();
    }

    public final void setPoint(PointD value) {
        value.CloneTo(point);
    }

    public final int getWeight() {
        return weight;
    }

    public final void setWeight(int value) {
        weight = value;
    }

    public PathPoint(int kind, PointD point, int weight) {
        // Needed so the final items list is created; without this() the field would stay
        // unassigned.
        this();
        this.kind = kind;
        // A null point throws NullPointerException, because CloneTo is called on it.
        setPoint(point);
        this.weight = weight;
    }

    /**
     * Returns the live list; items added through it or through addItem land in the same place.
     */
    public final List<PathNode> getItems() {
        return items;
    }

    public final void addItem(PathNode value) {
        items.addItem(value);
    }
}
