/*
 * Base for accessors that copy locked pixel data back into the image. flush first validates the
 * locked region and format, then returns early unless the mode's second bit is set or the formats
 * match. When the formats are equal it calls the subclass's writeDirect; otherwise it decodes each
 * pixel with readPixel, maps it with mapColor, and stores it through the image's ColorModel.
 * Subclasses choose the byte layout by overriding writeDirect, readPixel, mapColor and
 * createDataBuffer.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.AccessViolationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.AbstractPixelAccessor;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RectWalker;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/**
 * {@link AbstractPixelAccessor} that writes locked pixel data back into the image.
 * Subclass should handle specific pixel ordering.
 */
public abstract class RasterConverterBase extends AbstractPixelAccessor implements Completable {
    /**
     * Holds the locked buffer whose data pointer supplies the bytes that flush writes back.
     */
    protected RasterTarget pixelData;

    protected RasterConverterBase(RasterImage2 source, BitmapLockInfo lockInfo, RasterTarget pixelData) {
        super(source, lockInfo);
        this.pixelData = pixelData;
    }

    /**
     * Copies the locked pixel data back into the image
     */
    public void flush() {
        validate(pixelData);

        if (!needsConversion()) {
            return;
        }
        // Equal formats allow a raw copy; any other case has to go through the image's ColorModel.
        if (getNativeFormat() == getPixelFormatValue()) {
            writeDirect();
        }
        else {
            convertWithColorModel();
        }

    }

    /**
     * Copies the pixel data when the source and image formats match
     */
    protected abstract void writeDirect();

    protected abstract int mapColor(int pixel);

    protected void convertWithColorModel() {
        BufferedImage target = getImage();
        final WritableRaster raster = getRaster3();
        final ColorModel colorModel = target.getColorModel();

        // One scratch array is reused for every pixel, and getDataElements fills it before
        // setDataElements reads it.
        Object pixelArray = createPixelArray(raster);
        byte[] bytes = getInputBytes();
        RectWalker walker = createBitmapData(bytes);
        walker.forEachRect(new RectWalker.RectVisitor() {
            @Override
            public void visit(int row, int column, int x, int y, ByteStream reader) {
                int pixel = readPixel(reader);
                // The value passed to ColorModel.getDataElements is treated as a packed ARGB int,
                // so mapColor must return that form.
                int color = mapColor(pixel);
                raster.setDataElements(x, y, colorModel.getDataElements(color, pixelArray));
            }
        });
    }

    protected int readPixel(ByteStream reader) {
        // The byte comes back sign-extended, so bytes 0x80 to 0xFF arrive negative; subclasses
        // that use the value as an index have to mask it.
        return reader.readByte();
    }

    protected byte[] getInputBytes() {
        // The handle's target must be a byte array, or the cast throws ClassCastException.
        return (byte[]) pixelData.getDataPointer().getHandle().getTarget();
    }


    private void validate(RasterTarget val) {
        if (isSecondBitSet(this.getMode())) {
            // With the second mode bit set, a locked width greater than the image width is
            // rejected unless the image format is 197634, and a locked height greater than the
            // image height is always rejected.
            if (val.getWidth() > this.image.getWidth12() && this.image.getPixelFormat() != 197634 || val.getHeight() > this.image.getHeight12()) {
                throw new AccessViolationException2();
            }
        }
        // Format 1052676 is accepted for this mode only when it already matches the native format.
        if (this.getPixelFormatValue() == 1052676 && this.getNativeFormat() != this.getPixelFormatValue() && isSecondBitSet(this.getMode())) {
            throw new ArgumentException2("Parameter 'format' is not valid");
        }

    }

    private boolean needsConversion() {
        // When this returns false, flush writes nothing back, even though validation has passed.
        return isSecondBitSet(this.getMode()) || this.getNativeFormat() == this.getPixelFormatValue();
    }

}
