/*
 * Keeps three layer lock switches as bits 1, 2 and 4 of one int and converts them to and from a
 * 4-byte body. On write, bytes 0 to 2 hold one boolean each and byte 3 holds the flags value. On
 * read, a zero byte 3 means the first three bytes are used; otherwise the bits of byte 3 decide.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;

// Layer lock state resource
public class LockSettingsResource extends PsdHeader {
    public static final int typeId = 1819504742; // 'lspf'
    /**
     * Bit 1 is transparency, bit 2 composite and bit 4 position; setFlags can store other bits
     * too, and those are passed to byte 3 on write.
     */
    private int flags;

    public LockSettingsResource(byte[] data) {
        if (data.length != 4) {
            throw new AdjustmentException("Invalid lspf Resource data length");
        }

        // Example: bytes {1,0,1,0} lock transparency and position, while bytes {0,0,0,6} lock
        // composite and position and ignore bytes 0 to 2.
        if ((data[3] & 0xff) == 0) {
            setLockedTransparency(Convert2.byteToBoolean(data[0]));
            setLockedComposite(Convert2.byteToBoolean(data[1]));
            setLockedPosition(Convert2.byteToBoolean(data[2]));
        } else {
            byte flagsData = data[3];
            setLockedTransparency(Convert2.boxedToBoolean(((flagsData & 0xff) & 1) != 0));
            setLockedComposite(Convert2.boxedToBoolean(((flagsData & 0xff) & 2) != 0));
            setLockedPosition(Convert2.boxedToBoolean(((flagsData & 0xff) & 4) != 0));
        }
    }

    public LockSettingsResource(boolean transparent, boolean image, boolean position) {
        setLockedTransparency(transparent);
        setLockedComposite(image);
        setLockedPosition(position);
    }

    public LockSettingsResource() {
        this(false, false, false);
    }

    public final boolean isLockedTransparency() {
        return (flags & 1) != 0;
    }

    /**
     * Each setter changes only its own bit and leaves the other bits in flags as they were.
     */
    public final void setLockedTransparency(boolean value) {
        if (value) {
            flags |= 1;
        } else {
            flags &= ~1;
        }
    }

    public final boolean isLockedComposite() {
        return (flags & 2) != 0;
    }

    public final void setLockedComposite(boolean value) {
        if (value) {
            flags |= 2;
        } else {
            flags &= ~2;
        }
    }

    public final boolean isLockedPosition() {
        return (flags & 4) != 0;
    }

    public final void setLockedPosition(boolean value) {
        if (value) {
            flags |= 4;
        } else {
            flags &= ~4;
        }
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1819504742;
    }

    @Override
    public int getLength() {
        return 4;
    }

    @Override
    public int getVersion2() {
        return 6;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    @Override
    public void writeRecord(StreamContainer stream, int version) {
        writeHeader(stream);
        // Writing both forms means any set lock also sets a low bit of byte 3, so reading the
        // result back takes the bit path and restores the same three locks.
        byte[] data = new byte[]
                {
                    Convert2.booleanToByte(isLockedTransparency()),
                    Convert2.booleanToByte(isLockedComposite()),
                    Convert2.booleanToByte(isLockedPosition()),
                    Convert2.intToByte(flags)
                };
        stream.write(data);
    }
}
