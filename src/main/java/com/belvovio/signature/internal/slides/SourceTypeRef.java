/*
 * Describes a placeholder reference built from one of three record kinds. The source field records
 * which kind: 0 for ColorMapAtom, 1 for ByteRecord, 2 for ByteValueAtom. It also holds a type, an
 * offset and flags. Each record constructor chains to the private one for offset and type, then
 * sets flags and source, and toString renders source and type through their enum formatters.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ByteRecord;
import com.belvovio.signature.internal.ppt.records.ByteValueAtom;
import com.belvovio.signature.internal.ppt.records.ColorMapAtom;
import com.belvovio.signature.internal.ppt.records.PlaceholderType;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

final class SourceTypeRef {
    SourceTypeRef(ColorMapAtom colorMap) {
        // The raw value is widened to long and masked to its unsigned 32-bit value, so a raw -1
        // becomes offset 4294967295 rather than a negative number.
        this((long) colorMap.getRawValue() & 0xFFFFFFFFL, (int) colorMap.getFlagsA());
        setFlags((byte) colorMap.getFlagsB());
        // Flags are narrowed to a byte, so a low byte from 128 to 255 reads as negative and is
        // reset to 0.
        if (getFlags() < 0) {
            setFlags((byte) 0);
        }

        setSource(0);
    }

    SourceTypeRef(ByteRecord byteRecord) {
        this((long) 0, (int) byteRecord.getValue());
        setFlags((byte) 0);
        setSource(1);
    }

    SourceTypeRef(ByteValueAtom byteAtom) {
        this((long) 0, (int) byteAtom.getValue());
        setFlags((byte) 0);
        setSource(2);
    }

    private SourceTypeRef(long offset, int type) {
        setOffset(offset);
        setType(type);
    }

    private int source;

    final int getSource() {
        return this.source;
    }

    final void setSource(int value) {
        this.source = value;
    }

    private long offset;

    final long getOffset() {
        return this.offset;
    }

    final void setOffset(long value) {
        this.offset = value;
    }

    private int type;

    final int getType() {
        return this.type;
    }

    /**
     * Type has only a private setter, so it is fixed after construction, unlike the other three
     * fields.
     */
    private void setType(int value) {
        this.type = value;
    }

    private byte flags;

    final byte getFlags() {
        return this.flags;
    }

    final void setFlags(byte value) {
        this.flags = value;
    }

    @Override
    public String toString() {
        return StringHelper.concat(new String[]{"placeholder [Source: ", EnumFormatter.format(SourceKind.class, getSource()),
                "|Type: ", EnumFormatter.format(PlaceholderType.class, getType()),
                "]"});
    }
}
