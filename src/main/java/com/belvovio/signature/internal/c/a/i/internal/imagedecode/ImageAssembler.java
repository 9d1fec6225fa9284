/*
 * Collects image pieces into one full-size picture for a downstream ColorSpace2 sink. A piece as
 * wide and tall as the image is forwarded at once. Smaller pieces are copied by their offsets into
 * a buffer allocated on first need, and the buffer is passed on once the bytes received add up to
 * its exact length. The running total is never reset, so one instance assembles one image.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagedecode;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.imageerrors.ImageDecodeException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.rawdata.ColorSpace2;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImageInfo;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.imaging.cache.Size2;

/**
 Attaches inner image data to outer image data
 */
public class ImageAssembler implements ColorSpace2
{
    private final PngImageInfo header;
    private final ColorSpace2 sink;
    private final Rectangle2 fullRect;
    private int filledBytes;
    private byte[] pixelBuffer;

    public ImageAssembler(PngImageInfo header, ColorSpace2 colorSink)
    {
        this.header = header;
        this.sink = colorSink;
         // Width and the getTimestamp value are read as unsigned 32-bit numbers; the latter serves
         // as the height.
         this.fullRect = new Rectangle2(
                new Point2(),
                new Size2(
                    (int) (this.header.getWidth() & 0xffffffffL),
                    (int) (this.header.getTimestamp() & 0xffffffffL)
                ));
    }

    @Override
    public void processData(Rectangle2 rectangle, byte[] data, Point2 dataOffset, Point2 dataSize)
    {
        // Only the size is compared, not the offset, so any full-size piece passes straight
        // through without buffering.
        if (rectangle.getWidth() == this.fullRect.getWidth() && rectangle.getHeight() == this.fullRect.getHeight())
        {
            this.sink.processData(rectangle.toRectangle(), data, dataOffset.copy(), dataSize.copy());
        }
        else
        {
            if (this.pixelBuffer == null)
            {
                try
                {
                    // Allocated on the first partial piece only; a failed allocation is turned
                    // into an ImageDecodeException rather than leaving as an Error.
                    this.pixelBuffer = new byte[this.fullRect.getHeight() * this.header.getPixelBytes() * this.fullRect.getWidth()];
                }
                catch (OutOfMemoryError e)
                {
                    throw new ImageDecodeException("Not enough memory to process image.", e);
                }
            }

            // combine pixelBuffer according to Offset
            for (int y = 0; y < rectangle.getHeight(); y++)
            {
                // Each source row of getRowBytes(width) bytes lands on buffer row offsetY + y,
                // shifted right by getRowBytes(offsetX) bytes.
                System.arraycopy(data,
                        y * this.header.getRowBytes(rectangle.getWidth()),
                        this.pixelBuffer,
                        (rectangle.getOffsetY() + y) * this.header.getRowBytes(this.fullRect.getWidth())
                                + this.header.getRowBytes(rectangle.getOffsetX()),
                        this.header.getRowBytes(rectangle.getWidth()));
            }

            // Completion is counted in bytes, so pieces must tile the image without overlap or
            // surplus; e.g. four 50x50 pieces of a 100x100 image with 4 pixel bytes add 10000 each
            // and reach 40000 on the last.
            this.filledBytes += data.length;
            if (this.filledBytes == this.pixelBuffer.length)
            {
                this.sink.processData(this.fullRect.toRectangle(), this.pixelBuffer, new Point2(), new Point2(
                        (int) (this.header.getWidth() & 0xffffffffL),
                        (int) (this.header.getTimestamp() & 0xffffffffL)));
            }
        }
    }

    @Override
    public void processDataWithProgress(Rectangle2 rectangle, byte[] data, Point2 dataOffset, Point2 dataSize, DecodeOptions progressFeedback)
    {
        throw new NotImplementedException();
    }
}
