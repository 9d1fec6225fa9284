/*
 * A typed list over CollectionBase's InnerList: addItem appends a chart element and returns its
 * zero-based index, and get returns items through getItem's cast.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.collections.ListUtil;

class DataPointCollection3 extends CollectionBase {
    public int addItem(BaseChartElement element) {
        ListUtil.add(this.InnerList, element);
        return this.InnerList.size() - 1;
    }

    public BaseChartElement getItem(int index) {
        return (BaseChartElement)this.InnerList.get(index);
    }

    @Override
    public Object get(int index) {
        return this.getItem(index);
    }
}
