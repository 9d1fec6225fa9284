/*
 * Concrete TIFF raster reader that decodes a region the same way as BitmapRenderer but with a
 * different set of decoders. Tiled images, planar configuration 1 and other planar configurations
 * each get their own decoder. RegionProcessor.processRegion drives that decoder over the data
 * source, and the decoder is then disposed. The decoders and processRegion each receive
 * region.copy() instead of the caller's rectangle.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.lib.imaging.core.common.raster.target.RasterTarget;
import com.belvovio.signature.internal.lib.imaging.core.formats.decoding.PixelDecoderBase;
import com.belvovio.signature.internal.raster.RasterConversionProcessor;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.tiff5.TiffRasterReader;
import com.belvovio.signature.internal.lib.imaging.core.formats.simpledecoders.ByteStripDecoder;
import com.belvovio.signature.internal.tiff2.PixelDecoder;
import com.belvovio.signature.internal.tiff2.StripDecoder;
import com.belvovio.signature.internal.tiff2.TiffStripDecoder;
import com.belvovio.signature.internal.tiff2.TiledByteDecoder;
import com.belvovio.signature.internal.tiff2.TiledImageDecoder;

public class SimpleRenderer extends TiffRasterReader {
    public SimpleRenderer(TiffOptions2 imageOptions, int width, int height, LoadContext loadContext) {
        super(imageOptions, width, height, loadContext);
    }

    @Override
    public void decodeRows(RasterTarget target, Rectangle2 region, PixelFilter filter) {
        PixelDecoderBase decoder;

        // Only untiled images use this value: 1 picks TiledImageDecoder and anything else picks
        // TiffStripDecoder; the tiled PixelDecoder is built without a region.
        int planarConfig = getOptions().getPlanarConfiguration();
        if (isTiled()) {
            decoder = new PixelDecoder(this, target, filter, getFrameInfo().getSettings());
        } else if (planarConfig == 1) {
            decoder = new TiledImageDecoder(this, target, filter, region.copy(), getFrameInfo().getSettings());
        } else {
            decoder = new TiffStripDecoder(this, target, filter, region.copy(), getFrameInfo().getSettings());
        }

        // Disposal sits in finally so the decoder is released even when processRegion throws.
        try {
            RegionProcessor.processRegion(region.copy(), decoder, getDataSource());
        } finally {
            if (decoder != null) {
                decoder.dispose();
            }
        }
    }

    @Override
    public void decodeRowsWithOptions(RasterTarget target, Rectangle2 region, RawDataSettings2 rawDataSettings2, PixelSink pixelSink) {
        // Held as RasterConversionProcessor rather than PixelDecoderBase; only processRegion and
        // dispose need it here.
        RasterConversionProcessor rasterConversionProcessor;
        // Same choice as decodeRows: the tiled ByteStripDecoder gets no region, while
        // TiledByteDecoder (planar configuration 1) and StripDecoder (any other value) each get a
        // copy of it.
        if (isTiled()) {
            rasterConversionProcessor = new ByteStripDecoder(this, target, rawDataSettings2, pixelSink);
        } else if (getOptions().getPlanarConfiguration() == 1) {
            rasterConversionProcessor = new TiledByteDecoder(this, target, rawDataSettings2, pixelSink, region.copy());
        } else {
            rasterConversionProcessor = new StripDecoder(this, target, rawDataSettings2, pixelSink, region.copy());
        }
        try {
            RegionProcessor.processRegion(region.copy(), rasterConversionProcessor, getDataSource());
        } finally {
            if (rasterConversionProcessor != null) {
                rasterConversionProcessor.dispose();
            }
        }
    }
}
