/*
 * Drives one unlock of pixel data into the target image. It first checks the lock parameters
 * against the bitmap. When the source and target formats match, it uses the subclass's unpack.
 * When they differ, it decodes each source pixel with readPixel, maps it with mapColor and stores
 * it through the image's color model. Subclasses supply the format-specific reading and mapping,
 * while sizes, offsets and source bytes come from decodeParams and the inherited converter state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.TileWalker;
import com.belvovio.signature.internal.c.a.pd.internal.bitmapdata.RasterConverter;
import com.belvovio.signature.internal.c.a.pd.internal.rasterconversion.RasterFormat;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException3;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/**
 * The base class for unpackers that write source pixel data into the target image.
 */
public abstract class AbstractRasterUnpacker extends RasterConverter implements Unlocker {
    /**
     * Lock parameters that supply the source pixel bytes and the requested width and height;
     * validateParams and getSourceData both read them.
     */
    protected BitmapLock decodeParams;

    protected AbstractRasterUnpacker(Bitmap2 pixels, RasterFormat format,
                                         BitmapLock decodeParams) {
        super(pixels, format);
        this.decodeParams = decodeParams;
    }

    @Override
    public void unlock() {
        // Validation runs before any pixel is written, so an invalid request throws and leaves the
        // image untouched.
        validateParams(decodeParams);

        // When the formats differ and isBit1Set(getBitmapWidth()) is false, unlock returns without
        // writing anything.
        if (!canUnpack()) {
            return;
        }

        if (getSourceFormat() == getPixelFormat()) {
            unpack();
        } else {
            unpackConverted();
        }
    }

    protected abstract void unpack();

    protected void unpackConverted() {
        final BufferedImage image = getImage();
        final WritableRaster raster = getRaster4();
        final ColorModel colorModel = image.getColorModel();
        // One sample array is allocated up front and passed to getDataElements for every pixel,
        // which fills and returns it instead of allocating a new array each time.
        final Object samples = newSampleArray(raster);
        createSource(getSourceData()).walk(new TileWalker.Visitor() {
            @Override
            public void visit(int tileX, int tileY, int x, int y, ByteRowSource source) {
                int argb = readPixel(source);
                // Example: for Bit1Unpacker a source value of 0 becomes opaque black before the
                // color model turns it into the raster's data elements.
                int color = mapColor(argb);
                raster.setDataElements(x, y, colorModel.getDataElements(color, samples));
            }
        });
    }

    /**
     * Default for one byte per pixel; the byte comes back sign-extended, so an override of
     * mapColor sees values from -128 to 127 unless it masks them.
     */
    protected int readPixel(ByteRowSource source) {
        return source.readByte();
    }

    protected abstract int mapColor(int value);

    /**
     * The cast requires the lock's pixel data to be backed by a byte array; any other type throws
     * ClassCastException.
     */
    protected byte[] getSourceData() {
        return (byte[]) decodeParams.getPixels().getData().getBytes();
    }

    private void validateParams(BitmapLock decodeParams) {
        // By operator precedence, the height limit applies only when the source format is not
        // 197634, while the width limit always applies. Height is compared with getHeight27 and
        // width with getWidth29.
        if (isBit1Set(getBitmapWidth())) {
            if (decodeParams.getHeight() > source.getHeight27()
                    && source.getPixelFormat() != 197634
                    || decodeParams.getWidth() > source.getWidth29()) {
                throw new InvalidOperationException3();
            }
        }

        // A target format of 1052676 rejects any different source format, but only when the same
        // bit test used for the size check passes.
        if (getPixelFormat() == 1052676
                && getSourceFormat() != getPixelFormat()) {
            if (isBit1Set(getBitmapWidth())) {
                throw new ArgumentException3("Parameter 'format' is not valid");
            }
        }
    }

    /**
     * Same-format unlocks always go ahead; unlocks with different formats go ahead only when the
     * bit test passes.
     */
    private boolean canUnpack() {
        return isBit1Set(getBitmapWidth()) || (getSourceFormat() == getPixelFormat());
    }
}
