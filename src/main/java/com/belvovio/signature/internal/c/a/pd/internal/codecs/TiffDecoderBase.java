/*
 * Chooses and implements packers that turn ARGB int samples into strip-sized byte buffers.
 * createDecoder picks a SampleBuffer subclass from the options' bits per sample, photometric
 * value, palette and predictor, and throws when no packer matches. SampleBuffer.write drives every
 * packer: it has the subclass's fillSamples place as many samples as fit, advancing the shared
 * offset and bitPosition. It then flushes the filled bytes to a ByteSink and reports completed
 * rows. The predictor 2 variants store each byte as a difference from the previous pixel in the
 * row.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codecs;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BufferAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.ImageEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.abstractions.ByteSink;
import com.belvovio.signature.internal.c.a.pd.internal.abstractions.IColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.awt.Color;

public abstract class TiffDecoderBase extends ImageEncoder
{
    protected TiffDecoderBase(ImageLoadOptions options, int columns, int rows)
    {
        super(options, columns, rows);
    }

    /**
     * Returns a new packer on each call. columns and rows size it, and rowsPerStrip sets how many
     * rows are buffered before a flush; the predictor 2 variants always use one row.
     */
    protected static SampleBuffer createDecoder(ImageLoadOptions options, int columns, int rows, int rowsPerStrip)
    {
        final int predictor = options.getPredictor();

        SampleBuffer decoder = null;
        final int[] bitsPerSamples = options.getBitsPerSample();
        final int bitsPerPixel = options.getBitsPerPixel();
        if (bitsPerSamples == null)
        {
            throw new ArgumentException3("TiffImageException: The bits per sample are not specified");
        }
        final int photometric = options.getPhotometric();

        // A single sample per pixel is packed through a palette. Photometric 3 must supply one,
        // while other photometric values get a generated black-and-white or grayscale palette.
        if (bitsPerSamples.length == 1)
        {
            IColorPalette palette = options.getPalette();
            if ((photometric == 3) && (palette == null))
            {
                throw new ArgumentException3("TiffImageException: The palette is not defined for palettized tiff image.");
            }

            if (photometric != 3)
            {
                switch (bitsPerSamples[0])
                {
                    case 1:
                        // Photometric 1 maps index 0 to black and index 1 to white. Any other
                        // value reverses this, so a set bit means black.
                        if (photometric != 1)
                        {
                            palette = new ColorPalette2(new int[] { Color.WHITE.getRGB(), Color.BLACK.getRGB() });
                        }
                        else
                            palette = new ColorPalette2(new int[] { Color.BLACK.getRGB(), Color.WHITE.getRGB() });
                        break;
                    case 4:
                        // The boolean passed here is whether photometric is 0; how it changes the
                        // palette is decided inside ImageDefaults.
                        palette = ImageDefaults.getGrayscale16Palette(photometric == 0);
                        break;
                    case 8:
                    case 16:
                        palette = ImageDefaults.getGrayscale256Palette(photometric == 0);
                        break;
                }
            }
            // With predictor 2, only 8-bit samples have a packer. 1, 4 or 16 bits leave decoder
            // null and reach the exception below.
            if (predictor == 2)
            {
                if ((bitsPerSamples[0] & 0xffff) == 8)
                {
                    decoder = new Palette8DiffDecoder(columns, rows, palette);
                }
            }
            else
            {
                // Any predictor other than 2 lands here. Depths other than 1, 4, 8 and 16 leave
                // decoder null.
                switch (bitsPerSamples[0])
                {
                    case 1:
                        decoder = new Palette1Decoder(columns, rows, rowsPerStrip, palette);
                        break;
                    case 4:
                        decoder = new Palette4Decoder(columns, rows, rowsPerStrip, palette);
                        break;
                    case 8:
                        decoder = new Palette8Decoder(columns, rows, rowsPerStrip, palette);
                        break;
                    case 16:
                        // Sixteen-bit palette images use PaletteWordDecoder, which copies the
                        // index bytes from BitConverter2. Sixteen-bit grayscale uses
                        // PaletteShortDecoder, which scales the index by 257.
                        if (photometric == 3)
                            decoder = new PaletteWordDecoder(columns, rows, rowsPerStrip, palette);
                        else
                        {
                            decoder = new PaletteShortDecoder(columns, rows, rowsPerStrip, palette);
                        }
                        break;
                }
            }
        }
        else if (bitsPerSamples.length == 3)
        {
            // Three samples are accepted only when each one is 8 bits, judged by its low 16 bits.
            // Anything else leaves decoder null.
            if (((bitsPerSamples[0] & 0xffff) == 8) && ((bitsPerSamples[1] & 0xffff) == 8) && ((bitsPerSamples[2] & 0xffff) == 8))
            {
                if (predictor == 2)
                    decoder = new RgbDiffDecoder(columns, rows);
                else
                {
                    decoder = new RgbDecoder(columns, rows, rowsPerStrip);
                }
            }
        }
        else if (bitsPerSamples.length >= 4)
        {
            // Four or more samples require every one to be 8 bits. The sample count then becomes
            // the per-pixel byte stride, while bitsPerPixel, which sizes the buffer, comes from
            // the options.
            boolean allEight = true;
            for (int bits : bitsPerSamples)
            {
                if ((bits & 0xffff) != 8)
                {
                    allEight = false;
                    break;
                }
            }
            if (allEight)
            {
                if (predictor == 2)
                    decoder = new RgbaDiffDecoder(columns, rows, bitsPerPixel, bitsPerSamples.length);
                else
                {
                    decoder = new RgbaDecoder(columns, rows, rowsPerStrip, bitsPerSamples.length, bitsPerPixel);
                }
            }
        }

        // Example: bits per sample {8, 8} match no branch, so the message lists both values
        // separated by ", " and ends with " count.".
        if (decoder == null)
        {
            String message = "TiffImageException: Unsupported bits per sample ";

            for (int i = 0; i < bitsPerSamples.length; i++)
            {
                message = StringHelper.concat(message, TypeConverter.format(bitsPerSamples[i]));
                if (i < (bitsPerSamples.length - 1))
                {
                    message = StringHelper.concat(message, ", ");
                }
            }

            message = StringHelper.concat(message, " count.");
            throw new InvalidOperationException2(message);
        }
        return decoder;
    }

    /**
     * Holds the packing state shared by all packers. Subclasses write through buffer, offset and
     * bitPosition in fillSamples. write() alone flushes to the sink, tracks strips and resets that
     * state.
     */
    protected static abstract class SampleBuffer
    {
        private final int bitsPerPixel;
        protected final byte[] buffer;
        protected final int columns;

        /**
         * Index of the next byte to fill; it is also the byte count handed to the sink on a flush.
         */
        protected int offset;
        /**
         * Next free bit within buffer[offset] for sub-byte formats, where 7 is the most
         * significant bit. It stays 7 for formats that write whole bytes.
         */
        protected int bitPosition = 7;
        /**
         * Pixels still needed to finish the current strip. write() reduces it only after
         * fillSamples returns.
         */
        protected int samplesLeft;
        /**
         * Image rows not yet reported as completed.
         */
        private int rowsRemaining;

        private int rowsPerStrip;

        protected SampleBuffer(int columns, int rowsRemaining, int rowsPerStrip, int bitsPerPixel)
        {
            this.bitsPerPixel = bitsPerPixel;
            this.columns = columns;
            this.rowsRemaining = rowsRemaining;
            this.rowsPerStrip = rowsPerStrip;
            // When a row does not end on a byte boundary, each row becomes its own strip so that
            // it can be padded to whole bytes. Example: 10 columns at 1 bit give 10 bits, so
            // rowsPerStrip becomes 1 and the buffer is (10 + 7) / 8 = 2 bytes.
            if ((columns * bitsPerPixel % 8 != 0))
            {
                this.rowsPerStrip = 1;
            }
            this.samplesLeft = this.rowsPerStrip * columns;
            // Holds exactly one strip: the bytes per row, rounded up, times the rows per strip.
            // For 100 columns of 24-bit RGB at 8 rows per strip that is 300 × 8 = 2400 bytes.
            buffer = BufferAllocator.allocate((long) ((columns * bitsPerPixel + 7) / 8 * this.rowsPerStrip));
            // Rejects a buffer that cannot hold even one pixel, for example when columns is zero
            // and the length is therefore zero.
            if (buffer.length * 8 / bitsPerPixel == 0)
            {
                throw new InvalidOperationException2("TiffImageException: The buffer allocated is too small. Cannot continue execution.");
            }
        }

        /**
         * Consumes samples in batches sized by availableSamples. It flushes whenever a strip
         * completes or no further pixel fits. Partial state carries over between calls, so one
         * strip may span several invocations. Input left after every row has been reported is not
         * consumed.
         */
        public void write(int[] samples, ByteSink sink)
        {
            int consumed = 0;
            int length = samples.length;
            int bufferLength = buffer.length;
            int count = this.availableSamples(length - consumed);
            while (count > 0)
            {
                this.fillSamples(samples, consumed, count);
                consumed += count;
                this.samplesLeft -= count;
                // Recomputed after filling, with the same formula as availableSamples, to tell
                // whether the buffer can take another pixel.
                int samplesFit = ((bufferLength - this.offset) * 8 - (7 - this.bitPosition)) / this.bitsPerPixel;

                if ((this.samplesLeft == 0) || (samplesFit == 0))
                {
                    if ((samplesLeft == 0) && (bitPosition != 7)) offset++; // increment offset for an uncompleted write

                    // Writes only the first offset bytes, so a partly filled last byte is included
                    // only through the increment above.
                    sink.write(buffer, offset);
                    if (samplesLeft == 0)
                    {
                        // The last strip may hold fewer rows than rowsPerStrip; for example, 10
                        // rows at 4 per strip are reported as 4, 4, then 2.
                        final int rowsInStrip = MathHelper.min(rowsRemaining, rowsPerStrip);
                        sink.onRowsCompleted(rowsInStrip);
                        this.rowsRemaining -= rowsInStrip;
                        // Sized for the next strip. It becomes 0 after the last row, which makes
                        // availableSamples return 0 and ends the loop.
                        this.samplesLeft = this.columns * MathHelper.min(rowsRemaining, rowsPerStrip);
                        // Each strip starts on a byte boundary. The 1- and 4-bit packers set or
                        // clear every bit they write rather than relying on a zeroed buffer.
                        this.bitPosition = 7;
                    }
                    else if (this.offset > 0 && this.offset < bufferLength && this.bitPosition < 7)
                    {
                        // copy current byte in buffer to the beginning
                        this.buffer[0] = this.buffer[this.offset];
                    }
                    // Both flush paths restart at the front of the buffer. When a partial byte was
                    // moved to index 0, packing continues inside it at the unchanged bitPosition.
                    this.offset = 0;
                }
                count = this.availableSamples(length - consumed);
            }
        }

        /**
         * Must pack count samples starting at samples[start] and advance offset, plus bitPosition
         * for sub-byte formats. write() ensures the buffer has room for all of them.
         */
        protected abstract void fillSamples(int[] samples, int start, int count);

        private int availableSamples(int maxCount)
        {
            // Returns the smallest of three limits: the input left, the pixels that fit in the
            // free bits, and the pixels the strip still needs. Example: a 2-byte buffer with
            // offset 1 and bitPosition 4 has 8 − 3 = 5 free bits, which is room for five 1-bit
            // pixels.
            return MathHelper.min(MathHelper.min(maxCount, ((buffer.length - offset) * 8 - (7 - bitPosition)) / bitsPerPixel), samplesLeft);
        }
    }

    /**
     * Packs each sample as three bytes, red, green and blue, taken from bits 16–23, 8–15 and 0–7;
     * the top byte is dropped. Example: 0x00FF8040 becomes FF 80 40.
     */
    private static class RgbDecoder extends SampleBuffer
    {
        public RgbDecoder(int columns, int rows, int rowsPerStrip)
        {
            super(columns, rows, rowsPerStrip, 24);
        }

        @Override
        protected void fillSamples(int[] samples, int start, int count)
        {
            for (int j = 0; j < count; j++)
            {
                int value = samples[start++];
                byte red = (byte)(value >> 16 & 0xff);
                byte green = (byte)(value >> 8 & 0xff);
                byte blue = (byte)(value & 0xff);

                buffer[offset++] = red;
                buffer[offset++] = green;
                buffer[offset++] = blue;
            }
        }
    }

    /**
     * Writes red, green, blue and then alpha (the top byte) at the start of each pixel, then
     * advances by channelCount bytes, the number of samples per pixel.
     */
    private static class RgbaDecoder extends SampleBuffer
    {
        private final int channelCount;

        public RgbaDecoder(int columns, int rows, int rowsPerStrip, int channelCount, int bitsPerPixel)
        {
            super(columns, rows, rowsPerStrip, bitsPerPixel);
            this.channelCount = channelCount;
        }

        @Override
        protected void fillSamples(int[] samples, int start, int count)
        {
            for (int j = 0; j < count; j++)
            {
                int value = samples[start++];

                byte alpha = (byte)(value >> 24);
                byte red = (byte)(value >> 16 & 0xff);
                byte green = (byte)(value >> 8 & 0xff);
                byte blue = (byte)(value & 0xff);

                buffer[offset] = red;
                buffer[offset + 1] = green;
                buffer[offset + 2] = blue;
                buffer[offset + 3] = alpha;
                offset += channelCount;
            }
        }
    }

    /**
     * Horizontal differencing over RGB: each channel byte holds the current value minus the same
     * channel of the previous pixel in the row, modulo 256. Example: red 10 followed by red 7
     * stores 10, then (7 − 10) & 0xff = 253.
     */
    private static class RgbDiffDecoder extends DiffChannelDecoder
    {
        public RgbDiffDecoder(int columns, int rows)
        {
            super(columns, rows, 24);
        }

        @Override
        protected void fillSamples(int[] samples, int start, int count)
        {
            for (int j = 0; j < count; j++)
            {
                int value = samples[start++];
                byte red = (byte)(value >> 16 & 0xff);
                byte green = (byte)(value >> 8 & 0xff);
                byte blue = (byte)(value & 0xff);

                buffer[offset] = (byte)((red & 0xff) - (prevRed & 0xff));
                buffer[offset + 1] = (byte)((green & 0xff) - (prevGreen & 0xff));
                buffer[offset + 2] = (byte)((blue & 0xff) - (prevBlue & 0xff));
                offset += 3;
                prevRed = red;
                prevGreen = green;
                prevBlue = blue;
            }
            // Clears the predecessors when this batch finished the row.
            onSamplesWritten(count);
        }
    }

    /**
     * Base class of the differencing RGB packers. Each strip is one row, and the prev fields start
     * at zero, so the first pixel of a row is stored unchanged.
     */
    private static abstract class DiffChannelDecoder extends SampleBuffer
    {
        protected byte prevRed;
        protected byte prevGreen;
        protected byte prevBlue;
        protected byte prevAlpha;

        protected DiffChannelDecoder(int columns, int rows, int bitsPerPixel)
        {
            super(columns, rows, 1, bitsPerPixel);
            samplesLeft = columns;
        }

        protected void onSamplesWritten(int count)
        {
            // samplesLeft has not yet been reduced by write(), so this holds when the batch
            // reaches the end of the row.
            if (samplesLeft - count == 0)
            {
                prevAlpha = 0;
                prevRed = 0;
                prevGreen = 0;
                prevBlue = 0;
            }
        }
    }

    /**
     * Applies the same differencing as RgbDiffDecoder, with alpha as the fourth byte and a stride
     * of channelCount bytes per pixel.
     */
    private static class RgbaDiffDecoder extends DiffChannelDecoder
    {
        private final int channelCount;

        public RgbaDiffDecoder(int columns, int rows, int bitsPerPixel, int channelCount)
        {
            super(columns, rows, bitsPerPixel);
            this.channelCount = channelCount;
        }

        @Override
        protected void fillSamples(int[] samples, int start, int count)
        {

            for (int j = 0; j < count; j++)
            {
                int value = samples[start++];

                byte alpha = (byte)(value >> 24);
                byte red = (byte)(value >> 16 & 0xff);
                byte green = (byte)(value >> 8 & 0xff);
                byte blue = (byte)(value & 0xff);
                buffer[offset] = (byte)((red & 0xff) - (prevRed & 0xff));
                buffer[offset + 1] = (byte)((green & 0xff) - (prevGreen & 0xff));
                buffer[offset + 2] = (byte)((blue & 0xff) - (prevBlue & 0xff));
                buffer[offset + 3] = (byte)((alpha & 0xff) - (prevAlpha & 0xff));
                offset += channelCount;
                prevAlpha = alpha;
                prevRed = red;
                prevGreen = green;
                prevBlue = blue;
            }
            onSamplesWritten(count);
        }
    }


    /**
     * Packs one bit per pixel, most significant bit first. A bit is set when the palette's nearest
     * index is 1 and cleared for any other index.
     */
    private static class Palette1Decoder extends SampleBuffer
    {
        private final IColorPalette palette;

        public Palette1Decoder(int columns, int rows, int rowsPerStrip, IColorPalette palette)
        {
            super(columns, rows, rowsPerStrip, 1);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }
            this.palette = palette;
        }

        @Override
        protected void fillSamples(int[] samples, int start, int count)
        {
            byte mask;
            while (count > 0)
            {
                // Fills at most the rest of the current byte. Example: bitPosition 4 and count 10
                // put 5 pixels into bits 4..0, then the next byte takes the other 5 in bits 7..3.
                int pixelsInByte = MathHelper.min(bitPosition + 1, count);
                // Starts from the byte's current contents, so bits written by an earlier call
                // survive.
                byte packedValue = buffer[offset];
                for (int j = 0; j < pixelsInByte; j++)
                {
                    int index = palette.getNearestColorIndex(samples[start++]);
                    mask = (byte)(1 << bitPosition);

                    if (index == 1)
                    {
                        packedValue |= mask & 0xff;
                    }
                    else
                    {
                        packedValue &= ~(mask & 0xff) & 0xff;
                    }
                    bitPosition--;
                }
                buffer[offset] = packedValue;

                count -= pixelsInByte;

                // Moves to the next byte only when this one is full. A partly filled byte keeps
                // its offset, so the next call continues in it.
                if (bitPosition < 0)
                {
                    bitPosition = 7;
                    offset++;
                }
            }
        }
    }

    /**
     * Packs two pixels per byte, high nibble first, each holding the palette's nearest index.
     */
    private static class Palette4Decoder extends SampleBuffer
    {
        private final IColorPalette palette;

        public Palette4Decoder(int columns, int rows, int rowsPerStrip, IColorPalette palette)
        {
            super(columns, rows, rowsPerStrip, 4);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }
            this.palette = palette;
        }

        @Override
        protected void fillSamples(int[] samples, int start, int count)
        {
            while (count > 0)
            {
                // (bitPosition + 1) / 4 is 2 at the start of a byte and 1 when only the low nibble
                // is free.
                int pixelsInByte = MathHelper.min((bitPosition + 1) / 4, count);
                byte packedValue = buffer[offset];
                for (int j = 0; j < pixelsInByte; j++)
                {
                    int index = palette.getNearestColorIndex(samples[start++]);
                    // A shift of 4 targets the high nibble and 0 the low one. The nibble is
                    // cleared before the index is ORed in.
                    int shift = bitPosition - 3;
                    packedValue &= ~(15 << shift) & 0xff;
                    packedValue |= (index << shift) & 0xff;
                    bitPosition -= 4;
                }
                buffer[offset] = packedValue;
                count -= pixelsInByte;

                if (bitPosition < 0)
                {
                    bitPosition = 7;
                    offset++;
                }
            }
        }
    }

    /**
     * Writes one byte per pixel, holding the palette index nearest to the sample color.
     */
    private static class Palette8Decoder extends SampleBuffer
    {
        private final IColorPalette palette;

        public Palette8Decoder(int columns, int rows, int rowsPerStrip, IColorPalette palette)
        {
            super(columns, rows, rowsPerStrip, 8);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }
            this.palette = palette;
        }

        @Override
        protected void fillSamples(int[] samples, int start, int count)
        {
            // The cache is local to this call, so it spans only one batch. Comparing prevIndex
            // with the int sample unboxes it.
            Integer prevIndex = null;
            final SampleBuffer self = this;
            Byte prevValue = null;

            for (int j = 0; j < count; j++)
            {
                final int index = samples[start++];
                // reuse the previous lookup when the same color repeats
                byte value = (byte)((prevIndex != null && prevIndex == index) ? prevValue : palette.getNearestColorIndex(index));
                self.buffer[self.offset++] = value;
                prevIndex = index;
                prevValue = value;
            }
        }
    }

    /**
     * Predictor variant of the 8-bit palette packer: it stores each index minus the previous one
     * in the row, modulo 256, with one row per strip.
     */
    private static class Palette8DiffDecoder extends SampleBuffer
    {
        private final IColorPalette palette;
        private byte prevByte;

        public Palette8DiffDecoder(int columns, int rows, IColorPalette palette)
        {
            super(columns, rows, 1, 8);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }
            this.palette = palette;
        }

        @Override
        protected void fillSamples(int[] samples, int start, int count)
        {
            for (int j = 0; j < count; j++)
            {
                byte value = (byte)palette.getNearestColorIndex(samples[start++]);

                buffer[offset++] = (byte)((value & 0xff) - (prevByte & 0xff));
                prevByte = value;
            }
            // Checked before write() reduces samplesLeft, so the reset happens when this batch
            // ends the row and the next row starts from zero.
            if (this.samplesLeft - count == 0)
            {
                prevByte = 0;
            }
        }
    }

    /**
     * Writes two bytes per pixel through PixelCodec. Example: index 255 becomes 255 × 257 = 65535,
     * and index 1 becomes 257.
     */
    private static class PaletteShortDecoder extends SampleBuffer
    {
        private final IColorPalette palette;

        public PaletteShortDecoder(int columns, int rows, int rowsPerStrip, IColorPalette palette)
        {
            super(columns, rows, rowsPerStrip, 16);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }
            this.palette = palette;
        }

        @Override
        protected void fillSamples(int[] samples, int start, int count)
        {
            for (int j = 0; j < count; j++)
            {
                // Two bytes per pixel: the 8-bit palette index scaled to the full 16-bit range.
                PixelCodec.writeUInt16(((palette.getNearestColorIndex(samples[start++]) * 257) & 0xffff), buffer, offset);
                offset += 2;
            }
        }
    }

    /**
     * Writes two bytes per pixel holding the palette index itself, unscaled. They are the first
     * two bytes BitConverter2 produces for the index masked to 16 bits.
     */
    private static class PaletteWordDecoder extends SampleBuffer
    {
        private final IColorPalette palette;

        public PaletteWordDecoder(int columns, int rows, int rowsPerStrip, IColorPalette palette)
        {
            super(columns, rows, rowsPerStrip, 16);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }
            this.palette = palette;
        }

        @Override
        protected void fillSamples(int[] samples, int start, int count)
        {
            for (int j = 0; j < count; j++)
            {
                System.arraycopy(BitConverter2.getBytes(palette.getNearestColorIndex(samples[start++]) & 0xffff), 0, buffer, offset, 2);
                offset += 2;
            }
        }
    }
}
