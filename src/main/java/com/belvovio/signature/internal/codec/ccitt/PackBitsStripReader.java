/*
 * Plugs a PackBits decoder into AbstractStripReader. initDecoder wraps the strip buffer for each
 * new strip, and decodeStrip reads one block from it and unpacks that block into the caller's
 * buffer. The byte limit passed by the base is not used: unpacking stops when the output buffer is
 * full or the input runs out. The returned record gives the unpacked byte count in level, or has
 * enabled false with the block's label as the error when the read reported a non-zero size.
 */
package com.belvovio.signature.internal.codec.ccitt;

import com.belvovio.signature.internal.c.a.a.g.bitstream.CompressedBitReader;
import com.belvovio.signature.internal.codec.Surfaced;
import com.belvovio.signature.internal.options.TiffIfd;
import com.belvovio.signature.internal.c.a.a.g.imaging.BufferRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorScheme;
import com.belvovio.signature.internal.c.a.a.g.imaging.SettingsRecord;

/**
 * Decodes images compressed with the PackBits lossless compression method.
 */
public class PackBitsStripReader extends AbstractStripReader {
    private PackBitsDecoder decoder;

    public PackBitsStripReader(TiffIfd ifd, int bitsPerSample, int samplesPerPixel, ColorScheme options) {
        super(ifd, bitsPerSample, samplesPerPixel, options);
    }

    @Override
    protected void initDecoder(CompressedBitReader stripBuffer) {
        this.decoder = new PackBitsDecoder(stripBuffer);
    }

    @Override
    protected SettingsRecord decodeStrip(byte[] stripBuffer, int stripByteLimit)
    {
        return this.decoder.decodeStrip(stripBuffer);
    }

    private static class PackBitsDecoder {
        private Surfaced source;

        public PackBitsDecoder(Surfaced source) {
            this.source = source;
        }

        public SettingsRecord decodeStrip(byte[] outBuffer)
        {
            new SettingsRecord();
            final SettingsRecord result;
            final BufferRecord input = this.source.getReader().readBlock();
            // A non-zero size marks a failed read, and the block's label becomes the error text.
            if (input.size != 0) {
                result = new SettingsRecord();
                result.enabled = false;
                result.name = input.label;
            } else {
                int positionInBuffer = unpackBits(input.data, 0, outBuffer, 0);
                result = new SettingsRecord();
                result.enabled = true;
                result.level = positionInBuffer;
            }
            return result;
        }

        private static int unpackBits(byte[] source, int offset, byte[] target, int targetOffset)
        {
            int i = offset;
            int j = targetOffset;
            // Output is bounded by the target's length, so a long run is cut off when the buffer
            // is full.
            int len = target.length;
            int limit = source.length;
            while (j < len && i < limit) {
                byte n = source[i++];
                if (n < 0 || n > 127) {
                    // -127..-1: repeat the next byte (1 - n) times; -128 is skipped
                    if (n <= -1 && n >= -127) {
                        // A run header at the end of the input with no data byte after it ends
                        // unpacking.
                        if (i >= limit)
                            break;
                        byte b = source[i++];
                        // n = -3 writes the data byte 1 - (-3) = 4 times.
                        for (int k = 0; k < -n + 1 && j < len; k++)
                            target[j++] = b;
                    }
                } else {
                    // 0..127: copy the next (n + 1) bytes literally
                    for (int k = 0; k < n + 1 && j < len && i < limit; k++)
                        target[j++] = source[i++];
                }
            }

            // Count of bytes written: input {2, a, b, c, -1, d} yields a b c d d, so 5.
            return j - targetOffset;
        }
    }
}
