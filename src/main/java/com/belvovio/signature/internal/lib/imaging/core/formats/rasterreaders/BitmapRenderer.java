/*
 * Decodes a region of a TIFF-style raster. It picks one of three pixel decoders from whether the
 * image is tiled and from its planar configuration, then hands the region, the decoder and the
 * data source to RegionProcessor.processRegion. decodeRows feeds a PixelFilter, while
 * decodeRowsWithOptions sends raw pixels in a RawDataSettings2 layout to a PixelSink. Subclasses
 * supply the frame info and the decoding of a ByteBuffer2, which decodeBytes reaches from a plain
 * byte array.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.lib.imaging.core.common.raster.target.RasterTarget;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.lib.imaging.core.formats.decoders.ByteStripDecoder;
import com.belvovio.signature.internal.tiff.codec.ChunkyDecoder;
import com.belvovio.signature.internal.lib.imaging.core.formats.decoders.ChunkyStripDecoder;
import com.belvovio.signature.internal.tiff.codec.ImageStripDecoder;
import com.belvovio.signature.internal.tiff.codec.PlanarStripDecoder;
import com.belvovio.signature.internal.tiff.codec.TileDecoder;
import com.belvovio.signature.internal.lib.imaging.core.formats.decoding.PixelDecoderBase;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.TextStyle;
import com.belvovio.signature.internal.tiff5.TiffRasterReader;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;

public abstract class BitmapRenderer extends TiffRasterReader {
    private int tileWidth2;
    private int tileHeight2;
    private int padding;
    private int margin;


    protected BitmapRenderer(TiffOptions2 imageOptions, int width, int height, LoadContext loadContext) {
        super(imageOptions, width, height, loadContext);
    }

    public final void setTileWidth(int value) {
        this.tileWidth2 = value;
    }

    public final void setTileHeight(int value) {
        this.tileHeight2 = value;
    }

    public final void setPadding(int value) {
        this.padding = value;
    }

    /**
     * Returns the value last passed to setMargin, or zero before any call, since int fields start
     * at zero.
     */
    public final int getMargin() {
        return this.margin;
    }

    public final void setMargin(int value) {
        this.margin = value;
    }

    @Override
    public void decodeRows(RasterTarget target, Rectangle2 region, PixelFilter filter) {
        // Only untiled images consult this value: 1 selects ImageStripDecoder and any other value,
        // such as 2, selects ChunkyStripDecoder; a tiled image always gets ChunkyDecoder.
        int planarConfig = getOptions().getPlanarConfiguration();
        PixelDecoderBase decoder =
                isTiled() ? new ChunkyDecoder(this, target, filter, region, getFrameInfo().getSettings())
                        : planarConfig == 1 ? new ImageStripDecoder(this, target, filter, region, getFrameInfo().getSettings())
                        : new ChunkyStripDecoder(this, target, filter, region, getFrameInfo().getSettings());
        // The try opens only after the decoder is built, and dispose then runs whether or not
        // processRegion completes or throws.
        try {
            RegionProcessor.processRegion(region, decoder, getDataSource());
        } finally {
            decoder.dispose();
        }
    }

    @Override
    public void decodeRowsWithOptions(RasterTarget target, Rectangle2 region, RawDataSettings2 rawDataSettings2, PixelSink pixelSink) {
        PixelDecoderBase decoder;

        if (isTiled()) {
            // Unlike the strip decoders, the tile decoder is built without the region and sees it
            // only through processRegion.
            decoder = new TileDecoder(this, target, rawDataSettings2, pixelSink);

        } else if (getOptions().getPlanarConfiguration() == 1) {
            decoder = new ByteStripDecoder(this, target, rawDataSettings2, pixelSink, region);

        } else {
            decoder = new PlanarStripDecoder(this, target, rawDataSettings2, pixelSink, region);
        }

        try {
            RegionProcessor.processRegion(region, decoder, getDataSource());
        } finally {
            decoder.dispose();
        }
    }

    /**
     * Abstract hook for subclasses to accept a StripTileReader; nothing in this class calls it.
     */
    public abstract void setFrameInfo(StripTileReader stripTileReader);

    /**
     * Abstract decoding of a buffer from the given offset; decodeBytes is its only caller here.
     */
    public abstract TextStyle decodeImage(ByteBuffer2 data, int offset);

    /**
     * Wraps the array in a ByteArray so it goes through decodeImage with the same offset.
     */
    public final TextStyle decodeBytes(byte[] data, int offset) {
        return decodeImage(new ByteArray(data), offset);
    }
}
