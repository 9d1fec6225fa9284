/*
 * Holds the position, length and extra shared by every record; the copy constructor carries them
 * over to each subclass built from a source.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;

public class RecordBase extends CopyableRecord {
    private long position = 0;
    private int length;
    private long extra;

    public RecordBase() {
    }

    public RecordBase(RecordBase source) {
        position = source.position;
        length = source.length;
        extra = source.getExtra();
    }

    public final long getPosition() {
        return position;
    }

    public final void setPosition(long value) {
        position = value;
    }

    public final int getLength() {
        return length;
    }

    public final void setLength(int value) {
        length = value;
    }

    public final long getExtra() {
        return extra;
    }

    public final void setExtra(long value) {
        extra = value;
    }

    /**
     * Not final, so a subclass can change it, and with it the value setPositionToHalfHeader
     * stores.
     */
    public int getHeaderSize() {
        return 6;
    }

    /**
     * Division binds before the mask, so with the default 6 the position becomes 3.
     */
    public final void setPositionToHalfHeader() {
        setPosition(getHeaderSize() / 2 & 0xFFFFFFFFL);
    }
}
