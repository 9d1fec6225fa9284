package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;

import java.awt.image.DataBufferByte;

/**
 * Class which doesn't convert image, only returns data in array according to pixel size.
 */
public class ByteImageCopier extends ChannelEncoder {
    /**
     * Initialize converter.
     *
     * @param image    image
     * @param lockInfo info
     */
    public ByteImageCopier(RasterImage2 image, BitmapLockInfo lockInfo) {
        super(image, lockInfo);
    }

    /**
     * Read written pixels from source.
     *
     * @param bytes where bytes shall be filled.
     */
    @Override
    protected void fillBuffer(byte[] bytes) {
        byte[] dataBuffer = ((DataBufferByte) this.getDataBuffer3()).getData();
        // When the whole image is locked, the buffer is copied in one block, so bytes must hold at
        // least dataBuffer.length entries.
        if ((this.left == 0) && (this.top == 0) && (this.width == this.getImage().getWidth()) && (this.height == this.getImage().getHeight())) {
            System.arraycopy(dataBuffer, 0, bytes, 0, dataBuffer.length);
        } else {
            // For a sub-region, width*4 bytes are copied per row. The source steps by the full
            // image stride and the target by the row length plus rowPadding; padding bytes are
            // left untouched.
            int strideWidth = this.getImage().getWidth() * 4;
            int targetStrideWidth = this.width * 4;
            int retriveIndex = this.left * 4 + this.top * strideWidth;
            int storeIndex = 0;
            for (int y = 0; y < this.height; y++) {
                System.arraycopy(dataBuffer, retriveIndex, bytes, storeIndex, targetStrideWidth);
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
        // fillBuffer copies the bytes directly, so per-pixel walking is not used here.
        throw new InvalidOperationException2("This method must not be called!");
    }
}
