/*
 * Packs variable-length codes, most significant bit first, into a byte buffer and passes whole
 * bytes to a BufferedSink. Of BitReaderBase it uses only bytePos, along with bitsLeft, the free
 * bits in the current byte. Call finishByte before close to get a partly written byte sent,
 * because a flush sends only bytePos bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.tiffdecode;

import com.belvovio.signature.internal.c.a.a.g.imaging2.BitReverseTable;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferedSink;
import com.belvovio.signature.internal.allocation.AllocationFactory;

import java.util.Arrays;

public class BitWriter extends BitReaderBase {
  private final BufferedSink sink;
  private final byte[] buffer;
  private final int bufferLimit;

  /**
   * Free bits in the byte at bytePos; 8 means that byte is still untouched.
   */
  private int bitsLeft = 8;

  public BitWriter(BufferedSink sink, int capacity) {
    this.sink = sink;
    this.buffer = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class, capacity);
    this.bufferLimit = this.buffer.length;
  }

  public final void finishByte() {
    if (this.bitsLeft != 8) {
      ++this.bytePos;
      this.bitsLeft = 8;
    }
  }

  public final void close() {
    this.flushBuffer();
    this.sink.flush();
  }

  public final void writeBits(TableEntry entry) {
    int size = entry.getType();
    int bits = entry.getCount();

    // Bits are ORed in, so this relies on zeroed bytes, which flushBuffer keeps. Top bits spill
    // into the rest of the current byte; with bitsLeft 2 and the 3-bit code 101, bits 10 fill this
    // byte and the last 1 goes to the top of the next.
    while (size > this.bitsLeft) {
      this.buffer[this.bytePos] |= (byte) (bits >> size - this.bitsLeft);
      size -= this.bitsLeft;
      ++this.bytePos;
      this.bitsLeft = 8;
    }

    this.buffer[this.currentIndex()] |= (byte)((byte)((bits & BitReverseTable.get()[size]) << this.bitsLeft - size) & 0xFF);
    this.bitsLeft -= size;
    if (this.bitsLeft == 0) {
      ++this.bytePos;
      this.bitsLeft = 8;
    }

    // Flushes early so the codes that follow keep a few spare bytes in the buffer.
    if (this.bytePos + 3 > this.bufferLimit) {
      this.flushBuffer();
    }
  }

  // Writes the whole bytes out and keeps a partly filled byte at the start.
  private void flushBuffer() {
    if (this.bytePos > 0) {
      this.sink.write(this.buffer, this.bytePos);
      if (this.bitsLeft == 8) {
        Arrays.fill(this.buffer, (byte) 0);
      } else {
        // The partial byte at bytePos moves to index 0 so that later codes continue filling it.
        this.buffer[0] = this.buffer[this.currentIndex()];
        Arrays.fill(this.buffer, 1, this.buffer.length, (byte) 0);
      }
      this.bytePos = 0;
    }
  }

  private int currentIndex() {
    // Clamps the index so it stays inside the buffer.
    return this.bytePos > this.buffer.length - 1 ? this.buffer.length - 1 : this.bytePos;
  }
}
