/*
 * Decodes raw pixel data from a tiled TIFF whose tiles are each a separate JPEG stream.
 * decodeRegion drives a new RawTileIterator over the region. loadTile parses one tile's JPEG at
 * its offset read as unsigned 32-bit, can seed Huffman and quantization tables from shared table
 * bytes, and streams the tile's raw data to the caller's loader through OffsetRawLoader, which
 * places the data in image coordinates. Memory settings are fixed at construction.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegstrip;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.ProgressEventHandler;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PhotometricConverter;
import com.belvovio.signature.internal.c.a.i.internal.loadoptions.ExtendedLoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffRawLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiles.RawTileIterator;
import com.belvovio.signature.internal.c.a.i.internal.tiles.RawTileLoader;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.imageloaders.JpegLoader;
import com.belvovio.signature.internal.imageloaders.ImageLoadState;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.jpeg4.DataWriter;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.QuantizationTable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class TiffRawTileReader implements PartialProcessor, RawTileLoader, PixelLoaderSource
{
    private final TiffRawLoader source;
    private final TiffStreamReader reader;
    private final IPartialRawDataLoader rawLoader;
    /**
     * Optional shared JPEG table bytes; when null, no tables are preset in the load options.
     */
    private final byte[] data;
    private final long[] offsets;
    private final int imageWidth;
    private final int tileWidth;
    private final int tileHeight;
    private final int photometric;
    /**
     * The iterator uses settings only when fallbackSettings is null, while loadTile always passes
     * fallbackSettings to the decoder.
     */
    private final RawDataSettings settings;
    private final RawDataSettings fallbackSettings;
    private MemoryScope decoderSettings;

    @Override
    public final MemoryScope getDecoderSettings()
    {
        return this.decoderSettings;
    }

    /**
     * The given scope is not stored; getDecoderSettings keeps returning the one passed to the
     * constructor.
     */
    @Override
    public final void setDecoderSettings(MemoryScope memoryScope)
    {
    }

    public TiffRawTileReader(TiffRawLoader source, TiffStreamReader reader, byte[] data, RawDataSettings settings, RawDataSettings fallbackSettings, IPartialRawDataLoader rawLoader, MemoryScope decoderSettings)
    {
        this.source = source;
        this.reader = reader;
        this.data = data;
        this.settings = settings;
        this.fallbackSettings = fallbackSettings;
        this.rawLoader = rawLoader;
        this.decoderSettings = decoderSettings;
        this.offsets = source.getTileOffsets();
        this.imageWidth = source.getImageWidth();
        this.tileWidth = source.getTileWidth();
        this.tileHeight = source.getTileHeight();
        this.photometric = source.getTiffOptions().getPhotometric();
    }

    /**
     * The iterator gets fallbackSettings when present, otherwise settings, plus the directory's
     * load options.
     */
    @Override
    public final void decodeRegion(Rectangle region)
    {
        (new RawTileIterator(this.imageWidth, this.tileWidth, this.tileHeight, this.rawLoader, this.fallbackSettings != null ? this.fallbackSettings : this.settings, this.source.getLoadOptions())).loadRegion(region, this);
    }

    @Override
    public final byte[] loadTile(int tile, int tx, int ty, Rectangle resultTile)
    {
        // Tile origin in image pixels; with 512 x 512 tiles, tile column 1 and row 3 start at
        // (512, 1536).
        int offsetX = tx * this.tileWidth;
        int offsetY = ty * this.tileHeight;
        ExtendedLoadOptions options = new ExtendedLoadOptions();
        options.setOffset(PhotometricConverter.toColorType(this.photometric));
        if (this.data != null)
        {
            // Separate streams over the same table bytes give each reader its own position
            // starting at 0; they are closed in the reverse of opening order.
            DataWriter huffman = new DataWriter(new MemoryStream(this.data), true);

            try
            {
                DataWriter quantization = new DataWriter(new MemoryStream(this.data), true);

                try
                {
                    HuffmanTable[] huffmanTables = JpegDecoder.readHuffmanTables(huffman);
                    QuantizationTable[] quantizationTables = JpegDecoder.readQuantizationTables(quantization);
                    options.setHeaders(huffmanTables);
                    options.setTags(quantizationTables);
                }
                finally
                {
                    quantization.close();
                }
            }
            finally
            {
                huffman.close();
            }
        }

        // Keeps the low 32 bits, so the stored offset is read as unsigned: a stored value of -16
        // becomes 4294967280.
        long offset = this.offsets[tile] & 4294967295L;
        StreamContainer stream = this.reader.toStreamContainer(offset);

        try
        {
            Object userToken = null;
            ProgressEventHandler iProgressEventHandler = null;
            // Without load options, the token and progress handler stay null.
            if (source.getLoadOptions() != null)
            {
                userToken = source.getLoadOptions().getUserToken();
                iProgressEventHandler = source.getLoadOptions().getIProgressEventHandler();
            }
            options.setUserToken(userToken);
            options.setIProgressEventHandler(iProgressEventHandler);
            // The flag is true only for photometric value 0.
            ImageLoadState serializer = JpegLoader.parseJpeg(stream, options, this.photometric == 0, this.getDecoderSettings());

            try
            {
                serializer.getHeader().setTiffSource(this.source);
                OffsetRawLoader rawDataLoaderCallbackUserToken = new OffsetRawLoader(new Point(offsetX, offsetY), resultTile, this.rawLoader);
                // Raw data is produced in fallbackSettings, not settings, and delivered through
                // the offset wrapper.
                serializer.getHeader().loadRawData(resultTile, this.fallbackSettings, rawDataLoaderCallbackUserToken);
            }
            finally
            {
                // Thumbnails from EXIF or JFIF data are closed even when decoding throws; the tile
                // stream is closed after them.
                if (serializer.getExifData() != null && serializer.getExifData().getThumbnail() != null)
                {
                    serializer.getExifData().getThumbnail().close();
                }

                if (serializer.getJfifData() != null && serializer.getJfifData().getThumbnail() != null)
                {
                    serializer.getJfifData().getThumbnail().close();
                }
            }
        }
        finally
        {
            if (stream != null)
            {
                stream.close();
            }
        }

        return null;
    }

    /**
     * Wraps the caller's raw loader so each chunk is reported at the tile's place in the image;
     * the rectangle and points given by the decoder are replaced.
     */
    private static class OffsetRawLoader implements IPartialRawDataLoader
    {
        private final Point tl = new Point();
        private final IPartialRawDataLoader loader;
        private final Rectangle outputTile = new Rectangle();

        public OffsetRawLoader(Point offset, Rectangle tile, IPartialRawDataLoader loader)
        {
            offset.CloneTo(tl);
            this.loader = loader;
            tile.CloneTo(outputTile);
        }

        @Override
        public final void process(Rectangle rawRect, byte[] rawData, Point p0, Point p1)
        {
            // Calls without load options forward a null LoadOptions.
            process(rawRect, rawData, p0, p1, (LoadOptions)null);
        }

        @Override
        public final void process(Rectangle rawRect, byte[] rawData, Point p0, Point p1, LoadOptions loadOptions)
        {
            // Example: origin (512, 1536) and tile rectangle (0, 0, 512, 512) give (512, 1536,
            // 512, 512), with corners (512, 1536) and (1024, 2048). The top-left is cloned so the
            // receiver gets its own copy of the stored origin.
            Rectangle shifted = this.outputTile.Clone();
            shifted.setX(shifted.getX() + this.tl.getX());
            shifted.setY(shifted.getY() + this.tl.getY());
            this.loader.process(shifted, rawData, this.tl.Clone(), new Point(this.tl.getX() + shifted.getWidth(), this.tl.getY() + shifted.getHeight()), loadOptions);
        }
    }
}
