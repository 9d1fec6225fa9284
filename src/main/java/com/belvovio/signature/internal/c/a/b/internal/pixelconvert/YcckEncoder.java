/*
 * Copies a four-channel image region into a byte buffer and can encode RGB pixels into four bytes
 * through the image's IccColorSpace. fillBuffer copies a whole image in one arraycopy when the
 * region covers it with no padding, and otherwise copies row by row. The colour-model path is
 * disabled: readDirect, mapColor and createReadVisitor each throw InvalidOperationException2, so
 * only the raw-copy path can succeed.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codecs.imaging.engine.internal.colorspace.IccColorSpace;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class YcckEncoder extends AbstractPixelConverter {

    /**
     * Each pixel takes four bytes, and this count sets both the image stride and the row stride.
     */
    private static final int CHANNEL_COUNT = 4;
    private IccColorSpace colorSpace;


    public YcckEncoder(RasterImage2 rasterImage2, BitmapLockInfo lockInfo) {
        super(rasterImage2, lockInfo);
        BufferedImage image = rasterImage2.getBufferedImage();
        // The cast requires the image's colour space to be an IccColorSpace, or construction fails
        // with ClassCastException.
        colorSpace = (IccColorSpace) image.getColorModel().getColorSpace();

    }



    @Override
    protected void fillBuffer(byte[] pixelData) {
        byte[] input = ((DataBufferByte) this.getDataBuffer3()).getData();
        BufferedImage target = getImage();
        // The fast path applies only when the region is the entire image with no row padding, so
        // the input and output layouts are identical.
        if (this.left == 0 && this.top == 0 && this.width == target.getWidth() && this.pixelFormat == target.getHeight() && this.dataOffset == 0) {
            // The destination must hold at least input.length bytes.
            System.arraycopy(input, 0, pixelData, 0, input.length);
            return;
        }
        int stride = target.getWidth() * CHANNEL_COUNT;
        int inputStride = this.width * CHANNEL_COUNT;
        // For example image width 10, left 2 and top 1 give a stride of 40 and a start of
        // 2*4+1*40=48.
        int pos = this.left * CHANNEL_COUNT + this.top * stride;
        int outpos = 0;

        for (int i = 0; i < this.pixelFormat; i++) {
            System.arraycopy(input, pos, pixelData, outpos, inputStride);
            pos += stride;
            // The output advances past dataOffset padding, while the input advances a full image
            // row.
            outpos += this.dataOffset + inputStride;
        }
    }

    @Override
    protected PixelWalker.PixelVisitor createReadVisitor() {
        throw new InvalidOperationException2("This method must not be called!");
    }

    @Override
    protected void readDirect(byte[] bytes) {
        throw new InvalidOperationException2("Ycck locker can process only YCCK image");
    }

    /**
     * Writes pixel as YCCK
     */
    @Override
    protected void writePixel(int pixel, ByteStream reader) {
        IccColorSpace os = colorSpace;
        // Each channel is scaled to the 0 to 1 range that ColorSpace.fromRGB expects; for example
        // 255 becomes 1.0.
        float r = ((pixel >> 16 & 0xff) / 255.0F);
        float g = ((pixel >> 8 & 0xff) / 255.0F);
        float b = ((pixel & 0xff) / 255.0F);
        float[] values = os.fromRGB(new float[] { r, g, b });
        // The color space must return at least four components, and each is scaled back by 255 and
        // truncated by the byte cast.
        reader.writeByte( (byte) (values[0] * 255.0F));
        reader.writeByte( (byte) (values[1] * 255.0F));
        reader.writeByte( (byte) (values[2] * 255.0F));
        reader.writeByte( (byte) (values[3] * 255.0F));
    }

    @Override
    protected int mapColor(int pixel) {
        throw new InvalidOperationException2("Ycck locker can process only YCCK image");
    }

}
