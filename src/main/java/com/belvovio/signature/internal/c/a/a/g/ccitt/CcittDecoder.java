/*
 * Base class for the CCITT decoders. decodeInts and decodeBytes each cast the shared run buffer to
 * the type they need, decode into it, and then call the subclass's decodeRow, which walks the bit
 * reader row by row. Each decode call sets leftMatches by comparing the requested bounds with the
 * left edge given at construction. That flag gates resyncIfAligned, which subclasses call when a
 * new row starts. seekEol is a shared helper that consumes fill bits, zero pad bytes and the zero
 * bits before a row's data.
 */
package com.belvovio.signature.internal.c.a.a.g.ccitt;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.imaging.engine.common.impl.imaging2.ReadState;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.BitmapCursor;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.ReadResult;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.RunCursor;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.RunSource;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;

/**
 * Decoder for CCITT compression
 */
public abstract class CcittDecoder extends BitmapDecoder {

    /**
     * Left edge of the bounds given at construction. Each decode call compares it with the bounds
     * it is given to decide whether row resynchronisation is allowed.
     */
    private final int origin;
    private boolean leftMatches;

    protected CcittDecoder(StripTileReader reader, RunSource buffer, LoadContext context, Rectangle2 bounds) {
        super(reader, buffer, context);
        origin = bounds.getLeft();
    }

    /**
     * Decodes image into 4 byte colors
     * 
     * @param bounds
     *            Image bounds.
     * @return Image argb4 data.
     */
    public final int[] decodeInts(Rectangle2 bounds) {
        // Allocates width*height ints through allocator 2. getBuffer() must be a RunCursor here,
        // or the cast below throws ClassCastException.
        int[] result = (int[]) AllocationFactory.getAllocator(2).newArray(int.class, bounds.getWidth() * bounds.getHeight());

        // Resync is attempted only when the requested bounds share the construction-time left
        // edge. For example, an origin of 0 with bounds left 16 disables resync for this whole
        // call.
        leftMatches = origin == bounds.getLeft();
        RunCursor ruleBuffer = (RunCursor) getBuffer();
        ruleBuffer.decodeRowInto(result, bounds);
        decodeRow();

        return result;
    }

    /**
     * Decodes image as single bits
     * 
     * @param bounds
     *            Image bounds.
     * @return Image bit aliased data.
     */
    public final byte[] decodeBytes(Rectangle2 bounds) {
        leftMatches = origin == bounds.getLeft();
        BitmapCursor tableBuffer = (BitmapCursor) getBuffer();
        // getBuffer() must be a BitmapCursor here, or the cast throws ClassCastException. The
        // bounds are passed as a copy, so the caller's rectangle is not handed on.
        byte[] result = tableBuffer.decodeBitmap(bounds.copy());
        decodeRow();

        return result;
    }

    protected abstract void decodeRow();

    /**
     * Returns a ReadState whose pending flag stays true unless a read reports code 2. In that case
     * value holds the reader's error and pending is false. Any other non-zero read code stops the
     * scan early with pending still true.
     */
    protected static ReadState seekEol(StripTileReader reader) {
        boolean keepReading = true;
        ReadState result = new ReadState();
        result.pending = true;

        // EOL
        while (true) {
            // Reads 11 bits per step. If the peeked 11 bits are all zero, the loop moves on to the
            // pad-byte stage. Otherwise one bit is consumed and the window slides forward by a
            // single bit.
            ReadResult read = reader.readBits(11, false).copy();
            int code = read.code;
            if (code == 2) {
                keepReading = false;
                result.value = read.error;
                result.pending = false;
                break;
            } else if (code != 0) {
                keepReading = false;
                break;
            }

            // Not EOL, so just skip a bit
            if (reader.peekBits(11) == 0)
                break;
            reader.consumeBits(1);
        }

        // After a failed or non-zero read, the pad-byte and zero-bit stages are skipped.
        if (!keepReading)
            return result;

        // Pad byte
        while (true) {
            // Consumes whole zero bytes 8 bits at a time, stopping when the next 8 bits contain a
            // one.
            ReadResult readResult = reader.readBits(8, false).copy();

            int code = readResult.code;
            if (code == 2) {
                keepReading = false;
                result.value = readResult.error;
                result.pending = false;
                break;
            }
            if (code != 0) {
                keepReading = false;
                break;
            }

            // Not a pad byte, so stop
            if (reader.peekBits(8) != 0)
                break;
            reader.consumeBits(8);
        }

        if (!keepReading)
            return result;

        // Skip the zero bits and the bit that ends them
        while (reader.peekBits(1) == 0) {
            reader.consumeBits(1);
        }

        // Consumes the one bit that ended the zero run, leaving the reader just after it.
        reader.consumeBits(1);

        return result;
    }

    /**
     * Returns true only when leftMatches holds and the reader's current value equals the buffer's
     * row. It then seeks the reader by strip offset to that row, and callers drop their
     * reference-row state. Otherwise it returns false and changes nothing.
     */
    protected final boolean resyncIfAligned() {
        boolean result = false;

        if (leftMatches && reader.readCurrentValue() == getBuffer().getRow()) {
            int row = getBuffer().getRow();
            reader.seekStripByOffset(row);
            result = true;
        }

        return result;
    }
}
