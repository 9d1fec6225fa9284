/*
 * A tree leaf that marks a point with a fixed index and label; the position is copied in at
 * construction and in setPosition, so later changes to the caller's point do not reach the marker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

public class Marker extends Node2 {

    private FloatPoint position = FloatPoint.origin.copy();
    private final int index;
    private final String label;

    public Marker(FloatPoint position, int index, String label) {
        position.copyTo(this.position);
        this.index = index;
        this.label = label;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitI(this);
    }

    public FloatPoint getPosition() {
        return position;
    }

    public void setPosition(FloatPoint value) {
        value.copyTo(position);
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }
}
