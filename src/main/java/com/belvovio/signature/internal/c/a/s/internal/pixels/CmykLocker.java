/*
 * Locker for images whose color model uses a YccKColorSpace, with four bytes per pixel. Reading
 * copies the locked region from the image's byte data buffer into the caller's array, in one bulk
 * copy or row by row. Writing a single pixel converts a packed RGB value to four components
 * through the color space; bulk writing and pixel mapping throw InvalidOperationException.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterWalker;
import com.belvovio.signature.internal.c.a.s.internal.colorspaces.YccKColorSpace;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.locking.LockContext;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class CmykLocker extends ByteBitmapLocker {

    /**
     * Taken from the image color model; the cast in the constructor throws ClassCastException for
     * any other color space.
     */
    private YccKColorSpace colorSpace;

    public CmykLocker(Bitmap2 rasterImage, LockContext lockContext) {
        super(rasterImage, lockContext);
        this.colorSpace = (YccKColorSpace) rasterImage.getBufferedImage().getColorModel().getColorSpace();
    }

    @Override
    protected void readPixels(byte[] bytes) {
        byte[] src = ((DataBufferByte) getDataBuffer()).getData();
        final BufferedImage img = getImage();
        // When the region is the whole image with no row padding, one bulk copy of the entire
        // source suffices; the destination must be at least as long as the source.
        if (offsetX == 0 && offsetY == 0 && regionWidth == img.getWidth() && regionHeight == img.getHeight() && rowPadding == 0) {
            System.arraycopy(src, 0, bytes, 0, src.length);
            return;
        }

        final int componentCount = 4;
        // Example: image width 10 and a region at (2,3) with width 4 give a pitch of 40, a row
        // length of 16 and a start index of 2*4+3*40=128; each destination row then advances 16
        // plus rowPadding.
        final int pitch = img.getWidth() * componentCount;
        final int length = regionWidth * componentCount;

        int srcIdx = offsetX * componentCount + offsetY * pitch;
        for (int dstIdx = 0, y = 0; y < regionHeight; y++, srcIdx += pitch, dstIdx += length + rowPadding) {
            System.arraycopy(src, srcIdx, bytes, dstIdx, length);
        }
    }

    @Override
    protected RasterWalker.BlockVisitor throwInvalidFormat() {
        // readPixels is overridden here, so the walker path that would ask for this visitor is not
        // taken.
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected void writePixels(byte[] bytes) {
        throw new InvalidOperationException("Ycck locker can process only YCCK image");
    }

    @Override
    protected void writePixel(int x, ByteStream stream) {
        // Splits x into red, green and blue bytes scaled to 0..1; fromRGB returns one float per
        // color-space component, and four are written below.
        float[] toRgb = colorSpace.fromRGB(new float[] {
                (((x >> 16) & 0xFF) / 255.0f),
                (((x >>  8) & 0xFF) / 255.0f),
                (( x        & 0xFF) / 255.0f)});

        // Each component is scaled back to 0..255 and truncated, so 1.0f becomes 255 and then byte
        // -1, which keeps the unsigned bit pattern 0xFF.
        stream.writeByte((byte) (toRgb[0] * 255));
        stream.writeByte((byte) (toRgb[1] * 255));
        stream.writeByte((byte) (toRgb[2] * 255));
        stream.writeByte((byte) (toRgb[3] * 255));
    }

    @Override
    protected int mapPixel(int i) {
        throw new InvalidOperationException("Ycck locker can process only YCCK image");
    }
}
