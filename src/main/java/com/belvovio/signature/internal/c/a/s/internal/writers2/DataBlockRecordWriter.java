/*
 * Serializes a data block record: the header, the block's header via QuadWriter and an unsigned
 * offset; only when that offset is nonzero are the entry array and then the raw data bytes added.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.DataBlockRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class DataBlockRecordWriter extends RecordHandler {
  @Override
  public boolean write(RecordHeader record, BinaryWriter writer) {
    writeHeader(record, writer);

    final DataBlockRecord block = (DataBlockRecord) record;
    new QuadWriter().write(writer, block.getHeader());

    writer.writeUInt32(block.getOffset() & 0xffFFffFFL);
    // The offset also acts as a presence flag: an offset of 0 ends the record after the offset
    // field, so entries and data are skipped even if they are set.
    if ((block.getOffset() & 0xffFFffFFL) > 0) {
      ObjectArrayWriter.writeEntries(writer, block.getEntries());
      // Data bytes are emitted one at a time, in array order.
      for (byte b : block.getData()) {
        writer.writeByte(b);
      }
    }
    return true;
  }
}
