/*
 * Reads the offset table and glyph data of a TrueType-style font through a StreamReader2. It
 * either copies a chosen set of glyphs into new buffers or decodes their outlines into FontScaler
 * point lists. Both paths first call readLoca to fill glyphOffsets, then walk a copy of the
 * caller's IndexMap, which maps original glyph indices to new ones. buildGlyphs writes the glyph
 * bytes into locaBuffer, per-glyph metrics into extraBuffer and the new offset table into
 * glyfBuffer, renumbering composite components and pulling in components not yet mapped.
 * buildComposites follows composite references recursively, and glyphsInProgress stops cycles.
 */
package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.vendor.graphics.core.internal.arrayutil.FlagsAttribute;
import com.belvovio.signature.internal.vendor.graphics.core.internal.fontio.BufferWriter;
import com.belvovio.signature.internal.vendor.graphics.core.internal.fontio.ClusterPlanner;
import com.belvovio.signature.internal.vendor.graphics.core.internal.fontio.IndexMap;
import com.belvovio.signature.internal.vendor.graphics.core.internal.fontio.OffsetList;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections4.Hashtable2;

import java.util.HashSet;
import java.util.Set;

public class GlyphLoader {
    private StreamReader2 reader;
    /**
     * When true, the offset table holds 16-bit values that are half the real byte offset;
     * otherwise it holds 32-bit byte offsets.
     */
    private boolean shortOffsets;
    /**
     * Byte offset of each glyph from the start of the glyph table, with one more entry than there
     * are glyphs, so entry i+1 minus entry i is glyph i's length.
     */
    private int[] glyphOffsets;
    /**
     * Start position of each copied glyph in locaBuffer, plus a final end position.
     */
    private OffsetList locaBuilder;
    private ByteBuffer2 glyfBuffer;
    private ByteBuffer2 locaBuffer;
    private ByteBuffer2 extraBuffer;
    /**
     * Glyph indices being decoded on the current recursion path of readGlyph.
     */
    private final Set<Integer> glyphsInProgress = new HashSet<Integer>();

    public final ByteBuffer2 getGlyfBuffer() {
        return glyfBuffer;
    }

    public final ByteBuffer2 getLocaBuffer() {
        return locaBuffer;
    }

    public final ByteBuffer2 getExtraBuffer() {
        return extraBuffer;
    }

    public GlyphLoader(StreamReader2 reader, boolean shortOffsets) {
        this.reader = reader;
        this.shortOffsets = shortOffsets;
    }

    public final int buildGlyphs(TableHeader loca, TableHeader glyf, HmtxTable hmtx, IndexMap locaMap) {
        readLoca(loca);
        buildLocaAndGlyf(glyf, hmtx, locaMap);
        buildGlyfTable();
        // locaBuilder holds one start per copied glyph plus the closing end offset. This result is
        // therefore the number of glyphs written, including components added during the copy.
        return locaBuilder.size() - 1;
    }

    public final Hashtable2 buildComposites(TableHeader loca, TableHeader glyf, IndexMap locaMap, int unitsPerEm) {
        readLoca(loca);
        Hashtable2 scalers = new Hashtable2();
        IndexMap tmpMap = copyLocaMap(locaMap);
        for (int i = 0; i < tmpMap.size(); i++) {
            FontScaler scaler = new FontScaler(unitsPerEm);
            // Each map entry gets its own scaler, stored under its position i in the map rather
            // than under its glyph index.
            readGlyph(TypeHelper.convertTo(tmpMap.getKey(i), int.class), glyf, scaler);
            scalers.set(i, scaler);
        }
        return scalers;
    }

    @SuppressWarnings("NumericOverflow")
    private void buildLocaAndGlyf(TableHeader glyf, HmtxTable hmtx, IndexMap locaMap) {
        // The loop bound is read again on each pass, so components appended to tmpMap below are
        // copied too. Example: with map {5→0, 9→1}, if glyph 9 uses component 12, then 12 gets new
        // index 2 and is copied at i = 2.
        IndexMap tmpMap = copyLocaMap(locaMap);
        locaBuilder = new OffsetList();
        locaBuffer = new ByteBuffer2();
        BufferWriter locaWriter = new BufferWriter(locaBuffer);
        extraBuffer = new ByteBuffer2();
        BufferWriter extraWriter = new BufferWriter(extraBuffer);

        for (int i = 0; i < tmpMap.size(); i++) {
            // Recorded before anything is copied, so an empty glyph gets the same start as the
            // next glyph.
            locaBuilder.add((int) locaWriter.getBuffer().getPosition());
            int glyphIndex = TypeHelper.convertTo(tmpMap.getKey(i), int.class);
            // The next offset is needed to compute the length, hence the glyphIndex + 1 check.
            if (glyphIndex < 0 || glyphIndex + 1 >= glyphOffsets.length) {
                throw new IndexOutOfBoundsException("Glyph index " + glyphIndex + " is out of range.");
            }
            reader.getSource().seek(glyf.offset + glyphOffsets[glyphIndex]);
            int length = glyphOffsets[glyphIndex + 1] - glyphOffsets[glyphIndex];
            if (length > 0) {
                short contours = reader.readShort();
                // A negative contour count marks a composite glyph. The count and the 8-byte
                // bounding box are copied, then each component is rewritten with its glyph index
                // translated to the new numbering.
                if (contours < 0) {
                    locaWriter.writeShort(contours);
                    byte[] bytes = reader.readBytes(2 * 4);
                    locaWriter.writeBytes(bytes, 0, bytes.length);
                    int flags;
                    do {
                        flags = reader.readUnsignedInt() & 0xFFFF;
                        locaWriter.writeShort(flags);
                        int componentIndex = reader.readUnsignedInt() & 0xFFFF;
                        int newGlyphIndex;
                        Object o = locaMap.find(componentIndex);
                        if (o != null) {
                            newGlyphIndex = TypeHelper.convertTo(o, int.class);
                        } else {
                            // New indices continue from the value of the last entry in tmpMap.
                            // They are also recorded in locaMap so the caller sees them.
                            newGlyphIndex = tmpMap.getValue(tmpMap.size() - 1) + 1;
                            locaMap.put(componentIndex, newGlyphIndex);
                            tmpMap.put(componentIndex, newGlyphIndex);
                        }
                        // Arguments and transform are copied unchanged; glyphDataSize gives their
                        // length from this component's flags.
                        bytes = reader.readBytes(glyphDataSize(flags));
                        locaWriter.writeShort(newGlyphIndex);
                        locaWriter.writeBytes(bytes, 0, bytes.length);
                    } while ((flags & GlyphFlags.MORE_COMPONENTS) != 0);

                    // Only the flags of the last component read are tested for trailing
                    // instructions.
                    if ((flags & GlyphFlags.WE_HAVE_INSTRUCTIONS) != 0) {
                        int numInstructions = reader.readUnsignedInt() & 0xFFFF;
                        bytes = reader.readBytes(numInstructions);
                        locaWriter.writeShort(numInstructions);
                        locaWriter.writeBytes(bytes, 0, bytes.length);
                    }
                } else {
                    // Steps back over the contour count already read, so the simple glyph is
                    // copied whole, length bytes in all.
                    reader.getSource().seek(reader.getSource().getPosition() - 2);
                    byte[] bytes = reader.readBytes(length);
                    locaWriter.writeBytes(bytes, 0, bytes.length);
                }
                // A zero byte is added after the glyph when ClusterPlanner.needsPadding reports it
                // for the current position.
                if (ClusterPlanner.needsPadding(locaWriter.getBuffer().getPosition())) {
                    locaWriter.writeByte((byte) 0x00);
                }
            }
            // Metrics are written for every mapped glyph, even an empty one, so extraBuffer stays
            // in step with the offsets.
            hmtx.getMetric(glyphIndex).getGlyph().write(extraWriter);
        }
        // Closing end offset, so the last glyph's length can be derived like the others.
        locaBuilder.add((int) locaWriter.getBuffer().getPosition());
    }

    @FlagsAttribute
    @SuppressWarnings("MagicNumber")
    private static final class GlyphFlags extends EnumBase {
        public static final int ARG_1_AND_2_ARE_WORDS = 1 << 0;
        public static final int ARGS_ARE_XY_VALUES = 1 << 1;
        public static final int ROUND_XY_TO_GRID = 1 << 2;
        public static final int WE_HAVE_A_SCALE = 1 << 3;
        public static final int RESERVED = 1 << 4;
        public static final int MORE_COMPONENTS = 1 << 5;
        public static final int WE_HAVE_AN_X_AND_Y_SCALE = 1 << 6;
        public static final int WE_HAVE_A_TWO_BY_TWO = 1 << 7;
        public static final int WE_HAVE_INSTRUCTIONS = 1 << 8;
        public static final int USE_MY_METRICS = 1 << 9;

        static {
            EnumBase.register(new FlagsEnumInfo(GlyphFlags.class, Integer.class) {
                {
                    addValue("ARG_1_AND_2_ARE_WORDS", 1L << 0);
                    addValue("ARGS_ARE_XY_VALUES", 1L << 1);
                    addValue("ROUND_XY_TO_GRID", 1L << 2);
                    addValue("WE_HAVE_A_SCALE", 1L << 3);
                    addValue("RESERVED", 1L << 4);
                    addValue("MORE_COMPONENTS", 1L << 5);
                    addValue("WE_HAVE_AN_X_AND_Y_SCALE", 1L << 6);
                    addValue("WE_HAVE_A_TWO_BY_TWO", 1L << 7);
                    addValue("WE_HAVE_INSTRUCTIONS", 1L << 8);
                    addValue("USE_MY_METRICS", 1L << 9);
                }
            });
        }
    }

    @SuppressWarnings("NumericOverflow")
    private static int glyphDataSize(int flags) {
        int size;
        if ((flags & GlyphFlags.ARG_1_AND_2_ARE_WORDS) != 0) {
            size = 2 * 2;
        } else {
            size = 2;
        }
        if ((flags & GlyphFlags.WE_HAVE_A_SCALE) != 0) {
            size += 2;
        } else if ((flags & GlyphFlags.WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
            size += 2 * 2;
        } else if ((flags & GlyphFlags.WE_HAVE_A_TWO_BY_TWO) != 0) {
            size += 2 * 4;
        }
        return size;
    }

    @SuppressWarnings("NumericOverflow")
    private void readGlyph(int glyphIndex, TableHeader glyf, FontScaler scaler) {
        // Only the glyph's own offset is needed here, so unlike buildLocaAndGlyf the last table
        // entry is accepted.
        if (glyphIndex < 0 || glyphIndex >= glyphOffsets.length) {
            throw new IndexOutOfBoundsException("Glyph index " + glyphIndex + " is out of range.");
        }
        // add returns false when the index is already on the current path. This catches a
        // composite that reaches itself, directly or through other composites, instead of
        // recursing without end. Removal in finally lets the same component appear under several
        // siblings.
        if (!glyphsInProgress.add(glyphIndex)) {
            throw new IllegalStateException("Composite glyph " + glyphIndex + " refers to itself.");
        }
        try {
            reader.getSource().seek(glyf.offset + glyphOffsets[glyphIndex]);
            short contours = reader.readShort();
            // The contour count is only peeked at; both readers below start again from the glyph
            // header.
            reader.getSource().seek(reader.getSource().getPosition() - 2);
            if (contours < 0) {
                readCompositeGlyph(scaler, glyf);
            } else {
                readSimpleGlyph(scaler);
            }
        } finally {
            glyphsInProgress.remove(glyphIndex);
        }
    }

    private static IndexMap copyLocaMap(IndexMap locaMap) {
        IndexMap result = new IndexMap();
        for (int i = 0; i < locaMap.size(); i++) {
            int v = locaMap.getValue(i);
            result.put(TypeHelper.convertTo(locaMap.getKey(i), int.class), v);
        }
        return result;
    }

    @SuppressWarnings({"MagicNumber", "NumericOverflow"})
    private void readSimpleGlyph(FontScaler scaler) {
        short contoursCount = reader.readShort();
        // Skips the four header values that follow the contour count.
        reader.readShort();   // not used
        reader.readShort();
        reader.readShort();
        reader.readShort();

        int[] contourEnds = new int[contoursCount];
        for (int i = 0; i < contoursCount; i++) {
            contourEnds[i] = reader.readUnsignedInt() & 0xFFFF;
        }
        int pointCount = 0;
        for (int i = 0; i < contourEnds.length; i++) {
            // For increasing end indices this gives the last end plus one: ends 3 and 7 give 4,
            // then 8 points.
            pointCount = 1 + (pointCount < contourEnds[i] ? contourEnds[i] : pointCount);
        }

        int instructionsCount = reader.readUnsignedInt() & 0xFFFF;
        reader.readBytes(instructionsCount);  // ignore instructions

        byte[] flags = new byte[pointCount];
        for (int j = 0; j < pointCount; j++) {
            byte flag = reader.readByte();
            flags[j] = flag;
            // Element 3 of the decoded flag means the next byte is a repeat count. The copies are
            // capped at pointCount, so a large count cannot write past the array.
            if (ClusterPlanner.decodeFlags(flags[j])[3]) {
                int repeatCount = reader.readByte() & 0xFF;
                for (int k = 0; k < repeatCount && j + 1 < pointCount; k++) {
                    flags[++j] = flag;
                }
            }
        }

        int[] xCoordinates = new int[pointCount];
        for (int j = 0; j < pointCount; j++) {
            boolean[] flag = ClusterPlanner.decodeFlags(flags[j]);
            if (flag[1]) {
                // A one-byte value is positive when element 4 is set and negative otherwise. When
                // neither a byte nor a short is read, the entry keeps its initial 0.
                xCoordinates[j] = (reader.readByte() & 0xFF) * (flag[4] ? 1 : -1);
            } else {
                xCoordinates[j] = flag[4] ? xCoordinates[j] : (int) reader.readShort();
            }
        }

        int[] yCoordinates = new int[pointCount];
        for (int j = 0; j < pointCount; j++) {
            boolean[] flag = ClusterPlanner.decodeFlags(flags[j]);
            if (flag[2]) {
                // Y values follow the same rule, using elements 2 and 5.
                yCoordinates[j] = (reader.readByte() & 0xFF) * (flag[5] ? 1 : -1);
            } else {
                yCoordinates[j] = flag[5] ? yCoordinates[j] : (int) reader.readShort();
            }
        }

        for (int j = 0, k = 0; j < pointCount; j++) {
            boolean[] flag = ClusterPlanner.decodeFlags(flags[j]);
            // True when j is the last point of the current contour: with ends 3 and 7 it is true
            // at points 3 and 7.
            boolean startPoint = k < contourEnds.length && contourEnds[k] == j;
            if (startPoint) {
                k++;
            }
            scaler.getScale().addPoint(xCoordinates[j], yCoordinates[j], flag[0], startPoint);
        }
    }

    @SuppressWarnings({"MagicNumber", "NumericOverflow"})
    private void readCompositeGlyph(FontScaler scaler, TableHeader glyf) {
        int flags;

        // these values are not used.
        reader.readShort();
        reader.readShort();
        reader.readShort();
        reader.readShort();
        reader.readShort();

        do {
            flags = reader.readUnsignedInt() & 0xFFFF;
            int glyphIndex = reader.readUnsignedInt() & 0xFFFF;
            int arg1;
            int arg2;
            // Word arguments are read unsigned and narrowed to short only when used as offsets;
            // byte arguments stay in 0..255.
            if ((flags & GlyphFlags.ARG_1_AND_2_ARE_WORDS) != 0) {
                arg1 = reader.readUnsignedInt() & 0xFFFF;
                arg2 = reader.readUnsignedInt() & 0xFFFF;
            } else {
                arg1 = reader.readByte() & 0xFF;
                arg2 = reader.readByte() & 0xFF;
            }

            // Transform values are read only to move past them; they are not applied to the
            // scaler.
            if ((flags & GlyphFlags.WE_HAVE_A_SCALE) != 0) {
                readF2Dot14();
            } else if ((flags & GlyphFlags.WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
                readF2Dot14();
                readF2Dot14();
            } else if ((flags & GlyphFlags.WE_HAVE_A_TWO_BY_TWO) != 0) {
                readF2Dot14();
                readF2Dot14();
                readF2Dot14();
                readF2Dot14();
            }

            // Saved because readGlyph seeks to the component's own data. Restoring it resumes
            // reading at the next component record.
            long positionBackup = reader.getSource().getPosition();
            // Other arguments leave the scaler without an offset for this component.
            if ((flags & GlyphFlags.ARGS_ARE_XY_VALUES) != 0) {
                // Both arguments are taken as signed shorts, e.g. 0xFFFE becomes -2.
                scaler.getScale().addOffset((short) arg1, (short) arg2);
            }

            readGlyph(glyphIndex, glyf, scaler);

            reader.getSource().seek(positionBackup);
        } while ((flags & GlyphFlags.MORE_COMPONENTS) != 0);

        // As in buildLocaAndGlyf, the last component's flags decide whether instructions follow;
        // they are skipped.
        if ((flags & GlyphFlags.WE_HAVE_INSTRUCTIONS) != 0) {
            int instructionsCount = reader.readUnsignedInt() & 0xFFFF;
            reader.readBytes(instructionsCount); // ignore instructions
        }
    }

    @SuppressWarnings({"MagicNumber", "NumericOverflow"})
    private float readF2Dot14() {
        short value = reader.readShort();
        // The arithmetic shift of the signed value gives the integer part, from -2 to 1, and the
        // low 14 bits give the fraction over 16383. Example: 0x4000 gives 1.0, 0xC000 gives -1.0
        // and 0x2000 gives about 0.50003.
        return (float) (value >> 14) + (value & ((1 << 14) - 1)) / ((1 << 14) - 1f);
    }

    @SuppressWarnings({"MagicNumber", "NumericOverflow"})
    private void readLoca(TableHeader loca) {
        // Replaces glyphOffsets on every call. It reads either loca.length / 2 halved values,
        // doubled back to bytes, or loca.length / 4 full offsets. Example: the short value 0x0020
        // gives offset 64.
        reader.getSource().seek(loca.offset);
        if (shortOffsets) {
            final int count = loca.length / 2;
            glyphOffsets = new int[count];
            for (int i = 0; i < count; i++) {
                glyphOffsets[i]= (reader.readUnsignedInt() & 0xFFFF) * 2;
            }
        } else {
            final int count = loca.length / 4;
            glyphOffsets = new int[count];
            for (int i = 0; i < count; i++) {
                glyphOffsets[i] = reader.readInt();
            }
        }
    }

    /**
     * Serializes locaBuilder into glyfBuffer in the same format the source used, so readLoca with
     * the same shortOffsets setting reads it back.
     */
    @SuppressWarnings("MagicNumber")
    private void buildGlyfTable() {
        glyfBuffer = new ByteBuffer2();
        BufferWriter writer = new BufferWriter(glyfBuffer);
        if (shortOffsets) {
            for (int i = 0; i < locaBuilder.size(); i++) {
                // The short format stores half of each offset, mirroring the doubling in readLoca.
                writer.writeShort(locaBuilder.get(i) / 2);
            }
        } else {
            for (int i = 0; i < locaBuilder.size(); i++) {
                writer.writeInt(locaBuilder.get(i));
            }
        }
    }
}
