package com.belvovio.signature.internal.bmp;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.shaded.imaging.core.impl.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CachedPalette;
import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Palette;

/**
 * Provides methods for locating scan lines in a bitmap image stream.
 */
public class ScanlineLocator extends DisposableBase {

    /**
     * The encoder settings (reference only).
     */
    private final EncoderSettings layout;

    /**
     * The stream container
     */
    private final StreamSlice stream;

    private final Palette options;

    private CachedPalette wrappedOptions;

    /**
     * Initializes a new instance of the {@link ScanlineLocator} class.
     *
     * @param layout          Encoder layout.
     * @param streamContainer Current image data stream.
     * @param options         Optional extended attributes that was (can be) selected by end-user for current operation.
     * @exception ArgumentNullException2 - streamContainer is null.
     */
    protected ScanlineLocator(EncoderSettings layout, StreamSlice streamContainer, Palette options) {
        // Only the stream is checked. layout is used unchecked by every range computation, and
        // null options simply leave wrappedOptions null.
        if (streamContainer == null) {
            throw new ArgumentNullException2("streamContainer");
        }

        this.layout = layout;
        this.stream = streamContainer;

        // retrieve bmp options.
        // maybe options was selected for current operation.
        this.options = options;
        if (options != null) {
            this.wrappedOptions = new CachedPalette(options);
        }
    }

    /**
     * Gets a value indicating whether this {@link ScanlineLocator} is compressed.
     *
     * @return true if compressed; otherwise, false.
     */
    public final boolean isCompressed() {
        return layout.isCompressed();
    }

    protected Palette getOptions() {
        return options;
    }

    protected Palette getWrappedOptions() {
        return wrappedOptions;
    }

    protected EncoderSettings getLayout() {
        return layout;
    }

    /**
     * Gets or sets the stream container.
     */
    protected StreamSlice getStream() {
        return stream;
    }

    /**
     * Gets the byte range in current stream that described by desired rectangle.
     *
     * @param rect Location of desired rectangle.
     * @return Byte range, that contains required pixel information.
     */
    public ByteRange getByteRange(Rectangle2 rect) {
        ByteRange range = new ByteRange();

        // compute offset (in bits)
        int bitNumber = rect.getLeft() * layout.getBitsPerPixel();
        // get offset from beginning of scan line
        // (in bytes, except last byte)
        range.startOffset = (bitNumber / 8);
        // get additional bit shift (for next possible examination)
        range.startBit = (bitNumber % 8);

        // compute position of first byte out of the range
        // also in bits
        int x1Bits = rect.getRight() * layout.getBitsPerPixel();
        // back to bytes (ceil((right * cntOfBitsPerPixel)/8))
        long x1 = ((x1Bits - 1) / 8) + 1;

        // get length of a scan line in bytes
        int srcRowLen = layout.getRowLength();

        // compute byte count
        range.spanBytes = (int) (x1 - range.startOffset);
        // A rectangle that reaches the image width takes byteCount to the end of the row, padding
        // included, while spanBytes keeps the exact pixel bytes. For example, 10 pixels at 24 bits
        // from left 0 give spanBytes 30, and a 32-byte row gives byteCount 32.
        if (rect.getRight() == layout.getWidth()) {
            x1 = srcRowLen;
            range.endAligned = true;
        } else {
            range.endAligned = (x1Bits % 8) == 0;
        }

        // Example at 4 bits per pixel with left 3 and right 7: bit 12 gives startOffset 1 and
        // startBit 4, and 28 bits round up to x1 4. That makes spanBytes and byteCount 3, and
        // endAligned false.
        range.byteCount = (int) (x1 - range.startOffset);

        // compute real offset: offset (raw data only) - shift (bits) + position of raw data
        range.startOffset += layout.getDataOffset();
        // in case if bmp returns "upside-down" image
        if (layout.getHeight() >= 0) {
            // invert scan lines
            range.startOffset += (layout.getHeight() - 1 - rect.getTop()) * srcRowLen;
            // A non-negative height means rows are stored bottom-up, so top row r lies (height - 1
            // - r) rows in and the negative stride walks backwards. For example, height 100, top 0
            // and 32-byte rows add 3168.
            range.stride = (int) -srcRowLen;
        } else {
            range.startOffset += rect.getTop() * srcRowLen;
            range.stride = (int) srcRowLen;
        }

        return range;
    }
}
