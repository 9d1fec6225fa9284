/*
 * Packs integer pixels into the byte layout of TIFF strips or rows and passes the bytes to a
 * RowSink. createPacker reads the directory's bits per sample, photometric value and predictor and
 * picks one RowPacker subclass; it throws for any combination it does not handle. writeRows in the
 * base class decides how many samples fit in each batch and calls the subclass's packSamples to
 * write them. It flushes the buffer to the sink whenever a chunk of rows is complete. The write
 * position and chunk counters persist across writeRows calls, so one image's rows may arrive in
 * pieces of any size.
 */
package com.belvovio.signature.internal.tiff.raster;

import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.codec.RowSink;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderOutputException;
import com.belvovio.signature.internal.shaded.engine.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shaded.engine.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.engine.core.graphics.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.Palette;
import com.belvovio.signature.internal.c.a.a.g.imaging.PaletteFactory;
import com.belvovio.signature.internal.options.TiffIfd;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiledImageBase;

import java.awt.Color;

/**
 * Packers for the standard raster formats
 */
public abstract class TiffRasterPacker extends TiledImageBase
{
    /**
     * Instantiates a new packer.
     *
     * @param directory     The image file directory
     * @param width         The width
     * @param height        The height
     */
    protected TiffRasterPacker(final TiffIfd directory, int width, int height)
    {
        super(directory, width, height);
    }

    /**
     * One sample per pixel gives a palette or gray packer, three 8-bit samples give RGB, and four
     * or more 8-bit samples give a channel packer. Predictor value 2 selects the differencing
     * variants instead. Any other combination leaves the packer null and ends in the exception
     * below. The predictor packers do not take rowsPerStrip; they always work one row at a time.
     */
    protected static RowPacker createPacker(final TiffIfd directory, int width, int height, int rowsPerStrip)
    {
        final int predictor = directory.getPredictor();

        // Creating packer.
        RowPacker packer = null;

        // Null is rejected before any branch reads the length. An empty array matches no branch
        // and reaches the unsupported exception with no depths listed.
        final int[] bitsPerSample = directory.getBitsPerSample();
        // Total bits per pixel. The four-or-more-channel packers receive it as their bits per
        // sample, so in those packers one sample is one whole pixel.
        final int bitsPerSampleCount = (directory.getBitsPerPixel());
        if (bitsPerSample == null)
        {
            throw new ArgumentException2("TiffImageException: The bits per sample are not specified");
        }

        final int photometric = directory.getPhotometric();
        if (bitsPerSample.length == 1)
        {
            PixelSource palette = directory.getPalette();
            // Photometric 3 takes its palette from the directory and must have one. Other
            // photometric values replace it below when the depth is 1, 4, 8 or 16.
            if (photometric == 3 && palette == null)
            {
                throw new ArgumentException2("TiffImageException: The palette is not defined for palettized tiff image.");
            }

            // Non-palettized images get a black-and-white or grayscale palette.
            if (photometric != 3)
            {
                switch (bitsPerSample[0])
                {
                    case 1:
                        // Photometric 1 lists black first. Every other non-palette value,
                        // including 0, lists white first, so the two cases give opposite entry
                        // orders for the same two colours.
                        if (photometric != 1)
                        {
                            palette = new Palette(new int[]{Color.WHITE.getRGB(), Color.BLACK.getRGB()});
                        }
                        else
                        {
                            palette = new Palette(new int[]{Color.BLACK.getRGB(), Color.WHITE.getRGB()});
                        }

                        break;

                    case 4:
                        // The flag is true only for photometric 0, the same value that puts white
                        // first in the 1-bit case.
                        palette = PaletteFactory.createSmallGrayPalette(photometric == 0);
                        break;

                    case 8:
                    case 16:
                        palette = PaletteFactory.createGrayPalette(photometric == 0);
                        break;

                    default:
                        break;
                }
            }

            // With predictor 2 only 8-bit single samples are handled; any other depth leaves the
            // packer null. Only the low 16 bits of the depth are compared.
            if (predictor == 2)
            {
                if ((bitsPerSample[0] & 0xffff) == 8)
                {
                    packer = new PalettePredictorPacker(width, height, palette);
                }
            }
            else
            {
                switch (bitsPerSample[0])
                {
                    case 1:
                        packer = new Palette1Packer(width, height, rowsPerStrip, palette);
                        break;
                    case 4:
                        packer = new Palette4Packer(width, height, rowsPerStrip, palette);
                        break;
                    case 8:
                        packer = new Palette8Packer(width, height, rowsPerStrip, palette);
                        break;
                    case 16:
                        // Both 16-bit packers write two bytes per sample; palettized images go
                        // through BitConverter2 and the rest through ByteConverter.
                        if (photometric == 3)
                        {
                            packer = new PaletteWordPacker(width, height, rowsPerStrip, palette);
                        }
                        else
                        {
                            packer = new PaletteShortPacker(width, height, rowsPerStrip, palette);
                        }

                        break;
                    default:
                        break;
                }
            }
        }
        else if (bitsPerSample.length == 3)
        {
            // All three channels must be 8 bits, so 16-bit or mixed RGB falls through to the
            // exception.
            if ((bitsPerSample[0] & 0xffff) == 8 && (bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8)
            {
                if (predictor == 2)
                {
                    packer = new RgbPredictorPacker(width, height);
                }
                else
                {
                    packer = new RgbPacker(width, height, rowsPerStrip);
                }
            }
        }
        else if (bitsPerSample.length >= 4)
        {
            boolean allChannelsAre8Bits = true;
            // Every channel must be 8 bits for this branch, not only the first four.
            for (int sampleBits : bitsPerSample)
            {
                if (!((sampleBits & 0xffff) == 8))
                {
                    allChannelsAre8Bits = false;
                    break;
                }
            }

            if (allChannelsAre8Bits)
            {
                if (predictor == 2)
                {
                    packer = new RgbaPredictorPacker(width, height, bitsPerSampleCount, bitsPerSample.length);
                }
                else
                {
                    packer = new ChannelsPacker(width, height, rowsPerStrip, bitsPerSample.length, bitsPerSampleCount);
                }
            }
        }

        // Example: bits per sample {16, 16} produce "TiffImageException: Unsupported bits per
        // sample 16, 16 count."
        if (packer == null)
        {
            String s = "TiffImageException: Unsupported bits per sample ";
            for (int i = 0; i < bitsPerSample.length; i++)
            {
                s = StringUtils.append(s, bitsPerSample[i]);
                if (i < bitsPerSample.length - 1)
                {
                    s = StringUtils.append(s, ", ");
                }
            }

            final String message = StringUtils.append(s, " count.");

            throw new InvalidOperationException2(message);
        }

        return packer;
    }

    private static class ChannelsPacker extends RowPacker
    {
        /**
         * Byte step between consecutive pixels; createPacker passes the channel count. With more
         * than four channels, this class does not write the bytes after the fourth in each pixel.
         */
        private final int stride;

        /**
         * clientData is forwarded as the base packer's bits per sample, so the buffer is sized in
         * whole pixels.
         */
        public ChannelsPacker(int width, int height, int chunkHeight, int stride, int clientData)
        {
            super(width, height, chunkHeight, clientData);
            this.stride = stride;
        }

        @Override
        protected void packSamples(int[] samples, int offset, int count)
        {
            for (int i = 0; i < count; i++)
            {
                final int sample = samples[offset++];
                // The pixel int holds alpha in the top byte and red, green, blue below it. The
                // output order is red, green, blue, alpha.
                final byte a = (byte) (sample >> 24);
                final byte r = (byte) ((sample >> 16) & 0xff);
                final byte g = (byte) ((sample >> 8) & 0xff);
                final byte b = (byte) (sample & 0xff);
                buffer[byteIndex] = r;
                buffer[byteIndex + 1] = g;
                buffer[byteIndex + 2] = b;
                buffer[byteIndex + 3] = a;
                byteIndex += stride;
            }
        }
    }

    private static class RgbPacker extends RowPacker
    {
        public RgbPacker(int width, int height, int rowsPerStrip)
        {
            // One sample is a whole 24-bit pixel. A row therefore always ends on a byte boundary,
            // which allows multi-row chunks.
            super(width, height, rowsPerStrip, 24);
        }

        @Override
        protected void packSamples(int[] samples, int offset, int count)
        {
            // 3 bytes per pixel
            for (int i = 0; i < count; i++)
            {
                final int sample = samples[offset++];
                final byte r = (byte) ((sample >> 16) & 0xff);
                final byte g = (byte) ((sample >> 8) & 0xff);
                final byte b = (byte) (sample & 0xff);
                buffer[byteIndex++] = r;
                buffer[byteIndex++] = g;
                buffer[byteIndex++] = b;
            }
        }
    }

    private static class RgbaPredictorPacker extends PredictorPacker
    {
        /**
         * Byte step per pixel. As in ChannelsPacker, only four bytes of each step are written.
         */
        private final int channelCount;

        public RgbaPredictorPacker(int width, int height, int bitsPerSample, int channelCount)
        {
            super(width, height, bitsPerSample);
            this.channelCount = channelCount;
        }

        @Override
        protected void packSamples(int[] samples, int offset, int count)
        {
            // 4 bytes per pixel
            for (int i = 0; i < count; i++)
            {
                final int sample = samples[offset++];

                final byte a = (byte) (sample >> 24);
                final byte r = (byte) ((sample >> 16) & 0xff);
                final byte g = (byte) ((sample >> 8) & 0xff);
                final byte b = (byte) (sample & 0xff);

                // Each channel is stored as its difference from the previous pixel, modulo 256.
                // For the first pixel of a row the previous values are zero, so the raw value is
                // stored. Example: red 200 after red 250 stores 206, the low byte of -50.
                buffer[byteIndex] = (byte) ((r & 0xff) - (prevRed & 0xff));
                buffer[byteIndex + 1] = (byte) ((g & 0xff) - (prevGreen & 0xff));
                buffer[byteIndex + 2] = (byte) ((b & 0xff) - (prevBlue & 0xff));
                buffer[byteIndex + 3] = (byte) ((a & 0xff) - (prevAlpha & 0xff));
                byteIndex += channelCount;
                prevAlpha = a;
                prevRed = r;
                prevGreen = g;
                prevBlue = b;
            }

            resetAtRowEnd(count);
        }
    }

    private static class RgbPredictorPacker extends PredictorPacker
    {
        public RgbPredictorPacker(int width, int height)
        {
            super(width, height, 24);
        }

        @Override
        protected void packSamples(int[] samples, int offset, int count)
        {
            // 3 bytes per pixel
            for (int i = 0; i < count; i++)
            {
                final int sample = samples[offset++];

                final byte r = (byte) ((sample >> 16) & 0xff);
                final byte g = (byte) ((sample >> 8) & 0xff);
                final byte b = (byte) (sample & 0xff);
                // Example: green values 10, 15, 12 along a row are stored as 10, 5, 253.
                buffer[byteIndex] = (byte) ((r & 0xff) - (prevRed & 0xff));
                buffer[byteIndex + 1] = (byte) ((g & 0xff) - (prevGreen & 0xff));
                buffer[byteIndex + 2] = (byte) ((b & 0xff) - (prevBlue & 0xff));
                byteIndex += 3;
                prevRed = r;
                prevGreen = g;
                prevBlue = b;
            }

            resetAtRowEnd(count);
        }
    }

    /**
     * Base for horizontal differencing. Its chunk is one row, so the buffer holds exactly one row
     * and writeRows flushes at every row end, where the previous-pixel memory is cleared.
     */
    private abstract static class PredictorPacker extends RowPacker
    {
        protected byte prevRed;
        protected byte prevGreen;
        protected byte prevBlue;
        protected byte prevAlpha;

        protected PredictorPacker(int width, int height, int bitsPerSample)
        {
            super(width, height, 1, bitsPerSample);
            samplesLeft = width;
        }

        /**
         * Clears the previous pixel once the current row is complete.
         */
        protected void resetAtRowEnd(int count)
        {
            // writeRows has not yet subtracted this batch from samplesLeft. A zero result
            // therefore means the batch reached the row end, and the next row starts again from
            // zero.
            if (samplesLeft - count == 0)
            {
                prevAlpha = 0;
                prevRed = 0;
                prevGreen = 0;
                prevBlue = 0;
            }
        }
    }

    private static class Palette8Packer extends RowPacker
    {
        private final PixelSource palette;

        public Palette8Packer(int width, int height, int rowsPerStrip, PixelSource palette)
        {
            super(width, height, rowsPerStrip, 8);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }

            this.palette = palette;
        }

        @Override
        protected void packSamples(int[] samples, int offset, int count)
        {
            for (int i = 0; i < count; i++)
            {
                // Only the low 8 bits of the palette value are kept. Each sample fills a whole
                // byte, so bitIndex stays at 7.
                final byte v = (byte) palette.getValue(samples[offset++]);

                buffer[byteIndex++] = v;
            }
        }
    }

    private static class Palette4Packer extends RowPacker
    {
        private final PixelSource palette;

        public Palette4Packer(int width, int height, int rowsPerStrip, PixelSource palette)
        {
            super(width, height, rowsPerStrip, 4);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }

            this.palette = palette;
        }

        @Override
        protected void packSamples(int[] samples, int offset, int count)
        {
            while (count > 0)
            {
                // Nibbles that still fit in the current byte: bitIndex 7 gives 2 (high nibble then
                // low), and bitIndex 3 gives 1.
                final int canFillCount = MathHelper.min((bitIndex + 1) / 4, count);
                // The current byte is read back, so a high nibble written in an earlier call
                // survives when the low half is filled.
                byte output = buffer[byteIndex];
                for (int i = 0; i < canFillCount; i++)
                {
                    final int color = palette.getValue(samples[offset++]);
                    // startIndex is 4 for the high nibble and 0 for the low one. Clearing the
                    // nibble before ORing in the value overwrites whatever an earlier chunk left
                    // in that byte.
                    final int startIndex = bitIndex - 3;

                    final byte cleanMask = (byte) (~(15 << startIndex));
                    output = (byte) (((output & 0xff) & (cleanMask & 0xff)) & 0xff);
                    final byte fillMask = (byte) (color << startIndex);
                    output = (byte) ((output & 0xff) | (fillMask & 0xff));
                    bitIndex -= 4;
                }

                buffer[byteIndex] = output;

                count -= canFillCount;
                // After a low nibble bitIndex is -1, which moves on to the next byte at bit 7. A
                // batch ending on a high nibble leaves bitIndex at 3 and the byte open.
                if (bitIndex < 0)
                {
                    bitIndex = 7;
                    byteIndex++;
                }
            }
        }
    }

    private static class Palette1Packer extends RowPacker
    {
        private final PixelSource palette;

        public Palette1Packer(int width, int height, int rowsPerStrip, PixelSource palette)
        {
            super(width, height, rowsPerStrip, 1);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }

            this.palette = palette;
        }

        @Override
        protected void packSamples(int[] samples, int offset, int count)
        {
            while (count > 0)
            {
                // Samples that fit in the rest of the current byte, filled from the most
                // significant bit down. Example: at bitIndex 7 with 3 samples, bits 7, 6 and 5 are
                // written, bitIndex ends at 4, and the byte stays open for the next call.
                final int canFillCount = MathHelper.min(bitIndex + 1, count);
                byte output = buffer[byteIndex];
                for (int i = 0; i < canFillCount; i++)
                {
                    final int color = palette.getValue(samples[offset++]);
                    final byte fillMask = (byte) (1 << bitIndex);
                    // Only palette value 1 sets the bit. Every other value clears it, which also
                    // overwrites leftovers from an earlier chunk.
                    if (color == 1)
                    {
                        output = (byte) ((output & 0xff) | (fillMask & 0xff));
                    }
                    else
                    {
                        output = (byte) (((output & 0xff) & (((byte) ~((fillMask) & 0xff)) & 0xff)) & 0xff);
                    }

                    bitIndex--;
                }

                buffer[byteIndex] = output;

                count -= canFillCount;
                if (bitIndex < 0)
                {
                    bitIndex = 7;
                    byteIndex++;
                }
            }
        }
    }

    private static class PalettePredictorPacker extends RowPacker
    {
        private final PixelSource palette;
        /**
         * Last index written in the current row. It starts at 0, so the first pixel of each row is
         * stored unchanged.
         */
        private byte previousIndex;

        public PalettePredictorPacker(int width, int height, PixelSource palette)
        {
            super(width, height, 1, 8);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }

            this.palette = palette;
        }

        @Override
        protected void packSamples(int[] samples, int offset, int count)
        {
            for (int i = 0; i < count; i++)
            {
                final byte index = (byte) palette.getValue(samples[offset++]);
                // Example: indexes 10, 12, 11 are stored as 10, 2, 255.
                buffer[byteIndex++] = (byte) ((index & 0xff) - (previousIndex & 0xff));
                previousIndex = index;
            }

            // Same row-end test as PredictorPacker: samplesLeft still includes this batch.
            if (samplesLeft - count == 0)
            {
                previousIndex = 0;
            }
        }
    }

    private static class PaletteWordPacker extends RowPacker
    {
        private final PixelSource palette;

        public PaletteWordPacker(int width, int height, int rowsPerStrip, PixelSource palette)
        {
            super(width, height, rowsPerStrip, 16);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }

            this.palette = palette;
        }

        @Override
        protected void packSamples(int[] samples, int offset, int count)
        {
            for (int i = 0; i < count; i++)
            {
                // Each sample takes two whole bytes, so bitIndex is never moved and rows stay
                // byte-aligned.
                final short v = (short) palette.getValue(samples[offset++]);
                ArrayUtils.copyBytes(BitConverter2.uint16ToBytes(v & 0xffff), 0, buffer, byteIndex, 2);
                byteIndex += 2;
            }
        }
    }

    private static class PaletteShortPacker extends RowPacker
    {
        private final PixelSource palette;

        public PaletteShortPacker(int width, int height, int rowsPerStrip, PixelSource palette)
        {
            super(width, height, rowsPerStrip, 16);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }

            this.palette = palette;
        }

        @Override
        protected void packSamples(int[] samples, int offset, int count)
        {
            for (int i = 0; i < count; i++)
            {
                final short v = (short) palette.getValue(samples[offset++]);
                ByteConverter.writeUnsignedShort(v & 0xffff, buffer, byteIndex);
                byteIndex += 2;
            }
        }
    }

    /**
     * Holds the output buffer and the write position shared with packSamples. Subclasses write at
     * byteIndex (and at bitIndex for depths below 8) and advance them. writeRows chooses batch
     * sizes, flushes the buffer and resets the position.
     */
    protected abstract static class RowPacker
    {
        protected final int samplesPerRow;
        protected final byte[] buffer;
        private final int bitsPerSample;

        /**
         * Index of the byte being filled.
         */
        protected int byteIndex;
        /**
         * Bit position within the current byte, counting down from 7.
         */
        protected int bitIndex = 7;
        /**
         * Samples left in the current chunk.
         */
        protected int samplesLeft;
        /**
         * Rows packed before each flush. It is forced to 1 when a row does not end on a byte
         * boundary.
         */
        private int rowsPerChunk;
        /**
         * Image rows not yet reported to the sink; it caps the size of the final chunk.
         */
        private int rowsLeft;

        protected RowPacker(int samplesPerRow, int rows, int rowsPerChunk, int bitsPerSample)
        {
            this.bitsPerSample = bitsPerSample;
            this.samplesPerRow = samplesPerRow;
            this.rowsPerChunk = rowsPerChunk;
            this.rowsLeft = rows;

            // Rows that do not end on a byte boundary are written one at a time
            boolean writeSingleRow =
                            (samplesPerRow * bitsPerSample) % 8 != 0;

            if (writeSingleRow)
            {
                this.rowsPerChunk = 1;
            }

            samplesLeft = this.rowsPerChunk * samplesPerRow;
            // The buffer holds one chunk: each row rounded up to whole bytes, times the rows per
            // chunk. Example: width 10 at 1 bit is 10 bits, not a multiple of 8, so one row per
            // chunk in a 2-byte buffer. Width 16 at 4 bits with 8 rows per strip gives 8 bytes per
            // row and a 64-byte buffer holding 128 samples.
            buffer = ByteBuffers.allocateBytes((samplesPerRow * bitsPerSample + 7) / 8 * this.rowsPerChunk);

            int fittedSamples =
                            buffer.length * 8;

            fittedSamples = fittedSamples / bitsPerSample;
            // A width of 0 gives an empty buffer and fails here.
            if (fittedSamples == 0)
            {
                throw new EncoderOutputException("The buffer allocated is too small. Cannot continue execution.");
            }
        }

        /**
         * Packs the samples into the buffer and flushes it to the sink.
         */
        public void writeRows(int[] samples, RowSink sink)
        {
            int index = 0;
            // The whole array is read from index 0. Once every image row has been reported,
            // samplesLeft is 0 and the remaining input is left unpacked.
            int pixelsLeft = samples.length;
            int bufferLength = buffer.length;
            int canCompress = availableSamples(pixelsLeft - index);
            while (canCompress > 0)
            {
                packSamples(samples, index, canCompress);

                index += canCompress;
                // samplesLeft is reduced only after packSamples, which lets the predictor packers
                // compare it with count to detect the row end.
                samplesLeft -= canCompress;

                // Available length
                int capacity = (bufferLength - byteIndex) * 8;

                // Bits already used in the current byte
                int capacityShift = 7 - bitIndex;
                // Free samples after this batch: the remaining bytes times 8, minus the bits
                // already used in the open byte, divided by the bits per sample.
                capacity -= capacityShift;

                // Number of samples available
                capacity = capacity / bitsPerSample;

                if (samplesLeft == 0 || capacity == 0)
                    // Flushing on chunk end or zero space left
                {
                    // Chunk complete: include the partially filled byte
                    if (samplesLeft == 0 && bitIndex != 7)
                    {
                        // On a completed chunk, a partly filled last byte is counted so it is sent
                        // with the row.
                        byteIndex++;
                    }

                    sink.writeBytes(buffer, byteIndex);

                    if (samplesLeft == 0)
                    {
                        // The last chunk may hold fewer rows. With 10 rows and 4 per chunk, the
                        // sink is told 4, 4 and then 2 rows, and afterwards samplesLeft becomes 0.
                        final int rowsSkip = MathHelper.min(rowsLeft, rowsPerChunk);
                        sink.endRows(rowsSkip);

                        // Start of the new series of rows
                        rowsLeft -= rowsSkip;
                        samplesLeft = samplesPerRow * MathHelper.min(rowsLeft, rowsPerChunk);
                        bitIndex = 7;
                    }
                    else if (byteIndex > 0 && byteIndex < bufferLength)
                    {
                        // Restoring writer state
                        if (bitIndex < 7)
                        {
                            // In a mid-chunk flush the open byte was not sent. It moves to the
                            // front of the buffer and keeps its bitIndex, so the next batch
                            // continues filling it.
                            buffer[0] = buffer[byteIndex];
                        }
                    }

                    byteIndex = 0;
                }

                canCompress = availableSamples(pixelsLeft - index);
            }
        }

        protected abstract void packSamples(int[] samples, int offset, int count);

        /**
         * Example: a 2-byte buffer at byteIndex 1 and bitIndex 3, at 1 bit per sample, has (1*8 -
         * 4) / 1 = 4 free samples.
         */
        private int availableSamples(int canCompress)
        {
            // Available length
            int capacity = (buffer.length - byteIndex) * 8;
            // Bits already used in the current byte
            int capacityShift = 7 - bitIndex;
            capacity -= capacityShift;
            // Number of samples available
            capacity = capacity / bitsPerSample;

            canCompress = MathHelper.min(canCompress, capacity);
            canCompress = MathHelper.min(canCompress, samplesLeft);
            return canCompress;
        }
    }
}
