package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

import java.awt.image.DataBufferByte;

/**
 * Class rotates the channel order of each 4 byte pixel while copying input bytes into the image buffer.
 */
public class Argb32Converter2 extends Argb32Converter {
    /**
     * Initialize converter.
     *
     * @param image    image
     * @param lockInfo info
     * @param target   dispose target.
     */
    public Argb32Converter2(RasterImage2 image, BitmapLockInfo lockInfo, RasterTarget target) {
        super(image, lockInfo, target);
    }

    /**
     * Get pixels.
     */
    @Override
    protected void prepare() {
        byte[] bytes = this.getInputBytes();
        byte[] dest = ((DataBufferByte) this.getDataBuffer3()).getData();
        // When the whole image is locked, source pixels are treated as packed back to back, so all
        // width*height groups are rotated in one run.
        if ((this.left == 0) && (this.top == 0) && (this.width == this.getImage().getWidth()) && (this.height == this.getImage().getHeight())) {
            rotateChannels(bytes, dest, 0, 0, this.width * this.height);

        } else {
            // For a sub-region, destination rows are image width*4 bytes apart and source rows are
            // width*4 plus rowPadding apart. For an image 100 wide with left 10 and top 2, writing
            // starts at 10*4 + 2*400 = 840.
            int strideWidth = this.getImage().getWidth() * 4;
            int targetStrideWidth = this.width * 4;
            int storeIndex = this.left * 4 + this.top * strideWidth;
            int retriveIndex = 0;
            for (int y = 0; y < this.height; y++) {
                rotateChannels(bytes, dest, retriveIndex, storeIndex, this.width);
                storeIndex += strideWidth;
                retriveIndex += targetStrideWidth + this.rowPadding;
            }
        }
    }

    /**
     * Rotate channels of consecutive groups of 4 bytes.
     *
     * @param bytes array of consecutive groups of 4 bytes.
     * @param data  destination array.
     * @param ix    first byte index in {@code bytes} to be processed.
     * @param pt    first byte index in {@code data} to be written.
     * @param width number of 4 byte groups to process.
     */
    private void rotateChannels(byte bytes[], byte[] data, int ix, int pt, int width) {
        for (int x = 0; x < width; x++) {
            // Each group moves its last byte to the front, so input bytes A,B,C,D become D,A,B,C.
            data[pt] = bytes[ix + 3];
            data[pt + 1] = bytes[ix + 0];
            data[pt + 2] = bytes[ix + 1];
            data[pt + 3] = bytes[ix + 2];
            ix += 4;
            pt += 4;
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
        // This converter is not driven by the pixel walker; prepare copies and rotates the bytes
        // itself.
        throw new InvalidOperationException2("This method must not be called!");
    }
}
