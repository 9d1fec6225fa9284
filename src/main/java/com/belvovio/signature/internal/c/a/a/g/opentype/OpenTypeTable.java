/*
 * Base for binary font tables located by an absolute 32-bit offset. Subclasses implement load. The
 * static helpers read tag maps and count-prefixed 16-bit arrays, and run a child table's load
 * while rejecting a zero offset.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.exceptions2.ValidationException;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public abstract class OpenTypeTable {

    protected long offset;

    protected OpenTypeTable(long offset) {
        // Offsets are kept as unsigned 32-bit values in a long.
        this.offset = offset & 0xFFFFFFFFL;
    }

    protected OpenTypeTable(long baseOffset, long relativeOffset) {
        // A zero relative offset is rejected before the sum, even if baseOffset alone is nonzero.
        if (relativeOffset == 0) {
            throw new ValidationException("Trying to load table with zero offset");
        }
        // The sum wraps at 32 bits; for example, 0xFFFFFFF0 + 0x20 gives 0x10.
        offset = (baseOffset + relativeOffset) & 0xFFFFFFFFL;
    }

    public final long getOffset() {
        return offset;
    }


    abstract void load(BinaryReader reader);

    /**
     * Each entry is a 4-character tag followed by an unsigned 16-bit value widened to long.
     */
    static Dictionary2<String, Long> readTagMap(int count, BinaryReader reader) {
        Dictionary2<String, Long> map = new Dictionary2<String, Long>();
        for (int i = 0; i < count; i++) {
            map.addItem(reader.readString(4), (long) (reader.readUInt16() & 0xFFFF));
        }
        return map;
    }

    static ItemList2<Integer> readUshortArray(BinaryReader reader) {
        // The count is treated as unsigned, so 0xFFFF means 65535 entries, not -1.
        int length = reader.readUInt16();
        ItemList2<Integer> array = new ItemList2<Integer>(length & 0xFFFF);
        for (int i = 0; i < (length & 0xFFFF); i++) {
            array.addItem(reader.readUInt16());
        }
        return array;
    }

    /**
     * Returns the same instance so callers can load and store it in one expression.
     */
    static <T extends OpenTypeTable> T loadTable(T table, BinaryReader reader) {
        if ((table.getOffset() & 0xFFFFFFFFL) != 0) {
            table.load(reader);
            return table;
        } else {
            throw new ValidationException("Trying to load table with zero offset");
        }
    }
}
