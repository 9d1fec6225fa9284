/*
 * Typed list of PivotTableInfo entries belonging to a Worksheet2; get delegates to getItem, which
 * casts the inner-list element at that index.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;

class PivotTableCollection3 extends CollectionBase {
	Worksheet2 owner;

	PivotTableCollection3(Worksheet2 owner) {
		super();
		this.owner = owner;
	}

	public PivotTableInfo getItem(int index) {
		return (PivotTableInfo) this.InnerList.get(index);
	}

	/**
	 * Both add methods append and return the new entry's index, which equals the list size before
	 * adding.
	 */
	int addItem(PivotTableInfo item) {
		ListUtil.add(this.InnerList, item);
		return this.InnerList.size() - 1;
	}

	int addPivotTable(PivotTable table) {
		PivotTableInfo item = new PivotTableInfo(this, table);
		ListUtil.add(this.InnerList, item);
		return this.InnerList.size() - 1;
	}

	@Override
	public Object get(int index) {
		return this.getItem(index);
	}
}
