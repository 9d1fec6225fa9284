/*
 * Maps one-byte and two-byte character codes to glyph ids through 256 subheader keys, a set of
 * segments and a shared glyph id array. load reads the keys, then one segment per distinct key
 * value, then the glyph id range that the segments point into. The key of a first byte divided by
 * 8 selects a segment, and key 0 selects segment 0, which also serves single-byte codes.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.embedded.lib.core.system.collections.Generic.Dictionary;

import java.util.ArrayList;

public class SegmentCmapSubtable extends CmapSubtable2 {
    /**
     * There is one entry per possible first byte.
     */
    private int[] subHeaderKeys = new int[256];
    private CmapSegment segments[];
    private int glyphIdArray[];
    private long baseOffset;

    SegmentCmapSubtable(int platformID, int encodingID, CmapTable2 table) {
        super(platformID, encodingID, table);
    }

    @Override
    void load(FontDataReader reader) {
        reader.readUShort();// length
        reader.readUShort();// language

        // Only distinct key values are counted, so the number of segments equals the number of
        // different keys, not 256.
        Dictionary<Integer, Object> segmentKeys = new Dictionary<Integer, Object>();
        for (int i = 0; i < 256; i++) {
            subHeaderKeys[i] = reader.readUShort() & 0xffff;
            segmentKeys.set_Item(subHeaderKeys[i], 0);
        }

        segments = new CmapSegment[segmentKeys.size()];

        long glyphIdArrayEnd = 0;
        // baseOffset starts at the last byte of the data and is lowered to the earliest glyph
        // range start that any segment points to.
        baseOffset = reader.getLength() - 1;
        for (int i = 0; i < segments.length; i++) {
            segments[i] = new CmapSegment();
            segments[i].firstCode = reader.readUShort();
            segments[i].entryCount = reader.readUShort();
            segments[i].idDelta = reader.readShort();
            segments[i].idRangeOffset = reader.readUShort();
            // idRangeOffset counts from the reader position just after that field, so that
            // position is kept for each segment.
            segments[i].glyphIndexOffset = reader.getPosition();

            long start = reader.getPosition() + (segments[i].idRangeOffset & 0xffff);
            // A range holds entryCount two-byte ids; for example, position 600, idRangeOffset 20
            // and entryCount 5 cover bytes 620 to 630.
            long end = reader.getPosition() + (segments[i].idRangeOffset & 0xffff) + ((segments[i].entryCount & 0xffff) * 2);
            if (start < baseOffset) {
                baseOffset = start;
            }
            if (end > glyphIdArrayEnd) {
                glyphIdArrayEnd = end;
            }
        }

        // One array spans from the lowest range start to the highest range end, so segments whose
        // ranges overlap read the same entries.
        glyphIdArray = new int[(int) ((glyphIdArrayEnd - baseOffset) / 2)];
        reader.seek(baseOffset);
        for (long i = 0; i < glyphIdArray.length; i++) {
            glyphIdArray[(int) i] = reader.readUShort();
        }

        super.load(reader);
    }

    @Override
    public long lookup(long codepoint) {
        // For single-byte encodings the bytes of the code taken as a short are used; otherwise
        // encodeChar supplies them.
        byte[] bytes = BitConverter2.getBytes((short) codepoint);
        if (!isSingleByte()) {
            bytes = encodeChar((char) codepoint);
        }

        int index = 0;
        byte low_byte = bytes[0];

        // When there is more than one byte, the first byte's key picks the segment. Segment 0 then
        // uses the first byte, and any other segment uses the second byte.
        if (bytes.length > 1) {
            index = subHeaderKeys[low_byte & 0xff] / 8;
            if (index == 0) {
                low_byte = bytes[0];
            } else {
                low_byte = bytes[1];
            }
        }

        if (index < 0 || index >= segments.length) {
            return 0;
        }

        // The segment is read through a copy, so the stored segment is left unchanged.
        CmapSegment currentSegment = segments[index].copy();
        int firstcode = currentSegment.firstCode & 0xffff;
        int entryCount = currentSegment.entryCount & 0xffff;
        if (firstcode <= (low_byte & 0xff) && (low_byte & 0xff) < firstcode + entryCount) {
            int codeOffset = ((low_byte & 0xff) - firstcode);
            // The segment's range start becomes an index into glyphIdArray: glyphIndexOffset 530,
            // idRangeOffset 10 and baseOffset 520 give (530 + 10 - 520) / 2 = 10, and a byte 3
            // past firstCode reads entry 13.
            int glyphIndexAddress = (int) ((currentSegment.glyphIndexOffset + (currentSegment.idRangeOffset & 0xffff) - baseOffset) / 2 + codeOffset);
            int glyphIndex = glyphIdArray[glyphIndexAddress] & 0xffff;
            // Glyph 0 stays 0; any other id gets idDelta added, and the sum is taken % 65536.
            if (glyphIndex != 0) {
                glyphIndex = (glyphIndex + currentSegment.idDelta) % 65536;
            }

            return glyphIndex;
        }

        return 0;
    }

    @Override
    public ArrayList<Long> getCodePoints() {
        ArrayList<Long> result = new ArrayList<Long>();

        byte[] bytes = new byte[2];
        for (int bayt = 0; bayt <= 255; bayt++) {
            // For a byte whose key is 0, the byte itself indexes glyphIdArray, and the byte is
            // listed when that entry is nonzero.
            if (subHeaderKeys[bayt] == 0) {
                if (bayt >= glyphIdArray.length) {
                    continue;
                }
                int glyphIndex = glyphIdArray[bayt];
                if (glyphIndex != 0) {
                    result.add((long) bayt);
                }
            } else {
                int index = subHeaderKeys[bayt] / 8;
                if (index >= segments.length) {
                    continue;
                }
                // Every code of the segment is listed as a two-byte value with the code in the
                // high byte and the first byte in the low byte, so first byte 0x81 and code 0x40
                // give 0x4081.
                for (long code = segments[index].firstCode; code < (segments[index].firstCode + segments[index].entryCount); code++) {
                    bytes[0] = (byte) bayt;
                    bytes[1] = (byte) (code & 0xffffffffL);
                    result.add((long) (((bytes[1] & 0xff) << 8) | (bytes[0] & 0xff)));
                }
            }
        }

        return result;
    }

    /**
     * A segment record holds its stored values plus the reader position that its idRangeOffset
     * counts from. copy, clone, Clone and CloneTo each copy every field into a new or given
     * instance.
     */
    private static class CmapSegment extends CloneableBase {
        public int firstCode;
        public int entryCount;
        public short idDelta;
        public int idRangeOffset;
        public long glyphIndexOffset;

        public CmapSegment() {
        }

        // Copies this instance data to the target instance.
        public void copyTo(CmapSegment target) {
            target.firstCode = this.firstCode;
            target.entryCount = this.entryCount;
            target.idDelta = this.idDelta;
            target.idRangeOffset = this.idRangeOffset;
            target.glyphIndexOffset = this.glyphIndexOffset;
        }

        // Returns a copy of this instance.
        public CmapSegment copy() {
            CmapSegment duplicate = new CmapSegment();
            this.copyTo(duplicate);
            return duplicate;
        }

        @Override
        public Object clone() {
            return copy();
        }

        /**
         * <summary>
         * Returns <c>true</c> if and only if this and the specified <c>Object</c> are both
         * <c>CmapSegment</c> instances, and all their corresponding members hold the same
         * values.
         * </summary>
         * <param name="right">The right hand side operand to compare with.</param>
         * <returns>
         * <c>true</c> if and only if there is a 1:1 correspondence between all the members of
         * this and <paramref name="right" /> and they have same values.
         * </returns>
         */
        private boolean fieldsEqual(CmapSegment right) {
            return (right.firstCode == this.firstCode) && (right.entryCount == this.entryCount) && (right.idDelta == this.idDelta) && (right.idRangeOffset == this.idRangeOffset) && (right.glyphIndexOffset == this.glyphIndexOffset);
        }

        @Override
        public boolean equals(Object right) {
            assert right != null;
            if (TypeUtils.referenceEquals(null, right)) {
                return false;
            } else if (TypeUtils.referenceEquals(this, right)) {
                return true;
            } else if (!(right instanceof CmapSegment)) {
                return false;
            } else {
                return fieldsEqual((CmapSegment) right);
            }
        }

        /**
         * <summary>Returns <c>true</c> if and only if <paramref name="left" /> is equal to
         * <paramref name="right" /></summary>
         * <param name="left">The left hand side operand to compare with.</param>
         * <param name="right">The right hand side operand to compare with.</param>
         * <returns>
         * <c>true</c> if and only if <paramref name="left" /> is equal to
         * <paramref name="right" /></returns>
         */
        public static boolean areEqual(CmapSegment left, CmapSegment right) {
            return left.equals(right);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object dst) {
            this.copyTo((CmapSegment) dst);
        }
    }
}
