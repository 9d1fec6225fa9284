/*
 * Decodes a region of a strip-organised TIFF frame into bytes through a decoder from
 * DecoderFactory, and supplies the byte-reading hook for RasterConversionProcessor. The
 * constructor wires a StripTileReader over the frame's strip offsets and byte counts to a
 * BitmapCursor that starts at the strip holding the region's top row.
 */
package com.belvovio.signature.internal.render;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.core.lib.base.engine.tiff.io.TiffStream;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.ccitt.CcittDecoder;
import com.belvovio.signature.internal.c.a.a.g.ccitt.DecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.BitmapCursor;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;
import com.belvovio.signature.internal.core.lib.base.graphics.frames.TiffFrameInfo;
import com.belvovio.signature.internal.raster.RasterConversionProcessor;
import com.belvovio.signature.internal.tiff5.TiffColorConverterBase;

public class ByteRasterLayer extends RasterConversionProcessor {
    protected final CcittDecoder renderer;

    public ByteRasterLayer(TiffFrameInfo imageData, final TiffStream inStream, RawDataSettings2 options, PixelSink sink, Rectangle2 rect) {
        super(inStream, options, sink, imageData);

        final int rowsPerStrip = imageData.getRowsPerStrip();
        final StripTileReader blockReader = new StripTileReader(inStream, imageData.getOptions(), imageData.getHeight(),
                imageData.getStripOffsets(), imageData.getStripByteCounts(), rowsPerStrip);

        // The strip index found for the region's top row becomes the cursor's starting strip.
        final int startingStrip = blockReader.seekStripByOffset(rect.getY());
        final BitmapCursor cursor = new BitmapCursor(rect, imageData.getWidth(), startingStrip,
                (imageData.getOptions().getPlanarConfig() != 1));

        renderer = DecoderFactory.createDecoder(imageData, blockReader, rect, cursor);
    }

    @Override
    public long getBytesPerPixel() {
        return 8;
    }

    @Override
    protected byte[] readSourceBytes(Rectangle2 region) {
        byte[] pixels = renderer.decodeBytes(region);
        // The bit order of every decoded byte is reversed in place over the whole array before it
        // is returned.
        TiffColorConverterBase.reverseBitOrder(pixels, 0, pixels.length);

        return pixels;
    }
}
