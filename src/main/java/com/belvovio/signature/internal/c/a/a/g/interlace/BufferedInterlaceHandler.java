/*
 * Collects regions of an image into one full-size buffer and passes the whole image to the
 * delegate once enough bytes have arrived. A region that already has the image's size goes
 * straight through. The buffer is created on the first smaller region and is kept across calls,
 * along with the running byte count.
 */
package com.belvovio.signature.internal.c.a.a.g.interlace;

import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.lib.core.base.graphics.png.ImageHeaderInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging.Size2;
import com.belvovio.signature.internal.codec.MaskReader;

public class BufferedInterlaceHandler implements MaskReader {

    private final ImageHeaderInfo imageInfo;
    private final MaskReader delegate;
    private int bytesWritten;
    private final ColorModel3 fullRect;
    private byte[] buffer;

    public BufferedInterlaceHandler(ImageHeaderInfo imageInfo, MaskReader delegate) {
        this.imageInfo = imageInfo;
        this.delegate = delegate;
        this.fullRect = new ColorModel3(
            new Point2(), 
            new Size2(
                (int) (this.imageInfo.getWidth() & 0xFFFFFFFFL), 
                (int) (this.imageInfo.getHeight() & 0xFFFFFFFFL)));
    }

    @Override
    public void writeRegion(ColorModel3 rect, byte[] pixels, Point2 sourceOffset,Point2 destOffset) {

        // Only width and height are compared, so a full-size rect is forwarded whatever its
        // position.
        if (rect.getWidth() == this.fullRect.getWidth() && rect.getHeight() == this.fullRect.getHeight()) {
            this.delegate.writeRegion(
                rect.copy(), 
                pixels, 
                sourceOffset.duplicate(), 
                destOffset.duplicate());

            return;
        }

        // Smaller regions are copied into place: row r of a rect at left 10, top 5 lands at the
        // start of image row 5 + r, plus the bytes of 10 pixels. The offset arguments are not used
        // on this path.
        if (this.buffer == null) {
            try
            {
                // Sized as height times getPixelSize times width; an OutOfMemoryError here is
                // rethrown as LzwException.
                this.buffer = new byte[this.fullRect.getHeight() * this.imageInfo.getPixelSize() * this.fullRect.getWidth()];
            }
            catch (OutOfMemoryError ex)
            {
                throw new LzwException("Not enough memory to process image.", ex);
            }

        }

        // Source rows are read at rect's row stride, and one row of rect is copied for each row.
        for (int row = 0; row < rect.getHeight(); row++) {
            // copy pixels to buffer
            System.arraycopy(
                pixels,
                row * this.imageInfo.pixelsToBytes(rect.getWidth()),
                this.buffer,
                (rect.getTop() + row) * this.imageInfo.pixelsToBytes(this.fullRect.getWidth()) + this.imageInfo.pixelsToBytes(rect.getLeft()),
                this.imageInfo.pixelsToBytes(rect.getWidth()));
        }

        this.bytesWritten += pixels.length;

        // The image is forwarded only when the running total of pixels.length equals the buffer
        // length exactly, for example after four regions whose arrays are each a quarter of the
        // buffer.
        if (this.bytesWritten == this.buffer.length) {
            this.delegate.writeRegion(
                    this.fullRect.copy(), 
                    this.buffer,
                    new Point2(),
                    new Point2(
                        (int) (this.imageInfo.getWidth() & 0xFFFFFFFFL), 
                        (int) (this.imageInfo.getHeight() & 0xFFFFFFFFL)));
        }
    }
}
