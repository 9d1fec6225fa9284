/*
 * Decodes LZW codes least-significant-bit first from size-prefixed sub-blocks, each a length byte
 * followed by that many data bytes. The sub-blocks are read from an OffsetStream into a buffer
 * whose first initialOffset bytes are skipped. nextCode refills the bit buffer one block at a time
 * and saves the state it had before each read. readCode uses that saved state to step back one bit
 * at a time until it lines up on the clear code. Failures come back as an ImageOptions with
 * success false, not as exceptions.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptions;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;

public class LzwDecoder extends LzwDecoder2 {

    private final int initialOffset;
    private final OffsetStream streamContainer;
    private byte[] buffer;
    private int bitBuffer;
    private int bitCount;
    private int bufferPos;
    private int codeMask;
    private int bufferEnd;
    private int savedBits;
    private int savedBitCount;

    public LzwDecoder(OffsetStream streamContainer, int codeSize) {
        this(streamContainer, codeSize, 0, 1);
    }

    protected LzwDecoder(OffsetStream streamContainer, int codeSize, int initialCodes, int initialOffset) {
        super(codeSize, initialCodes);
        if (streamContainer == null) {
            throw new ArgumentNullException2("streamContainer");
        }
        this.streamContainer = streamContainer;
        this.initialOffset = initialOffset;
        // Sized for the largest sub-block, 255 bytes, plus the skipped prefix. With the default
        // offset of 1, the data sits right after the length byte, which is read into index 0.
        buffer = new byte[255 + this.initialOffset];
        codeMask = (1 << getCurrentCodeSize()) - 1;
        bufferEnd = this.initialOffset;
        bufferPos = this.initialOffset;
    }

    protected byte[] getBuffer() {
        return buffer;
    }

    protected void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    protected OffsetStream getStreamContainer() {
        return streamContainer;
    }

    @Override
    protected ImageOptions nextCode() {
        ImageOptions data = new ImageOptions();
        data.success = true;
        int nextCode = getEndCode();

        // Each new byte is placed above the pending bits. A size-0 sub-block ends the loop early,
        // and with bufferEnd at 0 the end code is returned instead of a partial code.
        while (bitCount < getCurrentCodeSize()) {
            if (bufferPos < bufferEnd) {
                bitBuffer = ((buffer[bufferPos++] & 0xff) << bitCount) | bitBuffer;
                bitCount += 8;
            } else {
                ImageOptions block = readBlock().copy();
                if (!block.success) {
                    return block;
                }

                bufferEnd = block.value;
                if (bufferEnd <= 0) {
                    break;
                }

                bufferEnd += initialOffset;
                bufferPos = initialOffset;
            }
        }

        if (bufferEnd > 0) {
            // Takes the low bits (for example, code size 9 with mask 0x1FF). It then saves the
            // buffer and bit count so restoreState can undo this read.
            nextCode = bitBuffer & codeMask;
            savedBits = bitBuffer;
            bitBuffer >>= getCurrentCodeSize();
            savedBitCount = bitCount;
            bitCount -= getCurrentCodeSize();
        }

        data.value = nextCode;
        return data;
    }

    // Slides one bit at a time until the clear code is read.
    @Override
    protected ImageOptions readCode() {
        ImageOptions data = nextCode().copy();
        if (bufferEnd != 0 && data.success && data.value != getClearCode()) {
            restoreState();
            return readCode();
        } else {
            return data;
        }
    }

    protected void restoreState() {
        // Returns to the state before the last nextCode and drops its lowest bit, so the next read
        // starts one bit later.
        bitBuffer = savedBits;
        bitBuffer >>= 1;
        bitCount = savedBitCount;
        --bitCount;
    }

    @Override
    protected void onCodeSizeChanged() {
        // For example, code size 10 gives mask 0x3FF. Without this, codes would still be cut to
        // the old width.
        codeMask = (1 << getCurrentCodeSize()) - 1;
    }

    protected ImageOptions readBlock() {
        ImageOptions data = new ImageOptions();
        data.success = false;
        // Reads the length byte into index 0 and the data from index 1, and fails if either read
        // comes back short.
        if (streamContainer.readInto(buffer, 0, 1) != 1) {
            data.errorMessage = "Unexpected end of stream. Cannot decompress data.";
        } else {
            int size = buffer[0] & 0xff;
            if (streamContainer.readInto(buffer, 1, size) == size) {
                data.success = true;
                data.value = size;
            } else {
                data.errorMessage = "Unexpected end of stream. Cannot decompress data.";
            }
        }

        return data;
    }
}
