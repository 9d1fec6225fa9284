/*
 * Record that checks two fields when they are set: the magic value must match one fixed 32-bit
 * constant and the reserved value must be zero, or an ArgumentException is thrown. It extends
 * CopyableRecord directly, so it has none of RecordBase's position, length or extra.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.bitmap3.ShortRectangle;

public class MagicRecord extends CopyableRecord {
    private long magic;
    private short version;
    private ShortRectangle header;
    private int counter;
    private int reserved;
    private short tag;

    public MagicRecord() {
        super();
    }

    public final void setMagic(long value) {
        // Only the low 32 bits are compared, so a sign-extended -1698247209L passes just as
        // 2596720087L does.
        if ((value & 0xFFFFFFFFL) != 2596720087L) {
            throw new ArgumentException("This value MUST be 0x9AC6CDD7");
        }

        this.magic = value;
    }

    public final short getVersion() {
        return version;
    }

    public final void setVersion(short value) {
        version = value;
    }

    public final ShortRectangle getHeader() {
        return header;
    }

    public final void setHeader(ShortRectangle value) {
        header = value;
    }

    public final int getCounter() {
        return counter;
    }

    public final void setCounter(int value) {
        counter = value;
    }

    public final void setReserved(int value) {
        if (value != 0) {
            throw new ArgumentException("MUST be 0x00000000");
        }

        this.reserved = value;
    }

    public final short getTag() {
        return tag;
    }

    public final void setTag(short value) {
        tag = value;
    }

    /**
     * Fixed at 22 whatever the field values.
     */
    public final int getRecordSize() {
        return 22;
    }
}
