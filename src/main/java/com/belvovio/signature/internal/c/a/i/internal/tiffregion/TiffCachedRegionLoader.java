/*
 * Loads a TIFF region chunk by chunk instead of decoding it in one piece. process hands the
 * rectangle to a ChunkedRegionReader built from the page's image bounds, chunk bounds and chunk
 * layout. That reader calls back getPixels for each chunk, which repositions the row decoder
 * inherited from TiffRegionLoader and decodes that chunk.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffregion;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.chunks.ChunkPixelProvider;
import com.belvovio.signature.internal.c.a.i.internal.chunks.ChunkedRegionReader;
import com.belvovio.signature.internal.c.a.i.internal.strips.RegionDecodeSettings;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffRasterLoader;

/**
 * Region loader that supplies the pixels chunk by chunk.
 */
public class TiffCachedRegionLoader extends TiffRegionLoader implements ChunkPixelProvider {
    private final TiffRasterLoader source;

    /**
     * @param pageImage The image to load pixels from.
     * @param stream The stream reader.
     * @param pixelLoader Image pixels destination
     * @param region Source region.
     */
    public TiffCachedRegionLoader(TiffRasterLoader pageImage, TiffStreamReader stream,
                                  IPartialArgb32PixelLoader pixelLoader, Rectangle region) {
        super(pageImage, stream, pixelLoader, region.Clone());
        source = pageImage;
    }

    @Override
    public void process(Rectangle rectangle) {
        new ChunkedRegionReader(source.getImageBounds(), source.getChunkBounds(), source.getChunkLayout(), this.pixelLoader).read(rectangle, this);
    }

    @Override
    public final int[] getPixels(int position, int columnIndex, int subline, Rectangle rectangle) {
        // Settings are rebuilt for every chunk, relative to the chunk bounds and starting at row
        // 0, so no chunk inherits an earlier one's settings. The flag is set when the photometric
        // value is 0, which is WhiteIsZero in TIFF.
        this.rowReader.setSettings(new RegionDecodeSettings(rectangle, source.getChunkBounds(), 0,
                source.getTiffOptions().getPhotometric() == 0));
        this.rowReader.setPosition(position);
        return this.rowReader.readPixels(rectangle);
    }
}
