/*
 * Copies a locked block of source bytes into a region of the destination image. process validates
 * the source, then takes one of two paths. When source and target formats match, it copies the
 * region directly. Otherwise it walks every pixel, reads it with readPixel, turns it into a colour
 * with mapValue and stores it through the destination colour model. Subclasses supply
 * convertDirect and mapValue, and may replace readPixel and createStream to change how many bytes
 * each pixel consumes.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.imaging.engine.core.internal.Exceptions.AccessViolationException;
import com.belvovio.signature.internal.imaging.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.RegionWalker;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.ImageConverterBase;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public abstract class ImageProcessorBase extends ImageConverterBase implements PixelProcessor {

    /**
     * Holds the pixel bytes to be written; its storage must be a byte array, since getSourceBytes
     * casts it.
     */
    protected BitmapLock sourceImage;

    protected ImageProcessorBase(Bitmap2 bitmap, PixelFormat2 pixelFormat, BitmapLock sourceImage) {
        super(bitmap, pixelFormat);
        this.sourceImage = sourceImage;
    }

    @Override
    public void process() {
        checkSource(sourceImage);

        // Work happens only in write mode or when both formats match; a read-mode lock with
        // differing formats returns without touching the image.
        if (!needsConversion()) {
            return;
        }

        if (getSourceFormat() == getTargetFormat()) {
            convertDirect();
        } else {
            convertIndirect();
        }
    }

    protected abstract void convertDirect();

    // indirect convert
    protected void convertIndirect() {
        final BufferedImage destBufferedImage = getImage();
        final WritableRaster dstWritableRaster = getRaster();
        final ColorModel dstColorModel = destBufferedImage.getColorModel();
        // One data-element array is created up front and reused for every pixel, so
        // getDataElements fills it instead of allocating per pixel.
        final Object dstPixelElements = createDataElements(dstWritableRaster);
        createWalker(getSourceBytes()).forEachPixel(new RegionWalker.RegionAction() {
            @Override
            public void accept(int x, int y, int rx, int ry, ByteStream bitStream) {
                // perform mapping
                int sourceValue = readPixel(bitStream);
                int mappedValue = mapValue(sourceValue);
                dstWritableRaster.setDataElements(rx, ry, dstColorModel.getDataElements(mappedValue, dstPixelElements));
            }
        });
    }

    protected int readPixel(ByteStream bitStream) {
        // By default a pixel is one signed byte, ranging from -128 to 127; subclasses that index
        // tables mask it first.
        return bitStream.readByte();
    }

    protected abstract int mapValue(int sourceValue);

    protected byte[] getSourceBytes() {
        return (byte[]) sourceImage.getData().getStorage().getArray();
    }

    private void checkSource(BitmapLock source) {
        // In write mode the source may not be taller than the bitmap, nor wider unless the bitmap
        // has pixel format 197634.
        if ((isWriteMode(getLockMode()) && (source.getWidth() > bitmap.getWidth() && bitmap.getPixelFormat() != 197634 || source.getHeight() > bitmap.getHeight()))) {
            throw new AccessViolationException();
        }

        // Target format 1052676 accepts only a same-format source when writing.
        if (getTargetFormat() == 1052676 && getSourceFormat() != getTargetFormat() && isWriteMode(getLockMode())) {
            throw new ArgumentException("Parameter 'format' is not valid");
        }
    }

    private boolean needsConversion() {
        return (isWriteMode(getLockMode()) || getSourceFormat() == getTargetFormat());
    }
}
