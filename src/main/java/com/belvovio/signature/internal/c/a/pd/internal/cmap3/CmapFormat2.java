package com.belvovio.signature.internal.c.a.pd.internal.cmap3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontProgram1;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontProgram2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphLocation;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphLocationTable;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class CmapFormat2 extends BaseEncoding {
    private SubHeader[] subHeaders;
    private int[] subHeaderKeys = new int[256];
    private int[] glyphIndexArray;
    private long glyphArrayStart;

    public CmapFormat2(int platform, int encoding, FontProgram2 program) {
        super(platform, encoding, program);
    }

    @Override
    public void readFrom(BinaryReader reader) {
        // skip the two header fields preceding the sub-header keys
        reader.readInt32();
        reader.readInt32();
        Dictionary2 keys = new Dictionary2<>();
        for (int i = 0; i < 256; i++) {
            this.subHeaderKeys[i] = reader.readInt32() & 0xffff;
            keys.set_Item(this.subHeaderKeys[i], null);
        }
        SubHeader[] subheaders = (SubHeader[])(SubHeader[])ArrayHelper.toJava(ArrayHelper.createInstance(TypeConverter.toType(SubHeader.class), keys.size()));
        this.subHeaders = subheaders;
        this.glyphArrayStart = reader.getStream().getLength() - 1L;
        long glyphArrayEnd = 0L;
        for (int i = 0; i < subheaders.length; i++) {
            subheaders[i] = new SubHeader();
            subheaders[i].firstCode = reader.readInt32();
            subheaders[i].entryCount = reader.readInt32();
            subheaders[i].idDelta = reader.readShort();
            subheaders[i].idRangeOffset = reader.readInt32();
            subheaders[i].glyphArrayPosition = reader.getStream().getPosition();
            long start = reader.getStream().getPosition() + (long) (subheaders[i].idRangeOffset & 0xffff);
            long end = reader.getStream().getPosition()
                    + (long) (subheaders[i].idRangeOffset & 0xffff)
                    + (long) (subheaders[i].entryCount & 0xffff) * 2;

            if (start < this.glyphArrayStart) {
                this.glyphArrayStart = start;
            }
            if (end > glyphArrayEnd) {
                glyphArrayEnd = end;
            }
        }
        this.glyphIndexArray = new int[Math.max(0, (int) (glyphArrayEnd - this.glyphArrayStart) / 2)];
        reader.getStream().seek(this.glyphArrayStart, 0);
        for (int i = 0; i < this.glyphIndexArray.length; i++) {
            this.glyphIndexArray[i] = reader.readInt32();
        }
        super.readFrom(reader);
    }

    @Override
    public int getGlyph(char c) {
        int subHeaderIndex;
        byte secondByte;
        byte[] bytes = this.isDoubleByte() ? BitConverter2.getBytes((short) c) : this.getBytes(c);
        byte firstByte = bytes[0];
        if (bytes.length > 1) {
            subHeaderIndex = this.subHeaderKeys[firstByte & 0xff] / 8;
            secondByte = subHeaderIndex == 0 ? firstByte : bytes[1];
        }
        else {
            subHeaderIndex = 0;
            secondByte = firstByte;
        }
        if (subHeaderIndex < 0 || subHeaderIndex >= this.subHeaders.length) {
            return 0;
        }
        SubHeader sh = this.subHeaders[subHeaderIndex].copy();
        if ((sh.firstCode & 0xffff) <= (secondByte & 0xff) && (secondByte & 0xff) < (sh.firstCode & 0xffff) + (sh.entryCount & 0xffff)) {
            int arrayIndex = (int) ((long) (sh.idRangeOffset & 0xffff) + sh.glyphArrayPosition - this.glyphArrayStart) / 2 + ((secondByte & 0xff) - (sh.firstCode & 0xffff));
            if (arrayIndex < 0 || arrayIndex >= this.glyphIndexArray.length) {
                return 0;
            }
            int glyphIndex = this.glyphIndexArray[arrayIndex] & 0xffff;
            if (glyphIndex != 0) {
                glyphIndex = (glyphIndex + sh.idDelta) % 65536;
            }
            return glyphIndex;
        }
        return 0;
    }

    @Override
    public GlyphMap buildCharMap(GlyphLocationTable locations) {
        GlyphMap map = new GlyphMap(((FontProgram1) this.getSource()).getCharMapSource());
        char c = '\u0000';
        while (c <= '\uffff') {
            int glyphIndex = this.getGlyph(c);
            if (glyphIndex > 0) {
                GlyphLocation loc = locations.getLocation(glyphIndex).copy();
                Glyph g = new Glyph(c, glyphIndex, loc.offset & 0xffff, loc.flags);
                map.addGlyph(g);
                if (g.getGlyphIndex() == 0) {
                    map.setDefaultGlyph(g);
                }
            }
            if (c >= '\uffff') {
                break;
            }
            c = (char)(c + '\u0001');
        }
        return map;
    }

    public static class SubHeader extends BaseObject {
        public int firstCode;
        public int entryCount;
        public short idDelta;
        public int idRangeOffset;
        public long glyphArrayPosition;

        public void copyTo(SubHeader target) {
            target.firstCode = this.firstCode;
            target.entryCount = this.entryCount;
            target.idDelta = this.idDelta;
            target.idRangeOffset = this.idRangeOffset;
            target.glyphArrayPosition = this.glyphArrayPosition;
        }

        public SubHeader copy() {
            SubHeader clone = new SubHeader();
            this.copyTo(clone);
            return clone;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean fieldsEqual(SubHeader obj) {
            return obj.firstCode == this.firstCode && obj.entryCount == this.entryCount && obj.idDelta == this.idDelta && obj.idRangeOffset == this.idRangeOffset && obj.glyphArrayPosition == this.glyphArrayPosition;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            SubHeader right;
            if (ObjectHelper.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof SubHeader)) {
                return false;
            }
            right = (SubHeader)obj;
            return this.fieldsEqual(right);
        }

        public static boolean areEqual(SubHeader a, SubHeader b) {
            return a.equals(b);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object target) {
            this.copyTo((SubHeader) target);
        }
    }
}
