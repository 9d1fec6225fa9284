/*
 * Collects points, each paired with an integer index, in two parallel lists and hands them out as
 * new arrays. The dirty flag is only stored here; add never changes it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;

class ShapeIndexList {

    ShapeIndexList()
    {
        points = new List<>();
        indexes = new List<>();
    }

    private boolean dirty = false;
    boolean isDirty()
    {
        return dirty;
    }

    void setDirty(boolean value)
    {
        dirty = value;
    }

    int[] getIndexes()
    {
        // A new array is filled on every call, so writes to it do not reach the stored list.
        int[] indexList = new int[indexes.size()];
        for (int i = 0; i < indexes.size(); i++)
        {
            indexList[i] = indexes.get_Item(i);
        }

        return indexList;
    }

    PointF2[] getPoints()
    {
        PointF2[] pointList = new PointF2[points.size()];

        for (int i = 0; i < pointList.length; i++)
        {
            pointList[i] = points.get_Item(i);
        }

        return pointList;
    }

    void add(PointF2 position, int index)
    {
        // Both lists grow together, so entry i of getPoints always pairs with entry i of
        // getIndexes.
        points.addItem(position.copy());
        indexes.addItem(index);
    }
    private final List<PointF2> points; // copies of the added points
    private final List<Integer> indexes; // index added together with each point
}
