/*
 * Base for lockers that write pixels from a BitmapData buffer into the raster of the locked image
 * when finish is called. finish first validates the buffer size against the image, then stops if
 * the format code is unsupported and the source and target formats differ. Otherwise it copies
 * directly when the formats match and converts pixel by pixel when they do not. During conversion,
 * each pixel is decoded with readPixel, mapped to a color with toChannelIndex and stored through
 * the image color model.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.c.a.s.exceptions.AccessViolationException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.PixelWalker;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.locking.LockContext;
import com.belvovio.signature.internal.c.a.s.internal.locking.LockerBase;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public abstract class BitmapLocker extends LockerBase implements Finishable {

    /**
     * Caller-supplied pixel source; getRawBytes reads its backing array as bytes.
     */
    protected BitmapData buffer;

    protected BitmapLocker(Bitmap2 rasterImage, LockContext lockContext, BitmapData buffer) {
        super(rasterImage, lockContext);
        this.buffer = buffer;
    }

    @Override
    public void finish() {
        final BitmapData buffer = this.buffer;
        // Validation runs before the canProcess check, so an oversized buffer throws even when
        // nothing would be written.
        validateBuffer(buffer);

        if (!canProcess()) {
            return;
        }

        if (getSourceFormat() == getTargetFormat()) {
            copyPixels();
            return;
        }

        convertPixels();
    }

    protected abstract void copyPixels();

    protected void convertPixels() {
        final BufferedImage destImg = getImage();
        final WritableRaster raster = getRaster();
        final ColorModel colorModel = destImg.getColorModel();
        // A single scratch array that getDataElements fills and returns for every pixel, so no new
        // array is allocated per pixel.
        final Object argb32 = allocatePixelArray(raster);
        final byte[] src = getRawBytes();

        createWalker(src).walk(new PixelWalker.PixelVisitor() {
            @Override
            public void visit(int srcX, int srcY, int dstX, int dstY, ByteStream pixel) {
                final int x = readPixel(pixel);
                final int index = toChannelIndex(x);
                raster.setDataElements(dstX, dstY, colorModel.getDataElements(index, argb32));
            }
        });
    }

    protected int readPixel(ByteStream pixel) {
        // The default reads one byte per pixel; subclasses with wider pixels override it, as
        // Rgb24Locker does with three bytes.
        final int x = pixel.readByte();
        return x;
    }

    protected abstract int toChannelIndex(int x);

    protected byte[] getRawBytes() {
        // The cast requires the buffer to be backed by a byte array, and fails with
        // ClassCastException otherwise.
        return (byte[]) buffer.getPixelData().getBuffer().getArray();
    }

    private void validateBuffer(BitmapData destImg) {
        // Throws only when the format code is supported and the buffer is taller than the image,
        // or wider than it unless the image pixel format is 197634.
        if (isSupportedFormat(this.getFormatCode()) && (destImg.getWidth() > this.rasterImage.getWidth() && this.rasterImage.getPixelFormat() != 197634 || destImg.getHeight() > this.rasterImage.getHeight())) {
            throw new AccessViolationException();
        }

        // With target format 1052676 and a supported format code, only same-format copies are
        // allowed.
        if ((this.getTargetFormat() == 1052676) &&
                this.getSourceFormat() != this.getTargetFormat() &&
                isSupportedFormat(this.getFormatCode())) {
            throw new ArgumentException("Parameter 'format' is not valid");
        }
    }

    private boolean canProcess() {
        // For example, an unsupported format code with equal formats still goes on to copyPixels.
        return isSupportedFormat(this.getFormatCode()) || this.getSourceFormat() == this.getTargetFormat();
    }
}
