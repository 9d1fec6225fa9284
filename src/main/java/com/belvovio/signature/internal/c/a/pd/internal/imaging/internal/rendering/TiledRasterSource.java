/*
 * Reads regions of a tiled TIFF frame whose tiles hold JPEG data, leaving the final per-tile
 * output to subclasses. readRegion creates a TileProcessor over the image bounds and tile size on
 * first use, then passes each request to it with this object as the ChunkDecoder, and the
 * processor calls decodeChunk for each tile. decodeChunk sets up a stream over the tile's bytes
 * with the frame's photometric value and its Q, DC and AC tables, a decoder, and a RawImageLoader
 * placed at the tile's pixel origin, then calls loadTile. It returns null, so output comes only
 * from what loadTile does.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorTypeMapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.JpegEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg2.JpegEncodingStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ImageDescriptorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.JpegWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RawImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffStripFrameTags;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.ChunkDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.TileProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;

public abstract class TiledRasterSource extends StripRasterSource implements ChunkDecoder {
    
    /**
     * Created on the first readRegion and reused; its grid comes from frame tags fixed at
     * construction.
     */
    private TileProcessor tileProcessor;

    protected TiledRasterSource(StreamReader2 source, long dataOffset, TiffStripFrameTags frameTags) {
        super(source, dataOffset, frameTags);
    }

    @Override
    public void readRegion(Rectangle2 sourceFragment) {
        if (tileProcessor == null) {
            this.tileProcessor = new TileProcessor(this.frameTags.getImageBounds(), this.frameTags.getTileWidth(),
                    this.frameTags.getTileHeight(), null);
        }

        this.tileProcessor.processTiles(sourceFragment.Clone(), this);
    }

    @Override
    public long getBytesPerPixel() {
        return 4;
    }


    @Override
    public final int[] decodeChunk(int chunkIndex, int column, int row, Rectangle2 rectangle) {
        // Tile pixel origin: column 2 with tile width 256 gives x = 512.
        int x = column * this.frameTags.getTileWidth();
        int y = row * this.frameTags.getTileHeight();

        // This tile's data offset and byte count, indexed by chunkIndex and narrowed to int.
        int offset = (int) this.frameTags.getDataOffsets()[chunkIndex];
        int length = (int) this.frameTags.getDataByteCounts()[chunkIndex];

        // Color type derived from the photometric value; toPixelDataFormat maps it to the
        // decoder's pixel format.
        int storage = ColorTypeMapper.getJpegColorType(this.frameTags.getPhotometric().getValue());

        // The stream starts at position 0 of the source, so the tile offset counts from the start
        // of the source reader; finally disposes it on success and on failure.
        DataWriter imageStream = new ImageStream(this.stream.substream(0).getStream());
        try {
            ImageDescriptorBlock descriptor = new ImageDescriptorBlock(imageStream);

            JpegWriter jpegProvider = new JpegWriter(descriptor);
            jpegProvider.setDataStream(new JpegEncodingStream(imageStream, this.frameTags.getPhotometric(),
                    this.frameTags.getTileWidth(), this.frameTags.getTileHeight(),
                    offset, length,
                    new long[][]{
                            this.frameTags.getJpegQTables(), this.frameTags.getJpegDcTables(), this.frameTags.getJpegAcTables()}));


            RawDataSettings2 settings = new RawDataSettings2();
            settings.setPixelDataFormat(toPixelDataFormat(storage));

            JpegEncoder jpegDecoder = new JpegEncoder();
            jpegDecoder.setJpegWriter(jpegProvider);
            jpegDecoder.setRawDataSettings(settings);

            // The loader is sized to the whole image and placed at the tile origin, and it uses
            // the shared memory manager rather than this source's.
            RawImageLoader tileLoader = new RawImageLoader(jpegDecoder, this.frameTags.getImageSize());
            tileLoader.setMemoryManager(MemoryManager.sharedInstance);
            tileLoader.setFrameTags(this.frameTags);
            tileLoader.setLocation(new Point2(x, y));

            this.loadTile(tileLoader, rectangle.Clone());

        } finally {
            imageStream.dispose();
        }
        // Always null: decoded output is not returned to the tile processor.
        return null;
    }

    protected abstract void loadTile(RawImageLoader tileLoader, Rectangle2 sourceFragment);


    /**
     * Types 0 to 3 map to grayscale, YCbCr, CMYK and YCCK; any other value falls back to 24-bit
     * RGB.
     */
    private static PixelDataFormat2 toPixelDataFormat(int storage) {
        switch(storage) {
            case 0:
                return PixelDataFormat2.getGrayscale();
            case 1:
                return PixelDataFormat2.getYCbCr();
            case 2:
                return PixelDataFormat2.getCmyk();
            case 3:
                return PixelDataFormat2.getYcck();
            default:
                return PixelDataFormat2.getRgb24BppPng();
        }
    }
}
