/*
 * Wraps another ImageData2 and swaps the byte order of 16-bit samples as pixels pass through,
 * taking size and channel value from the wrapped object. readBytes lets the inner object fill the
 * buffer, then rewrites it in place; writeBytes converts a copy and passes it to the inner object
 * through setPixels. The channel value acts as bits per sample: 8 passes bytes through, 16
 * converts each 2-byte sample, any other value throws. toBytes delegates unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.image.processing.core.internal.conversion.ByteOrderConverter;
import com.belvovio.signature.internal.support.io.BinaryReader;
import com.belvovio.signature.internal.support.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class ZipEndianReverser extends ImageData2 {
    @Override
    protected boolean needsCopy() {
        return true;
    }

    private final ImageData2 inner;

    public ZipEndianReverser(ImageData2 imageData2) {
        super(imageData2.getSize(), imageData2.getChannels());
        this.inner = imageData2;
    }

    @Override
    public byte[] toBytes() {
        return this.inner.toBytes();
    }

    @Override
    public void readBytes(byte[] pixels) {
        this.inner.readBytes(pixels);

        // One sample per pixel, so the loop covers width * height * bytesPerChannel bytes: a 2 by
        // 3 image at 16 bits converts 12. An empty image returns right after the inner read.
        int length = this.getSize().getWidth() * this.getSize().getHeight();
        if (length == 0) {
            return;
        }

        byte[] resultedBuffer = new byte[pixels.length];
        int loopCount = 0;

        int channels = this.inner.getChannels();
        // Shifting right by 3 turns bits into bytes: 16 gives 2 and 8 gives 1.
        int bytesPerChannel = channels >> 3;

        MemoryStream ms = new MemoryStream(pixels);
        try {
            BinaryReader reader = new BinaryReader(ms);
            while (loopCount < length * bytesPerChannel) {
                if (channels == 8) {
                    byte data = reader.readByte();
                    resultedBuffer[loopCount++] = data;
                } else if (channels == 16) {
                    // 16-bit samples are written back in the reversed byte order
                    short shortData = reader.readInt16();
                    ByteOrderConverter.ByteUtils.writeShort(shortData, resultedBuffer, loopCount);
                    // writeShort stores 2 bytes at loopCount without advancing it, so the index is
                    // moved here.
                    loopCount += bytesPerChannel;
                } else {
                    throw new com.belvovio.signature.internal.image.processing.core.internal.Exceptions.Exception(
                            "Zip endian reverser supported only for 16-bit data");
                }
            }
        } finally {
            ms.dispose();
        }

        // Copying back makes the caller's array hold the converted bytes.
        System.arraycopy(resultedBuffer, 0, pixels, 0, resultedBuffer.length);
    }

    @Override
    public void writeBytes(byte[] pixels) {
        // An empty array skips conversion and reaches the inner object as is.
        if (pixels.length > 0) {
            byte[] resultedBuffer = new byte[pixels.length];

            MemoryStream ms = new MemoryStream(resultedBuffer);
            try {
                BinaryWriter writer = new BinaryWriter(ms);

                int channels = this.inner.getChannels();
                if (channels == 8) {
                    writer.write(pixels, 0, pixels.length);
                } else if (channels == 16) {
                    // Each 2-byte pair is read with ByteOrderConverter and rewritten by
                    // BinaryWriter, the same swap as readBytes in the other direction, so 16-bit
                    // input is expected to have even length.
                    for (int i = 0; i < pixels.length; i += 2) {
                        short shortData = ByteOrderConverter.ByteUtils.readShort(pixels, i);
                        writer.writeInt16(shortData);
                    }
                } else {
                    throw new com.belvovio.signature.internal.image.processing.core.internal.Exceptions.Exception(
                            "Zip endian reverser supported only for 16-bit data");
                }
                // Flushing ensures every written sample has reached resultedBuffer before it is
                // used.
                writer.flush();

                // Only the local reference changes, so unlike readBytes the caller's array keeps
                // its original bytes.
                pixels = resultedBuffer;
            } finally {
                ms.dispose();
            }
        }

        this.inner.setPixels(pixels);
    }
}
