/*
 * Keeps the list of pair records passed in, holding that same list object.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class PairSetListTable {
    private ItemList2<PairRecord> pairRecords = new ItemList2<PairRecord>();

    PairSetListTable(ItemList2<PairRecord> pairRecords) {
        this.pairRecords = pairRecords;
    }
}
