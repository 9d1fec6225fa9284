/*
 * Decodes a tiled JPEG-compressed TIFF page one tile at a time. decodeRegion hands the region to
 * an ArgbTileIterator with this page as its tile loader. loadTile builds a JPEG decoder for one
 * tile from the directory's tile offsets, byte counts and table offsets. Decoded tiles reach the
 * subclass through processRegion, not through loadTile's return value, which is always null.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegpages;

import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PhotometricConverter;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffJpegLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiles.ArgbTileIterator;
import com.belvovio.signature.internal.c.a.i.internal.tiles.ArgbTileLoader;
import com.belvovio.signature.internal.c.a.i.internal.jpegwriter.JpegMarkerWriter;
import com.belvovio.signature.internal.c.a.i.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.jpeg4.DataWriter;
import com.belvovio.signature.internal.jpeg4.JpegDecoderState;
import com.belvovio.signature.internal.jpeg4.JpegRasterLoader;
import com.belvovio.signature.internal.c.a.i.internal.jpeg4.JpegInputStream;

public abstract class TiffPhotometricPage extends TiffPageBase implements ArgbTileLoader
{
    /**
     * Created on the first decodeRegion from the image and tile sizes, with no pixel loader of its
     * own.
     */
    private ArgbTileIterator tileLoader;

    protected TiffPhotometricPage(TiffStreamReader reader, long offset, TiffJpegLoader directory)
    {
        super(reader, offset, directory);
    }

    @Override
    public void decodeRegion(Rectangle rectangle)
    {
        if (this.tileLoader == null)
        {
            this.tileLoader = new ArgbTileIterator(this.directory.getImageWidth(), this.directory.getTileWidth(), this.directory.getTileHeight(), null);
        }

        this.tileLoader.loadRegion(rectangle.Clone(), this);
    }

    @Override
    public long getBytesPerPixel()
    {
        return 4L;
    }

    @Override
    public final int[] loadTile(int tile, int tx, int ty, Rectangle resultTile)
    {
        // Tile origin in image pixels; with 256 x 256 tiles, tile column 2 and row 1 start at
        // (512, 256).
        int offsetX = tx * this.directory.getTileWidth();
        int offsetY = ty * this.directory.getTileHeight();
        // Offset and byte count of this tile's compressed data, narrowed to int.
        int offset = (int) this.directory.getTileOffsets()[tile];
        int length = (int) this.directory.getTileByteCounts()[tile];
        int format = PhotometricConverter.toColorType(this.directory.getTiffOptions().getPhotometric());
        // Fresh container over the reader's underlying stream, disposed in finally once the tile
        // has been processed.
        StreamContainer container = new DataWriter(this.reader.toStreamContainer(0L).getInnerStream());

        try
        {
            JpegInputStream pstream = new JpegInputStream(container);
            JpegDecoderState decoderState = new JpegDecoderState(pstream);
            // The marker writer gets the tile's dimensions and data range, plus the quantization,
            // DC and AC table offsets in that order.
            decoderState.setSegments(new JpegMarkerWriter(container, this.directory.getTiffOptions(), this.directory.getTileWidth(), this.directory.getTileHeight(), offset, length, new long[][]{this.directory.getQuantizationTableOffsets(), this.directory.getDcTableOffsets(), this.directory.getAcTableOffsets()}));
            RawDataSettings rawDataSettings = new RawDataSettings();
            rawDataSettings.setPixelDataFormat(toPixelFormat(format));
            JpegDecoder decoder = new JpegDecoder();
            decoder.setBuffer(decoderState);
            decoder.setSettings(rawDataSettings);
            // The last argument is true only when the photometric value is 0.
            JpegRasterLoader rasterLoader = new JpegRasterLoader(decoder, this.directory.getLoadOptions(), this.directory.getTiffOptions().getPhotometric() == 0);
            // Uses the root memory scope rather than this page's decoder settings.
            rasterLoader.setDecoderSettings(MemoryScope.rootScope);
            rasterLoader.setTiffSource(this.directory);
            // The origin places the tile's pixels at its position in the full image.
            rasterLoader.setOrigin(new Point(offsetX, offsetY));
            this.processRegion(rasterLoader, resultTile.Clone());
        }
        finally
        {
            container.dispose();
        }

        return null;
    }

    protected abstract void processRegion(JpegRasterLoader jpegRasterLoader, Rectangle rectangle);

    /**
     * Maps the color type produced by PhotometricConverter, not the raw photometric value, to a
     * pixel format. 0 to 3 give grayscale, YCbCr, CMYK and YCCK, and any other value falls back to
     * 24-bit RGB.
     */
    private static PixelDataFormat toPixelFormat(int photometric)
    {
        switch (photometric)
        {
            case 0:
            {
                return PixelDataFormat.Grayscale;
            }
            case 1:
            {
                return PixelDataFormat.getYCbCr();
            }
            case 2:
            {
                return PixelDataFormat.getCmyk();
            }
            case 3:
            {
                return PixelDataFormat.getYcck();
            }
            default:
            {
                return PixelDataFormat.getRgb24BppPng();
            }
        }
    }
}
