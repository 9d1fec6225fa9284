/*
 * A chunk header with a tag, length, flags and a RecordHeader payload on top of BaseRecord, plus
 * an isValid test.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class ChunkHeader extends BaseRecord {
    private short tag;
    private short length;
    private short flags;
    private com.belvovio.signature.internal.bitmap3.RecordHeader payload;

    public ChunkHeader(RecordBase parent) {
        super(parent);
    }

    public final short getTag() {
        return tag;
    }

    public final void setTag(short tag) {
        this.tag = tag;
    }

    /**
     * Reads the private field written by setLength, not the inherited getLength that isValid uses.
     */
    public final short getChunkLength() {
        return length;
    }

    public final void setLength(short length) {
        this.length = length;
    }

    public final short getFlags() {
        return flags;
    }

    public final void setFlags(short flags) {
        this.flags = flags;
    }

    public final com.belvovio.signature.internal.bitmap3.RecordHeader getPayload() {
        return payload;
    }

    public final void setPayload(com.belvovio.signature.internal.bitmap3.RecordHeader value) {
        payload = value;
    }

    // Compares the position with the high byte of the length plus three.
    public final boolean isValid() {
        // Returns true when the two values differ. If getLength gives 0x0500, the target is 5 + 3
        // = 8, so a position of 8 gives false. The mask reads the position as an unsigned 32-bit
        // value.
        return (getPosition() & 0xFFFFFFFFL) != (((getLength() & 0xFFFF) >> 8) + 3);
    }
}
