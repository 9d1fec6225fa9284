/*
 * Chart element that stores a PointF2 array by reference through a plain getter and setter, with
 * no copying or checks.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.runtime.system.drawing.PointF2;

/**
 * Chart element holding an array of points.
 */
class ItemHolder extends BaseChartElement {
    private PointF2[] items;

    PointF2[] getItems() {
        return items;
    }

    void setItems(PointF2[] value) {
        items = value;
    }

    public ItemHolder() {}
}
