/*
 * Gives converters a direct path that decodes pixel by pixel instead of copying rows. A
 * PixelBuffer wraps the destination region, a stream wraps the source bytes, and PixelRegion calls
 * the subclass's decode action once per pixel with both. Colours read on the indirect path pass
 * through mapValue unchanged.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelBuffer;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

public abstract class OperationConverter extends ImageProcessorBase {

    protected OperationConverter(Bitmap2 bitmap, PixelFormat2 pixelFormat, BitmapLock sourceImage) {
        super(bitmap, pixelFormat, sourceImage);
    }

    @Override
    protected void convertDirect() {
        PixelBuffer pixelBuffer = new PixelBuffer(regionX, regionY, regionWidth, regionHeight, getImage());
        ByteStream bs = createStream(getSourceBytes());
        PixelRegion walker = new PixelRegion(regionX, regionY, regionWidth, regionHeight, pixelBuffer, bs);
        walker.forEachPixel(createDecodeAction());
    }

    protected abstract PixelRegion.PixelAction createDecodeAction();

    @Override
    protected int mapValue(int value) {
        return value;
    }
}
