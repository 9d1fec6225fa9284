package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

/** 
 Writes the encoded codes into length-prefixed data blocks.
 
*/
class Segment extends LzwEncoderBase {
    /**
     * The block length is stored in one byte, so a block carries at most 255 data bytes.
     */
    private static final int MAX_BLOCK_DATA = 255;

    /** 
     The byte buffer.
    */
    private final byte[] buffer;

    protected final byte[] getBuffer() {
        return buffer;
    }

    /** 
     The limit of the buffer.
    */
    private final int bufferLimit;
    /** 
     The bit buffer.
    */
    private int bitBuffer;
    /** 
     The bit count in the bit buffer.
    */
    private int bitCount;
    /** 
     The current position in the buffer.
    */
    private int bufferPosition;
    /** 
     The local buffer processor.
    */
    private final FlushableWriter bufferProcessor;

    protected final FlushableWriter getBufferProcessor() {
        return bufferProcessor;
    }

    /** 
     The header size. It is 1 byte by default.
    */
    private int headerSize = 1;

    /** 
     Creates a new segment.
     
     @param bufferProcessor The buffer processor.
     @param initialCodeLength Data packet initial code length.
    */
    public Segment(FlushableWriter bufferProcessor, int initialCodeLength) {
        this(bufferProcessor, initialCodeLength, 1, 0, 0, null, -1);
    }

    /** 
     Creates a new segment.
     
     @param bufferProcessor The buffer processor.
     @param initialCodeLength Data packet initial code length.
     @param headerSize Size of the pre-buffer header.
     @param isProgressive Passed to the base encoder.
     @param interlacePassHeight Passed to the base encoder.
     @param colorToIgnore Passed to the base encoder.
     @param transparentIndex Passed to the base encoder.
    */
    protected Segment(FlushableWriter bufferProcessor, int initialCodeLength, int headerSize, int isProgressive, int interlacePassHeight, TileData colorToIgnore, int transparentIndex) {
        super(initialCodeLength, isProgressive, interlacePassHeight, colorToIgnore, transparentIndex);

        if (bufferProcessor == null) {
            throw new ArgumentNullException2("bufferProcessor");
        }
        this.bufferProcessor = bufferProcessor;
        this.headerSize = headerSize;
        // Header bytes come first and data always starts at headerSize.
        buffer = new byte[MAX_BLOCK_DATA + this.headerSize];
        bufferPosition = this.headerSize;
        bufferLimit = buffer.length;
    }

    /** 
     Flushes the segment.
     
     @param error Value passed on to the buffer processor.
    */
    @Override
    public void flushCode(int error) {
        // The final code is packed after the base flush so that it is included in the remaining
        // bits written below.
        super.flushCode(error);

        // Write appendix
        writeCode(getFinalCode());

        // Write current position of the block, if the buffer contains any processed data.
        if (bufferPosition != headerSize) {
            //Write remain bits from the bit buffer.
            if (bitCount != 0) {
                // A trailing partial byte joins the last block if there is room. Otherwise the
                // full block goes out first and the byte follows as its own block.
                if (bufferPosition < bufferLimit) {
                    buffer[bufferPosition++] = (byte) (bitBuffer & 0xFF);
                    flushBlock(bufferPosition - headerSize);
                } else {
                    flushBlock(bufferPosition - headerSize);
                    writeBitBuffer();
                }
            } else {
                flushBlock(bufferPosition - headerSize);
            }

        } else {
            if (bitCount != 0) {
                writeBitBuffer();
            }
        }

        // Zero-length block terminating this segment.
        writeEndMarker();

        bufferProcessor.setMode(error);
    }

    /** 
     Writes the current code.
     
     @param value The code.
    */
    @Override
    protected void writeCode(int value) {
        value &= getCodeMask();
        // Codes are packed least significant bit first above the pending bits. Example: 3 pending
        // bits plus a 9-bit code gives 12 bits, so one byte is stored and 4 bits remain.
        bitBuffer |= value << bitCount;
        bitCount += getCodeSize();

        while (bitCount >= 8) {
            // When the buffer is full it is flushed and reset, and the same byte is stored on the
            // next pass, so no bits are lost.
            if (bufferPosition < bufferLimit) {
                // write to buffer
                buffer[bufferPosition++] = (byte) (bitBuffer & 0xFF);
                bitBuffer >>= 8;
                bitCount -= 8;
            } else {
                // write to stream
                flushBlock(bufferPosition - headerSize);
                bufferPosition = headerSize;
            }
        }
    }

    /** 
     Flushes the packet.
     
     @param blockNumber The number of data bytes in the packet.
    */
    protected void flushBlock(int blockNumber) {
        // The count goes into the first byte, and the write covers that byte plus blockNumber data
        // bytes.
        buffer[0] = (byte) blockNumber;
        bufferProcessor.write(buffer, blockNumber + 1);
    }

    /** 
     Writes the packet ending.
    */
    protected void writeEndMarker() {
        // A single zero byte, a block of length 0, ends the segment.
        bufferProcessor.write(new byte[1], 1);
    }

    /** 
     Writes the remaining bit buffer byte as a separate block.
     
    */
    private void writeBitBuffer() {
        byte[] write;
        // With a header, the lone byte is preceded by a length of 1; without one, only the byte is
        // written.
        if (headerSize > 0) {
            write = new byte[] {1, (byte) (bitBuffer & 0xFF)};
        } else {
            write = new byte[] { (byte) (bitBuffer & 0xFF)};
        }
        bufferProcessor.write(write, write.length);
    }
}
