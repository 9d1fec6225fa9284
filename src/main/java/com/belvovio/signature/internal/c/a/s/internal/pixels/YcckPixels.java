/*
 * Writes a region of four-byte YCCK samples back into a byte-backed bitmap and converts such
 * samples to opaque ARGB. The constructor takes the color space from the image's color model,
 * casting it to YccKColorSpace. writePixels copies bytes from getRawBytes in one block or row by
 * row, readPixel scales four bytes to 0..1 and maps them through that color space, and canProcess
 * and convertPixels are disabled by throwing.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterWalker;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.colorspaces.YccKColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.region.ImageRegion;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.drawing8.Bitmap2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class YcckPixels extends SampleConverterBase {

    private YccKColorSpace colorSpace;

    public YcckPixels(Bitmap2 img, ImageRegion region, BitmapData bitmapData) {
        super(img, region, bitmapData);
        // The cast throws ClassCastException when the image's color space is of any other type, so
        // construction fails for non-YCCK images.
        colorSpace = (YccKColorSpace)img.getBufferedImage().getColorModel().getColorSpace();
    }

    @Override
    protected void writePixels() {
        byte[] buffer = getRawBytes();
        byte[] raw = ((DataBufferByte)getDataBuffer()).getData();
        BufferedImage img = getBufferedImage();
        // The one-block copy moves raw.length bytes, which only matches the region when it covers
        // the whole image and the buffer has no row padding.
        if (this.offsetX == 0 && this.offsetY == 0 && this.width == img.getWidth() &&
                this.height == img.getHeight() && rowSkip == 0){
            System.arraycopy(buffer, 0, raw, 0, raw.length);
        }
        else {
            // Offsets are in bytes: source rows are imageWidth*4 bytes long, buffer rows width*4
            // plus rowSkip.
            int sourcePixelsSkip = img.getWidth() * 4;
            int regionRowLength = this.width * 4;
            int x = this.offsetX * 4;
            int y = this.offsetY * sourcePixelsSkip;
            final int regionSkip = this.rowSkip + regionRowLength;

            int index = 0;
            int offset = y + x;
            for (int row = 0; row < this.height; row++) {
                System.arraycopy(buffer, index, raw, offset, regionRowLength);
                offset += sourcePixelsSkip;
                index += regionSkip;
            }
        }
    }

    @Override
    protected RasterWalker.BlockVisitor canProcess() {
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected void convertPixels() {
        throw new InvalidOperationException("Ycck unlocker can process only YCCK image");
    }

    @Override
    protected int readPixel(ByteStream input) {
        float c = (input.readByte() & 0xFF) / 255.0f;
        float m = (input.readByte() & 0xFF) / 255.0f;
        float y = (input.readByte() & 0xFF) / 255.0f;
        float k = (input.readByte() & 0xFF) / 255.0f;

        //r = [red, green, blue]
        float[] r = colorSpace.toRGB(new float[]{c, m, y, k});
        // Components are scaled by 255 and truncated, so 0.999 gives 254; alpha is fixed at 0xFF.
        return 0xFF << 24 | ((int)(255.0f * r[0])) << 16 | ((int)(255.0f * r[1])) << 8 | ((int)(255.0f * r[2]));
    }

}
