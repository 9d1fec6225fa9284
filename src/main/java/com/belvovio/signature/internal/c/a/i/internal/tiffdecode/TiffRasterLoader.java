package com.belvovio.signature.internal.c.a.i.internal.tiffdecode;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.rawprocessing.PartialRawProcessor;
import com.belvovio.signature.internal.c.a.i.internal.ccittreader.TiffTiledRawArgbReader;
import com.belvovio.signature.internal.c.a.i.internal.ccittreader.TiffTiledRawReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffregion.TiffCachedRegionLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiffregion.TiffRegionLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MemoryEstimatingProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffRawDataReader;

/**
 Page loader that reads regions into partial pixel and raw data loaders.
 */
public class TiffRasterLoader extends TiffRawDataReader {
    public TiffRasterLoader(TiffOptions frame, int width, int height, LoadOptions loadOptions) {
        super(frame, width, height, loadOptions);
    }

    /**
     Loads decoded data directly.

     @param reader      File reader.
     @param region      Requested region.
     @param imageLoader Destination pixel loader.
     */
    @Override
    public void readArgb32Pixels(TiffStreamReader reader, Rectangle region, IPartialArgb32PixelLoader imageLoader) {
        // Tiled pages work on a whole tile
        Rectangle tileRegion = (isTiled() ? new Rectangle(0, 0, getTileWidth(), getTileLength()) : region);

        MemoryEstimatingProcessor processor =
                isTiled() ?
                        new TiffCachedRegionLoader(this, reader, imageLoader, tileRegion) :
                        new TiffRegionLoader(this, reader, imageLoader, region);
        // The processor reads pixel data from the frame's stream.
        processor.setSource(getFrame().getStream());

        PartialAreaProcessor.processRegionWithListener(region, processor, getLoadOptions());
    }

    /**
     Loads undecoded data directly with possible transformation.

     @param reader     File reader.
     @param region     Requested region.
     @param dataLoader Destination data loader.
     */
    @Override
    public void readRawData(TiffStreamReader reader, Rectangle region, RawDataSettings dataSettings,
                            IPartialRawDataLoader dataLoader) {
        // Tiled pages work on a whole tile
        Rectangle tileRegion = (isTiled() ? new Rectangle(0, 0, getTileWidth(), getTileLength()) : region);

        PartialRawProcessor processor =
                isTiled() ?
                        new TiffTiledRawArgbReader(this, reader, dataSettings, dataLoader, tileRegion) :
                        new TiffTiledRawReader(this, reader, dataSettings, dataLoader, tileRegion);

        // The processor is closed even when processing throws.
        try {
            PartialAreaProcessor.processRegionWithListener(region, processor, getLoadOptions());
        } finally {
            processor.close();
        }
    }
}
