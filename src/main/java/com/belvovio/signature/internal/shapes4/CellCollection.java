/*
 * Holds the SeriesItem cells of one ChartSeries in the inherited InnerList and serves them by
 * index, either as style properties or as series items. getLength measures nothing: each call
 * appends a new SeriesItem of the given source type and returns its index. getSortedCells returns
 * a sorted copy and leaves InnerList order unchanged, while finishAll calls finish on every item
 * in list order.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.core.collections.ListUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class CellCollection extends CollectionBase implements IndexedSource {

    private ChartSeries owner;
    private Chart parent;

    CellCollection(Chart chart, ChartSeries owner) {
        this.parent = chart;
        this.owner = owner;
    }

    public ChartSeries getOwner() {
        return owner;
    }

    @Override
    public IStyleProperties getItem(int index) {
        return (IStyleProperties) InnerList.get(index);
    }

    SeriesItem getCell(int index) {
        return (SeriesItem) InnerList.get(index);
    }

    @Override
    public int getLength(int labelSrcType) {
        // Two calls with the same type create two separate cells, and the returned value is the
        // new cell's position in InnerList.
        SeriesItem cc = new SeriesItem(parent, this);
        cc.setSourceType(labelSrcType);
        ListUtil.add(InnerList, cc);
        return InnerList.size() - 1;
    }

    List getList() {
        return InnerList;
    }

    public ArrayList getSortedCells() {
        ArrayList ret = new ArrayList();
        ListUtil.addAll(ret, InnerList);
        Collections.sort(ret, new SeriesItemComparator());
        return ret;
    }

    void finishAll() throws Exception {
        for (Iterator i = InnerList.iterator(); i.hasNext(); )
            ((SeriesItem) i.next()).finish();
    }

    @Override
    public Object get(int index) {
        return getItem(index);
    }

}
