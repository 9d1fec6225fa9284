/*
 * Holds a cmap subtable's platform and encoding IDs and a link to its owning CmapTable2. Loading,
 * offset, reset and linking calls do nothing here. serialize yields an empty buffer at offset
 * zero, lookup returns 0 and getOffsets returns a new empty list. encodeChar turns a character
 * into bytes: through Big5 when the ID pair is (3, 4), otherwise as a 16-bit short via
 * BitConverter2.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.encoding.Encoding2;
import java.util.ArrayList;

public class CmapSubtable2 {

    private int platformId;
    private int encodingId;
    private CmapTable2 owner;

    CmapSubtable2(CmapTable2 fontTable) {
        this.owner = fontTable;
    }

    CmapSubtable2(int platformId, int encodingId, CmapTable2 cmapTable) {
        this(cmapTable);
        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    CmapTable2 getOwner() {
        return this.owner;
    }

    public int getPlatformId() {
        return this.platformId;
    }

    void setPlatformId(int value) {
        this.platformId = value;
    }

    public int getEncodingId() {
        return this.encodingId;
    }

    void setEncodingId(int value) {
        this.encodingId = value;
    }

    void load(FontDataReader reader) {
    }

    /**
     * Results go out through one-element arrays: buffer[0] receives an empty array and offset[0]
     * receives zero.
     */
    void serialize(byte[][] buffer, long[] offset) {
        buffer[0] = new byte[0];
        offset[0] = 0;
    }

    boolean isNotBig5Encoding() {
        // Masking with 0xFFFF compares only the low 16 bits, so a platformId of 0x10003 still
        // counts as 3.
        return ((this.platformId & 0xFFFF) != 3) || ((this.encodingId & 0xFFFF) != 4);
    }

    byte[] encodeChar(char ch) {
        if ((this.platformId & 0xFFFF) == 3 &&
                (this.encodingId & 0xFFFF) == 4) {
            Encoding2 src = Encoding2.getEncoding("big5");
            byte[] bytes = Encoding2.getUnicode().getBytes(new char[]{ch});
            return Encoding2.convert(Encoding2.getUnicode(), src, bytes);
        }
        return BitConverter2.getBytes((short) ch);
    }

    void applyOffsets(long stream, long table) {
    }

    void reset() {
    }

    void link(CmapTable2.SubtableEntry owner) {
    }

    void setOffset(long value) {
    }

    public long lookup(long index) {
        return 0;
    }

    public ArrayList<Long> getOffsets() {
        return new ArrayList<Long>();
    }
}
