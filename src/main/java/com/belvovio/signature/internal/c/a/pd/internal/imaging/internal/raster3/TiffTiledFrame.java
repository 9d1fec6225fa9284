/*
 * Reads tiled TIFF frame data. Each method picks a raster loader by compression and planar
 * configuration, then loads a clone of the requested rectangle through PartialRasterLoader with
 * the base decoder. The loader is disposed afterwards even if loading throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strip.PlanarStripReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strip.StripReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strip.TiffImageReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strip.TiledChunkyLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strip.TiffStripReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strip.TiledStripReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.BaseRasterDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.BaseRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.TiffRasterReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

public class TiffTiledFrame extends TiffRasterReader {

    public TiffTiledFrame(TiffOptions2 image, int width, int height, DecodeOptions decodeOptions) {
        super(image, width, height, decodeOptions);
    }

    @Override
    public void readStrip(StreamReader2 streamReader, Rectangle2 desiredRect, PixelProcessor pixelAccess) {
        int planarConfiguration = getImageResources().getPlanarConfiguration();

        // Compression is checked first: compressed data goes to TiffImageReader whatever the
        // planar configuration, and gets no rectangle. Otherwise, planar configuration 1 selects
        // TiledChunkyLoader, and any other value, including 0, selects TiffStripReader.
        BaseRasterImage decoder = isCompressed() ? new TiffImageReader(this, streamReader, pixelAccess,
                getCompositeCache().getMemoryManager()) : (planarConfiguration == 1) ? new TiledChunkyLoader(this, streamReader, pixelAccess,
                desiredRect.Clone(), getCompositeCache().getMemoryManager()) : new TiffStripReader(this, streamReader, pixelAccess, desiredRect.Clone(),
                getCompositeCache().getMemoryManager());
        try {
            // Each loader is created with its own clone of desiredRect, and the load call gets a
            // separate clone.
            PartialRasterLoader.load(desiredRect.Clone(), decoder, getDecoder());
        } finally {
            // Disposal runs whether load returns or throws, so the loader is released on both
            // paths.
            if (decoder != null) {
                decoder.dispose();
            }
        }
    }

    @Override
    public void readStripWithColorMap(StreamReader2 streamReader, Rectangle2 desiredRect, RawDataSettings2 rawPixelAccess, DecoderContext decoderContext)

    {
        // Mirrors readStrip for the raw-pixel path. Compressed data goes to PlanarStripReader,
        // configuration 1 to StripReader, and any other configuration to TiledStripReader. All
        // three take the raw settings and decoder context.
        BaseRasterDecoder decoder = isCompressed() ? new PlanarStripReader(this, streamReader, rawPixelAccess, decoderContext)
                : (getImageResources().getPlanarConfiguration() == 1) ? new StripReader(this, streamReader, rawPixelAccess, decoderContext,
                        desiredRect.Clone()) : new TiledStripReader(this, streamReader, rawPixelAccess, decoderContext, desiredRect.Clone());
        try {
            PartialRasterLoader.load(desiredRect.Clone(), decoder, getDecoder());
        } finally {
            if (decoder != null) {
                // Disposed in finally, as in readStrip, so the reader is released even when
                // loading fails.
                decoder.dispose();
            }
        }
    }

}
