/*
 * Mutable set of layout values (offsets, scales, an angle, a depth and a count) plus a list of
 * LayoutItem stored in an ObjectList. The list can be read or replaced as a java.util.List,
 * converted through ObjectList, or used directly as the ObjectList. The count is a separate field
 * and is not kept in step with the list size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry3;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.List;

public class LayoutInfo {
    private int offsetX;
    private int offsetY;
    private double scaleX;
    private double scaleY;
    private int angle;
    private int depth;
    private int count;
    /**
     * Starts as an empty list rather than null.
     */
    private ObjectList<LayoutItem> itemHolder = new ObjectList<LayoutItem>();

    public final int getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(int value) {
        offsetX = value;
    }

    public final int getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(int value) {
        offsetY = value;
    }

    public final double getScaleX() {
        return scaleX;
    }

    public final void setScaleX(double value) {
        scaleX = value;
    }

    public final double getScaleY() {
        return scaleY;
    }

    public final void setScaleY(double value) {
        scaleY = value;
    }

    public final int getAngle() {
        return angle;
    }

    public final void setAngle(int value) {
        angle = value;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final List<LayoutItem> getItemList() {
        // Converts the holder with ObjectList.toJava on every call.
        return ObjectList.toJava(this.itemHolder);
    }

    public final ObjectList<LayoutItem> getItemHolder() {
        // Returns the holder itself, so changes made through it change this object's list.
        return this.itemHolder;
    }

    public final void setItemList(List<LayoutItem> value) {
        // Replaces the holder with the converted list; the old holder is dropped.
        itemHolder = ObjectList.fromJava(value);
    }

    public final void setItemHolder(ObjectList<LayoutItem> value) {
        this.itemHolder = value;
    }

}
