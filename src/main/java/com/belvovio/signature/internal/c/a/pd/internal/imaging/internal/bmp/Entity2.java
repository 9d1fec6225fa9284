/*
 * Decodes the pixel data of one BMP image for two consumers: raw bytes converted into a
 * caller-chosen pixel format go through ColorConvertingLoader, and 32-bit ARGB pixels go through
 * ArgbPixelLoader. Both loaders extend PixelLoaderBase, which reads a region's bytes from the
 * owner's stream. RLE8 and RLE4 records are expanded into a buffer sized to the region, other
 * compressed data is read as one block, and uncompressed rows are read one by one using the
 * owner's row offset and stride. Both load methods dereference the weakly held BmpImage2, so
 * setImageData must run before either is called. Subclasses supply convertToArgb for their bit
 * depth.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp;

import com.belvovio.signature.internal.c.a.pd.internal.api.CustomColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.api.IndexedColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmaps.Rgb16BppImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.BaseColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.PixelConverterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loading.PixelLimits;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loading.RegionLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.ImageFlagBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.PixelBuffers;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.lang.ref.WeakReference;

/**
 * Base class of bitmap raster images.
 */
public abstract class Entity2 extends BitmapCodec implements DataLoader {
    /**
     * Load options that every partial load passes to PartialRasterLoader.load;
     * ColorConvertingLoader also takes converter options from them when the field is not null.
     */
    private final DecodeOptions colorPalette;
    /**
     * Weak reference, so the bitmap is not kept alive by this object; it stays null until
     * setImageData is called.
     */
    private WeakReference<BmpImage2> imageDataRef;

    /**
     * Initializes a new instance of the {@link Entity2} class.
     *
     * @param data
     *            The data.
     * @param stream
     *            The stream.
     * @param palette
     *            The palette of the image.
     * @param colorPalette
     *            The options used when loading pixels.
     */
    protected Entity2(EntityData data, DataWriter stream, ImagePalette palette, DecodeOptions colorPalette) {
        super(data, stream, palette);
        // Kept final, so every loader built later sees the options given at construction.
        this.colorPalette = colorPalette;
    }

    /**
     * Gets the image data.
     *
     * @return The image data.
     */
    public BmpImage2 getImageData() {
        // Returns null once the referenced bitmap has been garbage collected.
        return imageDataRef.get();
    }

    /**
     * Sets the image data.
     *
     * @param bitmap
     *            The image data.
     */
    public void setImageData(BmpImage2 bitmap) {
        // Each call replaces the reference; the caller must hold the bitmap strongly for as long
        // as loads may run.
        imageDataRef = new WeakReference<BmpImage2>(bitmap);
    }

    /**
     * Gets raw data settings of the instance raster image
     *
     * @return raw data settings
     */
    @Override
    public RawDataSettings2 getRawDataSettings() {
        // A fresh settings object is built on each call, so callers may change it without
        // affecting later calls.
        RawDataSettings2 settings = new RawDataSettings2();
        final EntityData data = getEntityData();
        settings.setColorPalette(getColorPalette());
        // The line size is the source image stride, which ColorConvertingLoader.getBytesPerRow
        // returns when a region spans the full width.
        settings.setLineSize(data.getStrideValue());

        // The bit count is masked to an unsigned 16-bit value, so it is matched and reported as a
        // non-negative number.
        switch (data.getBitCount() & 0xFFFF) {
        case 1:
            settings.setPixelDataFormat(PixelDataFormat2.getRgbIndexed1Bpp());
            break;
        case 2:
            settings.setPixelDataFormat(PixelDataFormat2.getRgbIndexed2Bpp());
            break;
        case 4:
            settings.setPixelDataFormat(PixelDataFormat2.getRgbIndexed4Bpp());
            break;
        case 8:
            settings.setPixelDataFormat(PixelDataFormat2.getRgbIndexed8Bpp());
            break;
        case 16:
            // At 16 bits the channel layout is not in the header fields used here, so it is asked
            // of this object viewed as an Rgb16BppImage.
            final Rgb16BppImage bpp16Image = TypeHelper.find(this, Rgb16BppImage.class);
            // isRgb565 picks the 5-6-5 layout; otherwise the 5-5-5 layout is reported.
            settings.setPixelDataFormat(bpp16Image.isRgb565() ? PixelDataFormat2.getRgb16Bpp565() : PixelDataFormat2.getRgb16Bpp555());
            break;
        case 24:
            settings.setPixelDataFormat(PixelDataFormat2.getRgb24Bpp());
            break;
        case 32:
            settings.setPixelDataFormat(PixelDataFormat2.getRgb32Bpp());
            break;
        default:
            // Depths other than 1, 2, 4, 8, 16, 24 and 32 have no matching format and raise
            // NotSupportedException.
            throw new NotSupportedException(StringFormatter.concat(new String[] { "The ", IntFormatter.formatInt(data.getBitCount() & 0xFFFF), " bits count is not supported." }));
        }

        return settings;
    }

    /**
     * Gets a value indicating if the raw data is available in this image
     *
     * @return true if the raw data is available for this image
     */
    @Override
    public boolean isRawDataAvailable() {
        // Raw data is offered only for uncompressed images; any compressed form reports false.
        return !getEntityData().isCompressed();
    }

    /**
     * Loads raw data from the region of the image using specified raw data
     * settings
     */
    @Override
    public void loadRawData(Rectangle2 rect, RawDataSettings2 settings, DecoderContext decoderContext) {
        // The bitmap must still be reachable here; its width tells the loader when a region covers
        // whole lines.
        BmpImage2 bitmap = imageDataRef.get();
        final ColorConvertingLoader loader = new ColorConvertingLoader(this, settings, decoderContext, bitmap.getWidth());
        loader.setSource(bitmap.getRawData());
        // PartialRasterLoader.load is given the region, this loader as its RegionLoader callbacks,
        // and the load options.
        PartialRasterLoader.load(rect, loader, this.colorPalette);
    }

    /**
     * Loads partial pixel data from specified region of the image in ARGB
     * (4\8\8\8) format.
     */
    @Override
    public void loadPartialArgb32Pixels(Rectangle2 rect, PixelProcessor pixelProcessor) {
        // The ARGB path needs no settings; the processor receives the converted pixels for each
        // region.
        final ArgbPixelLoader loader = new ArgbPixelLoader(this, pixelProcessor);
        loader.setSource(imageDataRef.get().getRawData());
        PartialRasterLoader.load(rect, loader, this.colorPalette);
    }

    /**
     * Converts to array of ARGB pixels.
     *
     * @param argbPixels
     *            Array of ARGB pixels.
     * @param pixels
     *            The pixels.
     * @param imageRect
     *            The region of the image.
     * @param rowBytes
     *            Bytes per row.
     */
    public abstract void convertToArgb(int[] argbPixels, byte[] pixels, Rectangle2 imageRect, int rowBytes);

    /**
     * Called with the pixel bytes read for a region before they are converted.
     *
     * @param paletteData
     *            The pixel bytes.
     */
    public void onPaletteData(byte[] paletteData) {
    }

    /**
     * Common reading code for both loaders; it holds the owning image so it can reach its header
     * data, stream and row layout.
     */
    private static class PixelLoaderBase extends ImageFlagBlock {
        protected final Entity2 owner;

        protected PixelLoaderBase(Entity2 owner) {
            this.owner = owner;
        }

        /**
         * Reads pixel bytes.
         *
         * @param rect
         *            Pixels rect.
         * @return Pixel bytes.
         */
        protected byte[] readPixelBytes(Rectangle2 rect) {
            // The compression code selects the path: 1 is RLE8, 2 is RLE4, any other compressed
            // kind is read raw, and everything else is read row by row.
            final EntityData data = this.owner.getEntityData();

            // Process RLE compression
            if (data.getCompression() == 1L) {
                // 8-bit RLE
                if ((data.getBitCount() & 0xFFFF) != 8) {
                    // RLE8 records carry one 8-bit palette index per pixel, so any other bit count
                    // is rejected before decoding.
                    throw new NotSupportedException(
                            StringFormatter.format("BMP RLE 8-bit compression implies 8 bits per pixel. The actual number of bits {0} is not valid. Perhaps the file header is broken.",
                                    new Object[] { Integer.valueOf(data.getBitCount()) }));
                }

                // A non-negative height marks a bottom-up bitmap, so decoding starts at the last
                // row and steps upward; for height 100 the first row is 99 with step -1. A
                // negative height starts at row 0 and steps down.
                int scanLine = data.getHeight() >= 0 ? data.getHeight() - 1 : 0;
                int scanLineStep = data.getHeight() >= 0 ? -1 : 1;

                // One byte per pixel of the region; pixels that no record reaches keep the value
                // 0.
                final byte[] rgba = new byte[rect.getWidth() * rect.getHeight()];
                StreamReader reader = new StreamReader(this.owner.getStream().getBaseStream());
                try {
                    // The reader starts wherever the underlying stream currently stands, so the
                    // stream must already be at the compressed pixel data.
                    reader.setPosition(reader.getStream().getPosition());
                    decodeRle8(reader, rgba, rect, data.getWidth(), scanLine, scanLineStep);
                }
                finally {
                    // Disposed in finally so the reader is released even when decoding throws.
                    reader.dispose();
                }

                return rgba;
            }
            if (data.getCompression() == 2L) {
                // 4-bit RLE
                if ((data.getBitCount() & 0xFFFF) != 4) {
                    throw new NotSupportedException(
                            StringFormatter.format("BMP RLE 4-bit compression implies 4 bits per pixel. The actual number of bits {0} is not valid. Perhaps the file header is broken.",
                                    new Object[] { Integer.valueOf(data.getBitCount()) }));
                }

                // Same row direction rule as for RLE8.
                int scanLine = data.getHeight() >= 0 ? data.getHeight() - 1 : 0;
                int scanLineStep = data.getHeight() >= 0 ? -1 : 1;
                // iDiv 2 because of 4-bit per pixel
                final byte[] rgba = new byte[((rect.getWidth() + 1) / 2) * rect.getHeight()];
                // Each output byte holds two 4-bit pixels, so a row of the region takes (width +
                // 1) / 2 bytes; width 5 gives 3 bytes per row.
                StreamReader reader = new StreamReader(this.owner.getStream().getBaseStream());
                try {
                    reader.setPosition(reader.getStream().getPosition());
                    // A clone of the region is passed to the decoder.
                    decodeRle4(reader, rgba, rect.Clone(), data.getWidth(), scanLine, scanLineStep);
                }
                finally {
                    reader.dispose();
                }

                return rgba;
            }

            // Compressed kinds other than RLE8 and RLE4 are read as one block and converted later
            // from the compression code.
            if (data.isCompressed()) {
                return readRawBytes(rect);
            }

            // RowInfo gives the bytes each region row needs, the stream offset of its first row
            // and the distance between rows.
            final RowInfo rowInfo = this.owner.getRowInfo(rect);
            final byte[] pixels = new byte[rowInfo.rowBytes * rect.getHeight()];
            // Rows are packed one after another in the buffer without stride padding.
            readRows(pixels, rowInfo.rowBytes, rowInfo.offset, rowInfo.stride, rect.getHeight());
            return pixels;
        }

        /**
         * Expands RLE8 records for the rows the region needs. num is the image column and cur the
         * image row; a pixel is stored only where the region contains it, shifted to region
         * coordinates.
         */
        private static void decodeRle8(BaseStream stream, byte[] rgba, Rectangle2 rect, int imageWidth, int y, int scanLineStep) {
            int num = 0;
            int cur = y;
            // With an upward step decoding runs while the row is at or below the region top; with
            // a downward step while it is at or above the bottom, so it ends once rows leave the
            // region.
            while ((scanLineStep >= 0 || cur >= rect.getTop()) && (scanLineStep <= 0 || cur <= rect.getBottom())) {
                int b1 = stream.readByte();
                int b2 = stream.readByte();
                // A negative value from either read stops decoding with the buffer as filled so
                // far.
                if (b1 < 0 || b2 < 0) {
                    break;
                }

                // A non-zero first byte repeats the second byte as an index b1 times; for b1 = 3
                // and b2 = 7, three pixels get index 7.
                if (b1 != 0) {
                    // encoded record
                    int count = b1;
                    // The run is cut at the image width; at width 10, column 8 and b1 = 5 only
                    // columns 8 and 9 are written.
                    for (int jj = 0; jj < count && num != imageWidth; jj++, num++) {
                        // The region offset turns image coordinates into a buffer index; for
                        // region left 4, top 2 and width 6, pixel (5, 3) goes to 1 * 6 + 1 = 7.
                        if (rect.contains(num, cur)) {
                            final int newX = num - rect.getLeft();
                            final int newY = cur - rect.getTop();
                            rgba[newY * rect.getWidth() + newX] = (byte) b2;
                        }
                    }
                    continue;
                }

                // An end-of-line record returns to column 0 and moves one row in the scan
                // direction.
                if (b2 == 0) {
                    // end of line
                    num = 0;
                    // go to next scan line
                    cur += scanLineStep;
                    continue;
                }

                // The end-of-bitmap record stops decoding even if region rows remain.
                if (b2 == 1) {
                    // end of bitmap
                    break;
                }

                // A delta record moves right by dx columns and dy rows in the scan direction,
                // skipping pixels that stay 0.
                if (b2 == 2) {
                    int dx = stream.readByte();
                    int dy = stream.readByte();

                    num += dx & 0xFF;
                    cur += (dy & 0xFF) * scanLineStep;

                    // A delta landing at or past the image width throws instead of continuing.
                    if (num >= imageWidth) {
                        throw new IndexOutOfRangeException("X coordinate is out of bounds");
                    }

                    continue;
                }

                // absolute mode
                int count = b2 & 0xFF;

                // the run is padded to a 16-bit boundary
                byte[] runs = new byte[((count * 8) + 15) / 16 * 2];
                // The literal run is padded to a 16-bit boundary, so count 5 reads 6 bytes and
                // count 4 reads 4; padding bytes are skipped this way.
                stream.read(runs, 0, runs.length);

                // Literal indexes are copied one per pixel with the same width cut and region test
                // as encoded runs.
                for (int jj = 0; jj < count && num != imageWidth; jj++, num++) {
                    if (rect.contains(num, cur)) {
                        final int newX = num - rect.getLeft();
                        final int newY = cur - rect.getTop();
                        rgba[newY * rect.getWidth() + newX] = runs[jj];
                    }
                }
            }
        }

        /**
         * Expands RLE4 records the same way as decodeRle8 but writes 4-bit pixels, two per output
         * byte; bitOffset counts nibbles in bits from the start of the current image row.
         */
        private static void decodeRle4(BaseStream stream, byte[] rgba, Rectangle2 rect, int imageWidth, int y, int scanLineStep) {
            int num = 0;
            int cur = y;
            // bitOffset decides whether a pixel fills the upper or lower half of its output byte.
            int bitOffset = 0; // to track bit offset for odd pixel ops

            while ((scanLineStep >= 0 || cur >= rect.getTop()) && (scanLineStep <= 0 || cur <= rect.getBottom())) {
                int b1 = stream.readByte();
                int b2 = stream.readByte();
                if (b1 < 0 || b2 < 0) {
                    break;
                }

                if (b1 != 0) {
                    // encoded mode
                    int count = b1;
                    // Single-element arrays let the helper return the new column and bit offset.
                    int[] number = { num };
                    int[] bitOffsetArray = { bitOffset };
                    decodeRle4Nibbles(rgba, rect, imageWidth, count, b2, number, cur, bitOffsetArray);
                    num = number[0];
                    bitOffset = bitOffsetArray[0];
                }
                else // b1 == 0
                {
                    // End of line clears the bit offset with the column, so each row starts on an
                    // upper nibble.
                    if (b2 == 0) {
                        // end of line
                        bitOffset = 0;
                        num = 0;
                        // go to next scan line
                        cur += scanLineStep;
                    }
                    else if (b2 == 1) {
                        // end of bitmap
                        break;
                    }
                    else if (b2 == 2) {
                        // deltas mode
                        int dx = stream.readByte();
                        int dy = stream.readByte();
                        num += dx & 0xff;
                        cur += (dy & 0xff) * scanLineStep;
                        // A delta moves the bit offset 4 bits per skipped pixel to keep it in step
                        // with the column.
                        bitOffset += 4 * (dx & 0xff);

                        if (num >= imageWidth) {
                            throw new IndexOutOfRangeException("X coordinate is out of bounds");
                        }
                    }
                    else {
                        // absolute mode
                        int[] number = { num };
                        int[] bitOffsetArray = { bitOffset };
                        decodeRle4Run(stream, rgba, rect, imageWidth, b2, number, cur, bitOffsetArray);
                        num = number[0];
                        bitOffset = bitOffsetArray[0];
                    }
                }
            }
        }

        /**
         * Decodes an RLE4 literal run of count indexes packed two per byte, upper nibble first,
         * and returns the advanced column and bit offset through the arrays.
         */
        private static void decodeRle4Run(BaseStream stream, byte[] rgba, Rectangle2 rect, int imageWidth, int count, int[] xPtr, int cur, int[] bitOffsetPtr) {
            int num = xPtr[0];
            int bitOffset = bitOffsetPtr[0];

            count &= 0xff; // *** Number of indexes
            // The run is padded to a 16-bit boundary; count 5 needs 3 bytes and reads 4.
            int extraBytes = (count * 4 + 15) / 16 * 2; // W4 word aligned (4 bits for index)
            byte[] nibbleBuffer = new byte[extraBytes];
            stream.read(nibbleBuffer, 0, nibbleBuffer.length);

            // decode multiple pixels using indexes StartNibble in
            // the ScanLine buffer depends on bitOffset
            int pixelsDecoded = 0;
            // The loop walks the bytes, but the count checks inside stop it before any padding
            // nibble is used.
            for (int byteIdx = 0; byteIdx < extraBytes && num != imageWidth; byteIdx++) {
                // high 4 bits first
                byte lowNibble = (byte) ((nibbleBuffer[byteIdx] & 0xff) >> 4);

                // fix coordinate
                if (rect.contains(num, cur)) {
                    int newX = num - rect.getLeft();
                    int newY = cur - rect.getTop();
                    // Two pixels share one output byte, so a row of the region takes (getWidth()+1)/2
                    // bytes. For example, width 8, newY 1 and newX 5 give index 1*4 + 2 = 6.
                    int rgbaIndex = newY * ((rect.getWidth() + 1) / 2) + newX / 2;
                    // An offset divisible by 8 means the pixel goes into the upper half of the
                    // output byte.
                    final boolean startNibble = (bitOffset % 8) == 0;
                    if (startNibble) {
                        // Nibbles are OR-ed in, which depends on the buffer starting at zero and
                        // each half being written only once.
                        rgba[rgbaIndex] = (byte) (((lowNibble & 0xff) << 4) | rgba[rgbaIndex] & 0xff);
                    }
                    else {
                        rgba[rgbaIndex] = (byte) (rgba[rgbaIndex] & 0xff | lowNibble & 0xff);
                    }
                }

                bitOffset += 4;
                num++;
                pixelsDecoded++;
                // An odd count stops after the upper nibble of the last byte.
                if (pixelsDecoded >= count) {
                    break; // check for Odd last pixel
                }

                // low 4 bits second
                lowNibble = (byte) (nibbleBuffer[byteIdx] & 0xff);
                // Masking keeps only bits 3..0 for the second pixel.
                lowNibble = (byte) (lowNibble & 0xf);

                // fix coordinate
                if (rect.contains(num, cur)) {
                    int newX = num - rect.getLeft();
                    int newY = cur - rect.getTop();
                    int rgbaIndex = newY * ((rect.getWidth() + 1) / 2) + newX / 2;
                    boolean b = (bitOffset % 8) == 0; // StartNibble in the
                    // ScanLine buffer...
                    if (b) {
                        rgba[rgbaIndex] = (byte) (((lowNibble & 0xff) << 4) | rgba[rgbaIndex] & 0xff);
                    }
                    else {
                        rgba[rgbaIndex] = (byte) (rgba[rgbaIndex] & 0xff | lowNibble & 0xff);
                    }
                }

                bitOffset += 4;
                num++;
                pixelsDecoded++;
                if (pixelsDecoded >= count) {
                    break;
                }
            }

            xPtr[0] = num;
            bitOffsetPtr[0] = bitOffset;
        }

        /**
         * Expands an RLE4 encoded record: the two nibbles of colorPair alternate for count pixels,
         * starting with the upper one. For count 3 and pair 0x12 the pixels are 1, 2, 1.
         */
        private static void decodeRle4Nibbles(byte[] rgba, Rectangle2 rect, int imageWidth, int count, int colorPair, int[] xPtr, int cur, int[] bitOffsetPtr) {
            int num = xPtr[0];
            int bitOffset = bitOffsetPtr[0];
            count &= 0xff;
            // lowNibble holds bits 7..4 of the pair and is written first; highNibble holds bits
            // 3..0.
            byte lowNibble = (byte) (colorPair >> 4);
            byte highNibble = (byte) (colorPair & 0xf);
            boolean nibbleToggle = true;
            int pixelsDecoded = 0;

            // Stops at the pixel count or at the image width, whichever comes first.
            while (pixelsDecoded < count && num != imageWidth) {
                // fix coordinate
                if (rect.contains(num, cur)) {
                    int newX = num - rect.getLeft();
                    int newY = (cur - rect.getTop());
                    int rgbaIndex = newY * ((rect.getWidth() + 1) / 2) + newX / 2;
                    boolean b = (bitOffset % 8) == 0; // StartNibble in the
                    // ScanLine buffer...
                    byte curNibble = nibbleToggle ? lowNibble : highNibble;
                    if (b) {
                        rgba[rgbaIndex] = (byte) (((curNibble & 0xff) << 4) | (rgba[rgbaIndex] & 0xff));
                    }
                    else {
                        rgba[rgbaIndex] = (byte) (rgba[rgbaIndex] & 0xff | curNibble & 0xff);
                    }
                }

                // The toggle and offset advance even for pixels outside the region, keeping the
                // alternation tied to the column.
                nibbleToggle = !nibbleToggle;
                bitOffset += 4;
                pixelsDecoded++;
                num++;
            }

            xPtr[0] = num;
            bitOffsetPtr[0] = bitOffset;
        }

        /**
         * Reads a block sized by PixelBuffers.getBufferSize for the region, starting at the
         * stream's current position, and leaves decoding to convertRows.
         */
        private byte[] readRawBytes(Rectangle2 rect) {
            final byte[] result = new byte[PixelBuffers.getBufferSize(rect.getWidth(), rect.getHeight())];
            final StreamReader reader = new StreamReader(this.owner.getStream().getBaseStream());
            try {
                reader.setPosition(reader.getStream().getPosition());
                reader.read(result, 0, result.length);
            }
            finally {
                reader.close();
            }

            return result;
        }

        /**
         * Seeks to each row's offset before reading, then moves by stride; for offset 100, stride
         * 16 and rowBytes 12 rows are read at 100, 116 and 132 into buffer positions 0, 12 and 24.
         */
        private void readRows(byte[] pixels, int rowBytes, long offset, long stride, int rowCount) {
            final StreamReader reader = new StreamReader(this.owner.getStream().getBaseStream());
            try {
                for (int i = 0; i < rowCount; i++) {
                    reader.setPosition(offset);
                    reader.read(pixels, rowBytes * i, rowBytes);
                    offset += stride;
                }
            }
            finally {
                reader.close();
            }
        }
    }

    /**
     * Loads regions as raw data in the target format of the settings, which it copies once at
     * construction.
     */
    private static class ColorConvertingLoader extends PixelLoaderBase implements RegionLoader {
        private final DecoderContext decoderContext;
        private final int width;
        private final PixelDataFormat2 pixelFormat;
        private final ImagePalette palette;
        private final int ditheringMethod;
        private final IndexedColorConverter indexedColorConverter;
        private final CustomColorConverter customColorConverter;
        private final int fallbackIndex;
        private final int lineSize;

        public ColorConvertingLoader(Entity2 owner, RawDataSettings2 settings, DecoderContext decoderContext, int width) {
            super(owner);

            this.decoderContext = decoderContext;
            this.width = width;
            this.pixelFormat = settings.getPixelDataFormat();
            this.palette = settings.getColorPalette();
            this.ditheringMethod = settings.getDitheringMethod();
            this.indexedColorConverter = settings.getIndexedColorConverter();
            this.customColorConverter = settings.getCustomColorConverter();
            this.fallbackIndex = settings.getFallbackIndex();
            this.lineSize = settings.getLineSize();
        }

        @Override
        public final void loadRegion(Rectangle2 rect) {
            // The source bytes are read in the image's own layout before conversion.
            final byte[] pixelBytes = readPixelBytes(rect);
            // Subclasses see the unconverted bytes here; the ARGB path makes no such call.
            this.owner.onPaletteData(pixelBytes);

            final EntityData data = this.owner.getEntityData();
            final EntityData convertData = new EntityData();
            convertData.setDefaults();
            convertData.setWidth(data.getWidth());
            convertData.setBitCount(this.pixelFormat.getBitsPerPixel() & 0xFFFF);

            // The output buffer holds region rows at the target format's row size.
            final byte[] bgraPixels = new byte[getBytesPerRow(rect) * rect.getHeight()];
            final BaseColorConverter converter = createConverter(data, rect);
            converter.convertBytes(rect, pixelBytes, 0, bgraPixels, 0);

            // The processed span runs from the region location to its right and bottom edges.
            this.decoderContext.process(rect, bgraPixels, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
        }

        @Override
        public long estimateSize(Rectangle2 rect) {
            // Estimates the source buffer for the region plus a target buffer whose rows take the
            // full image width at the target bit depth.
            final long buffersSize = MemoryHelper.arraySize(byte.class, this.owner.getRowInfo(rect).rowBytes * rect.getHeight());
            EntityData data = new EntityData();
            data.setDefaults();
            data.setWidth(this.owner.getEntityData().getWidth());
            data.setBitCount(this.pixelFormat.getBitsPerPixel() & 0xFFFF);

            // The stride of a header built at the target bit depth gives the bytes of one target
            // row.
            final long stackSize = MemoryHelper.arraySize(byte.class, data.getStrideValue() * rect.getHeight());
            return buffersSize + stackSize;
        }

        @Override
        public long estimateRowSize(Rectangle2 rect) {
            // The per-row estimate is one source row plus one full-width target row.
            final long rowsSize = MemoryHelper.arraySize(byte.class, this.owner.getRowInfo(rect).rowBytes);
            EntityData data = new EntityData();
            data.setDefaults();
            data.setWidth(this.owner.getEntityData().getWidth());
            data.setBitCount(this.pixelFormat.getBitsPerPixel() & 0xFFFF);

            return rowsSize + MemoryHelper.arraySize(byte.class, data.getStrideValue());
        }

        @Override
        public long estimateBaseSize() {
            return 32L + 24L + 2L;
        }

        private BaseColorConverter createConverter(EntityData data, Rectangle2 rect) {
            Object options = null;
            // Converter options are taken only when load options were supplied.
            if (this.owner.colorPalette != null) {
                options = this.owner.colorPalette.getOptions();
            }

            final RowInfo rowInfo = this.owner.getRowInfo(rect);
            // The converter maps from the image's palette and pixel format to the settings'
            // palette, format, dithering and converters.
            return PixelConverterFactory.convert(rect.getWidth(), rect.getHeight(), rowInfo.rowBytes, this.owner.getColorPalette(), data.getPixelFormat(), rect, this.palette, this.pixelFormat, getBytesPerRow(rect), this.ditheringMethod, this.indexedColorConverter,
                    this.customColorConverter, this.fallbackIndex, options);
        }

        /**
         * Bytes covering columns left up to right at the target depth; for 4 bpp, left 3 and right
         * 10 it gives (40 + 7) / 8 - 12 / 8 = 4.
         */
        private int getBytesPerRow(Rectangle2 rect) {
            int left = rect.getLeft();
            int right = rect.getRight();
            // A region spanning the whole width uses the settings line size, which may include row
            // padding.
            if ((left == 0) && (right == this.width)) {
                return this.lineSize;
            }

            int bpp = this.pixelFormat.getBitsPerPixel();
            int x = (bpp * left) / 8;
            int width = ((bpp * right) + 7) / 8;
            return width - x;
        }
    }

    /**
     * Loads regions as 32-bit ARGB ints, one per pixel, and hands them to the pixel processor.
     */
    private static class ArgbPixelLoader extends PixelLoaderBase implements RegionLoader {
        private final PixelProcessor pixelProcessor;

        public ArgbPixelLoader(Entity2 owner, PixelProcessor pixelProcessor) {
            super(owner);
            this.pixelProcessor = pixelProcessor;
        }

        @Override
        public final void loadRegion(Rectangle2 rect) {
            final int itemCount = rect.getWidth() * rect.getHeight();
            final int maxPixels = PixelLimits.getMaxPixels();
            // A positive pixel limit caps each region; exceeding it throws OutOfMemoryError before
            // any buffer is allocated. Zero or less disables the check.
            if ((maxPixels > 0) && (itemCount > maxPixels)) {
                throw new OutOfMemoryError();
            }

            final int[] array = new int[itemCount];
            final byte[] pixelBytes = readPixelBytes(rect);
            // The row size is derived from the buffer, so RLE paths give their own widths; 120
            // bytes over 10 rows gives 12.
            final int rowBytes = pixelBytes.length / rect.getHeight();
            convertRows(array, pixelBytes, rect.Clone(), rowBytes);

            // The region's ARGB values go to the processor with the span from its location to its
            // right and bottom edges.
            this.pixelProcessor.process(rect, array, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
        }

        @Override
        public long estimateSize(Rectangle2 rect) {
            // Counts the int output for the region plus its source bytes.
            long array = MemoryHelper.arraySize(int.class, rect.getWidth() * rect.getHeight());
            final RowInfo rowInfo = this.owner.getRowInfo(rect);
            array += MemoryHelper.arraySize(byte.class, rowInfo.rowBytes * rect.getHeight());
            return array;
        }

        @Override
        public long estimateRowSize(Rectangle2 rect) {
            long rowSize = MemoryHelper.arraySize(int.class, rect.getWidth());
            final RowInfo rowInfo = this.owner.getRowInfo(rect);
            rowSize += MemoryHelper.arraySize(byte.class, rowInfo.rowBytes);
            return rowSize;
        }

        @Override
        public long estimateBaseSize() {
            // Base overhead of one int array and one byte array.
            return (MemoryHelper.arraySize(int.class, 1) + MemoryHelper.arraySize(byte.class, 1));
        }

        /**
         * Compressed data is decoded by compression code through PixelBuffers; uncompressed data
         * uses the subclass conversion for its bit depth.
         */
        private void convertRows(int[] argb, byte[] pixels, Rectangle2 rect, int rowBytes) {
            final EntityData data = this.owner.getEntityData();
            if (data.isCompressed()) {
                PixelBuffers.convertBitfields(data.getCompression(), argb, pixels, rect.Clone());
            }
            else {
                this.owner.convertToArgb(argb, pixels, rect, rowBytes);
            }
        }
    }
}
