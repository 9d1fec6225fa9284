/*
 * Takes a rectangle of interleaved pixel bytes and spreads each channel into the per-component
 * short buffers of the PngEncoder frame. It pads each stored row to the frame width and then the
 * rows to the frame height by repeating the edge pixels, and finally writes the frame to the
 * WordWriter. The frame's component buffers are the state shared with the encoder: this class
 * fills them completely before writeImage reads them.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.PngEncoder;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.ProfiledRasterOptions;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.PixelFormat2;

public class ScanUtils implements ResultSink {
    private final WordWriter stream;
    private final PixelFormat2 layout;

    private PngEncoder frame;

    public ScanUtils(WordWriter stream, PixelFormat2 layout, PngEncoder frame) {
        this.stream = stream;
        this.layout = layout;
        this.frame = frame;
    }

    /**
     * This overload, which takes fill settings, is not supported and always throws.
     */
    public final void write(Rect2 rect, byte[] data, IntPoint swap, IntPoint sz, FillSettings fillSettings) {
        throw new NotImplementedException2();
    }

    /**
     * Stores the pixels of the rectangle in the component buffers, pads the
     * remaining columns and rows, then writes the frame.
     */
    public final void write(Rect2 rect, byte[] data, IntPoint swap, IntPoint sz) {
        // When data holds exactly the rectangle's pixels, the rectangle is moved to the origin, so
        // those pixels are stored starting at the buffer's top-left.
        if (data.length == rect.getWidth() * rect.getHeight() * this.layout.getChannelCount())
            rect = new Rect2(0, 0, rect.getWidth(), rect.getHeight());

        // With more than one channel, the buffer sizes come from ImageMath.paddedSize, using the
        // header's reserved and vertical-max values; a single channel uses the raw header width
        // and height read as unsigned 16-bit.
        boolean hasInterleave = (this.layout.getChannelCount() > 1);

        int imgWidth = hasInterleave ? com.belvovio.signature.internal.vendor.imaging.core.internal.mathutil.ImageMath.paddedSize(frame.getState().getFrameHeader().getWidth() & 0xffff, frame.getState().getFrameHeader().getReserved()) : frame.getState().getFrameHeader().getWidth() & 0xffff;
        int imgHeight = hasInterleave ? com.belvovio.signature.internal.vendor.imaging.core.internal.mathutil.ImageMath.paddedSize(frame.getState().getFrameHeader().getHeight() & 0xffff, frame.getState().getFrameHeader().getVerticalMax()) : frame.getState().getFrameHeader().getHeight() & 0xffff;

        // Row-major start of the rectangle's first row in each component buffer, whose stride is
        // the padded width.
        int destIndex = rect.getTop() * imgWidth;

        int ptr = 0;

        int padding = frame.getState().getRasterOptions().getPadding();

        for (int r = rect.getTop(); r < rect.getBottom(); r++) {
            for (int c = rect.getLeft(); c < rect.getRight(); c++) {
                for (int bi = 0; bi < this.layout.getChannelCount(); bi++) {
                    int bpc = this.layout.getChannelBits()[bi];

                    short[] currentChannel = frame.getComponentData()[bi];

                    // Data is interleaved, one byte per channel per pixel, so ptr advances across
                    // the channels of each pixel in turn.
                    byte v = (data[ptr]);

                    // Sub-byte channels are extracted according to padding: 0 keeps the high bits
                    // and 1 keeps the low bits; for example, with 4 bits, 0xAB gives 0x0A or 0x0B.
                    if (bpc < 8) {
                        switch (padding) {
                            case 0:
                                v = (byte) ((v & 0xff) >> (8 - bpc));
                                break;
                            case 1:

                                v = (byte) ((v & 0xff) & ((1 << bpc) - 1));
                                break;
                            default:
                                throw new ArgumentOutOfRangeException2();
                        }
                    }

                    currentChannel[destIndex + c] = (short) (v & 0xff);

                    ptr++;
                }
            }

            // Repeat the last column into the padding columns
            int last = destIndex + (rect.getRight() - 1);
            // Copies the row's last written pixel into the remaining columns; for example, width
            // 10 padded to 16 with left 0 fills columns 10 to 15 from column 9.
            for (int right = rect.getRight(); right < rect.getLeft() + imgWidth; right++) {
                for (int bi = 0; bi < this.layout.getChannelCount(); bi++) {
                    short[] currentChannel = frame.getComponentData()[bi];
                    currentChannel[destIndex + right] = currentChannel[last];
                }
            }

            destIndex += imgWidth;
        }

        // Repeat the last row into the padding rows
        int srcIndex = (rect.getBottom() - 1) * imgWidth;
        // Each extra row up to the padded height is a copy of the last stored row, which already
        // includes its padding columns.
        destIndex = rect.getBottom() * imgWidth;

        for (int r = rect.getBottom(); r < rect.getTop() + imgHeight; r++) {
            for (int bi = 0; bi < this.layout.getChannelCount(); bi++) {
                short[] currentChannel = frame.getComponentData()[bi];
                System.arraycopy(currentChannel, srcIndex, currentChannel, destIndex, imgWidth);
            }

            destIndex += imgWidth;
        }

        // Must run after all padding, because writeImage reads the completed component buffers.
        finishFrame();
    }

    private void finishFrame() {
        ProfiledRasterOptions options = frame.getState().getRasterOptions();
        // Writes the frame header only when the raster options count is 0 or 1; otherwise only the
        // image data is written.
        if (options.getCount() == 0 || options.getCount() == 1) {
            FrameHeader2.writeFrameHeader(stream, frame.getState().getFrameHeader());
        }

        frame.writeImage(stream);
    }
}
