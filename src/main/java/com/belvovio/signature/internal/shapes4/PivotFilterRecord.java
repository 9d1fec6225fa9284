/*
 * Builds the fixed 15-byte payload of record 1165 from a pivot area filter: bytes 4-5 hold the
 * index, 8-11 the item count, 12-13 the order and byte 14 the selected flag. Bytes 0-3 are always
 * zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.cells.platform.system.ByteConverter;

class PivotFilterRecord extends BiffRecord2 {
   PivotFilterRecord(PivotAreaFilter filter) {
      this.recordId = 1165;
      this.data = new byte[15];
      System.arraycopy(ByteConverter.toBytes(filter.getIndex()), 0, this.data, 4, 2);
      // Only when the low 16 bits of the index equal 65534 are bytes 6-7 filled with 0xFF.
      if ((filter.getIndex() & 0xffff) == 65534) {
         this.data[6] = -1;
         this.data[7] = -1;
      }

      // A null item list leaves the count at zero.
      if (filter.items != null) {
         System.arraycopy(ByteConverter.toBytes(filter.items.size()), 0, this.data, 8, 4);
      }

      System.arraycopy(ByteConverter.toBytes(filter.getOrder()), 0, this.data, 12, 2);
      byte flags = 0;
      if (filter.getSelected()) {
         flags = (byte)(flags | 1);
      }

      this.data[14] = flags;
   }
}
