/*
 * Holds an ordered list of drawing shapes tied to one chart series and its chart, and serves them
 * by index or creates them on demand. New items enter only through getItemByValue, which builds a
 * shape for a value, appends it, makes this collection its parent and refreshes its frame.
 * sortedItems returns a value-ordered copy without touching the stored order, and commitAll
 * refreshes every item in list order.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ItemCollection extends CollectionBase implements PivotItemSource {
    private ChartSeries owner;
    private Chart container;

    ItemCollection(Chart cChart, ChartSeries owner) {
        this.container = cChart;
        this.owner = owner;
    }

    public ChartSeries getOwner() {
        return this.owner;
    }

    @Override
    public ChartElementProperties getSource() {
        return this.owner;
    }

    @Override
    public ShapeProperties2 getItemAt(int index) {
        // Out-of-range indexes, including any index on an empty list, return null instead of
        // throwing.
        if (index >= 0 && index <= getCount() - 1)
            return (DrawingShape) this.InnerList.get(index);
        return null;
    }

    public DrawingShape getItem(int index) {
        if (index >= 0 && index <= getCount() - 1)
            return (DrawingShape) this.InnerList.get(index);
        return null;
    }

    public Chart getContainer() {
        return this.container;
    }

    /**
     * The parent is set before refreshFrame runs; the returned index is the new last position.
     */
    private int addItem(DrawingShape item) {
        ListUtil.add(this.InnerList, item);
        item.setParent(this);
        item.refreshFrame();
        return this.InnerList.size() - 1;
    }

    @Override
    public ShapeProperties2 getItemByValue(double assosiativeValue) {
        DrawingShape item = new DrawingShape(this.container, assosiativeValue);
        addItem(item);
        return item;
    }

    List getItems() {
        return this.InnerList;
    }

    // Insertion sort by value
    ArrayList sortedItems() {
        ArrayList sorted = new ArrayList();
        Object lastItem = null;
        for (int i = 0; i < this.InnerList.size(); i++) {
            DrawingShape item = getItem(i);
            if (i != 0) {
                int inserted = 0;
                for (int j = 0; j < sorted.size(); j++) {
                    // Strict greater-than inserts before the first larger value, so equal values
                    // keep list order; values 5, 3, 5 give 3, then the first 5, then the second 5.
                    if (((DrawingShape) sorted.get(j)).getValue() > item.getValue()) {
                        sorted.add(j, item);
                        inserted = 1;
                        break;
                    }
                }
                if (inserted == 0)
                    ListUtil.add(sorted, item);
            } else
                ListUtil.add(sorted, item);
            DrawingShape previous = item;
        }
        return sorted;
    }

    void commitAll() throws Exception {
        // An exception from refresh stops the loop, so later items are left unrefreshed.
        Iterator iterator = this.InnerList.iterator();
        while (iterator.hasNext()) {
            ((DrawingShape) iterator.next()).refresh();
        }
    }

    @Override
    public Object get(int index) {
        // Delegates to getItemAt, so it also returns null for an out-of-range index.
        return getItemAt(index);
    }
}
