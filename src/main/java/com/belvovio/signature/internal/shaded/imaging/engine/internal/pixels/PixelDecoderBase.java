/*
 * Base class for the decoders. It receives bytes through the BytePixelCallback interface, has a
 * subclass turn them into packed ARGB ints, and hands those to an IntPixelProcessor together with
 * the same rectangle and points. Subclasses supply decodePixels. Only subclasses that override
 * decodePixelsFiltered can take the options path, because the base version throws.
 * PixelEncoderBase runs the same chain in the other direction, so encoders and decoders can be
 * linked through their targets.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;

public abstract class PixelDecoderBase implements BytePixelCallback {

    private IntPixelProcessor target = null;
    private PngImageInfo options = null;

    public PixelDecoderBase(IntPixelProcessor target, PngImageInfo options) {
        this.target = target;
        this.options = options;
    }

    /**
     * The decoded array takes the place of the byte array in the forwarded call; its length is set
     * by the subclass, for example a third of the byte count for 24-bit RGB.
     */
    @Override
    public void processBytes(Rectangle2 rec, byte[] pixels, IntPoint srcPoint, IntPoint destPoint) {
        int[] ints = decodePixels(pixels);
        target.processIntPixels(rec.copy(), ints, srcPoint.copy(), destPoint.copy());
    }

    /**
     * A null options object selects the plain decode. Any other value goes through
     * decodePixelsFiltered, which throws NotImplementedException2 unless the subclass overrides
     * it, as PaletteDecoder does.
     */
    public void processBytesWithOptions(
            Rectangle2 rec,
            byte[] pixels,
            IntPoint srcPoint,
            IntPoint destPoint,
            ImageData2 options) {
        int[] ints;
        if (options == null) {
            ints = decodePixels(pixels);
        } else {
            ints = decodePixelsFiltered(pixels, options);
        }
        target.processIntPixels(rec.copy(), ints, srcPoint.copy(), destPoint.copy());
    }

    protected abstract int[] decodePixels(byte[] pixels);

    /**
     * Default for subclasses without an options-aware decode; reaching it from
     * processBytesWithOptions ends the call before the target is invoked.
     */
    protected int[] decodePixelsFiltered(byte[] pixels, ImageData2 options) {
        throw new NotImplementedException2();
    }

    private byte[] Convert16To8(byte[] pixels) {
        ByteBuffer2 buff = new ByteBuffer2();
        for (int i = 0; i < pixels.length; i += 2) {
            int val = (pixels[i] & 0xff) << 8 | pixels[i + 1] & 0xff;
            buff.write((byte) MathUtil.round(((val & 0xffff) * 255) / (double) (0xffff)));
        }

        return buff.toByteArray();
    }
}
