/*
 * Reads a two-byte character-code mapping and answers code lookups from it, so readSubtable must
 * run before getCode. readSubtable fills 256 per-first-byte codes, one entry per distinct code,
 * and a flat array of 16-bit values spanning every entry's range. getCode picks an entry from the
 * code's first byte and checks the chosen byte against that entry's range. It then adjusts the
 * value found there by the entry's delta, and returns 0 whenever an index falls outside a range or
 * array.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.runtime.shared.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.ByteConverter;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.SystemArray;

public class KernSubtable extends CmapSubtable {
    /**
     * One entry read as four 16-bit words, plus valueOffset, the stream position right after them;
     * copy and both clone methods duplicate all five fields, and equals compares all five.
     */
    private static class KernEntry extends CloneableBase {
        public KernEntry() {
        }

        @Override
        public Object clone() {
            return copy();
        }

        public int firstGlyph;
        public int glyphCount;
        public short kernDelta;
        public int startIndex;
        public long valueOffset;

        public void copyTo(KernEntry destination) {
            destination.firstGlyph = firstGlyph;
            destination.glyphCount = glyphCount;
            destination.kernDelta = kernDelta;
            destination.startIndex = startIndex;
            destination.valueOffset = valueOffset;
        }

        public KernEntry copy() {
            final KernEntry copy = new KernEntry();
            copyTo(copy);
            return copy;
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object obj) {
            copyTo((KernEntry) (obj));
        }

        private boolean fieldsEqual(KernEntry other) {
            return other.firstGlyph == firstGlyph &&
                    other.glyphCount == glyphCount &&
                    other.kernDelta == kernDelta &&
                    other.startIndex == startIndex &&
                    other.valueOffset == valueOffset;
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtils.referenceEquals(null, obj)) {
                return false;
            }

            if (ObjectUtils.referenceEquals(this, obj)) {
                return true;
            }

            if (!(obj instanceof KernEntry)) {
                return false;
            }

            return fieldsEqual((KernEntry) obj);
        }
    }

    static {
        // Registers with TypeHelper a factory that returns a new empty KernEntry.
        TypeHelper.registerType(KernEntry.class, new Factory() {
            public KernEntry create() {
                return new KernEntry();
            }

            @Override
            public Object createObject() {
                return create();
            }
        });
    }

    public KernSubtable(int platformID, int encodingID, CmapTable table) {
        super(platformID, encodingID, table);
    }

    /**
     * Indexed by the first byte of a code; each slot holds a value that getCode divides by 8 to
     * get an index into entries.
     */
    private int[] leftClassCodes = new int[256];


    private KernEntry[] entries;

    /**
     * Lowest stream position at which any entry's values start; kernValues[0] is the word read
     * there, so getCode subtracts it to turn a position into an index.
     */
    private long minOffset;
    private int[] kernValues;

    @Override
    public void readSubtable(BigEndianReader reader) {
        // skip the two header words
        reader.readUInt16();
        reader.readUInt16();

        Dictionary<Integer, Integer> uniqueValues = new Dictionary<Integer, Integer>();

        // Read the array of left mapping
        for (int i = 0; i < 256; i++) {
            leftClassCodes[i] = reader.readUInt16() & 0xFFFF;
            // Only the keys matter: duplicate codes overwrite the same key, so the dictionary size
            // is the number of distinct codes, and that count sizes entries, e.g. codes {0, 8, 8,
            // 16} give 3 entries.
            uniqueValues.set_Item((leftClassCodes[i]), (0));
        }

        entries = (KernEntry[]) SystemArray.unbox(SystemArray.createInstance(TypeHelper.getType(KernEntry.class), uniqueValues.size()));

        minOffset = reader.getLength() - 1;
        long maxOffset = 0;

        // Read KernEntry array
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new KernEntry();
            entries[i].firstGlyph = reader.readUInt16();
            entries[i].glyphCount = reader.readUInt16();
            entries[i].kernDelta = reader.readInt16();
            entries[i].startIndex = reader.readUInt16();
            // Position right after this entry's four words; startIndex is counted from here, so s
            // is where the entry's values begin and e lies glyphCount words past it.
            entries[i].valueOffset = reader.getPosition();
            final long s = reader.getPosition() + (entries[i].startIndex & 0xFFFF);
            final long e = reader.getPosition() + (entries[i].startIndex & 0xFFFF) + (entries[i].glyphCount & 0xFFFF) *
                    2;
            if (s < minOffset) {
                minOffset = s;
            }
            if (e > maxOffset) {
                maxOffset = e;
            }
        }

        kernValues = new int[(int) ((maxOffset - minOffset) / 2)];
        reader.seek(minOffset);
        for (long i = 0; i < kernValues.length; i++) {
            kernValues[(int) (i)] = reader.readUInt16();
        }
        super.readSubtable(reader);
    }

    @Override
    public int getCode(int characterCode) {
        byte[] ch = ByteConverter.getBytes((short) characterCode);
        if (!isNotBig5()) ch = encodeGlyph(characterCode);

        byte leftClass = ch[0];  //left class
        byte rightClass;
        int entryIndex;

        if (ch.length > 1) {
            // With two bytes, the first byte's stored code divided by 8 picks the entry; entry 0
            // uses the first byte itself as the position in its range, and any other entry uses
            // the second byte.
            entryIndex = leftClassCodes[(leftClass & 0xFF)] / 8;
            rightClass = entryIndex == 0 ? leftClass : ch[1];  //right class
        } else {
            entryIndex = 0;
            rightClass = leftClass;
        }
        if (entryIndex < 0 || entryIndex >= entries.length) {
            return 0;
        }
        KernEntry entry = entries[entryIndex].copy();

        if ((entry.firstGlyph & 0xFFFF) > (rightClass & 0xFF) || (rightClass & 0xFF) >=
                (entry.firstGlyph & 0xFFFF) + (entry.glyphCount & 0xFFFF)) {
            return 0;
        }
        // Turns the entry's value start into a kernValues index and adds the byte's offset in the
        // range: valueOffset 600, startIndex 10, minOffset 600, byte 0x45 and firstGlyph 0x40 give
        // (610 - 600) / 2 + 5 = 10.
        long valueIndex = (entry.valueOffset + (entry.startIndex & 0xFFFF) - minOffset) / 2 +
                (rightClass & 0xFF) - (entry.firstGlyph & 0xFFFF);
        if (valueIndex < 0 || valueIndex >= kernValues.length) {
            return 0;
        }
        int kernIndex = kernValues[(int) valueIndex] & 0xFFFF;
        if (kernIndex != 0) {
            // A stored 0 is returned unchanged; otherwise the delta is added and the sum wrapped
            // at 16 bits, e.g. 0xFFF0 plus 0x20 gives 0x10.
            kernIndex = (kernIndex + entry.kernDelta) % 0x10000;
        }
        return kernIndex;
    }
}
