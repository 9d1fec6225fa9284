/*
 * Node in a singly linked chain of points, each with an integer index. The point is copied on
 * construction, on set and on every get, so neither the caller's vector nor a returned one can
 * change the stored point. getX and getY each make such a copy.
 */
package com.belvovio.signature.internal.geometry4;

public final class HalfEdge {
    private Vector2 point = new Vector2();
    private HalfEdge next;
    private int index;

    public HalfEdge(Vector2 point, int index) {
        this.setPoint(point.copy());
        this.setIndex(index);
    }

    public final Vector2 getPoint() {
        return this.point.copy();
    }

    public final void setPoint(Vector2 value) {
        this.point = value.copy();
    }

    public final HalfEdge getNext() {
        return this.next;
    }

    public final void setNext(HalfEdge value) {
        this.next = value;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final float getX() {
        return this.getPoint().getX();
    }

    public final float getY() {
        return this.getPoint().getY();
    }

    /**
     * Splices edge in right after this node, so A→B becomes A→edge→B. Whatever edge linked to
     * before is overwritten.
     */
    public final void insertAfter(HalfEdge edge) {
        edge.setNext(this.getNext());
        this.setNext(edge);
    }
}
