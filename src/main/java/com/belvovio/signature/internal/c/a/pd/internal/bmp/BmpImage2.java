/*
 * Represents an editable BMP image whose header and layout live in a BitmapImage, while pixels
 * come from a data loader or the cached raster base class. Every public construction path ends in
 * initFromDimensions, which checks height and palette, builds the BitmapImage and can carry V4/V5
 * fields over from a loaded BMP. saveData recomputes the colour count and data offset for the
 * palette, then writePixelData writes the header, palette and pixel rows in file order.
 * PixelLoader connects the raster loading pipeline to a PackedRowCodec, choosing a raw byte path
 * or an ARGB path for each region.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp.BitmapCodecFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp.BitmapImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp.BitmapRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp.PackedRowCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.numeric.DpiConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loading.Argb32PixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loading.PixelDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PngImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loading.RawDataSink;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loading.ResolutionConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loading.TransparentPixelSink;
import com.belvovio.signature.internal.c.a.pd.internal.errors.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.raster.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.io.InputStream;

/**
 * Represents BMP image with all supported options.
 */
public final class BmpImage2 extends CachedRasterImage
{
    /**
     * Holds the DIB header and pixel layout. Every size, depth, compression and resolution
     * accessor reads it, so it must be set before any of them is called.
     */
    private BitmapImage data;

    /**
     * Colour table bytes last added to the data offset of data, so a later save replaces them.
     */
    private long paletteOffsetBytes;

    /**
     * Defaults to 32 bits per pixel, compression 0 (RGB) and 0 DPI on both axes.
     */
    public BmpImage2(final String filePath)
    {
        this(filePath, 32, 0, 0, 0);
    }

    /**
     * Only this path passes an original DIB header on. When the loaded image is itself a
     * BmpImage2, its header supplies the V4/V5 fields of the new one; any other image gets a fresh
     * header.
     */
    public BmpImage2(final String filePath, int bpp, long compression, double xDpi, double yDpi)
    {
        if (filePath == null)
        {
            throw new ArgumentNullException("path");
        }

        PngImageSource loader = new PngImageSource(filePath);
        if (loader.getImage() instanceof BmpImage2)
        {
            initFromLoader(loader, bpp, compression, xDpi, yDpi, ((BmpImage2) loader.getImage()).data.getDibHeader());
        }
        else
        {
            initFromLoader(loader, bpp, compression, xDpi, yDpi, null);
        }
    }

    public BmpImage2(InputStream inputStream)
    {
        this(BaseStream.fromJava(inputStream));
    }

    BmpImage2(BaseStream stream)
    {
        this(stream, 32, 0, 0, 0);
    }

    public BmpImage2(InputStream inputStream, int bpp, long compression, double xDpi, double yDpi)
    {
        this(BaseStream.fromJava(inputStream), bpp, compression, xDpi, yDpi);
    }

    /**
     * Unlike the file-path constructor, the stream path never carries an original header over, so
     * the V4/V5 fields start at zero.
     */
    BmpImage2(BaseStream stream, int bpp, long compression, double xDpi, double yDpi)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        PngImageSource loader = new PngImageSource(stream);
        initFromLoader(loader, bpp, compression, xDpi, yDpi, null);
    }

    public BmpImage2(RasterImage3 rasterImage)
    {
        this(rasterImage, 32, 0, 0, 0);
    }

    public BmpImage2(RasterImage3 rasterImage, int bpp, long compression, double xDpi, double yDpi)
    {
        if (rasterImage == null)
        {
            throw new ArgumentNullException("rasterImage");
        }

        // The raster image is wrapped in a loader, which also becomes the data loader;
        // initFromLoader takes the size and palette from the loader's image.
        PngImageSource loader = new PngImageSource(rasterImage);
        initFromLoader(loader, bpp, compression, xDpi, yDpi, null);
    }

    public BmpImage2(int width, int height)
    {
        this(width, height, 32, null, 0, 0, 0);
    }

    public BmpImage2(int width, int height, int bpp, ImagePalette palette)
    {
        this(width, height, bpp, palette, 0, 0, 0);
    }

    /**
     * Builds an image with no data loader. A depth of 8 or less needs a non-null palette, or
     * initFromDimensions throws.
     */
    public BmpImage2(int width, int height, int bpp, ImagePalette palette, long compression, double xDpi, double yDpi)
    {
        initFromDimensions(width, height, bpp, palette, compression, xDpi, yDpi, null);
    }

    /**
     * Skips initFromDimensions entirely, so data is used as given, without the height or palette
     * checks. The loader is attached only when it is non-null.
     */
    private BmpImage2(BitmapImage data, ImagePalette palette, BitmapRasterImage loader)
    {
        super(palette);

        this.data = data;

        if (loader != null)
        {
            setDataLoader(loader);
        }
    }

    public static BmpImage2 createFromData(BitmapImage data, ImagePalette palette, BitmapRasterImage loader)
    {
        return new BmpImage2(data, palette, loader);
    }

    /**
     * Writes the whole file to writer in layout order: data.save writes the headers, writePalette
     * the colour table, and then the pixel rows are pulled through PixelLoader and encoded by the
     * codec. The codec is created only after the header and palette have been written.
     */
    public static void writePixelData(RasterImage3 image, DataWriter writer, BitmapImage data, ImagePalette palette, Rectangle2 bounds)
    {
        data.save(writer);
        writePalette(data, palette, writer);
        PackedRowCodec rowReader = BitmapCodecFactory.create(writer, data, palette);
        // Describes raw rows in the file's own pixel format and stride, together with the image's
        // converters for indexed and custom colours and its fallback index.
        RawDataSettings2 pixelFormat = new RawDataSettings2();
        pixelFormat.setPixelDataFormat(data.getPixelFormat());
        pixelFormat.setColorPalette(palette);
        pixelFormat.setCustomColorConverter(image.getRawCustomColorConverter());
        pixelFormat.setFallbackIndex(image.getRawFallbackIndex());
        pixelFormat.setIndexedColorConverter(image.getRawIndexedColorConverter());
        pixelFormat.setLineSize(data.getStrideValue());
        PixelLoader loader = new PixelLoader(image, rowReader, pixelFormat, bounds);
        // Loading runs over the image's full bounds, but PixelLoader clips each requested area to
        // the bounds passed in, so pixels outside them are not loaded.
        PartialRasterLoader.load(image.getBounds(), loader, image);
        // For data that is neither RLE nor compressed, the stream length is set to the header's
        // file size, read as unsigned 32-bit. RLE or other compressed output keeps whatever length
        // writing produced.
        if (!data.isRle() && !data.isCompressed())
        {
            writer.setLength(data.getFileSize() & 0xffffffffL);
        }
    }

    /**
     * Writes each palette entry as 4 bytes in blue, green, red order, followed by 0xFF, so the
     * palette's own alpha is dropped; ARGB 0x80112233 becomes the bytes 33 22 11 FF. Every entry
     * is written, whatever the colours-used count in the header says.
     */
    private static void writePalette(BitmapImage data, ImagePalette palette, DataWriter stream)
    {
        // Depths 1, 4 and 8 cannot be written without a colour table; any other depth with a null
        // palette simply writes none.
        if ((data.getBitCount() == 1 || data.getBitCount() == 4 || data.getBitCount() == 8) && palette == null)
        {
            throw new ArgumentNullException("palette", "The palette must present for 1,4 and 8 bits per pixel.");
        }

        if (palette != null)
        {
            byte[] color = new byte[4];
            int colorCount = palette.getEntriesCount();
            for (int i = 0; i < colorCount; i++)
            {
                color[3] = (byte) 0xFF;
                int rgbColor = palette.getArgb32Color(i);
                byte R = (byte) ((rgbColor >> 16) & 0xFF);
                byte G = (byte) ((rgbColor >> 8) & 0xFF);
                byte B = (byte) (rgbColor & 0xFF);

                color[2] = R;
                color[1] = G;
                color[0] = B;

                stream.write(color);
            }
        }
    }

    public BitmapInfoHeader2 getInfoHeader()
    {
        return this.data.getDibHeader();
    }

    @Override
    public long getFileFormat()
    {
        return 2L;
    }

    @Override
    public PixelDataFormat2 getRawDataFormat()
    {
        return this.data.getPixelFormat();
    }

    @Override
    public int getRawLineSize()
    {
        return this.data.getStrideValue();
    }

    public long getCompressionType()
    {
        return this.data.getCompression();
    }

    @Override
    public int getWidth()
    {
        return this.data.getWidth();
    }

    /**
     * A negative header height marks a top-down bitmap, so the absolute value is reported; -100
     * gives 100.
     */
    @Override
    public int getHeight()
    {
        return MathUtils.absolute(this.data.getHeight());
    }

    /**
     * The bit count is taken as an unsigned 16-bit value.
     */
    @Override
    public int getBitsPerPixel()
    {
        return this.data.getBitCount() & 0xFFFF;
    }

    /**
     * The header stores pixels per metre, and the value is converted to DPI on every read.
     */
    @Override
    public double getHorizontalResolution()
    {
        return ResolutionConverter.toDpi(this.data.getXPelsPerMeter());
    }

    /**
     * Keeps the current vertical value by passing it back through setResolution, which rewrites
     * both axes.
     */
    @Override
    public void setHorizontalResolution(double value)
    {
        this.setResolution(value, getVerticalResolution());
    }

    @Override
    public double getVerticalResolution()
    {
        return ResolutionConverter.toDpi(this.data.getYPelsPerMeter());
    }

    @Override
    public void setVerticalResolution(double value)
    {
        this.setResolution(getHorizontalResolution(), value);
    }

    /**
     * Each axis is converted from DPI to pixels per metre and passed through
     * DpiConverter.normalize before it is stored in the header.
     */
    @Override
    public void setResolution(double hDpi, double vDpi)
    {
        this.data.setXPelsPerMeter(DpiConverter.normalize(ResolutionConverter.toPelsPerMeter(hDpi)));
        this.data.setYPelsPerMeter(DpiConverter.normalize(ResolutionConverter.toPelsPerMeter(vDpi)));
    }

    /**
     * Updates the header for the current palette before anything is written, then writes the image
     * through writePixelData. The DataWriter is closed in finally, even when writing fails.
     * Without a palette, the colours-used count and data offset are left unchanged.
     */
    @Override
    protected void saveData(BaseStream stream)
    {
        ImagePalette palette = this.getPalette();
        if (palette != null)
        {
            // A compact palette counts only its own entries. Otherwise the full table for the
            // depth is assumed; 8 bits per pixel gives 1 << 8 = 256 colours.
            if (palette.isCompactPalette())
            {
                data.setClrUsed(palette.getEntriesCount() & 0xffffffffL);
            }
            else
            {
                data.setClrUsed((1L << getBitsPerPixel()) & 0xffffffffL);
            }

            // Each colour takes four bytes, so 256 colours take 1024 bytes.
            long paletteBytes = (data.getClrUsed() & 0xffffffffL) * 4L & 0xffffffffL;
            // The previous save's palette bytes are taken off before the new ones are added, so
            // repeated saves don't keep growing the offset. An offset D becomes D + 1024 on the
            // first save with a 256-colour palette and stays D + 1024 on the next. The mask
            // applies to the whole sum, keeping it within unsigned 32 bits.
            data.setDataOffset((data.getDataOffset() & 0xffffffffL) - paletteOffsetBytes + paletteBytes & 0xffffffffL);
            // Recorded so that the next save subtracts exactly what this one added.
            paletteOffsetBytes = paletteBytes;
        }

        DataWriter writer = new DataWriter(stream);
        try
        {
            writePixelData(this, writer, this.data, palette, this.getBounds());
        }
        finally
        {
            writer.close();
        }
    }

    /**
     * The new size goes straight into the header, which getWidth and getHeight read from.
     */
    @Override
    protected void updateDimensions(int width, int height)
    {
        data.setWidth(width);
        data.setHeight(height);
    }

    /**
     * For 1, 4 and 8 bits per pixel, rejects a null or empty palette before the base class sees
     * the change; other depths accept any palette, including null. The depth is read from data, so
     * data must already be set.
     */
    @Override
    protected void onPaletteChanging(ImagePalette oldPalette, ImagePalette newPalette)
    {
        int bpp = getBitsPerPixel();
        if (bpp == 1 || bpp == 4 || bpp == 8)
        {
            if (newPalette == null)
            {
                throw new ArgumentNullException("newPalette", "The palette must present for 1,4 and 8 bits per pixel.");
            }

            if (newPalette.getEntriesCount() == 0)
            {
                throw new ArgumentOutOfRangeException("newPalette", "The palette entries count should be more than 0 for 1,4 and 8 bits per pixel.");
            }
        }

        super.onPaletteChanging(oldPalette, newPalette);
    }

    /**
     * Attaches the loader, then sizes the image from the loader's image. hasError stays true until
     * both steps finish, so any exception, such as a negative height or a missing palette from
     * initFromDimensions, disposes the loader before it propagates. On success the loader stays
     * with this image.
     */
    private void initFromLoader(PngImageSource loader, int bpp, long compression, double xDpi, double yDpi, BitmapInfoHeader2 originalDibHeader)
    {
        boolean hasError = true;
        try
        {
            this.setDataLoader(loader);
            this.initFromDimensions(loader.getImage().getWidth(), loader.getImage().getHeight(), bpp, loader.getImage().getPalette(), compression, xDpi, yDpi, originalDibHeader);
            hasError = false;
        }
        finally
        {
            if (hasError)
            {
                loader.dispose();
            }
        }
    }

    /**
     * Checks the arguments first, then builds a new BitmapImage, replaces data and sets the
     * palette, so a failed check leaves any earlier data untouched.
     */
    private void initFromDimensions(int width, int height, int bpp, ImagePalette palette, long compression, double xDpi, double yDpi, BitmapInfoHeader2 originalDibHeader)
    {
        // Only non-negative heights are accepted, so a top-down image cannot be created through
        // this path.
        if (height < 0)
        {
            throw new BitmapException("The height should be positive.");
        }

        // Any depth of 8 or less, not just 1, 4 and 8, needs a palette here.
        if (bpp <= 8 && palette == null)
        {
            throw new ArgumentException("Palette should be specified for images with 8 bits per pixel or less.", "palette");
        }

        final BitmapImage data = new BitmapImage(originalDibHeader);
        // Defaults are applied first so that the size, depth and compression set next are not
        // overwritten.
        data.setDefaults();
        data.setHeight(height);
        data.setWidth(width);
        data.setBitCount(bpp);
        data.setCompression(compression);

        // Only the V4 and V5 fields come from the original header; size, depth, compression and
        // resolution come from the arguments. Because BitmapV5Header2 extends BitmapV4Header2, a
        // V5 header goes through both copies. Each cast of data.getDibHeader() throws
        // ClassCastException unless that header is of the matching type.
        if (originalDibHeader != null)
        {
            if (originalDibHeader instanceof BitmapV4Header2)
            {
                BitmapV4Header2.copyExtendedFields((BitmapV4Header2) originalDibHeader, (BitmapV4Header2) data.getDibHeader());
            }

            if (originalDibHeader instanceof BitmapV5Header2)
            {
                BitmapV5Header2.copyV5Fields((BitmapV5Header2) originalDibHeader, (BitmapV5Header2) data.getDibHeader());
            }
        }

        // Resolution is set from the DPI arguments after the copy, converted to pixels per metre
        // and normalised.
        data.setXPelsPerMeter(DpiConverter.normalize(ResolutionConverter.toPelsPerMeter(xDpi)));
        data.setYPelsPerMeter(DpiConverter.normalize(ResolutionConverter.toPelsPerMeter(yDpi)));
        // Assigned before setPalette, so getBitsPerPixel and the other accessors already read the
        // new header.
        this.data = data;

        this.setPalette(palette);
    }

    /**
     * Pixel source that PartialRasterLoader pulls from while saving. Each requested area is
     * clipped to the save bounds, and the image's pixels for it are fed through a RowProcessor
     * into the codec.
     */
    private static class PixelLoader implements PixelDataSource
    {
        private final RasterImage3 image;
        private final PackedRowCodec rowReader;
        private final RawDataSettings2 pixelFormat;
        private final Rectangle2 bounds = new Rectangle2();

        public PixelLoader(RasterImage3 image, PackedRowCodec rowReader, RawDataSettings2 pixelFormat, Rectangle2 bounds)
        {
            this.image = image;
            this.rowReader = rowReader;
            this.pixelFormat = pixelFormat;
            // Copies the bounds into this loader's own rectangle, so later changes to the caller's
            // rectangle don't move the clipping area.
            bounds.CloneTo(this.bounds);
        }

        @Override
        public final MemoryManager getMemoryManager()
        {
            return image.getMemoryManager();
        }

        @Override
        public final void setMemoryManager(MemoryManager value)
        {
            // The memory manager always comes from the image, so it cannot be replaced here.
            throw new NotSupportedException();
        }

        @Override
        public void loadPixels(Rectangle2 area)
        {
            Rectangle2 intersection = Rectangle2.intersect(area, bounds);
            // An area that misses the bounds, or only touches their edge, gives an empty
            // intersection and loads nothing.
            if (intersection.getWidth() > 0 && intersection.getHeight() > 0)
            {
                RowProcessor processor = new RowProcessor(rowReader);
                // Raw bytes are used only when all four conditions hold: the codec has no row
                // buffer, the image has raw data, raw use is enabled and the codec writes
                // uncompressed rows. Any other case goes through ARGB pixels.
                if (!rowReader.hasRowBuffer() && image.isRawDataAvailable() && image.getUseRawData() && rowReader.isUncompressed())
                {
                    RawDataSink sink = new RawDataSink(image, pixelFormat, bounds, processor);
                    try
                    {
                        image.loadRawData(intersection, bounds, pixelFormat, sink);
                    }
                    finally
                    {
                        // Each sink is closed in finally, so it is closed even when loading
                        // throws.
                        sink.close();
                    }
                }
                else
                {
                    Argb32PixelSink sink = new Argb32PixelSink(image, bounds.Clone(), processor, image.getPixelSinkSettings());
                    try
                    {
                        // With a transparent colour, the sink is wrapped and given that colour and
                        // the background colour as ARGB values; only the inner sink is closed
                        // afterwards.
                        if (image.hasTransparentColor())
                        {
                            TransparentPixelSink alphaSink = new TransparentPixelSink(image.getTransparentColor().toArgb(), image.getBackgroundColor().toArgb(), sink);
                            image.loadPartialArgb32Pixels(intersection, alphaSink);
                        }
                        else
                        {
                            image.loadPartialArgb32Pixels(intersection, sink);
                        }
                    }
                    finally
                    {
                        sink.close();
                    }
                }
            }
        }

        @Override
        public long getRegionByteCount(Rectangle2 area)
        {
            // The row size is widened to long before multiplying, so large regions don't overflow
            // int. For example, 100000 bytes per row times 30000 rows gives 3000000000, which is
            // beyond the int maximum.
            return (long) rowReader.getRowLayout(area).getByteCount() * area.getHeight();
        }

        @Override
        public long getRowByteCount(Rectangle2 area)
        {
            return rowReader.getRowLayout(area).getByteCount();
        }

        @Override
        public long getEstimatedSize()
        {
            return 32 + 24;
        }

        /**
         * Passes each block from a sink on to the codec: ARGB int rows go to writeRows and raw
         * byte rows to decodeRows, starting at offset 0. The overload that takes decode options is
         * not supported and throws.
         */
        private static class RowProcessor implements PixelProcessor,
                DecoderContext
        {
            private final PackedRowCodec rowReader;

            public RowProcessor(PackedRowCodec rowReader)
            {
                this.rowReader = rowReader;
            }

            @Override
            public void process(Rectangle2 area, int[] data, Point2 linesProcessed, Point2 totalLines)
            {
                rowReader.writeRows(area, data);
            }

            @Override
            public void process(Rectangle2 area, byte[] data, Point2 linesProcessed, Point2 totalLines)
            {
                rowReader.decodeRows(area, data, 0);
            }

            @Override
            public void process(Rectangle2 area, byte[] data, Point2 linesProcessed, Point2 totalLines,
                                DecodeOptions options)
            {
                throw new NotImplementedException();
            }
        }
    }
}
