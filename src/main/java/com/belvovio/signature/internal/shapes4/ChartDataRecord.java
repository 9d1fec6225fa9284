/*
 * Serializes chart drawing data as a record of type 235. Its body is an 8-byte container header,
 * then a chart header block, then an offset table of preset shapes, then the source's byte chunks,
 * or a fixed byte sequence when there are none. writeRecord sizes the whole body first, and every
 * later write goes through setData or writeChartHeader into the current buffer. flushBlock moves
 * on to the next buffer when one fills and records how many bytes it used. write then emits the
 * first block under the record's own type and each further block as a type 60 record, using those
 * recorded lengths.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ByteConverter;
import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

class ChartDataRecord
  extends RecordBase
{
  private WorksheetCollection worksheets;
  private ChartSource source;
  /**
   * Buffers that follow the first one, which is data itself; stays null when the body fits in one
   * block.
   */
  private ArrayList blocks;
  /**
   * Largest body size per block: 8224 minus the reserved size passed to the constructor.
   */
  private short blockSize;
  private ArrayList records;
  /**
   * Byte length of the offset table including its 8-byte header, kept as an unsigned 32-bit value.
   */
  private long totalSize;
  /**
   * Used length of each flushed buffer, in order: entry 0 is the first block and entry k+1 belongs
   * to blocks entry k.
   */
  ArrayList offsets;
  private byte[] buffer;
  /**
   * Body bytes not yet given a buffer; flushBlock sizes the next buffer from it.
   */
  private int remaining;
  private int bufferPos;
  
  ChartDataRecord(WorksheetCollection paramWorksheetCollection, int reservedSize)
  {
    setRecordType(235);
    this.worksheets = paramWorksheetCollection;
    this.blockSize = ((short)(8224 - reservedSize));
  }
  
  ArrayList getBlocks()
  {
    return this.blocks;
  }
  
  private void computeTotalSize()
    throws Exception
  {
    ImageCollection localImageCollection = this.source.formatData;
    if ((localImageCollection == null) || (localImageCollection.getCount() == 0)) {
      // With no items, records and totalSize keep their current values, so on a first call no
      // offset table is written.
      return;
    }
    // The loop below casts every entry to PresetShape, so non-preset items are stored as the
    // result of createCipher.
    this.records = new ArrayList();
    for (int i = 0; i < localImageCollection.getCount(); i++)
    {
      DataItem localDataItem = localImageCollection.getItem(i);
      if (localDataItem.isPreset()) {
        this.records.add((PresetShape)localDataItem);
      } else {
        this.records.add(((EncryptionInfo)localDataItem).createCipher());
      }
    }
    long l = 0L;
    Iterator localIterator = this.records.iterator();
    while (localIterator.hasNext())
    {
      PresetShape localPresetShape = (PresetShape)localIterator.next();
      // Each shape counts an 8-byte header plus its size. For example, sizes 100 and 20 sum to
      // 136, and the outer 8 bytes make totalSize 144.
      l = (l & 0xFFFFFFFFL) + (8L + (localPresetShape.getSize() & 0xFFFFFFFFL));
    }
    this.totalSize = ((l & 0xFFFFFFFFL) + 8L);
  }
  
  void writeRecord(ChartSource paramChartSource)
    throws Exception
  {
    this.source = paramChartSource;
    computeTotalSize();
    // Body length without the 8-byte container header.
    int i = (int)(paramChartSource.computeLength() + (this.totalSize & 0xFFFFFFFFL));
    this.remaining = (i + 8);
    this.bufferPos = 0;
    // Example: with blockSize 8224 and i = 10000, the first block holds 8224 bytes and remaining
    // becomes 1784 for the blocks after it.
    if (i + 8 > this.blockSize)
    {
      setDataLength(this.blockSize);
      this.blocks = new ArrayList();
      this.remaining -= getDataLength();
    }
    else
    {
      setDataLength((short)(i + 8));
      this.remaining = 0;
    }
    this.data = new byte[getDataLength()];
    this.buffer = this.data;
    // container header: version/instance, record type and content length
    this.buffer[this.bufferPos] = 15;
    this.buffer[(this.bufferPos + 2)] = 0;
    this.buffer[(this.bufferPos + 3)] = -16;
    System.arraycopy(ByteConverter.toBytes(i), 0, this.buffer, this.bufferPos + 4, 4);
    this.bufferPos += 8;
    // The chart header and offset table follow the container header directly, so the fixed fields
    // of writeChartHeader land in the first buffer.
    writeChartHeader(paramChartSource.getProperties());
    writeOffsetTable();
    ArrayList localArrayList = this.source.getChunksOrNull();
    if ((localArrayList == null) || (localArrayList.size() == 0)) {
      // Without chunks, a fixed byte sequence is written in their place.
      setData(new byte[] { 51, 0, 11, -16, 18, 0, 0, 0, -65, 0, 8, 0, 8, 0, -127, 1, 9, 0, 0, 8, -64, 1, 64, 0, 0, 8, 64, 0, 30, -15, 16, 0, 0, 0, 13, 0, 0, 8, 12, 0, 0, 8, 23, 0, 0, 8, -9, 0, 0, 16 });
    } else {
      for (Object chunkIterator = localArrayList.iterator(); ((Iterator)chunkIterator).hasNext();)
      {
        byte[] chunk = (byte[])((Iterator)chunkIterator).next();
        setData(chunk);
      }
    }
    // Only the working reference is dropped; data and blocks keep the bytes.
    this.buffer = null;
  }
  
  void writeOffsetTable()
  {
    if ((this.records == null) || (this.records.size() == 0)) {
      return;
    }
    byte[] header = new byte[8];
    // The low 4 bits are 0xF and the shape count sits above them in the 2-byte field.
    System.arraycopy(ByteConverter.toBytes(0xF | this.records.size() << 4), 0, header, 0, 2);
    header[2] = 1;
    header[3] = -16;
    // The length excludes this 8-byte header, so it equals the sum of the shape entries.
    System.arraycopy(ByteConverter.toBytes((this.totalSize & 0xFFFFFFFFL) - 8L), 0, header, 4, 4);
    setData(header);
    Iterator localIterator = this.records.iterator();
    while (localIterator.hasNext())
    {
      PresetShape localPresetShape = (PresetShape)localIterator.next();
      // Each shape is written as its data size plus an 8-byte header, followed by its extra bytes
      // when present.
      byte[] recordBytes = new byte[localPresetShape.getDataSize() + 8];
      localPresetShape.writeTo(recordBytes);
      setData(recordBytes);
      if ((localPresetShape.getExtra() != null) && (localPresetShape.getExtra().getData() != null)) {
        setData(localPresetShape.getExtra().getData());
      }
    }
  }
  
  // Copies the bytes into the current block, moving on to a new block whenever one fills up.
  @Override
  void setData(byte[] bytes)
  {
    int i = 0;
    int j = 0;
    int k = 0;
    int m;
    do
    {
      m = bytes.length - i;
      j = 0;
      // When the remaining bytes do not fit, this fills the buffer to its end, flushes, and loops
      // into the next buffer. For example, with 10 free bytes and 25 to write, it copies 10,
      // flushes, then copies 15.
      if (m > this.buffer.length - this.bufferPos)
      {
        m = this.buffer.length - this.bufferPos;
        j = 1;
      }
      System.arraycopy(bytes, i, this.buffer, this.bufferPos, m);
      i += m;
      if (j != 0)
      {
        this.bufferPos = this.buffer.length;
        flushBlock();
      }
    } while (j != 0);
    // Only the last, fitting piece advances bufferPos here. A buffer filled exactly is flushed at
    // once, so the next write starts a fresh block.
    this.bufferPos += m;
    if (this.bufferPos == this.buffer.length) {
      flushBlock();
    }
  }
  
  /**
   * The four 4-byte fields after the header are written without a space check, so the buffer needs
   * at least 24 free bytes on entry.
   */
  void writeChartHeader(ObjectTable paramObjectTable)
  {
    this.buffer[(this.bufferPos + 2)] = 6;
    this.buffer[(this.bufferPos + 3)] = -16;
    System.arraycopy(ByteConverter.toBytes(paramObjectTable.byteSize()), 0, this.buffer, this.bufferPos + 4, 4);
    this.bufferPos += 8;
    System.arraycopy(ByteConverter.toBytes(paramObjectTable.getHeader().version), 0, this.buffer, this.bufferPos, 4);
    this.bufferPos += 4;
    // The stored count is one more than the number of entries.
    System.arraycopy(ByteConverter.toBytes(paramObjectTable.getEntries().size() + 1), 0, this.buffer, this.bufferPos, 4);
    this.bufferPos += 4;
    System.arraycopy(ByteConverter.toBytes(paramObjectTable.getHeader().size), 0, this.buffer, this.bufferPos, 4);
    this.bufferPos += 4;
    System.arraycopy(ByteConverter.toBytes(paramObjectTable.getHeader().flags), 0, this.buffer, this.bufferPos, 4);
    this.bufferPos += 4;
    Iterator localIterator = paramObjectTable.getEntries().iterator();
    while (localIterator.hasNext())
    {
      SheetEntry localSheetEntry = (SheetEntry)localIterator.next();
      System.arraycopy(ByteConverter.toBytes(localSheetEntry.sheetIndex), 0, this.buffer, this.bufferPos, 4);
      System.arraycopy(ByteConverter.toBytes(localSheetEntry.offset), 0, this.buffer, this.bufferPos + 4, 4);
      this.bufferPos += 8;
      // Flushes once fewer than 8 bytes are left, so no 8-byte entry is split across blocks;
      // flushBlock counts the unused tail back into remaining.
      if ((this.bufferPos == this.buffer.length) || (this.bufferPos + 8 > this.buffer.length)) {
        flushBlock();
      }
    }
  }
  
  void flushBlock()
  {
    // The unused tail goes back into remaining, so the bytes that would have filled it still get
    // room in a later buffer.
    if (this.bufferPos < this.buffer.length) {
      this.remaining += this.buffer.length - this.bufferPos;
    }
    if (this.offsets == null) {
      this.offsets = new ArrayList();
    }
    ListUtil.add(this.offsets, Integer.valueOf(this.bufferPos));
    // With nothing left to place, no new buffer is made and buffer stays the one just flushed.
    if (this.remaining == 0) {
      return;
    }
    // The next buffer's size is the smaller of remaining and blockSize.
    if (this.remaining <= this.blockSize)
    {
      this.buffer = new byte[this.remaining];
      this.remaining = 0;
    }
    else
    {
      this.buffer = new byte[this.blockSize];
      this.remaining -= this.blockSize;
    }
    ListUtil.add(this.blocks, this.buffer);
    this.bufferPos = 0;
  }
  
  @Override
  void write(DataWriter paramDataWriter)
    throws Exception
  {
    // Without any flush the whole data array is written; otherwise only the used part of the first
    // block is written.
    int i = this.offsets == null ? (int)getDataLength() : ((Integer)this.offsets.get(0)).intValue();
    paramDataWriter.writeValue(getRecordType());
    paramDataWriter.writeValue((short)i);
    paramDataWriter.writeValue(Arrays.copyOf(this.data, i));
    if (this.blocks != null) {
      for (int j = 0; j < this.blocks.size(); j++)
      {
        byte[] block = (byte[])this.blocks.get(j);
        // The last block may never have been flushed, so its full length is used when it has no
        // recorded length.
        int k = j + 1 < this.offsets.size() ? ((Integer)this.offsets.get(j + 1)).intValue() : block.length;
        paramDataWriter.writeRecordType(60);
        paramDataWriter.writeValue((short)k);
        paramDataWriter.writeValue(Arrays.copyOf(block, k));
      }
    }
  }
}
