package com.belvovio.signature.internal.c.a.b.internal.cmap;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.c.a.b.internal.font.CmapTable;
import com.belvovio.signature.internal.c.a.b.internal.font.GlyphMap;
import com.belvovio.signature.internal.c.a.b.internal.font.Glyph;
import com.belvovio.signature.internal.c.a.b.internal.font.HmtxTable;
import com.belvovio.signature.internal.c.a.b.internal.font.HorizontalMetric;
import com.belvovio.signature.internal.c.a.b.internal.font.TableWriter;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.core.render.base.internal.runtime.ICloneFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class CmapFormat12
        extends CmapSubtable {
    private Segment[] segments;
    private int[] highByteMap = new int[256];
    private int[] glyphIdArray;
    private long startCharCode;

    static {
        TypeHelper.registerFactory(Segment.class, new ICloneFactory(){

            public Segment copy() {
                return new Segment();
            }

            public Object createObject() {
                return this.copy();
            }
        });
    }

    public CmapFormat12(int platformId, int encodingId, TableWriter fontSource) {
        super(platformId, encodingId, fontSource);
    }

    @Override
    public void readTable(StreamReader2 reader) {
        reader.readUnsignedInt();
        reader.readUnsignedInt();
        Hashtable2 glyphIdRanges = new Hashtable2();
        for (int i = 0; i < 256; ++i) {
            this.highByteMap[i] = reader.readUnsignedInt() & 0xFFFF;
            glyphIdRanges.set(this.highByteMap[i], null);
        }
        this.segments = (Segment[]) DotNetArray.asArray(DotNetArray.createArray(TypeHelper.getType(Segment.class), glyphIdRanges.size()));
        this.startCharCode = reader.getSource().getLength() - 1L;
        long lastCharCode = 0L;
        for (int i2 = 0; i2 < this.segments.length; ++i2) {
            this.segments[i2] = new Segment();
            this.segments[i2].startCode = reader.readUnsignedInt();
            this.segments[i2].endCode = reader.readUnsignedInt();
            this.segments[i2].idDelta = reader.readShort();
            this.segments[i2].idRangeOffset = reader.readUnsignedInt();
            this.segments[i2].glyphIdOffset = reader.getSource().getPosition();
            long pos = reader.getSource().getPosition() + (long)(this.segments[i2].idRangeOffset & 0xFFFF);
            long last = reader.getSource().getPosition() + (long)(this.segments[i2].idRangeOffset & 0xFFFF) + (long)(this.segments[i2].endCode & 0xFFFF) * 2L;
            if (pos < this.startCharCode) {
                this.startCharCode = pos;
            }
            if (last <= lastCharCode) continue;
            lastCharCode = last;
        }
        this.glyphIdArray = new int[(int)Math.max(0L, (lastCharCode - this.startCharCode) / 2L)];
        reader.getSource().seek(this.startCharCode, 0);
        for (long i3 = 0L; i3 < (long)this.glyphIdArray.length; i3 += 1L) {
            this.glyphIdArray[(int)i3] = reader.readUnsignedInt();
        }
        super.readTable(reader);
    }

    @Override
    public int getGlyphIndex(char charCode) {
        byte[] bytes = BinaryConverter.getBytes((short)charCode);
        if (!this.isNotBig5()) {
            bytes = this.encodeCharacter(charCode);
        }
        // two-byte codes pick their segment through the high byte
        byte highByteA = bytes[0];
        byte lowByte = bytes[0];
        int segmentIndex = 0;
        if (bytes.length > 1) {
            lowByte = bytes[1];
            segmentIndex = this.highByteMap[highByteA & 0xFF] / 8;
            if (segmentIndex == 0) {
                lowByte = highByteA;
            }
        }
        if (segmentIndex < 0 || segmentIndex >= this.segments.length) {
            return 0;
        }
        Segment segment = this.segments[segmentIndex].copy();
        if (!((segment.startCode & 0xFFFF) <= (lowByte & 0xFF) & (lowByte & 0xFF) < (segment.startCode & 0xFFFF) + (segment.endCode & 0xFFFF))) {
            return 0;
        }
        long arrayIndex = ((long)(segment.idRangeOffset & 0xFFFF) + segment.glyphIdOffset - this.startCharCode) / 2L + ((long)(lowByte & 0xFF) - (long)(segment.startCode & 0xFFFF));
        if (arrayIndex < 0L || arrayIndex >= (long)this.glyphIdArray.length) {
            return 0;
        }
        int glyphIndex = this.glyphIdArray[(int)arrayIndex] & 0xFFFF;
        if (glyphIndex != 0) {
            glyphIndex = (glyphIndex + segment.idDelta) % 65536;
        }
        return glyphIndex;
    }

    @Override
    public GlyphMap createCharMap(HmtxTable hmtx) {
        GlyphMap glyphMap = new GlyphMap(((CmapTable)this.getFontSource()).hasSymbolSubtable());
        char charCode = '\u0000';
        while (true) {
            int glyphIndex = this.getGlyphIndex(charCode);
            if (glyphIndex > 0) {
                HorizontalMetric metric = hmtx.getMetric(glyphIndex).copy();
                Glyph g = new Glyph(charCode, glyphIndex, metric.advanceWidth & 0xFFFF, metric.leftSideBearing);
                glyphMap.addGlyph(g);
                if (g.getIndex() == 0) {
                    glyphMap.setDefaultGlyph(g);
                }
            }
            if (charCode == '\uffff') break;
            ++charCode;
        }
        return glyphMap;
    }

    private static class Segment
            extends CloneBase {
        public int startCode;
        public int endCode;
        public short idDelta;
        public int idRangeOffset;
        public long glyphIdOffset;

        public void copyTo(Segment target) {
            Segment dst = target == null ? new Segment() : target;
            dst.startCode = this.startCode;
            dst.endCode = this.endCode;
            dst.idDelta = this.idDelta;
            dst.idRangeOffset = this.idRangeOffset;
            dst.glyphIdOffset = this.glyphIdOffset;
        }

        public Segment copy() {
            Segment next = new Segment();
            this.copyTo(next);
            return next;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean fieldsEqual(Segment other) {
            return other.startCode == this.startCode && other.endCode == this.endCode && other.idDelta == this.idDelta && other.idRangeOffset == this.idRangeOffset && other.glyphIdOffset == this.glyphIdOffset;
        }

        @Override
        public boolean equals(Object other) {
            if (ObjectTypes.referenceEquals(null, other)) {
                return false;
            }
            if (ObjectTypes.referenceEquals(this, other)) {
                return true;
            }
            if (!(other instanceof Segment)) {
                return false;
            }
            return this.fieldsEqual((Segment)other);
        }

        public static boolean segmentsEqual(Segment left, Segment right) {
            return left.equals(right);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }
        @Override
        public void CloneTo(Object other) {
            this.copyTo((Segment)other);
        }
    }
}
