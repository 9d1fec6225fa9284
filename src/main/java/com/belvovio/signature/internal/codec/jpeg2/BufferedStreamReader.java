/*
 * Reads big-endian integers, raw bytes and JPEG markers from a SubStream through a 4096-byte
 * buffer. position is the stream offset where the current buffer starts, and bufferOffset and
 * available track its unread part. Each refill reseeks under the lock that source.get() returns,
 * so several readers can share one SubStream. pending holds a pushed-back marker that readMarker
 * returns first.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.internal.jpeg3.JpegMarker;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.pathcallbacks.Supplier;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.util2.TypeHelper;

public class BufferedStreamReader implements Supplier {

    public BufferedStreamReader(SubStream source) {
        synchronized (source.get()) {
            this.source = source;
            this.position = (int) source.getPosition();
            this.lastFill = 0;
        }
        this.buffer = new byte[4096];
    }

    /**
     * Supplies the lock used by the shared-source reads below, and falls back to a private object
     * when source is null.
     */
    @Override
    public final Object get() {
        return source != null ? source.get() : lock;
    }

    protected byte[] buffer;
    protected int bufferOffset;
    protected int available;

    public final SubStream source;

    private int pending;
    private int position;
    private int lastFill;

    private final Object lock = new Object();

    public final int getPosition() {
        // Stream offset of the next unread byte: the buffer's start plus how far reads have gone
        // into it.
        return position + bufferOffset;
    }

    public final int getPending() {
        return pending;
    }

    public final void setPending(int value) {
        pending = value;
    }

    /**
     * Consumes count bytes across refills; if the stream ends first, it stops with the rest
     * unskipped.
     */
    public final void skip(int count) {
        if (count > 0) {
            while (count > available) {
                count -= available;
                if (!fill())
                    return;
            }
        }

        bufferOffset += count;
        available -= count;
    }

    public final boolean hasData() {
        return available != 0 || fill();

    }

    public boolean fill() {
        synchronized (source.get()) {
            // Seeks explicitly because other readers may move the shared source; adding the
            // previous fill's size makes position the start of the new buffer.
            this.position += this.lastFill;
            source.setPosition(position);
            this.lastFill = source.read(this.buffer, 0, 4096);
        }

        if (this.lastFill <= 0) {
            this.available = 0;
            return false;
        }

        this.available = this.lastFill;
        this.bufferOffset = 0;
        return true;
    }

    /**
     * If only the high byte exists, this returns false with that byte already shifted into
     * rawValue[0].
     */
    public final boolean readUInt16(int[] rawValue) {
        if (!hasData()) {
            rawValue[0] = 0;
            return false;
        }

        available--;
        rawValue[0] = (buffer[bufferOffset++] & 0xFF) << 8;

        if (!hasData())
            return false;

        available--;
        rawValue[0] += (buffer[bufferOffset++] & 0xFF);
        return true;
    }

    public final boolean readUInt8(int[] rawValue) {
        if (!hasData()) {
            rawValue[0] = 0;
            return false;
        }

        available--;
        rawValue[0] = buffer[bufferOffset++] & 0xFF;
        return true;
    }

    /**
     * Returns the number of bytes copied: length normally, fewer if the stream ends partway, and 0
     * if nothing remains.
     */
    public final int readBytes(byte[] destBuffer, int offset, int length) {
        if ((this.available == 0 && !fill())) {
            return 0;
        }

        int remaining = length;
        while (remaining > available) {
            System.arraycopy(this.buffer, this.bufferOffset, destBuffer, offset, this.available);

            offset += this.available;
            remaining -= this.available;
            if (!fill())
                return length - remaining;
        }

        System.arraycopy(this.buffer, this.bufferOffset, destBuffer, offset, remaining);

        this.bufferOffset += remaining;
        this.available -= remaining;
        return length;
    }

    /**
     * A pending marker wins. Otherwise this skips to an 0xFF, then past any further 0xFF bytes,
     * and returns the next byte if JpegMarker defines it; for example, 12 FF FF D8 gives D8. No
     * data at the start gives 0xD9, and a stream ending mid-scan or an undefined code gives 1.
     */
    public final byte readMarker() {
        if (pending != 0) {
            byte marker = (byte) pending;
            setPending(0);
            return marker;
        }
        int[] rawByte = new int[1];
        if (!hasData())
            return (byte) 0xD9;

        if (!readUInt8(rawByte))
            return 1;

        int b = rawByte[0];
        // Scan for 0xFF
        while (b != 0xFF) {
            rawByte[0] = b;
            if (!readUInt8(rawByte))
                return 1;

            b = rawByte[0];
        }

        // Skip all 0xFFs
        do {
            rawByte[0] = b;
            if (!readUInt8(rawByte))
                return 1;

            b = rawByte[0];
        } while (b == 0xFF);

        if (Enum.isDefined(TypeHelper.typeOf(JpegMarker.class), (byte) b)) {
            return (byte) b;
        }

        return 1;
    }

    /**
     * pending is left as it is.
     */
    public final void reset() {
        synchronized (source.get()) {
            source.rewind();
            position = 0;
            lastFill = 0;
        }
        available = 0;
        bufferOffset = 0;
    }
}
