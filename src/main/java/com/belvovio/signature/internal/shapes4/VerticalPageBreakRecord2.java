/*
 * Fills the data of a record of type 26 with the vertical page breaks from a collection. It writes
 * the count, then each break in the order of VerticalPageBreakComparator rather than in collection
 * order, following the layout described in the method's comment.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.core.platform.runtime.ByteConverter;
import com.belvovio.signature.internal.office.spreadsheet.core.platform.runtime.collections.IndexedMap;
import java.util.Iterator;

class VerticalPageBreakRecord2 extends DataRecord2 {
   VerticalPageBreakRecord2() {
      this.setRecordType(26);
   }

   // Layout: 2-byte count, then 6 bytes (column, start row, end row) per break.
   void fillData(VerticalPageBreakCollection collection) {
      int count = collection.getCount();
      // With 3 breaks the length is 20 bytes; the value fits a short only up to 5460 breaks.
      short length = (short)(2 + 6 * count);
      this.setDataLength(length);
      this.data = new byte[this.getDataLength()];
      // Only the first two bytes of the count's byte form are copied.
      System.arraycopy(ByteConverter.getBytes(count), 0, this.data, 0, 2);
      // Each break serves as both key and value, so the comparator alone decides the order in
      // which breaks are written.
      IndexedMap sorted = new IndexedMap(new VerticalPageBreakComparator());

      int index;
      VerticalPageBreak pageBreak;
      for(index = 0; index < count; ++index) {
         pageBreak = collection.get(index);
         sorted.add(pageBreak, pageBreak);
      }

      index = 0;

      for(Iterator iterator = sorted.getValues().iterator(); iterator.hasNext(); ++index) {
         pageBreak = (VerticalPageBreak)iterator.next();
         // Each record starts at 6 * index + 2, so break 0 fills offsets 2, 4 and 6, and break 1
         // fills offsets 8, 10 and 12.
         System.arraycopy(ByteConverter.getBytes(pageBreak.getColumn()), 0, this.data, 6 * index + 2, 2);
         System.arraycopy(ByteConverter.getBytes(pageBreak.getStartRow()), 0, this.data, 6 * index + 4, 2);
         System.arraycopy(ByteConverter.getBytes(pageBreak.getEndRow()), 0, this.data, 6 * index + 6, 2);
      }

   }
}
