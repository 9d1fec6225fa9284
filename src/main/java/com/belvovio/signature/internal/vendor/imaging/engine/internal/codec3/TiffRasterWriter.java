/*
 * Converts int pixels into the packed byte rows of TIFF strips. createWriter picks one
 * ScanlineWriter subclass from the bits-per-sample entries, the photometric interpretation and the
 * predictor, building a two-color or grayscale palette when the image is not palettized.
 * ScanlineWriter owns the block buffer and its byte and bit cursor: writeScanline asks the
 * subclass's writeSamples to pack as many pixels as fit, hands filled bytes to a StreamFlusher
 * through write, and calls flushCount with the row count whenever a block of rows is complete.
 * Subclasses only fill buffer from bufferPos and bitPos; the base decides when to flush, when to
 * pad a trailing partial byte and when to carry it into the next buffer. Writers for predictor 2
 * store per-row differences and use one row per block.
 */
package com.belvovio.signature.internal.vendor.imaging.engine.internal.codec3;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.vendor.imaging.engine.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.callbacks.StreamFlusher;
import com.belvovio.signature.internal.exceptions.ErrorCodeException;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.vendor.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;
import com.belvovio.signature.internal.vendor.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BufferFactory;
import com.belvovio.signature.internal.vendor.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette;

import java.awt.Color;

public abstract class TiffRasterWriter extends com.belvovio.signature.internal.c.a.b.internal.tiff5.PixelProcessor
{
    protected TiffRasterWriter(
            TiffOptions2 options,
            int width,
            int height)
            {super(options, width, height);}

    /**
     * Chooses the writer from the number of bitsPerSample entries: one entry means indexed or gray
     * samples, three means RGB, four or more means RGB plus extra samples.
     */
    protected static ScanlineWriter createWriter(
            TiffOptions2 options,
            int width,
            int height,
            int rowsPerBlock)
    {
        int predictor = options.getPredictor();
        ScanlineWriter writer = null;
        int[] bitsPerSample = options.getBitsPerSample();
        int bitsPerPixel = options.getBitsPerPixel();
        if (bitsPerSample == null)
        {
            throw new ArgumentException2("TiffImageException: The bits per sample are not specified");
        }

        int photometric = options.getPhotometricInterpretation();
        if (bitsPerSample.length == 1)
        {
            IndexedPalette palette = options.getPalette();
            // Photometric 3 uses only the caller's palette; for other values a palette is built
            // below for 1, 4, 8 and 16 bits, while other depths keep the options palette.
            if (photometric == 3 && palette == null)
            {
                throw new ArgumentException2(
                        "TiffImageException: The palette is not defined for palettized tiff image.");
            }

            if (photometric != 3)
            {
                switch (bitsPerSample[0])
                {
                    case 1:
                        // Photometric 1 puts black at index 0 and white at index 1; every other
                        // value reverses that, so under photometric 0 a white pixel maps to index
                        // 0.
                        if (photometric != 1)
                        {
                            palette = new ColorPalette(
                                    new int[]{Color.WHITE.getRGB(),
                                            Color.BLACK.getRGB()});
                        }
                        else
                        {
                            palette = new ColorPalette(
                                    new int[]{Color.BLACK.getRGB(),
                                            Color.WHITE.getRGB()});
                        }

                        break;

                    case 4:
                        // The flag is true only for photometric 0.
                        palette = com.belvovio.signature.internal.vendor.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor
                                .imaging.core.GrayscalePalettes.create4Bit(photometric == 0);
                        break;

                    // 16-bit gray reuses the 8-bit palette.
                    case 8:
                    case 16:
                        palette = com.belvovio.signature.internal.vendor.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor
                                .imaging.core.GrayscalePalettes.create8Bit(photometric == 0);
                        break;
                }
            }

            // With predictor 2 only 8-bit samples get a writer; 1, 4 and 16 bits leave writer null
            // and throw below. This writer takes no rowsPerBlock and works one row per block.
            if (predictor == 2)
            {
                // & 0xffff compares only the low 16 bits of each entry, here and in the checks
                // below.
                if ((bitsPerSample[0] & 0xffff) == 8)
                {
                    writer = new DeltaPalette8Writer(width, height, palette);
                }
            }
            else
            {
                switch (bitsPerSample[0])
                {
                    case 1:
                        writer = new Palette1Writer(width, height, rowsPerBlock, palette);
                        break;

                    case 4:
                        writer = new Palette4Writer(width, height, rowsPerBlock, palette);
                        break;

                    case 8:
                        writer = new Palette8Writer(width, height, rowsPerBlock, palette);
                        break;

                    case 16:
                        // Palettized 16-bit images go through getBytesUInt16, other 16-bit images
                        // through BigEndianBytes.writeUShort.
                        if (photometric == 3)
                        {
                            writer = new Palette16ArrayWriter(width, height, rowsPerBlock, palette);
                            break;
                        }

                        writer = new Palette16Writer(width, height, rowsPerBlock, palette);
                        break;
                }
            }
        }
        else if (bitsPerSample.length == 3)
        {
            // Three entries are accepted only when all are 8 bits; other widths throw below.
            if ((bitsPerSample[0] & 0xffff) == 8 && (bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8)
            {
                if (predictor == 2)
                {
                    writer = new PredictiveRgbWriter(width, height);
                }
                else
                {
                    writer = new Rgb24Writer(width, height, rowsPerBlock);
                }
            }
        }
        else if (bitsPerSample.length >= 4)
        {
            // Every entry must be 8 bits; a single other width leaves writer null.
            boolean allEight = true;
            for (int bitCount : bitsPerSample)
            {
                if ((bitCount & 0xffff) != 8)
                {
                    allEight = false;
                    break;
                }
            }

            if (allEight == true)
            {
                if (predictor == 2)
                {
                    // bitsPerPixel from options sizes the row buffer, while the entry count sets
                    // the byte step per pixel.
                    writer = new PredictiveRgbaWriter(width, height, bitsPerPixel, bitsPerSample.length);
                }
                else
                {
                    writer = new ExtraSamplesWriter(width, height, rowsPerBlock, bitsPerSample.length, bitsPerPixel);
                }
            }
        }

        // Reached for two entries, for non-8-bit widths in the multi-sample cases, for unmatched
        // single widths and for predictor 2 with a non-8-bit sample. The message lists the
        // entries, each rendered by toDisplayString and separated by commas, then appends count.
        if (writer == null)
        {
            String s = "TiffImageException: Unsupported bits per sample ";
            for (int k = 0; k < bitsPerSample.length; k++)
            {
                s = com.belvovio.signature.internal.vendor.imaging.engine.internal.arrayutil.String.concat(s,com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.toDisplayString(bitsPerSample[k]));
                if (k < bitsPerSample.length - 1)
                {
                    s = com.belvovio.signature.internal.vendor.imaging.engine.internal.arrayutil.String.concat(s,", ");
                }
            }

            String s1 = com.belvovio.signature.internal.vendor.imaging.engine.internal.arrayutil.String
                    .concat(s,(" count."));
            throw new InvalidOperationException2(s1);
        }

        return writer;
    }

    private static class Palette16ArrayWriter extends ScanlineWriter
    {
        private final IndexedPalette palette;

        public Palette16ArrayWriter(int width, int height, int rowsPerBlock, IndexedPalette palette)
        {
            super(width, height, rowsPerBlock, 16);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }

            this.palette = palette;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count)
        {
            for (int k = 0; k < count; k++)
            {
                // The palette index is cut to 16 bits and the two bytes from getBytesUInt16 are
                // copied in at bufferPos.
                ArrayCopy.copy(BinaryConverter.getBytesUInt16(this.palette.indexOfValue(samples[offset++]) & 0xffff), 0, buffer, bufferPos, 2);
                bufferPos += 2;
            }
        }
    }

    private static class Palette16Writer extends ScanlineWriter
    {
        private final IndexedPalette palette;

        public Palette16Writer(int width, int height, int rowsPerBlock, IndexedPalette palette)
        {
            super(width, height, rowsPerBlock, 16);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }

            this.palette = palette;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count)
        {
            for (int k = 0; k < count; k++)
            {
                // Same 16-bit index as Palette16ArrayWriter, written straight into buffer by
                // writeUShort.
                BigEndianBytes
                        .writeUShort((this.palette.indexOfValue(samples[offset++]) & 0xffff), buffer, bufferPos);
                bufferPos += 2;
            }
        }
    }

    private static class DeltaPalette8Writer extends ScanlineWriter
    {
        private final IndexedPalette palette;
        private byte previousValue;

        public DeltaPalette8Writer(int width, int height, IndexedPalette palette)
        {
            // One row per block, so each flushCount call closes a single row.
            super(width, height, 1, 8);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }

            this.palette = palette;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count)
        {
            for (int k = 0; k < count; k++)
            {
                byte b = (byte) this.palette.indexOfValue(samples[offset++]);
                // Subtraction wraps modulo 256: indices 10, 12, 11 become bytes 10, 2 and 255,
                // since the first pixel of a row is compared with 0.
                buffer[bufferPos++] = (byte) ((b & 0xFF) - (previousValue & 0xFF));
                previousValue = b;
            }

            // writeScanline lowers remainingPixels only after this returns, so this holds exactly
            // when the call ends the row; the next row then starts from 0.
            if (remainingPixels - count == 0)
            {
                previousValue = 0;
            }
        }
    }

    private static class Palette8Writer extends ScanlineWriter
    {
        private final IndexedPalette palette;

        public Palette8Writer(int width, int height, int rowsPerBlock, IndexedPalette palette)
        {
            super(width, height, rowsPerBlock, 8);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }

            this.palette = palette;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count)
        {
            for (int k = 0; k < count; k++)
            {
                // The index is truncated to its low 8 bits.
                byte b = (byte) this.palette.indexOfValue(samples[offset++]);
                buffer[bufferPos++] = b;
            }
        }
    }

    private static class Palette4Writer extends ScanlineWriter
    {
        private final IndexedPalette palette;

        public Palette4Writer(int width, int height, int rowsPerBlock, IndexedPalette palette)
        {
            super(width, height, rowsPerBlock, 4);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }

            this.palette = palette;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count)
        {
            while (count > 0)
            {
                // bitPos counts down from 7 inside the current byte; (bitPos + 1) / 4 is 2 at the
                // start of a byte and 1 after its high nibble, so a run never crosses a byte.
                int run = BitUtils.min((bitPos + 1) / 4, count);
                // Reads the byte back so bits written earlier, including a byte carried to
                // buffer[0] by writeScanline, are kept.
                byte b = buffer[bufferPos];
                for (int k = 0; k < run; k++)
                {
                    int index = this.palette.indexOfValue(samples[offset++]);
                    int shift = bitPos - 3;
                    // shift is 4 for the high nibble and 0 for the low one; the nibble is cleared
                    // and the index ORed in, so indices 3 then 10 from bitPos 7 give 0x3A.
                    b = (byte) ((byte) (b & 0xFF & (byte) ~(byte) (15 << shift)) | (byte) (index << shift));
                    bitPos -= 4;
                }

                buffer[bufferPos] = b;
                count -= run;
                // After the low nibble bitPos is -1; the cursor moves to the high nibble of the
                // next byte.
                if (bitPos < 0)
                {
                    bitPos = 7;
                    bufferPos++;
                }
            }
        }
    }

    private static class Palette1Writer extends ScanlineWriter
    {
        private final IndexedPalette palette;

        public Palette1Writer(int width, int height, int rowsPerBlock, IndexedPalette palette)
        {
            super(width, height, rowsPerBlock, 1);
            if (palette == null)
            {
                throw new ArgumentNullException2("palette");
            }

            this.palette = palette;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count)
        {
            while (count > 0)
            {
                // A run fills at most the bits left in the current byte, most significant bit
                // first.
                int run = BitUtils.min(bitPos + 1, count);
                byte b = buffer[bufferPos];
                for (int k = 0; k < run; k++)
                {
                    int index = this.palette.indexOfValue(samples[offset++]);
                    byte mask = (byte) (1 << bitPos);
                    // Only index 1 sets the bit and every other index clears it, so indices 1, 0,
                    // 1 from bitPos 7 give bits 101 at the top of the byte.
                    if (index == 1)
                    {
                        b = (byte) (b & 0xFF | (byte) (mask & 0xFF));
                    }
                    else
                    {
                        b = (byte) (b & 0xFF & (byte) ((byte) ~(byte) (mask & 0xFF) & 0xFF));
                    }

                    bitPos--;
                }

                buffer[bufferPos] = b;
                count -= run;
                if (bitPos < 0)
                {
                    bitPos = 7;
                    bufferPos++;
                }
            }
        }
    }

    private static class PredictiveRgbaWriter extends PredictiveWriterBase
    {
        private final int samplesPerPixel;

        public PredictiveRgbaWriter(int width, int height, int bitsPerPixel, int samplesPerPixel)
        {
            super(width, height, bitsPerPixel);
            this.samplesPerPixel = samplesPerPixel;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count)
        {
            for (int k = 0; k < count; k++)
            {
                int sample = samples[offset++];
                // Input ints are read with alpha in bits 24 to 31 and red, green, blue below it;
                // output order is red, green, blue, alpha.
                byte alpha = (byte) (sample >> 24);
                byte red = (byte) ((sample >> 16) & 0xFF);
                byte green = (byte) ((sample >> 8) & 0xFF);
                byte blue = (byte) (sample & 0xFF);
                // Each channel is stored as its difference from the same channel of the previous
                // pixel, modulo 256: red 200 then 190 gives bytes 200 then 246.
                buffer[bufferPos] = (byte) ((red & 0xFF) - (this.previousRed & 0xFF));
                buffer[bufferPos + 1] = (byte) ((green & 0xFF) - (this.previousGreen & 0xFF));
                buffer[bufferPos + 2] = (byte) ((blue & 0xFF) - (this.previousBlue & 0xFF));
                buffer[bufferPos + 3] = (byte) ((alpha & 0xFF) - (this.previousAlpha & 0xFF));
                // Only four bytes are written per pixel; with more than four samples the later
                // bytes are stepped over and not written.
                bufferPos += this.samplesPerPixel;
                this.previousAlpha = alpha;
                this.previousRed = red;
                this.previousGreen = green;
                this.previousBlue = blue;
            }

            this.resetAtRowEnd(count);
        }
    }

    private static class PredictiveRgbWriter extends PredictiveWriterBase
    {
        public PredictiveRgbWriter(int width, int height)
        {
            super(width, height, 24);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count)
        {
            for (int k = 0; k < count; k++)
            {
                int sample = samples[offset++];
                byte red = (byte) ((sample >> 16) & 0xFF);
                byte green = (byte) ((sample >> 8) & 0xFF);
                byte blue = (byte) (sample & 0xFF);
                // Same differencing as PredictiveRgbaWriter without alpha; the top byte of each
                // input int is dropped.
                buffer[bufferPos] = (byte) ((red & 0xFF) - (this.previousRed & 0xFF));
                buffer[bufferPos + 1] = (byte) ((green & 0xFF) - (this.previousGreen & 0xFF));
                buffer[bufferPos + 2] = (byte) ((blue & 0xFF) - (this.previousBlue & 0xFF));
                bufferPos += 3;
                this.previousRed = red;
                this.previousGreen = green;
                this.previousBlue = blue;
            }

            this.resetAtRowEnd(count);
        }
    }

    private static abstract class PredictiveWriterBase extends ScanlineWriter
    {
        /**
         * Channel values of the last pixel written in the current row; they are 0 at each row
         * start.
         */
        protected byte previousRed;
        protected byte previousGreen;
        protected byte previousBlue;
        protected byte previousAlpha;

        protected PredictiveWriterBase(int width, int height, int bitsPerSample)
        {
            // One row per block, so each flushed block starts a fresh row of differences.
            super(width, height, 1, bitsPerSample);

            // Sets the pixel count to one row, the same value the base constructor gives for one
            // row per block.
            this.remainingPixels = width;
        }

        // Differences restart from zero at the beginning of every row.
        protected void resetAtRowEnd(int count)
        {
            // remainingPixels still holds the count from before this call, since writeScanline
            // subtracts only after writeSamples returns, so this holds exactly when the call
            // finished the row.
            if (remainingPixels - count == 0)
            {
                this.previousAlpha = 0;
                this.previousRed = 0;
                this.previousGreen = 0;
                this.previousBlue = 0;
            }
        }
    }

    private static class ExtraSamplesWriter extends ScanlineWriter
    {
        private final int samplesPerPixel;

        public ExtraSamplesWriter(int width, int height, int rowsPerBlock, int samplesPerPixel, int bitsPerPixel)
        {
            super(width, height, rowsPerBlock, bitsPerPixel);

            this.samplesPerPixel = samplesPerPixel;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count)
        {
            for (int k = 0; k < count; k++)
            {
                int sample = samples[offset++];
                byte alpha = (byte) (sample >> 24);
                byte red = (byte) ((sample >> 16) & 0xFF);
                byte green = (byte) ((sample >> 8) & 0xFF);
                byte blue = (byte) (sample & 0xFF);
                // Raw channels in red, green, blue, alpha order; as in PredictiveRgbaWriter,
                // bufferPos steps by samplesPerPixel, and the buffer was sized from bitsPerPixel
                // in options.
                buffer[bufferPos] = red;
                buffer[bufferPos + 1] = green;
                buffer[bufferPos + 2] = blue;
                buffer[bufferPos + 3] = alpha;
                bufferPos += this.samplesPerPixel;
            }
        }
    }

    private static class Rgb24Writer extends ScanlineWriter
    {
        public Rgb24Writer(int width, int height, int rowsPerBlock)
        {
            super(width, height, rowsPerBlock, 24);
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count)
        {
            for (int k = 0; k < count; k++)
            {
                int sample = samples[offset++];
                // The top byte of each int is dropped; the other three are written as red, green,
                // blue.
                byte red = (byte) ((sample >> 16) & 0xFF);
                byte green = (byte) ((sample >> 8) & 0xFF);
                byte blue = (byte) (sample & 0xFF);

                buffer[bufferPos++] = red;
                buffer[bufferPos++] = green;
                buffer[bufferPos++] = blue;
            }
        }
    }

    protected static abstract class ScanlineWriter
    {
        /**
         * Bits each input int occupies in the output, such as 24 for Rgb24Writer or 1 for
         * Palette1Writer.
         */
        private final int bitsPerSample;
        protected final int width;
        protected final byte[] buffer;
        /**
         * Rows still to be flushed, starting at the image height.
         */
        private int remainingRows;
        protected int bufferPos;
        /**
         * Next free bit in buffer[bufferPos], counting down from 7 (most significant) to 0; 7
         * means that byte has not been written yet.
         */
        protected int bitPos = 7;
        private int rowsPerBlock;
        /**
         * Pixels still needed to complete the current block of rows.
         */
        protected int remainingPixels;

        protected ScanlineWriter(int width, int remainingRows, int rowsPerBlock, int bitsPerSample)
        {
            this.bitsPerSample = bitsPerSample;
            this.width = width;
            this.rowsPerBlock = rowsPerBlock;
            this.remainingRows = remainingRows;
            // A row that does not end on a byte boundary forces one row per block, so its trailing
            // partial byte can be padded at each row end; width 5 at 1 bit gives a 5-bit row
            // padded to one byte.
            if ((width * bitsPerSample) % 8 != 0)
            {
                this.rowsPerBlock = 1;
            }

            this.remainingPixels = this.rowsPerBlock * width;
            // One block's bytes: each row rounded up to whole bytes, times rows per block; width
            // 10 at 8 bits with 4 rows gives 40 bytes.
            this.buffer = BufferFactory.allocate((long) (((width * bitsPerSample + 7) / 8) * this.rowsPerBlock));
            // Fails when the buffer holds fewer bits than one sample, such as an empty one.
            if ((long) (buffer.length * 8 / bitsPerSample) == 0)
            {
                throw new ErrorCodeException("The buffer allocated is too small. Cannot continue execution.");
            }
        }

        /**
         * Consumes the whole samples array: each pass writes as many pixels as fit both in the
         * buffer and in the current block, then flushes when either runs out, and the loop ends
         * when input, buffer space or the image's rows are used up.
         */
        public void writeScanline(int[] samples, StreamFlusher flusher)
        {
            int offset = 0;
            int length = samples.length;
            int length1 = buffer.length;
            int count = availableSamples(length - offset);
            while (count > 0)
            {
                // count never passes the end of a block, so a writeSamples call that reaches
                // remainingPixels finishes the block exactly; the predictive writers rely on this.
                writeSamples(samples, offset, count);
                offset += count;
                this.remainingPixels -= count;
                // Free bits in the buffer minus the bits already used in the current byte, in
                // whole samples: 3 bytes, bufferPos 1, bitPos 3 and 4-bit samples give (16 - 4) /
                // 4 = 3.
                int samplesFit = ((length1 - bufferPos) * 8 - (7 - bitPos)) / bitsPerSample;
                if (remainingPixels == 0 || samplesFit == 0)
                {
                    // At block end a partly filled byte is counted in, which pads the row's last
                    // bits.
                    if (remainingPixels == 0 && bitPos != 7)
                    {
                        bufferPos++;
                    }

                    // The second argument is the number of filled bytes from index 0.
                    flusher.write(buffer, bufferPos);

                    if (remainingPixels == 0)
                    {
                        // The last block may be shorter: height 10 with 4 rows per block gives
                        // counts 4, 4 and 2; once remainingRows is 0, remainingPixels stays 0 and
                        // later input writes nothing.
                        int rows = BitUtils.min(remainingRows, rowsPerBlock);
                        flusher.flushCount(rows);
                        remainingRows -= rows;
                        remainingPixels = (width * BitUtils.min(remainingRows, rowsPerBlock));
                        // Each block starts on a byte boundary.
                        bitPos = 7;
                    }
                    else if (bufferPos > 0 && bufferPos < length1)
                    {
                        // Carry the partially filled byte over to the start of the buffer.
                        if (bitPos < 7)
                        {
                            // buffer[bufferPos] is the byte still being filled; bitPos is kept so
                            // writeSamples continues inside buffer[0].
                            buffer[0] = buffer[bufferPos];
                        }
                    }

                    bufferPos = 0;
                }

                count = availableSamples(length - offset);
            }
        }

        protected abstract void writeSamples(int[] samples, int offset, int count);

        /**
         * Smallest of the input left, the samples that fit in the buffer after the current partial
         * byte, and the pixels left in the block; 0 ends the loop in writeScanline.
         */
        private int availableSamples(int i)
        {
            return BitUtils.min(
                    BitUtils.min(
                            i,
                            ((buffer.length - bufferPos) * 8 - (7 - bitPos)) / bitsPerSample),
                    remainingPixels);
        }

    }
}
