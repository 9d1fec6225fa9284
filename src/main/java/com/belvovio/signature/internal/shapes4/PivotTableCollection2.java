/*
 * Keeps PivotTableLink entries for a SlicerCache and matches entries by a tab id together with a
 * table name.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ms.system.collections.ListUtil;

class PivotTableCollection2 extends CollectionBase {
    SlicerCache cache;

    PivotTableCollection2(SlicerCache owner) {
        this.cache = owner;
    }

    public PivotTableLink itemAt(int index) {
        return (PivotTableLink) this.InnerList.get(index);
    }

    /**
     * tableIndex picks a pivot table of the owning cache, and its tab id is compared with each
     * link's table index. The first link with that id and an equal, non-null name is returned, or
     * null if there is none.
     */
    PivotTableLink findByName(String name, int tableIndex) {
        int tabId = this.cache.getPivotTables().get(tableIndex).getTabId();
        for (int i = 0; i < this.getCount(); i++) {
            PivotTableLink link = this.itemAt(i);
            if (tabId == link.getTableIndex() && link.getTableName() != null &&
                    link.getTableName().equals(name)) return link;
        }
        return null;
    }

    int add(PivotTableLink table) {
        ListUtil.add(this.InnerList, table);
        return (this.InnerList.size() - 1);
    }

    int addTable(PivotTable table) {
        ListUtil.add(this.InnerList, new PivotTableLink(this, table));
        return (this.InnerList.size() - 1);
    }

    /**
     * Removes every matching link; stepping i back after removeAt revisits the slot the next item
     * shifted into, so adjacent matches are not skipped.
     */
    void removeTable(PivotTable table) {
        int tabId = table.getCache().getTabId();
        for (int i = 0; i < this.getCount(); i++) {
            if (this.itemAt(i).getTableIndex() == tabId && this.itemAt(i).getTableName() != null && this.itemAt(i).getTableName().equals(table.getName())) {
                this.removeAt(i);
                i--;
            }
        }
    }

    @Override
    public Object get(int index) {
        return this.itemAt(index);
    }
}
