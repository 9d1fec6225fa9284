/*
 * Encodes the fourth plane of a frame as a one-byte header followed by either a
 * lossless-compressed stream or the raw bytes. encodeFrame produces output only for the last
 * frame. encodeImage packs plane 3 into a width-by-height array, and encodeSegment writes it
 * through writeBitstream into a Searcher; the bytes and length come back through one-element
 * output arrays. On the lossless path, encodePlane spreads the bytes into a temporary ARGB buffer
 * and runs LosslessEncoder into a BitWriter, all taken from the shared MemoryScope and disposed in
 * finally blocks.
 */
package com.belvovio.signature.internal.codec.lossy;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.common.api.imaging.internal.collections.ByteArrayStream;
import com.belvovio.signature.internal.c.a.i.internal.webp2.WebPEncoderConfig;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.common.api.imaging.internal.frame.BlockPredictor;
import com.belvovio.signature.internal.common.api.imaging.internal.frame.WebPFrameBuffer;
import com.belvovio.signature.internal.c.a.i.internal.lossless.BitWriter;
import com.belvovio.signature.internal.c.a.i.internal.lossless.LosslessEncoder;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;

public class BitstreamWriter {
    private final BlockPredictor frame;
    private final MemoryScope allocator;
    /**
     * A private copy of the caller's settings, filled in the constructor. writeBitstream may clear
     * its lossless flag, and that change persists for later calls on this writer.
     */
    private final WebPEncoderConfig config = new WebPEncoderConfig();

    public BitstreamWriter(WebPEncoderConfig config, BlockPredictor frame, MemoryScope allocator) {
        config.copyTo(this.config);
        this.frame = frame;
        this.allocator = allocator;
    }

    /**
     * Non-last frames clear both outputs. For the last frame, payload[0] receives the encoded
     * bytes and decoderFlags[0] their length, masked to the low 32 bits.
     */
    public final void encodeFrame(boolean lastFrame, long[] decoderFlags, byte[][] payload) {
        if (!lastFrame) {
            decoderFlags[0] = 0;
            payload[0] = null;
        } else {
            int method = config.getMethod();
            long[] memory = new long[] { 0 };
            encodeImage(method, frame, payload, memory);
            decoderFlags[0] = memory[0] & 0xffffffffL;
        }
    }

    private void encodeSegment(byte[] source, boolean strict, int method, byte[][] targetData, long[] targetSize) {
        Searcher stream = new Searcher();
        writeBitstream(source, 0, strict, method, stream);
        targetSize[0] = stream.getLength();
        targetData[0] = stream.toByteArray();
    }

    /**
     * Copies rows between buffers with different strides. encodeImage passes a target stride equal
     * to bytesPerRow, so the rows end up packed with no padding.
     */
    private static void copyRows(ByteAccessor source, int sourceStrideBytes, byte[] target, int targetStrideBytes, int bytesPerRow, int rows) {
        int sourceOffset = 0;
        int destinationOffset = 0;
        while (rows-- > 0) {
            ByteBuffer2.copyToBytes(source, sourceOffset, target, destinationOffset, bytesPerRow);
            sourceOffset += sourceStrideBytes;
            destinationOffset += targetStrideBytes;
        }
    }

    // Places each source byte into the green channel of the ARGB plane.
    private void transferPixels(ByteAccessor source, int sourceStrideBytes, ArgbStore dest, int destStrideBytes) {
        int sourceOffset = 0;
        int destOffset = 0;
        for (int i = 0; i < frame.getHeight(); i++) {
            for (int j = 0; j < frame.getWidth(); j++) {
                // A source byte of 0x7F becomes the pixel 0x00007F00.
                dest.setPixel(destOffset + j, (source.getByte(sourceOffset + j) & 0xff) << 8);
            }

            sourceOffset += sourceStrideBytes;
            destOffset += destStrideBytes;
        }
    }

    private void encodeImage(int method, BlockPredictor image, byte[][] targetData, long[] targetSize) {
        long size = (long)image.getWidth() * image.getHeight();
        // Alpha quality below 100 sets bit 4 of the header written later.
        boolean strict = config.getAlphaQuality() < 100;
        targetSize[0] = 0;
        targetData[0] = null;
        // Outside 0..100 nothing is encoded, and the outputs stay null and zero.
        if (config.getAlphaQuality() >= 0 && config.getAlphaQuality() <= 100) {
            byte[] alpha = new byte[(int) size];
            copyRows(image.getPlanes()[3], image.getStrides()[3], alpha, image.getWidth(), image.getWidth(), image.getHeight());
            encodeSegment(alpha, strict, method, targetData, targetSize);
        }
    }

    private void writeBitstream(byte[] target, int bits, boolean strict,
                                int method, Searcher stream) {
        if (config.getLossless()) {
            int size = frame.getWidth() * frame.getHeight();
            BitWriter writer = new BitWriter(size, allocator);
            try {
                encodePlane(new ByteArrayStream(target), method, writer);
                writer.flush();
                int result = writer.getByteCount();
                // If compression did not bring the data below width times height bytes, the
                // lossless flag is cleared before the header is built. Bit 0 of the header
                // therefore tells which payload follows.
                if (result > size) {
                    config.setLossless(false);
                }
                // Bit 0 holds the lossless flag, bits 2 and up hold bits, and bit 4 the strict
                // flag. With bits 0, lossless and strict, the header is 0x11.
                byte header = (byte)(((bits << 2) | (Convert2.toInt(config.getLossless()) & 0xff)) & 0xff);
                if (strict) {
                    header = (byte)((header | (1 << 4)) & 0xff);
                }
                stream.write(new byte[] {header});
                if (result > size) {
                    stream.write(target);
                } else {
                    stream.write(writer.getBuffer(), 0, result);
                }
            } finally {
                writer.dispose();
            }
        } else {
            byte header = (byte)(((bits << 2) | (Convert2.toInt(config.getLossless()) & 0xff)) & 0xff);
            if (strict) {
                header = (byte)((header | (1 << 4)) & 0xff);
            }
            stream.write(new byte[] {header});
            stream.write(target);
        }
    }

    private void encodePlane(ByteAccessor source, int method, BitWriter writer) {
        WebPFrameBuffer buffer = new WebPFrameBuffer(allocator);
        try {
            buffer.allocate(frame.getWidth(), frame.getHeight());
            transferPixels(source, buffer.getStride(), buffer.getPixels(), buffer.getStride());
            // A fresh config with quality 8 times method, so the assertion holds for method 0 to
            // 12; method 4 gives quality 32.
            WebPEncoderConfig config = new WebPEncoderConfig(0);
            config.setPartitionSearch(true);
            config.setMethod(method);
            config.setQuality(8.0f * method);
            Debug2.assertTrue(config.getQuality() >= 0 && config.getQuality() <= 100.0f, "config.Quality >= 0 && config.Quality <= 100.0f");
            LosslessEncoder encoder = new LosslessEncoder(null, config, allocator);
            try {
                // The encoder writes into writer, which writeBitstream flushes and reads after
                // this method returns.
                encoder.setupWithWriter(buffer, writer);
            } finally {
                encoder.dispose();
            }
        } finally {
            buffer.dispose();
        }
    }
}
