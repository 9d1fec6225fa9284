/*
 * Reads a subtable that maps one- and two-byte codes to glyph indices through a 256-entry key
 * table and a list of subheaders, each covering a code range with a delta and an offset into a
 * shared glyph index array. readSubtable reads the keys, then the subheaders, then only the
 * stretch of glyph indices those subheaders reach. getGlyph picks a subheader by the first byte of
 * the encoded character and indexes into that stretch. buildCharMap runs getGlyph over every
 * 16-bit code.
 */
package com.belvovio.signature.internal.c.a.s.internal.cmap2;

import com.belvovio.signature.internal.slides.Collections.Hashtable;
import com.belvovio.signature.internal.fonts7.CmapTable;
import com.belvovio.signature.internal.fonts7.FontResource;
import com.belvovio.signature.internal.fonts7.Glyph;
import com.belvovio.signature.internal.fonts7.GlyphMap;
import com.belvovio.signature.internal.fonts7.HorizontalMetricsTable;
import com.belvovio.signature.internal.fonts7.IntShortPair;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Mixed 8-bit and 16-bit character mapping.
 */
public class CmapFormat2 extends CmapSubtable {

    static {
        // Registers a factory for SubHeader with TypeHelper when the class loads, so TypeHelper
        // has a way to create SubHeader instances by type.
        TypeHelper.registerFactory(SubHeader.class,
                new CmapFormat2.ActivatorImpl());
    }

    private SubHeader[] subHeaders;
    /**
     * Holds one key per possible first byte. getGlyph divides a key by 8 to get a subheader index,
     * so a key of 16 selects subHeaders[2].
     */
    private int[] subHeaderKeys = new int[256];
    private long firstOffset;
    private int[] glyphIndexArray;
    
    public CmapFormat2(int platformId, int encodingId, FontResource reader) {
        super(platformId, encodingId, reader);
    }

    @Override
    public void readSubtable(ReverseByteReader reader) {
        reader.readReversedUnsignedShort();
        reader.readReversedUnsignedShort();
        Hashtable offsets = new Hashtable();

        for (int i = 0; i < 256; i++) {
            subHeaderKeys[i] = reader.readReversedUnsignedShort() & 0xFFFF;
            // Only the key is used here. The table counts the distinct key values, and that count
            // becomes the number of subheaders to read.
            offsets.set_Item(subHeaderKeys[i], null);
        }
        subHeaders = (SubHeader[]) ((SubHeader[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(SubHeader.class),
                ((int) offsets.size()))));

        // Starts at the last byte of the stream, so any subheader start offset inside the stream
        // lowers it.
        firstOffset = (reader.getStream().getLength() - 1);
        long lastOffset = 0;
        for (int i = 0; i < subHeaders.length; i++) {
            subHeaders[i] = new SubHeader();
            subHeaders[i].firstCode = reader.readReversedUnsignedShort();
            subHeaders[i].entryCount = reader.readReversedUnsignedShort();
            subHeaders[i].idDelta = reader.readReversedShort();
            subHeaders[i].idRangeOffset = reader.readReversedUnsignedShort();
            subHeaders[i].offset = reader.getStream().getPosition();

            long startOffset = reader.getStream().getPosition() + (subHeaders[i].idRangeOffset & 0xFFFF);
            long endOffset = (reader.getStream().getPosition()
                    + (subHeaders[i].idRangeOffset & 0xFFFF)
                    + (subHeaders[i].entryCount & 0xFFFF) * 2);
            if (startOffset < firstOffset) {
                firstOffset = startOffset;
            }
            if (endOffset > lastOffset) {
                lastOffset = endOffset;
            }
        }
        // The array spans from the lowest start to the highest end over all subheaders, at two
        // bytes per entry. For example, offsets 600 and 700 give 50 entries, all read in one pass
        // after seeking to the lowest start.
        glyphIndexArray = new int[(int) ((lastOffset - firstOffset) / 2)];
        reader.getStream().seek(firstOffset, 0);
        for (long i = 0; i < glyphIndexArray.length; i++) {
            glyphIndexArray[(int) i] = reader.readReversedUnsignedShort();
        }

        super.readSubtable(reader);
    }

    @Override
    public int getGlyph(char ch) {
        byte lowByte;
        byte highByte = 0;
        byte[] b = ByteConverter.getBytes((short) ch);
        // For platform 3, encoding 4, the character is converted to its Big5 bytes first.
        // Otherwise the bytes of its own 16-bit value are used.
        if(!isNotBig5()){
        	b = encodeBig5(ch);
        }
        lowByte = b[0];
        int subHeadersIdx = 0;
        // For a multi-byte code, the subheader is chosen by the key of the first byte. A key of 0
        // selects subheader 0, and the first byte is then looked up as a one-byte code. A
        // single-byte result always uses subheader 0.
        if(b.length > 1){
            subHeadersIdx = subHeaderKeys[lowByte & 0xFF] / 8;
            highByte= (subHeadersIdx == 0) ? lowByte : b[1];
        }
        else {
            highByte = lowByte;
        }
        
        SubHeader subHeader = (SubHeader) subHeaders[subHeadersIdx].duplicate();
        
        if ((subHeader.firstCode & 0xFFFF) <= (highByte & 0xFF) 
                && (highByte & 0xFF) < (subHeader.firstCode & 0xFFFF) + (subHeader.entryCount & 0xFFFF)) {
            // Computes index = (offset + idRangeOffset - firstOffset) / 2 + (byte - firstCode).
            // For example, offset 600, range offset 10, firstOffset 610 and byte 0x45 with
            // firstCode 0x40 give entry 5.
            int index = glyphIndexArray[(int) ((subHeader.offset + (subHeader.idRangeOffset & 0xFFFF) - firstOffset) / 2
                    + ((highByte & 0xFF) - (subHeader.firstCode & 0xFFFF)))] & 0xFFFF;
            // A zero entry stays 0. Other entries have idDelta added and are reduced modulo 65536.
            if (index != 0) {
                index = (index + subHeader.idDelta) % 65536;
            }
            return index;
        }
        return 0;
    }

    @Override
    public GlyphMap buildCharMap(HorizontalMetricsTable hmetric) {
        GlyphMap charMap = new GlyphMap(((CmapTable) getReader()).hasSymbolSubtable());
        for (char i = 0; i <= '\uFFFF'; i++) {
            int index = getGlyph(i);
            if (index > 0) {
                IntShortPair metric = hmetric.getMetric(index).copy();
                Glyph glyph = new Glyph(i, index, metric.number & 0xFFFF, metric.flag);
                charMap.addGlyph(glyph);
                if (glyph.getIndex() == 0) {
                    charMap.setDefaultGlyph(glyph);
                }
            }
            // Ends the loop explicitly because a char can never exceed 0xFFFF. The loop condition
            // is always true, and i++ would wrap back to 0.
            if (i >= '\uFFFF') {
                break;
            }
        }
        return charMap;
    }

    private static class SubHeader extends CloneableBase {
        
        public int firstCode;
        public int entryCount;
        public short idDelta;
        public int idRangeOffset;
        public long offset;

        public SubHeader() {
        }

        /**
         * Copies this instance's fields into the argument. duplicate creates an empty instance and
         * fills it through this method.
         */
        public void copyFrom(SubHeader another) {
            SubHeader targetSubHeader = another == null 
                    ? new CmapFormat2.SubHeader() 
                            : (another);
             targetSubHeader.firstCode = this.firstCode;
             targetSubHeader.entryCount = this.entryCount;
             targetSubHeader.idDelta = this.idDelta;
             targetSubHeader.idRangeOffset = this.idRangeOffset;
             targetSubHeader.offset = this.offset;
       }

        public SubHeader duplicate() {
            SubHeader result = new CmapFormat2.SubHeader();
            this.copyFrom(result);
            return result;
        }

        @Override
        public Object clone() {
            return this.duplicate();
        }

        private boolean matches(CmapFormat2.SubHeader another) {
            return another.firstCode == this.firstCode 
                    && another.entryCount == this.entryCount 
                    && another.idDelta == this.idDelta 
                    && another.idRangeOffset == this.idRangeOffset 
                    && another.offset == this.offset;
        }

        /**
         * Equal only when all five fields match; null and other types are never equal.
         */
        @Override
        public boolean equals(Object another) {
            if (ObjectUtils.referenceEquals(null, another)) {
                return false;
            }
            else if (ObjectUtils.referenceEquals(this, another)) {
                return true;
            }
            else if (!(another instanceof CmapFormat2.SubHeader)) {
                return false;
            }
            else {
                return this.matches((CmapFormat2.SubHeader) another);
            }
        }

        @Override
        public Object Clone() {
            return this.duplicate();
        }

        @Override
        public void CloneTo(Object target) {
            this.copyFrom((CmapFormat2.SubHeader) target);
        }
    }

    /**
     * The factory registered in the static block; each call returns a new SubHeader with all
     * fields zero.
     */
    private static class ActivatorImpl implements Factory {
        public CmapFormat2.SubHeader create() {
            return new CmapFormat2.SubHeader();
        }
        
        @Override
        public Object createObject() {
            return this.create();
        }
    }
}
