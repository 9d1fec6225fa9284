/*
 * Keeps three lock states (transparency, position and pixels) as bits 1, 2 and 4 of one int. The
 * byte constructor accepts two encodings of the 4-byte payload. writeContent emits both encodings
 * at once: one boolean byte per lock, then the packed flag byte. A payload written here therefore
 * reads back to the same state through whichever path the last byte selects.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class LayerLockFlags extends SignatureRecord {
    private int flags;

    public LayerLockFlags(byte[] data) {
        if ((data.length != 4)) {
            throw new CodecException("Invalid lspf Resource data length");
        }
        // When the last byte is zero, the payload is read as three per-lock boolean bytes.
        // Otherwise the last byte holds the bits and the first three are ignored. For example, a
        // last byte of 5 locks transparency (1) and pixels (4) and leaves position unlocked.
        if ((data[3] & 0xff) == 0) {
            setTransparencyLocked(ValueConverter.byteToBoolean((byte) data[0]));
            setPositionLocked(ValueConverter.byteToBoolean((byte) data[1]));
            setPixelsLocked(ValueConverter.byteToBoolean((byte) data[2]));
        } else {
            byte flagsByte = data[3];
            setTransparencyLocked(ValueConverter.unboxBoolean((flagsByte & 0xff & 1) != 0));
            setPositionLocked(ValueConverter.unboxBoolean((flagsByte & 0xff & 2) != 0));
            setPixelsLocked(ValueConverter.unboxBoolean((flagsByte & 0xff & 4) != 0));
        }
    }

    public LayerLockFlags(boolean transparency, boolean position, boolean pixels) {
        setTransparencyLocked(transparency);
        setPositionLocked(position);
        setPixelsLocked(pixels);
    }

    public LayerLockFlags() {
        this(false, false, false);
    }

    public final boolean isTransparencyLocked() {
        return (flags & 1) != 0;
    }

    /**
     * Setting or clearing touches only this bit, so the three setters can be called in any order.
     */
    public final void setTransparencyLocked(boolean value) {
        if (value) {
            flags |= 1;
        } else {
            flags &= ~1;
        }
    }

    public final boolean isPositionLocked() {
        return (flags & 2) != 0;
    }

    public final void setPositionLocked(boolean value) {
        if (value) {
            flags |= 2;
        } else {
            flags &= ~2;
        }
    }

    public final boolean isPixelsLocked() {
        return (flags & 4) != 0;
    }

    public final void setPixelsLocked(boolean value) {
        if (value) {
            flags |= 4;
        } else {
            flags &= ~4;
        }
    }

    @Override
    public int getSignatureCode() {
        return 0x3842494D; /*8BIM*/
    }

    @Override
    public int getId() {
        return 0x6c737066; /*lspf*/
    }

    @Override
    public int getLength() {
        // Fixed payload size, matching the four bytes built below.
        return 4;
    }

    @Override
    public void writeContent(StreamSlice stream, int format) {
        writeDefault(stream);

        // The first three bytes are derived from the same flags as the fourth. For example, flags
        // 6 gives boolean bytes for false, true and true, followed by 6.
        byte[] buff = {
                (ValueConverter.booleanToByte(isTransparencyLocked())),
                (ValueConverter.booleanToByte(isPositionLocked())),
                (ValueConverter.booleanToByte(isPixelsLocked())),
                ValueConverter.intToByte(flags)
        };

        stream.write(buff);
    }
}
