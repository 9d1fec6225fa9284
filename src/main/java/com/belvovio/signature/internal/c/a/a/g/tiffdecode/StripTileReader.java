/*
 * Reads bits from a TIFF image's strips or tiles, one strip at a time, and serves whole byte
 * segments through read. A seek picks a strip from offsets and byteCounts, opens a
 * StreamBlockReader over its bytes and clears the bit state. readBits then pulls bytes into the
 * low-end bit buffer of BitReaderBase until enough bits are present. It does not consume them, so
 * callers follow it with consumeBits. codeTable maps between strip indexes and the offsets that
 * seeks and decodeCode use.
 */
package com.belvovio.signature.internal.c.a.a.g.tiffdecode;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.tiff5.TiffColorConverterBase;
import com.belvovio.signature.internal.shared.imaging.core.formats.imaging2.ExtensionBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.SegmentRecord;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.OffsetTable;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.StreamBlockReader;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.shared.imaging.core.io.streams.sources.TiffStreamSource;
import com.belvovio.signature.internal.shared.imaging.core.system.exceptions.ArgumentOutOfRangeException;

public class StripTileReader extends BitReaderBase implements ExtensionBase {
  private final TiffStreamSource source;
  private final int fillOrder;
  private final long[] offsets;
  private final long[] byteCounts;
  private final OffsetTable codeTable;

  private StreamBlockReader stripStream;
  private int stripIndex;

  private byte[] buffer;
  private int bufferLength;

  public StripTileReader(TiffStreamSource source, TiffOptions2 props, int startIndex, int count) {
    this(source, props, startIndex, props.getLongArrayTag(273),
            props.getLongArrayTag(279), count);
  }

  public StripTileReader(TiffStreamSource source, TiffOptions2 props, int startIndex,
      long[] offsets, long[] byteCounts, int count) {
    this.source = source;
    this.fillOrder = props.getFillOrder();
    this.offsets = offsets;
    this.byteCounts = byteCounts;
    this.codeTable = new OffsetTable(startIndex, this.offsets.length, count);
  }

  public int getStripIndex() {
    return stripIndex;
  }

  public int readCurrentValue() {
    // The offset that follows the current strip's offset in codeTable.
    return decodeCode(this.codeTable.getOffset(this.stripIndex));
  }

  public int decodeCode(int offset) {
    // Finds the entry holding offset (an offset of 0 or less means index 0). It then returns the
    // offset of the next entry, or of the last entry when already at the end.
    int index = 0;
    if (offset > 0) {
      index = this.codeTable.findIndex(offset);
    }

    ++index;
    if (index >= this.codeTable.size()) {
      index--;
    }
    return this.codeTable.getOffset(index);
  }

  public int seekStripByOffset(int offset) {
    if (offset > 0) {
      // An offset of 0 or less selects the first strip.
      this.stripIndex = this.codeTable.findIndex(offset);
    } else {
      this.stripIndex = 0;
    }

    openStrip();
    return this.codeTable.getOffset(this.stripIndex);
  }

  public int seekStripByIndex(int stripIndex) {
    // The index must fall inside offsets, or an ArgumentOutOfRangeException is thrown.
    if (stripIndex >= 0 && stripIndex < this.offsets.length) {
      this.stripIndex = stripIndex;
      openStrip();
      return this.codeTable.getOffset(this.stripIndex);
    } else {
      throw new ArgumentOutOfRangeException(StringUtils.join(new String[]{
              "The strip/tile index=", NumberFormatter.format(stripIndex),
              " not included in the range from 0 to ",
              NumberFormatter.format(this.offsets.length - 1)
      }));
    }
  }

  public ReadResult readBits(int size, boolean applyMask) {
    int blockCount = 0;
    int blockSize = 0;
    int blockFlags = 0;
    String error = null;
    boolean succeed = true;

    // Each new byte goes above the bits already held, so the earliest bits stay at the low end.
    while (this.bitCount < size) {
      if (bytePos >= bufferLength) {
        SegmentRecord result = this.stripStream.read();
        blockSize = result.length;
        blockFlags = result.flags;
        // A zero length marks a data segment; any other length stops reading and passes the label
        // on as the error.
        if (result.length != 0) {
          // A length of 1 while bits are still held returns those bits as the value, with bitCount
          // set to size and code 0.
          if (result.length == 1 && bitCount != 0) {
            bitCount = size;
            blockCount = (int) (bitBuffer & 0xFFFFFFFFL);
            blockSize = 0;
          }
          error = result.label;
          succeed = false;
          break;
        } else {
          buffer = result.data;
          bufferLength = result.offset;
          bytePos = 0;
          // Bits are reversed here only when fillOrder is 1.
          if (fillOrder == 1) {
            TiffColorConverterBase.reverseBitOrder(buffer, 0, bufferLength);
          }
        }
      }

      // The shift amount is masked to 0 to 31, and the buffer is kept to 32 bits.
      bitBuffer = (bitBuffer & 0xFFFFFFFFL | ((long) (buffer[bytePos++] & 0xFF) << (bitCount & 0x1F)) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
      bitCount += 8;
    }

    if (succeed) {
      blockCount = (int) (bitBuffer & 0xFFFFFFFFL);
      if (applyMask) {
        // Keeps only the low size bits; for example, size 3 after one byte gives the value & 7.
        blockCount &= (1 << size) - 1;
      }
    }

    ReadResult result = new ReadResult();
    result.error = error;
    result.value = blockCount;
    // code carries the segment length, which is 0 on success, and extra carries the flags.
    result.code = blockSize;
    result.extra = blockFlags;
    return result;
  }

  @Override
  public SegmentRecord read() {
    // A data segment becomes the current buffer and is reversed only when fillOrder is 2. Any
    // other length clears the buffer so that the next readBits fetches again.
    SegmentRecord buffer = this.stripStream.read();
    if (buffer.length == 0) {
      this.buffer = buffer.data;
      this.bufferLength = buffer.offset;
      if (this.fillOrder == 2) {
        TiffColorConverterBase.reverseBitOrder(buffer.data, 0, buffer.offset);
      }
    } else {
      this.buffer = null;
      this.bufferLength = 0;
    }

    return buffer;
  }

  private void openStrip() {
    long offset = this.offsets[this.stripIndex];
    long length = this.byteCounts[this.stripIndex];
    // Offset and length are taken as unsigned 32-bit values.
    this.stripStream = new StreamBlockReader(this.source, offset & 0xFFFFFFFFL, length & 0xFFFFFFFFL);
    // Clears the bit buffer so no bits carry over from the previous strip.
    this.reset();
    this.buffer = null;
    this.bufferLength = 0;
  }
}
