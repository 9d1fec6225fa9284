/*
 * Decodes TIFF rows through raster layers chosen by layout, either rows passed through a
 * PixelFilter or raw bytes sent to a PixelSink. For tiled images each layer works on a tile-sized
 * rectangle at the origin, while RegionProcessor still walks the whole requested window. The
 * byte-output path disposes its layer once processing ends.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.tiffcompression;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.render.ByteProcessingLayer;
import com.belvovio.signature.internal.render.ByteRasterLayer;
import com.belvovio.signature.internal.render.ProcessingRasterLayer;
import com.belvovio.signature.internal.render.RasterLayer;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.MemoryAwareProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.tiff5.TiffRasterReader;
import com.belvovio.signature.internal.imaging.engine.core.io.tiff.streams.TiffDataStream;

public class DefaultTiffReader extends TiffRasterReader {

    public DefaultTiffReader(TiffOptions2 tiffOptions, int byteOrder, int photometric, LoadContext loadContext) {
        super(tiffOptions, byteOrder, photometric, loadContext);
    }

    @Override
    public void decodeRows(TiffDataStream stream, Rectangle2 window, PixelFilter converter) {
        // A tiled image with 256×256 tiles gets the rectangle (0, 0, 256, 256); a stripped image
        // uses the requested window. Only the tiled layer uses this value, because the strip layer
        // is given its own copy of the window.
        Rectangle2 region = (this.isTiled() ? new Rectangle2(0, 0, this.getTileWidth(), this.getTileHeight()) : window).copy();
        MemoryAwareProcessor processor = this.isTiled() ? new ProcessingRasterLayer(this, stream, converter, region.copy()) : new RasterLayer(this, stream, converter, window.copy());
        // The frame reference is set on both layer kinds before processing begins.
        processor.setReference(this.getFrameInfo().getReference());
        RegionProcessor.processRegion(window.copy(), processor, this.getDataSource());
    }

    @Override
    public void decodeRowsWithOptions(TiffDataStream stream, Rectangle2 window, RawDataSettings2 options, PixelSink dataSink) {
        Rectangle2 region = (this.isTiled() ? new Rectangle2(0, 0, this.getTileWidth(), this.getTileHeight()) : window).copy();
        ByteRasterLayer processor = this.isTiled() ? new ByteProcessingLayer(this, stream, options, dataSink, region.copy()) : new ByteRasterLayer(this, stream, options, dataSink, region.copy());
        // Disposal sits in finally so that the layer is released even when region processing
        // throws.
        try {
            RegionProcessor.processRegion(window.copy(), processor, this.getDataSource());
        } finally {
            if (processor != null) {
                processor.dispose();
            }
        }
    }
}
