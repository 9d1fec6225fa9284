/*
 * Holds a list of DML shapes, a guide set and a next-id counter, and can produce an independent
 * copy. copy starts from a shallow clone and then replaces the guides with a deep copy and the
 * shape list with a new list of copied shapes. As a result, changes to the copy's shapes or guides
 * never reach the original, and nextId is carried over by value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class ShapeStore implements Cloneable {

    private ArrayList<DmlShape> shapes = new ArrayList<DmlShape>();
    private int nextId = 0;
    private GuideSet guides = new GuideSet();

    /**
     * Null shapes are ignored without any error.
     */
    final void addShape(DmlShape shape) {
        if (shape == null)
            return;
        ListUtil.add(this.shapes, shape);
    }

    final ShapeStore copy() {
        ShapeStore copy = (ShapeStore) this.memberwiseClone();
        copy.guides = guides.deepCopy();
        if (copy.shapes != null) {
            copy.shapes = new ArrayList<DmlShape>();
            for (DmlShape shape : this.shapes) {
                ListUtil.add(copy.shapes, shape.copy());
            }
        }
        return copy;
    }

    final int getNextId() {
        return this.nextId;
    }

    final void setNextId(int id) {
        this.nextId = id;
    }

    final GuideSet getGuides() {
        return this.guides;
    }

    final ArrayList<DmlShape> getShapes() {
        return this.shapes;
    }

    private Object memberwiseClone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

}
