/*
 * Builds the payload of record 447 from a query table: 4 bytes of connection id, 2 bytes of flags
 * and 4 bytes of format id, followed by the name written from offset 10.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.cells.platform.system.ByteConverter;

class QueryTableRecord extends BiffRecord2 {
   QueryTableRecord(QueryTable table) throws Exception {
      this.recordId = 447;
      // Example: the name "Q1" gives a buffer of 14 + 2 * 2 = 18 bytes.
      this.data = new byte[14 + table.name.length() * 2];
      int offset = 0;
      System.arraycopy(ByteConverter.toBytes(table.connectionId), 0, this.data, offset, 4);
      offset += 4;
      System.arraycopy(ByteConverter.toBytes(table.flags), 0, this.data, offset, 2);
      offset += 2;
      System.arraycopy(ByteConverter.toBytes(table.formatId), 0, this.data, offset, 4);
      offset += 4;
      UnicodeStringWriter.writeString(this.data, offset, table.name);
   }
}
