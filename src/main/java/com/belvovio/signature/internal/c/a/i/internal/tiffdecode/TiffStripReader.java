/*
 * Loads TIFF strip image data for a region, either as ARGB32 pixels or as raw sample bytes. Each
 * read method picks one loader by mode and sample layout. It then runs that loader over the region
 * through PartialAreaProcessor with the page load options, which may split the region into parts.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffdecode;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.processing.DisposablePartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffRawDataReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffrgb.ChunkyTiffRegionReader;
import com.belvovio.signature.internal.c.a.i.internal.tiffrgb.PlanarTiffArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.tiffrgb.PlanarTiffRawDataLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiffrgb.TiffArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.tiffrgb.TiffRawByteLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiffrgb.TiffStripRawDataLoader;

public class TiffStripReader extends TiffRawDataReader {

    /**
     * Create {@link TiffStripReader} for the specified values
     */
    public TiffStripReader(TiffOptions imageOptions, int width, int height, LoadOptions loadOptions) {
        super(imageOptions, width, height, loadOptions);
    }

    @Override
    public void readArgb32Pixels(TiffStreamReader reader, Rectangle region, IPartialArgb32PixelLoader pixelLoader) {
        int planarConfiguration = getTiffOptions().getPlanarConfiguration();
        // Sequential mode takes precedence over layout. Otherwise PlanarConfiguration 1, where
        // TIFF stores all samples of a pixel together, gets the chunky region reader, and any
        // other value gets the planar loader. Only the sequential loader is built without the
        // region.
        DisposablePartialProcessor loader =
                isSequentialMode() ? new TiffArgb32Loader(this, reader, pixelLoader, getImageContext().getMemoryScope()) :
                        (planarConfiguration == 1)
                                ? new ChunkyTiffRegionReader(this, reader, pixelLoader, region, getImageContext().getMemoryScope())
                                    : new PlanarTiffArgb32Loader(this, reader, pixelLoader, region, getImageContext().getMemoryScope());
        try {
            PartialAreaProcessor.processRegionWithListener(region, loader, getLoadOptions());
        } finally {
            // Closing in finally releases the loader even when processing throws.
            loader.close();
        }
    }

    @Override
    public void readRawData(TiffStreamReader reader, Rectangle region, RawDataSettings settings, IPartialRawDataLoader pixelLoader) {
        // Same choice as for ARGB32: sequential mode first, then contiguous samples (1) versus
        // separate sample planes.
        DisposablePartialProcessor loader = (isSequentialMode())
                ? new TiffRawByteLoader(this, reader, settings, pixelLoader)
                : (getTiffOptions().getPlanarConfiguration() == 1)
                ? new TiffStripRawDataLoader(this, reader, settings, pixelLoader, region)
                : new PlanarTiffRawDataLoader(this, reader, settings, pixelLoader, region);

        try {
            PartialAreaProcessor.processRegionWithListener(region, loader, getLoadOptions());
        } finally {
            loader.close();
        }
    }
}
