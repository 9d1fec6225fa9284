/*
 * Base for decoders that move pixel bytes from an ImageInfo into the locked image. process
 * validates sizes and format, and returns without work if the format is unsupported. It then picks
 * either the subclass fast path decodeRow or the per-pixel decodeGeneric, which runs toSample and
 * mapSample for each pixel.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.data.ImageInfo;
import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.imaging.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.exceptions.ImageSizeException;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;
import com.belvovio.signature.internal.c.a.a.g.raster.RasterConverter;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RowIterator;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public abstract class RowDecoder extends RasterConverter implements RowProcessor {
    protected ImageInfo imageInfo;

    protected RowDecoder(RasterBitmap image, BitmapLockInfo lok, ImageInfo imageInfo) {
        super(image, lok);
        this.imageInfo = imageInfo;
    }

    @Override
    public void process() {
        validate(imageInfo);
        if (!isSupported())
            return;

        // The fast path runs only when getSourceFormat equals getRegionHeight; otherwise each
        // pixel passes through the colour model.
        if (getSourceFormat() == getRegionHeight()) {
            decodeRow();
        } else {
            decodeGeneric();
        }
    }

    protected abstract void decodeRow();

    protected void decodeGeneric() {
        final BufferedImage image = getImage();
        final WritableRaster raster = getRaster2();
        final ColorModel colorModel = image.getColorModel();
        // One sample array is reused for every pixel, which avoids an allocation per pixel.
        final Object samples = createSampleArray(raster);
        createImageData(readPixelBytes()).forEachPixel(new RowIterator.PixelVisitor() {
            @Override
            public void visit(int unused, int unused2, int x, int y, ByteCursor cursor) {
                int src = toSample(cursor);
                int rgb = mapSample(src);
                raster.setDataElements(x, y, colorModel.getDataElements(rgb, samples));
            }
        });
    }

    protected int toSample(ByteCursor cursor){
        // readByte yields a byte, so the value may be negative; subclasses mask it where they
        // index tables.
        return cursor.readByte();
    }

    protected abstract int mapSample(int src);

    protected byte[] readPixelBytes() {
        // The buffer must be a byte array; any other array type makes the cast throw
        // ClassCastException.
        return (byte[]) this.imageInfo.getPixelData().getBuffer().getArray();
    }

    private void validate(ImageInfo imageInfo) {
        // The size check applies only when hasSecondFlag holds for getRegionWidth. A width beyond
        // getWidth7 fails unless the pixel format is 197634, and a height beyond getHeight7 always
        // fails.
        if (hasSecondFlag(getRegionWidth()) && (imageInfo.getWidth() > this.source.getWidth7() && this.source.getPixelFormat() != 197634 || imageInfo.getHeight() > this.source.getHeight7())) {
            throw new ImageSizeException();
        }
        if (getRegionHeight() == 1052676 && getSourceFormat() != getRegionHeight() && hasSecondFlag(getRegionWidth())) {
            throw new ArgumentException2("Parameter 'format' is not valid");
        }
    }

    private boolean isSupported() {
        return (hasSecondFlag(getRegionWidth()) || getSourceFormat() == getRegionHeight());
    }
}
