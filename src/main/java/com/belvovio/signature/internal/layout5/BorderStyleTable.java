/*
 * Fills ObjectCollector's first two primaryMasks slots with ColumnInfo2 objects built from the int
 * pairs {8,9} and {10,11}.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;

final class BorderStyleTable extends ObjectCollector {
    BorderStyleTable() {
        this.primaryMasks[0] = new ColumnInfo2(new int[]{8, 9});
        this.primaryMasks[1] = new ColumnInfo2(new int[]{10, 11});
    }
}
