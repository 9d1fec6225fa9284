package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.collections.ListUtil;

/**
 * DataPointCollection collection.
 */
class DataPointCollection2 extends CollectionBase {

    private Chart chart;

    /**
     * Initializes a new instance of the DataPointCollection class,
     */
    DataPointCollection2(Chart chart) {
        this.chart = chart;
    }

    Chart getChart() {
        return chart;
    }

    /**
     * Gets the specified RecordState.
     */
    public RecordState getPoint(int idx) {
        return (RecordState) InnerList.get(idx);
    }

    /**
     * Gets DataPoint, creating missing points up to the index.
     */
    RecordState getOrCreatePoint(int idx) {
        if (idx >= getCount()) {
            for (int i = getCount(); i <= idx; i++) {
                RecordState item = new RecordState(this);
                ListUtil.add(InnerList, item);
            }
        }
        return getPoint(idx);
    }

    /**
     * Inserts point with respect to point order.
     */
    int insertSorted(RecordState point) {
        for (int n = 0; n < InnerList.size(); n++) {
            RecordState p = (RecordState) InnerList.get(n);
            if ((point.getPosition() < p.getPosition()) || ((point.getPosition() == p.getPosition()) && (!point.isSelected() && p.isSelected()))) {
                InnerList.add(n, point);
                return n;
            }
        }
        ListUtil.add(InnerList, point);
        return getCount() - 1;
    }

    /**
     * Appends point to the collection.
     */
    int append(RecordState point) {
        ListUtil.add(InnerList, point);
        return getCount() - 1;
    }

    /**
     * Checks if collection contains selected elements.
     */
    boolean hasSelected() {
        for (Object item : this) {
            RecordState p = (RecordState) item;
            if (p.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds point by selection flag.
     */
    RecordState findFirst(boolean isSelected) {
        // Returns null when no point has the requested selection flag.
        for (RecordState item : (Iterable<RecordState>) this) {
            if (item.isSelected() == isSelected) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes point from collection.
     */
    void removePoint(RecordState point) {
        InnerList.remove(point);
    }

    /**
     * Gets the point at the specified index.
     */
    @Override
    public Object get(int idx) {
        return this.getPoint(idx);
    }
}
