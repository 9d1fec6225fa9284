/*
 * Decodes ARGB pixels of a tiled TIFF whose tiles are each stored as a separate JPEG stream.
 * decodeRegion walks the region with a new ArgbTileIterator. loadTile parses one tile's JPEG at
 * its offset in the reader, and can seed the decoder with Huffman and quantization tables read
 * from shared table bytes. Decoded pixels reach the caller's pixel loader through
 * OffsetArgbLoader, which moves tile coordinates into image coordinates; loadTile itself returns
 * null.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegstrip;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.ProgressEventHandler;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.exif.JpegExifData;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JFIFData;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PhotometricConverter;
import com.belvovio.signature.internal.c.a.i.internal.decoding.SearchContext;
import com.belvovio.signature.internal.c.a.i.internal.loadoptions.ExtendedLoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffRawLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiles.ArgbTileIterator;
import com.belvovio.signature.internal.c.a.i.internal.tiles.ArgbTileLoader;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.imageloaders.JpegLoader;
import com.belvovio.signature.internal.imageloaders.ImageLoadState;
import com.belvovio.signature.internal.jpeg4.DataWriter;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.QuantizationTable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class TiffArgbTileReader extends SearchContext implements PartialProcessor, ArgbTileLoader
{
    /**
     * Directory that supplies the tile layout and load options; also set as the TIFF source of
     * each parsed header.
     */
    private final TiffRawLoader source;
    private final TiffStreamReader reader;
    private final IPartialArgb32PixelLoader pixelLoader;
    /**
     * Optional shared JPEG table bytes; when null, no tables are preset in the load options.
     */
    private final byte[] data;
    /**
     * Per-tile offsets, indexed by the tile number the iterator passes to loadTile.
     */
    private final long[] stripOffsets;
    private final int imageWidth;
    private final int tileWidth;
    private final int tileHeight;
    private final int photometric;

    public TiffArgbTileReader(TiffRawLoader source, TiffStreamReader reader, IPartialArgb32PixelLoader pixelLoader, byte[] data)
    {
        this.reader = reader;
        this.pixelLoader = pixelLoader;
        this.data = data;
        this.stripOffsets = source.getTileOffsets();
        this.imageWidth = source.getImageWidth();
        this.tileWidth = source.getTileWidth();
        this.tileHeight = source.getTileHeight();
        this.photometric = source.getTiffOptions().getPhotometric();
        this.source = source;
    }

    /**
     * A new iterator is made on each call, so no tile state is kept between regions.
     */
    @Override
    public final void decodeRegion(Rectangle region)
    {
        (new ArgbTileIterator(this.imageWidth, this.tileWidth, this.tileHeight, this.pixelLoader)).loadRegion(region, this);
    }

    @Override
    public final int[] loadTile(int tile, int tx, int ty, Rectangle resultTile)
    {
        // Tile origin in image pixels, later handed to OffsetArgbLoader.
        int offsetX = tx * this.tileWidth;
        int offsetY = ty * this.tileHeight;
        ExtendedLoadOptions options = new ExtendedLoadOptions();
        // The color type derived from the photometric value is stored through setOffset.
        options.setOffset(PhotometricConverter.toColorType(this.photometric));
        if (this.data != null)
        {
            // Each table reader gets its own MemoryStream over the same bytes, so both start at
            // position 0 and neither moves the other's position.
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

        long offset = this.stripOffsets[tile];
        // Opens the tile's JPEG stream at its stored offset; it is closed in the outer finally.
        StreamContainer stream = this.reader.toStreamContainer(offset);

        try
        {
            Object userToken = null;
            ProgressEventHandler iProgressEventHandler = null;
            // Without load options, the token and the progress handler both stay null.
            if (source.getLoadOptions() != null)
            {
                userToken = source.getLoadOptions().getUserToken();
                iProgressEventHandler = source.getLoadOptions().getIProgressEventHandler();
            }
            options.setUserToken(userToken);
            options.setIProgressEventHandler(iProgressEventHandler);
            // The flag is true only for photometric value 0; memory settings come from this
            // reader's getDecoderSettings.
            ImageLoadState serializer = JpegLoader.parseJpeg(stream, options, this.photometric == 0, getDecoderSettings());

            try
            {
                // Links the parsed header to the TIFF directory before decoding.
                serializer.getHeader().setTiffSource(this.source);
                OffsetArgbLoader rawDataLoaderCallbackUserToken = new OffsetArgbLoader(new Point(offsetX, offsetY), resultTile, this.pixelLoader);
                serializer.getHeader().loadPartialArgb32Pixels(resultTile, rawDataLoaderCallbackUserToken);
            } finally
            {
                // Thumbnails in EXIF or JFIF data are closed whether or not decoding succeeded.
                JpegExifData exifData = serializer.getExifData();

                if (exifData != null && exifData.getThumbnail() != null)
                {
                    exifData.getThumbnail().close();
                }

                JFIFData jfifData = serializer.getJfifData();

                if (jfifData != null && jfifData.getThumbnail() != null)
                {
                    jfifData.getThumbnail().close();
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
     * Forwards decoded pixels with the stored tile rectangle moved by the tile origin; the
     * rectangle and corner points the decoder passes in are not used.
     */
    private static class OffsetArgbLoader implements IPartialArgb32PixelLoader
    {
        private final Point tl = new Point();
        private final IPartialArgb32PixelLoader loader;
        private final Rectangle outputTile = new Rectangle();

        public OffsetArgbLoader(Point offset, Rectangle tile, IPartialArgb32PixelLoader loader)
        {
            // The point and rectangle are copied, so later changes to the caller's objects do not
            // affect this loader.
            offset.CloneTo(tl);
            this.loader = loader;
            tile.CloneTo(outputTile);
        }

        @Override
        public final void process(Rectangle argbRect, int[] argb, Point p0, Point p1)
        {
            // Example: origin (512, 256) and tile rectangle (0, 0, 256, 256) give (512, 256, 256,
            // 256), with corners (512, 256) and (768, 512).
            Rectangle shifted = new Rectangle();
            outputTile.CloneTo(shifted);
            shifted.setX(shifted.getX() + tl.getX());
            shifted.setY(shifted.getY() + tl.getY());
            loader.process(shifted, argb, tl, new Point(tl.getX() + shifted.getWidth(), tl.getY() + shifted.getHeight()));
        }
    }
}
