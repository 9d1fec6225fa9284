/*
 * Unpacks pixels whose channels sit back to back at various bit widths, most significant bit
 * first, into one byte per channel. pack reads bytes at a caller-owned index in position[0],
 * buffers their bits and cuts each channel off the top, then scales and rounds it. The bit
 * position inside the current byte, and any buffered bits, stay in fields between calls until
 * reset clears them. getPrefix and setPrefix let a subclass carry a per-channel value from pixel
 * to pixel.
 */
package com.belvovio.signature.internal.vendor.imaging.core.internal.channels;

import com.belvovio.signature.internal.vendor.imaging.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.SampleSource;

public class BitChannelPacker implements SampleSource {
    private final int[] channelBits;
    private final double[] channelScales;
    private int totalBits = 0;
    private int bufferedBits;
    private int bitBuffer;
    private int bitOffset;

    /**
     * Throws if the arrays differ in length; totalBits becomes the pixel width in bits, so {5, 6,
     * 5} gives 16.
     */
    public BitChannelPacker(int[] channelBits, double[] channelScales) {
        if (channelBits.length != channelScales.length) {
            throw new ArgumentException("The channelBits and channelConversionFunction lengths are different.");
        }

        this.channelBits = channelBits;
        this.channelScales = channelScales;

        for (int i = 0; i < channelBits.length; ++i) {
            this.totalBits += channelBits[i] & 0xFFFF;
        }
    }

    @Override
    public final int[] getChannelBits() {
        return this.channelBits;
    }

    @Override
    public void reset() {
        this.bufferedBits = 0;
        this.bitBuffer = 0;
        this.bitOffset = 0;
    }

    @Override
    public final byte[] readPixel(ByteAccessor buffer, int[] position) {
        byte[] pixel = new byte[this.channelBits.length];
        pack(pixel, buffer, position, this.bitOffset, 1);

        return pixel;
    }

    @Override
    public void skip(ByteAccessor buffer, int position, int bitOffset, int pixelCount) {
        // Only the stored bit position moves: totalBits 12, pixelCount 3 and bitOffset 2 give (36
        // + 2) % 8 = 6.
        this.bitOffset = (int) (((long) pixelCount * this.totalBits + bitOffset) % 8L);
    }


    protected int getPrefix(int channel) {
        return 0;
    }

    protected void setPrefix(int channel, byte value) {
    }

    // Reads pixelCount pixels bit by bit and splits them into scaled channel values
    protected final void pack(byte[] output, ByteAccessor buffer, int[] position, int bitOffset, int pixelCount) {
        // Keeps the bits of the current byte that are not yet consumed; bitOffset 3 gives 0x1F.
        int mask = (1 << 8 - bitOffset) - 1;
        int bitsLeft = (int) ((long) pixelCount * this.totalBits);
        while (bitsLeft > 0) {
            int channel = 0;
            while (channel < this.channelBits.length) {
                int bits = this.channelBits[channel] & 0xFFFF;

                while (this.bufferedBits < bits) {
                    this.bitBuffer <<= 8 - bitOffset;
                    this.bitBuffer |= buffer.getByte(position[0]) & 0xFF & mask;

                    int taken = MathUtils.min(8 - bitOffset, bitsLeft);

                    // A partly needed byte has its unneeded low bits shifted back out; at
                    // bitOffset 0 with 4 bits left only the high nibble stays.
                    if (bitOffset + taken < 8) {
                        this.bitBuffer >>= 8 - bitOffset - taken;
                    }
                    this.bufferedBits += taken;
                    bitsLeft -= taken;
                    bitOffset += taken;

                    if (bitOffset == 8) {
                        bitOffset = 0;
                        mask = 255;
                        position[0] += 1;
                    } else {
                        mask = (1 << 8 - bitOffset) - 1;
                    }
                }

                // One refill can serve several channels; the break after the last channel keeps
                // the update clause from reading past channelBits.
                for (; this.bufferedBits >= bits; bits = this.channelBits[channel] & 0xFFFF) {
                    int raw = this.bitBuffer >> this.bufferedBits - bits & (1 << bits) - 1;
                    // Scale 17 and raw 10 give 170.5 before truncate; the prefix is added before
                    // the byte cast, which wraps modulo 256.
                    byte value = (byte) (TypeHelper.truncate(this.channelScales[channel] * raw + 0.5D) + getPrefix(channel));
                    setPrefix(channel, value);

                    if (output != null) {
                        output[channel] = value;
                    }

                    channel++;
                    this.bufferedBits -= bits;
                    if (channel == this.channelBits.length) {
                        break;
                    }
                }
            }
        }
        this.bitOffset = bitOffset;
    }
}
