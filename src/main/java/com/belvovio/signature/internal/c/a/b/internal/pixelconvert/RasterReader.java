/*
 * Builds a RasterTarget holding the image region as bytes in the requested pixel format.
 * createRaster validates the region and format with prepare, allocates stride times the row count,
 * and fills the buffer. It uses a subclass raw copy when the formats match, or otherwise reads
 * each pixel through the image's ColorModel, maps it with mapColor, and encodes it with
 * writePixel. With alternateScan set, the buffer is returned without being filled.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.AbstractPixelAccessor;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RectWalker;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public abstract class RasterReader extends AbstractPixelAccessor implements AlternateScan {

    protected RasterReader(RasterImage2 source, BitmapLockInfo lockInfo) {
        super(source, lockInfo);
    }

    public RasterTarget createRaster(boolean alternateScan) {
        prepare();
        // The buffer size is stride bytes per row times this.pixelFormat rows, the same count that
        // prepare checks against the image height.
        byte[] bytes = new byte[stride * this.pixelFormat];
        if (!alternateScan) {
            if (getNativeFormat() == getPixelFormatValue()) {
                fillBuffer(bytes);
            } else {
                readDirect(bytes);
            }
        }
        // The returned target has offset 0 and owns the newly allocated array.
        return new RasterTarget(width, this.pixelFormat, getPixelFormatValue(), stride, 0, bytes);
    }


    protected abstract void fillBuffer(byte[] bytes);

    /**
     * Reads pixels through the image color model
     */
    protected void readDirect(byte[] bytes) {

        BufferedImage target = getImage();
        // Get the ColorModel of the BufferedImage.
        final ColorModel colorModel = target.getColorModel();
        // Get the raster data and create a buffer to hold RGBA data.
        final WritableRaster raster = target.getRaster();
        Object pixelArray = createPixelArray(raster);
        createBitmapData(bytes).forEachRect(new RectWalker.RectVisitor() {
            @Override
            public void visit(int row, int column, int x, int y, ByteStream reader) {
                // The scratch array is reused for every pixel, and getRGB turns the element data
                // into a packed ARGB int before mapping.
                Object color = raster.getDataElements(x, y, pixelArray);
                int mapped = mapColor(colorModel.getRGB(color));
                writePixel(mapped, reader);
            }
        });
    }

    protected abstract void writePixel(int pixel, ByteStream reader);

    protected abstract int mapColor(int pixel);

    protected void prepare() {
        // The region must be non-empty and lie inside the image; for example image width 10 with
        // left 8 and width 3 fails, because 11 > 10.
        if (this.left < 0 || this.top < 0 || this.width < 1 || this.pixelFormat < 1 || this.left + this.width > this.image.getWidth12() || this.top + this.pixelFormat > this.image.getHeight12()) {
            fail();
        }

        int destFormat = getPixelFormatValue();
        // A request for format 1052676 is rejected when the mode's first bit is set and the native
        // format differs.
        if (getNativeFormat() != 1052676 && destFormat == 1052676 && this.isFirstBitSet(getMode())) {
            fail();
        }
        // Mode 4 is rejected for any format.
        if (getMode() == 4) {
            fail();
        }
        // pixel formats this reader cannot produce
        if (destFormat == 131072 ||
                destFormat == 2097152 ||
                destFormat == 262144 ||
                destFormat == 0 ||
                destFormat == 1048576 ||
                destFormat == 65536 ||
                destFormat == 15 ||
                destFormat == 524288) {
            fail();
        }
    }

    private void fail() {
        // Every check in prepare ends here, so callers always see the same ArgumentException2
        // message.
        throw new ArgumentException2("Parameter 'format' is not valid");
    }

}
