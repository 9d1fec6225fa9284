/*
 * Maps one- and two-byte character codes to glyph ids through 256 sub-header keys (one per first
 * byte), a set of sub-headers each covering a range of second bytes, and a shared array of uint16
 * glyph ids. readData loads the keys and the sub-headers. It then loads the span of glyph ids the
 * sub-headers point at and records minCode as the reader position where that span starts.
 * getGlyphIndex and getCharCodes both index glyphIndexArray through these stored positions, so
 * both depend on readData having run first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import java.util.ArrayList;

public class HighByteMappingSubtable extends CmapSubtable {
    /**
     * One key per value of the first byte; a key divided by 8 gives the sub-header index, and 0
     * selects sub-header 0.
     */
    private int[] subHeaderKeys = new int[256];
    private SubHeader[] subHeaders;
    private int[] glyphIndexArray;
    /**
     * Reader position where glyphIndexArray starts; lookups subtract it to turn stored positions
     * into array indexes.
     */
    private long minCode;

    HighByteMappingSubtable(int platformId, int encodingId, CmapContext table) {
        super(platformId, encodingId, table);
    }

    @Override
    void readData(FontDataReader reader) {
        reader.readUInt16();
        reader.readUInt16();
        // The number of distinct keys sets how many sub-headers are read; duplicate keys count
        // once.
        Dictionary2<Integer, Integer> uniqueKeys = new Dictionary2<Integer, Integer>();
        for (int i = 0; i < 256; i++) {
            subHeaderKeys[i] = reader.readUInt16() & 0xFFFF;
            uniqueKeys.set_Item(subHeaderKeys[i], 0);
        }
        subHeaders = new SubHeader[uniqueKeys.size()];
        // minCode starts at the last byte position so that any sub-header range lowers it, while
        // maxCode starts at 0 and only rises.
        minCode = reader.getLength() - 1;
        long maxCode = 0;
        for (int i = 0; i < subHeaders.length; i++) {
            subHeaders[i] = new SubHeader();
            subHeaders[i].firstCode = reader.readUInt16();
            subHeaders[i].entryCount = reader.readUInt16();
            subHeaders[i].idDelta = reader.readInt16();
            subHeaders[i].idRangeOffset = reader.readUInt16();
            // glyphOffset is the position just after idRangeOffset, the point that offset is
            // measured from.
            subHeaders[i].glyphOffset = reader.getPosition();

            long minSubHeaderCode = reader.getPosition() + (subHeaders[i].idRangeOffset & 0xFFFF);
            // Each entry is a uint16, so a range of entryCount codes spans entryCount * 2 bytes.
            long maxSubHeaderCode = minSubHeaderCode + (subHeaders[i].entryCount & 0xFFFF) * 2;
            if (minSubHeaderCode < minCode) {
                minCode = minSubHeaderCode;
            }
            if (maxSubHeaderCode > maxCode) {
                maxCode = maxSubHeaderCode;
            }
        }
        // The array covers every byte from the lowest range start to the highest range end, at two
        // bytes per entry: a span from 0x220 to 0x260 gives 32 entries, which sub-headers with
        // overlapping ranges share.
        glyphIndexArray = new int[(int) ((maxCode - minCode) / 2)];
        reader.seek(minCode);
        for (long i = 0; i < glyphIndexArray.length; i++) {
            glyphIndexArray[(int) i] = reader.readUInt16();
        }
        super.readData(reader);
    }

    @Override
    public long getGlyphIndex(long charCode) {
        // For platform 3 with encoding 4, codes are first encoded to big5 bytes; all others use
        // the two bytes of the 16-bit code.
        byte[] bytes = BitConverter2.getBytes((short) charCode);
        if (!needsConversion()) {
            bytes = encodeChar((char) charCode);
        }
        byte firstByte = bytes[0];
        byte lastByte = 0;
        int array = 0;
        // A one-byte code, or a first byte whose key selects sub-header 0, is looked up by that
        // byte alone in sub-header 0.
        if (bytes.length > 1) {
            array = subHeaderKeys[(int) firstByte & 0xFF] / 8;
            if (array == 0) {
                lastByte = firstByte;
            } else {
                lastByte = bytes[1];
            }
        } else {
            lastByte = firstByte;
        }
        SubHeader subHeader = subHeaders[array].clone2();
        // The last byte must fall in [firstCode, firstCode + entryCount); otherwise the code has
        // no glyph and 0 is returned.
        if ((subHeader.firstCode & 0xFFFF) <= ((int) lastByte & 0xFF)
                && ((int) lastByte & 0xFF) < (subHeader.firstCode & 0xFFFF) + (subHeader.entryCount & 0xFFFF)) {
            // Example: glyphOffset 0x20E, idRangeOffset 0x12, minCode 0x220, firstCode 0x40 and
            // last byte 0x45 give (0x220 - 0x220) / 2 + 0x45 - 0x40 = index 5.
            long index = (subHeader.glyphOffset + (subHeader.idRangeOffset & 0xFFFF) - minCode) / 2
                    + (lastByte & 0xFF) - (subHeader.firstCode & 0xFFFF);
            int result = glyphIndexArray[(int) index] & 0xFFFF;
            // A zero entry stays 0. Any other entry is shifted by the signed idDelta and reduced
            // modulo 65536, so 100 with idDelta -3 becomes 97.
            if (result != 0) {
                result += subHeader.idDelta;
                result %= 65536;
            }
            return result;
        }
        return 0;
    }

    @Override
    public ArrayList<Long> getCharCodes() {
        ArrayList<Long> charCodes = new ArrayList<Long>();

        // a sub-header key of 0 means the byte is mapped directly
        byte[] bytes = new byte[2];
        // For key 0, the byte is listed only when glyphIndexArray[i] is non-zero. Sub-header
        // ranges are listed in full, without checking their glyph values.
        for (int i = 0; i <= 0xFF; i++) {
            int subHeaderKey = subHeaderKeys[i];
            if (subHeaderKey == 0) {
                // using direct mapping
                if (glyphIndexArray[i] != 0) {
                    charCodes.add((long) i);
                }
            } else {
                // convert the sub-header key into a sub-header index
                int subHeaderIndex = (subHeaderKey / 8);
                // walk each char code low byte value of the sub-header
                for (long loCode = subHeaders[subHeaderIndex].firstCode;
                     loCode < subHeaders[subHeaderIndex].firstCode + subHeaders[subHeaderIndex].entryCount;
                     loCode++) {
                    bytes[0] = (byte) i;
                    bytes[1] = (byte) (loCode & 0xFFFFFFFFL);
                    // The code takes i as its low byte and the sub-header code as its second byte:
                    // i 0x81 with loCode 0x40 gives 0x4081.
                    charCodes.add((long) (((bytes[1] & 0xFF) << 8) | (bytes[0] & 0xFF)));
                }
            }
        }

        return charCodes;
    }

    /**
     * Value copy of one sub-header record; lookups work on a clone, and equality compares all five
     * fields.
     */
    private static class SubHeader extends BaseObject {
        public int firstCode;
        public int entryCount;
        public short idDelta;
        public int idRangeOffset;
        public long glyphOffset;

        public SubHeader() {

        }

        public void copyTo(SubHeader destination) {
            destination.firstCode = this.firstCode;
            destination.entryCount = this.entryCount;
            destination.idDelta = this.idDelta;
            destination.idRangeOffset = this.idRangeOffset;
            destination.glyphOffset = this.glyphOffset;
        }

        public SubHeader clone2() {
            SubHeader destination = new SubHeader();
            this.copyTo(destination);
            return destination;
        }

        @Override
        public Object clone() {
            return this.clone2();
        }

        private boolean equalsFields(SubHeader obj) {
            return obj.firstCode == this.firstCode
                    && obj.entryCount == this.entryCount
                    && obj.idDelta == this.idDelta
                    && obj.idRangeOffset == this.idRangeOffset
                    && obj.glyphOffset == this.glyphOffset;
        }

        /**
         * Determines whether the current System.Object object is equal to a
         * specified System.Object object.
         *
         * @param obj
         *            Another System.Object object to compare to.
         * @return True if the current System.Object object is equal to the
         *         other parameter; otherwise false.
         */
        @Override
        public boolean equals(Object obj) {
            // With assertions enabled a null argument fails here; otherwise the reference check
            // below returns false.
            assert (obj != null);
            if (ObjectHelper.referenceEquals(null, obj))
                return false;
            if (ObjectHelper.referenceEquals(this, obj))
                return true;
            if (!(obj instanceof SubHeader))
                return false;

            return equalsFields((SubHeader) obj);
        }

        /**
         * Determines whether the specified System.Object object is equal to
         * another specified System.Object object.
         *
         * @param first
         *            Another System.Object object to compare to.
         * @param second
         *            Another System.Object object to compare to.
         * @return True if both objects is equal to the other parameter;
         *         otherwise false.
         */
        public static boolean areEqual(SubHeader first, SubHeader second) {
            // first must not be null, since equals is called on it.
            return first.equals(second);
        }


        @Override
        public Object Clone() {
            return this.clone2();
        }


        @Override
        public void CloneTo(Object destination) {
            // destination must be a SubHeader, or the cast throws ClassCastException.
            this.copyTo((SubHeader) destination);
        }
    }
}
