/*
 * Packs LZW codes lowest bit first into an accumulator and copies each full byte into a block
 * after sizeOffset reserved bytes. A full block goes to the sink with its length in byte 0. finish
 * adds the end code, flushes the last partial block and any leftover bits, and then writes a
 * single zero byte as a terminator before finishing the row.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

import com.belvovio.signature.internal.codec.RowSink;

public class LzwEncoder extends AbstractLzwEncoder {
	private final int maxIndex;
	private final byte[] block;
	private int bitAccumulator;
	private int bitAccumulatorPosition;
	private int codeMask;
	private int sizeOffset;

  public LzwEncoder(RowSink sink, int tableBitsSize) {
    this(sink, tableBitsSize, 1, 0);
  }

  protected LzwEncoder(RowSink sink, int tableBitsSize, int sizeOffset, int earlyChange) {
    super(sink, tableBitsSize, earlyChange);
    this.sizeOffset = 1;

    this.sizeOffset = sizeOffset;
    // Block data holds up to 255 bytes after the reserved bytes.
    block = new byte[255 + this.sizeOffset];
    blockPosition = this.sizeOffset;
    maxIndex = block.length;
    codeMask = (1 << getCodeBits()) - 1;
  }

  private int blockPosition;

  @Override
  public void finish(int initialSuffix) {
    super.finish(initialSuffix);

    writeCode(getEndCode());

    if (blockPosition != sizeOffset) {
      // With no leftover bits, the partial block is written as it is; otherwise the last partial
      // byte is added to the block when there is room.
      if (bitAccumulatorPosition == 0) {
        flushBlock(blockPosition - sizeOffset);
      } else {
        if (blockPosition < maxIndex) {
          block[blockPosition++] = (byte) (bitAccumulator & 0xFF);
          flushBlock(blockPosition - sizeOffset);
        } else {
          // With the block full, the block is written first and the leftover byte is written after
          // it on its own.
          flushBlock(blockPosition - sizeOffset);
          flushBits();
        }
      }
    } else if (bitAccumulatorPosition != 0) {
      flushBits();
    }

    writeEmptyBlock();
    getSink().finishRow(initialSuffix);
  }

  @Override
  protected void writeCode(int code) {
    code &= codeMask;
    bitAccumulator |= code << bitAccumulatorPosition;
    bitAccumulatorPosition += getCodeBits();

    // Example: a 9-bit code written into an empty accumulator emits one byte and leaves 1 bit for
    // the next code.
    while (bitAccumulatorPosition >= 8) {
      if (blockPosition < maxIndex) {
        block[blockPosition++] = (byte) (bitAccumulator & 0xFF);
        bitAccumulator >>= 8;
        bitAccumulatorPosition -= 8;
      } else {
        // The position rewinds and the loop retries the same byte, since the accumulator was not
        // drained.
        flushBlock(blockPosition - sizeOffset);
        blockPosition = sizeOffset;
      }
    }
  }

  @Override
  protected void onCodeBitsChanged() {
    codeMask = (1 << getCodeBits()) - 1;
    super.onCodeBitsChanged();
  }

  /**
   * The sink receives the length byte plus len data bytes.
   */
  protected void flushBlock(int len) {
    block[0] = (byte) len;
    getSink().writeBytes(block, len + 1);
  }

  protected void writeEmptyBlock() {
	 getSink().writeBytes(new byte[1], 1);
  }

   private void flushBits() {
     byte[] data;
     if (sizeOffset > 0) {
        // With a prefix, the leftover byte is written as a block of length 1.
        data = new byte[]{1,(byte) (bitAccumulator & 0xFF)}; 
     } else {
    	data = new byte[1];  
        data[0] = (byte) (bitAccumulator & 0xFF);
     }

     getSink().writeBytes(data, data.length);
   }
}
