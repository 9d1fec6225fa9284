/*
 * Fills the first two primaryMasks slots inherited from ObjectCollector with fixed ColumnInfo2
 * integer sets as soon as an instance is constructed.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;

final class ElementIdTable extends ObjectCollector
{
    ElementIdTable() {
        this.primaryMasks[0] = new ColumnInfo2(new int[] { 13, 14, 16, 17, 18, 19, 20 });
        this.primaryMasks[1] = new ColumnInfo2(new int[] { 21, 22, 24, 25, 26, 27, 28 });
    }
}
