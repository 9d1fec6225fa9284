package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.codecs.imaging.engine.internal.color.ColorSpaces;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Class copies 4 channel color space image data and encodes RGB pixels into that color space.
 */
public class ColorSpaceEncoder extends AbstractPixelConverter {
    /**
     * Each pixel takes four bytes in this color space, both in the locked buffer and in the
     * written output.
     */
    private static final int CHANNELS = 4;

    /**
     * Color space of input image.
     */
    private ColorSpace colorSpace;

    /**
     * Initialize converter.
     *
     * @param image    image
     * @param lockInfo info
     */
    public ColorSpaceEncoder(RasterImage2 image, BitmapLockInfo lockInfo) {
        super(image, lockInfo);
        this.colorSpace = ColorSpaces.getColorSpace();
    }

    /**
     * Read written pixels from source.
     *
     * @param bytes where bytes shall be filled.
     */
    @Override
    protected void fillBuffer(byte[] bytes) {
        byte[] data = ((DataBufferByte) this.getDataBuffer3()).getData();
        BufferedImage bufferedImage = this.getImage();
        // The one-block copy is valid only when the whole image is locked and the target rows have
        // no padding. Otherwise rows are copied one at a time.
        if ((this.left == 0) && (this.top == 0) && (this.width == bufferedImage.getWidth()) &&
                (this.height == bufferedImage.getHeight()) && (this.rowPadding == 0)) {
            System.arraycopy(data, 0, bytes, 0, data.length);
        } else {
            int strideWidth = bufferedImage.getWidth() * CHANNELS;
            int targetStrideWidth = this.width * CHANNELS;
            int retriveIndex = this.left * CHANNELS + this.top * strideWidth;
            int storeIndex = 0;
            // Padding bytes between target rows are skipped, not written.
            for (int y = 0; y < this.height; y++) {
                System.arraycopy(data, retriveIndex, bytes, storeIndex, targetStrideWidth);
                retriveIndex += strideWidth;
                storeIndex += targetStrideWidth + this.rowPadding;
            }
        }
    }

    /**
     * Helper function, which tells in advance if conversion takes place.
     * Must return {@code null} if conversion is'nt necessary.
     *
     * @return pixel transmutation routine or {@code null}.
     */
    @Override
    protected PixelWalker.PixelVisitor needsConversion() {
        throw new InvalidOperationException2("This method must not be called!");
    }

    /**
     * Convert a pixel.
     *
     * @param pixel original pixel.
     * @return color key.
     */
    @Override
    protected int mapColor(int pixel) {
        // Identity mapping, so writePixel receives the RGB value unchanged.
        return pixel;
    }

    /**
     * Converts the RGB value into the color space and writes its four components.
     *
     * @param rgb    mapped color.
     * @param stream destination encoding stream.
     */
    @Override
    protected void writePixel(int rgb, ByteStream stream) {
        // Each channel is scaled to 0..1; for example, 0x80 becomes 128/255, about 0.502.
        float r = (float) ((rgb >> 16) & 0xff) / 0xff;
        float g = (float) ((rgb >> 8) & 0xff) / 0xff;
        float b = (float) ((rgb >> 0) & 0xff) / 0xff;
        float[] components = {r, g, b};
        // The color space must return at least four components; only the first four are written.
        float[] ocdata = this.colorSpace.fromRGB(components);
        // The float-to-byte cast truncates and then keeps the low 8 bits. So 0.5*255 = 127.5
        // writes 127, and 200.0 is stored as byte 0xC8.
        stream.writeByte((byte) (ocdata[0] * 0xff));
        stream.writeByte((byte) (ocdata[1] * 0xff));
        stream.writeByte((byte) (ocdata[2] * 0xff));
        stream.writeByte((byte) (ocdata[3] * 0xff));
    }
}
