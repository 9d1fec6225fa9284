/*
 * Wraps a List of PointD2 and hands each call straight to it, so size, order and capacity are the
 * inner list's.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.compat.core.shared.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.core.shared.Collections.Generic.List;

final public class PointList {
    private List<PointD2> points = new List<PointD2>();

    public final int size() {
        return this.points.size();
    }

    public final int getCapacity() {
        return this.points.getCapacity();
    }

    public final void setCapacity(int value) {
        this.points.setCapacity(value);
    }

    public final PointD2 getPoint(int index) {
        return this.points.get_Item(index);
    }

    public final void add(PointD2 point) {
        this.points.addItem(point);
    }

    /**
     * Appends the other list's points one at a time in index order.
     */
    public final void addAll(PointList other) {
        for (int i = 0; i < other.size(); ++i) {
            this.points.addItem(other.getPoint(i));
        }
    }

    public final void addRange(IGenericEnumerable<PointD2> pointList) {
        this.points.addRange(pointList);
    }

    public final void remove(PointD2 item) {
        this.points.removeItem(item);
    }

    public final int indexOf(PointD2 item) {
        return this.points.indexOf(item);
    }

    public final void clear() {
        this.points.clear();
    }

    public final void insert(int index, PointD2 point) {
        this.points.insertItem(index, point);
    }
}
