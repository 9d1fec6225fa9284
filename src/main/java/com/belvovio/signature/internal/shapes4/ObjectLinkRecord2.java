/*
 * Serializes a pivot data item into a record of type 197. The record holds six 2-byte fields, then
 * a 2-byte name length, then the name in compressed form when a custom name exists.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.ByteConverter;

class ObjectLinkRecord2 extends RecordBase {
    ObjectLinkRecord2() {
      this.setRecordType(197);
   }

    void writeRecord(PivotDataItem item) {
      // The length is 12 bytes of fields plus the 2-byte length word, plus the name's compressed
      // byte count only when customName is set. A nameless item gives 14.
      this.setDataLength((short)(14 + (item.customName == null ? 0 : CompressedStringReader.getByteCount(item.getName()))));
      this.data = new byte[this.getDataLength()];
      int index = 0;
      // Offsets 0 to 10 hold, two bytes each, the base index, source index, function, display
      // format, base item and number format.
      System.arraycopy(ByteConverter.getBytes((short)item.dataDisplay.getBaseIndex()), 0, this.data, index, 2);
      System.arraycopy(ByteConverter.getBytes((short)item.sourceIndex), 0, this.data, index + 2, 2);
      System.arraycopy(ByteConverter.getBytes(item.function), 0, this.data, index + 4, 2);
      System.arraycopy(ByteConverter.getBytes((short)item.displayFormat), 0, this.data, index + 6, 2);
      // base item positions 0 and 1 are written as the special codes 32763 and 32764
      if (item.dataDisplay.getBaseItemPosition() == 0) {
         System.arraycopy(ByteConverter.getBytes(32763), 0, this.data, index + 8, 2);
      } else if (item.dataDisplay.getBaseItemPosition() == 1) {
         System.arraycopy(ByteConverter.getBytes(32764), 0, this.data, index + 8, 2);
      } else {
         System.arraycopy(ByteConverter.getBytes((short)item.baseItem), 0, this.data, index + 8, 2);
      }

      System.arraycopy(ByteConverter.getBytes(item.numberFormat), 0, this.data, index + 10, 2);
      // The name length word starts at index 12.
      index += 12;
      if (item.customName == null) {
         // no name: length field set to 0xFFFF
         this.data[index++] = -1;
         this.data[index++] = -1;
      } else {
         String name = item.getName();
         // The length word holds the name's character count, while the bytes after it come from
         // CompressedStringReader.write.
         System.arraycopy(ByteConverter.getBytes((short)name.length()), 0, this.data, index, 2);
         index += 2;
         int end = index + CompressedStringReader.write(this.data, index, name);
      }

   }
}
