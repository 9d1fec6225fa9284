/*
 * Copies or decodes TrueType glyph data through one shared BinaryReader. Both public entry points
 * first call readLocations, which loads glyphOffsets from the loca table. readGlyphs then decodes
 * the outlines of the mapped glyphs into applyMaterialDefaults objects. rebuild writes new glyf
 * and hmtx streams for the glyphs in a mapping, followed by a matching loca stream. Every step
 * moves the reader's position, so these calls must not interleave with other uses of the same
 * reader, and the three stream getters return null until rebuild has run.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.shaded.platform.core.internal.fontio.BinaryReader;
import com.belvovio.signature.internal.fonts6.BinaryWriter;
import com.belvovio.signature.internal.shaded.platform.core.internal.fontio.Compositor;
import com.belvovio.signature.internal.fonts6.IntArrayList;
import com.belvovio.signature.internal.fonts6.IntKeyedSortedList;
import com.belvovio.signature.internal.shaded.platform.core.internal.lang.FormResource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.platform.core.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class GlyphLoader {
    private final BinaryReader reader;
    /**
     * Picks the loca format for both reading and writing: when true, entries hold halved offsets;
     * otherwise they hold full byte offsets.
     */
    private final boolean shortOffsets;
    /**
     * Byte offset of each glyph from the start of the glyf table, plus one trailing entry, so
     * glyph n spans glyphOffsets[n] to glyphOffsets[n + 1].
     */
    private int[] glyphOffsets;
    /**
     * Start position of each written glyph in glyfStream, in output order, followed by the end
     * position; filled by writeGlyphTables and consumed by writeLocaTable.
     */
    private IntArrayList offsets;
    private MemoryStream locaStream;

    public final MemoryStream getLocaStream() {
        return this.locaStream;
    }

    private MemoryStream glyfStream;

    public final MemoryStream getGlyfStream() {
        return this.glyfStream;
    }

    private MemoryStream hmtxStream;

    public final MemoryStream getHmtxStream() {
        return this.hmtxStream;
    }

    public GlyphLoader(BinaryReader reader, boolean shortOffsets) {
        this.reader = reader;
        this.shortOffsets = shortOffsets;
    }

    /**
     * The steps must run in this order: writeGlyphTables needs glyphOffsets, and writeLocaTable
     * needs the offsets it collects. The result is the number of glyphs written, because offsets
     * holds one extra end entry; three glyphs give four entries and a result of 3. glyphMap can
     * gain entries here when a composite glyph references glyphs it lacked.
     */
    public final int rebuild(TableRecord locaRecord, TableRecord glyfRecord, HorizontalMetrics metrics,
                             IntKeyedSortedList glyphMap) {
        readLocations(locaRecord);
        writeGlyphTables(glyfRecord, metrics, glyphMap);
        writeLocaTable();
        return offsets.getCount() - 1;
    }

    public final HashTable readGlyphs(TableRecord locaRecord, TableRecord glyfRecord, IntKeyedSortedList glyphIds,
                                      int defaultAdvance) {
        readLocations(locaRecord);
        HashTable glyphs = new HashTable();
        // The inverted mapping visits glyphs in ascending new-id order. Each decoded glyph is
        // stored under its position in that order, and its old id is used to find its data.
        IntKeyedSortedList inverted = invertMapping(glyphIds);
        for (int i = 0; i < inverted.getCount(); i++) {

            applyMaterialDefaults glyph = new applyMaterialDefaults(defaultAdvance);
            readGlyph(TypeHelper.convert(inverted.getValue(i), int.class), glyfRecord, glyph);
            glyphs.add(i, glyph);
        }

        return glyphs;
    }

    private void readGlyph(int glyphIndex, TableRecord glyfRecord, applyMaterialDefaults glyph) {
        reader.getBaseStream().setPosition(glyfRecord.offset + glyphOffsets[glyphIndex]);
        short contourCount = reader.readInt16();
        // This only peeks at the contour count: stepping back over the value lets the chosen
        // reader start at the glyph header. A negative count marks a composite glyph.
        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() - 2);
        if (contourCount < 0) {
            readCompositeGlyph(glyph, glyfRecord);
        } else {
            readSimpleGlyph(glyph);
        }
    }

    private void readCompositeGlyph(applyMaterialDefaults glyph, TableRecord glyfRecord) {
        // Skips the contour count that readGlyph peeked at.
        reader.readInt16();
        // bounds:
        reader.readInt16();
        reader.readInt16();
        reader.readInt16();
        reader.readInt16();
        int flags;
        do {
            flags = reader.readUInt32() & 0xFFFF;
            int glyphIndex = reader.readUInt32() & 0xFFFF;
            int arg1;
            int arg2;
            // args:
            if ((flags & GlyphFlags.ARG_1_AND_2_ARE_WORDS) != 0) {
                arg1 = reader.readUInt32() & 0xFFFF;
                arg2 = reader.readUInt32() & 0xFFFF;
            } else {
                arg1 = reader.readByte() & 0xFF;
                arg2 = reader.readByte() & 0xFF;
            }

            // Transform values are read only to move past them; the outline receives no scaling or
            // matrix from them.
            if ((flags & GlyphFlags.WE_HAVE_A_SCALE) != 0) {
                readF2Dot14(); // skip scale
            } else if ((flags & GlyphFlags.WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
                readF2Dot14(); // skip xScale and yScale
                readF2Dot14();
            } else if ((flags & GlyphFlags.WE_HAVE_A_TWO_BY_TWO) != 0) {
                readF2Dot14(); // skip a,b,c,d
                readF2Dot14();
                readF2Dot14();
                readF2Dot14();
            }

            // The position after this component record is saved because the recursive readGlyph
            // jumps to the component's own data. Restoring it at the end of the loop lets the next
            // record be read. Components can nest, and each level saves its own position.
            long position = reader.getBaseStream().getPosition();
            if ((flags & GlyphFlags.ARGS_ARE_XY_VALUES) != 0) {
                // Only offset-style arguments are applied; when ARGS_ARE_XY_VALUES is clear, the
                // arguments are read and dropped. The cast to short gives word-sized values back
                // their sign.
                glyph.getOutline().addOffset((short) arg1, (short) arg2);
            }

            readGlyph(glyphIndex, glyfRecord, glyph);

            reader.getBaseStream().setPosition(position);
        } while ((flags & GlyphFlags.MORE_COMPONENTS) != 0);

        // Only the flags of the last component decide whether instructions follow, and they are
        // skipped unread.
        if ((flags & GlyphFlags.WE_HAVE_INSTRUCTIONS) != 0) {
            int instructionLength = reader.readUInt32() & 0xFFFF;
            reader.readBytes(instructionLength);
        }
    }

    private void readSimpleGlyph(applyMaterialDefaults glyph) {
        short contourCount = reader.readInt16();
        // bounds:
        reader.readInt16();
        reader.readInt16();
        reader.readInt16();
        reader.readInt16();
        // Zero contours give an empty endPts, so pointCount stays 0 and no points are added.
        int[] endPts = new int[contourCount];
        for (int i = 0; i < contourCount; i++) {
            endPts[i] = reader.readUInt32() & 0xFFFF;
        }


        int pointCount = 0;
        for (int i = 0; i < endPts.length; i++) {
            // pointCount becomes one more than the largest end point seen; with end points {3, 7}
            // it goes to 4 and then to 8.
            pointCount = 1 + ((pointCount < endPts[i]) ? endPts[i] : pointCount);
        }

        int instructionLength = reader.readUInt32() & 0xFFFF;
        reader.readBytes(instructionLength);

        byte[] flagBytes = new byte[pointCount];
        for (int i = 0; i < pointCount; i++) {
            byte flag = reader.readByte();
            flagBytes[i] = flag;
            // index 3: repeat flag
            if (Compositor.decodeFlags(flagBytes[i])[3]) {
                // yup, nasty flag repetition logic here in reader
                int repeat = reader.readByte() & 0xFF;
                // The repeat byte counts extra copies of the flag. i advances inside this loop so
                // the outer loop resumes after them; a flag with repeat 2 fills three slots.
                for (int ri = 0; ri < repeat; ri++) {
                    i++;
                    flagBytes[i] = flag;
                }
            }
        }


        // index 1: short x vector, index 4: same x / positive sign
        int[] xCoordinates = new int[pointCount];
        for (int i = 0; i < pointCount; i++) {
            boolean[] f = Compositor.decodeFlags(flagBytes[i]);
            // A short vector is one unsigned byte whose sign comes from index 4. Otherwise, a set
            // index 4 means no change and leaves the slot at its initial 0, while a clear index 4
            // reads a signed 16-bit value. The values stay per-point deltas, as stored in the
            // font.
            if (f[1]) {
                xCoordinates[i] = (reader.readByte() & 0xFF) * (f[4] ? 1 : -1);
            } else {
                xCoordinates[i] = f[4] ? xCoordinates[i] : reader.readInt16();
            }
        }


        // index 2: short y vector, index 5: same y / positive sign
        int[] yCoordinates = new int[pointCount];
        for (int i = 0; i < pointCount; i++) {
            boolean[] f = Compositor.decodeFlags(flagBytes[i]);
            // Same scheme as x, using indexes 2 and 5.
            if (f[2]) {
                yCoordinates[i] = (reader.readByte() & 0xFF) * (f[5] ? 1 : -1);
            } else {
                yCoordinates[i] = f[5] ? yCoordinates[i] : reader.readInt16();
            }
        }


        int endIndex = 0;
        for (int i = 0; i < pointCount; i++) {
            boolean[] f = Compositor.decodeFlags(flagBytes[i]);
            // endIndex walks endPts in step with the points, so a point is marked as closing a
            // contour when it equals the next pending end point.
            boolean endOfContour = (endPts[endIndex] == i);
            if (endOfContour) {
                endIndex++;
            }

            // index 0: on-curve point
            glyph.getOutline().addPoint(xCoordinates[i], yCoordinates[i], f[0], endOfContour);
        }
    }

    private float readF2Dot14() {
        // Each call consumes one 16-bit value; every caller discards the result, so only the
        // advance of the reader matters.
        short raw = reader.readInt16();
        return (float) (raw >> 14) + (raw & 16383) / 16383;
    }

    private void readLocations(TableRecord locaRecord) {
        reader.getBaseStream().setPosition(locaRecord.offset);
        if (shortOffsets) {
            int count = locaRecord.length / 2;
            glyphOffsets = new int[count];
            for (int i = 0; i < count; i++) {
                // Short entries are stored halved and are doubled back into byte offsets; an entry
                // of 16 means byte 32. The count includes the trailing end entry.
                glyphOffsets[i] = (reader.readUInt32() & 0xFFFF) * 2;
            }
        } else {
            int count = locaRecord.length / 4;
            glyphOffsets = new int[count];
            for (int i = 0; i < count; i++) {
                glyphOffsets[i] = reader.readInt32();
            }
        }
    }

    private void writeGlyphTables(TableRecord glyfRecord, HorizontalMetrics metrics,
                                  IntKeyedSortedList glyphMap) {
        // Inverting yields old ids in new-id order, so output glyph i sits at position i in the
        // new glyf, loca and hmtx streams.
        IntKeyedSortedList inverted = invertMapping(glyphMap);
        this.offsets = new IntArrayList();
        this.glyfStream = new MemoryStream();
        BinaryWriter glyfWriter = new BinaryWriter(this.glyfStream);
        this.hmtxStream = new MemoryStream();
        BinaryWriter hmtxWriter = new BinaryWriter(hmtxStream);
        // getCount is read again on each pass because component glyphs added below extend the list
        // while it is being walked.
        for (int i = 0; i < inverted.getCount(); i++) {
            // Recorded before anything is written, so an empty glyph shares its start with the
            // next glyph.
            offsets.add((int) glyfWriter.getBaseStream().getPosition());

            int glyphIndex = TypeHelper.convert(inverted.getValue(i), int.class);
            reader.getBaseStream().setPosition(glyfRecord.offset + glyphOffsets[glyphIndex]);

            // A zero length means an empty glyph: nothing goes into glyf, but it still gets a loca
            // entry and an hmtx entry.
            int length = glyphOffsets[glyphIndex + 1] - glyphOffsets[glyphIndex];
            if (length > 0) {
                short contourCount = reader.readInt16();
                if (contourCount < 0) {
                    glyfWriter.writeInt16(contourCount);
                    // The 8 bytes after the count are the bounding box, copied unchanged.
                    byte[] header = reader.readBytes(8); // bounds
                    glyfWriter.writeBytes(header, 0, header.length);
                    int flags;
                    do {
                        flags = reader.readUInt32() & 0xFFFF;
                        glyfWriter.writeInt16(flags);
                        int oldGlyphIndex = reader.readUInt32() & 0xFFFF;
                        int newGlyphIndex;
                        // A component glyph missing from glyphMap is appended with the id after
                        // the current largest; with new ids 0 to 4, old glyph 57 becomes 5. Both
                        // maps are updated, so the outer loop later writes that glyph and later
                        // references reuse its id.
                        Object mapped = glyphMap.get(oldGlyphIndex);
                        if (mapped != null) {
                            newGlyphIndex = TypeHelper.convert(mapped, int.class);
                        } else {
                            newGlyphIndex = inverted.getKey(inverted.getCount() - 1) + 1;
                            glyphMap.add(oldGlyphIndex, newGlyphIndex);
                            inverted.add(newGlyphIndex, oldGlyphIndex);
                        }

                        // Arguments and any transform are copied verbatim; only the glyph index is
                        // rewritten.
                        byte[] data = reader.readBytes(getGlyphFlagSize(flags));
                        glyfWriter.writeInt16(newGlyphIndex);
                        glyfWriter.writeBytes(data, 0, data.length);
                    }
                    while ((flags & GlyphFlags.MORE_COMPONENTS) != 0);
                    if ((flags & GlyphFlags.WE_HAVE_INSTRUCTIONS) != 0) {
                        int instructionLength = reader.readUInt32() & 0xFFFF;
                        byte[] instructions = reader.readBytes(instructionLength);
                        glyfWriter.writeInt16(instructionLength);
                        glyfWriter.writeBytes(instructions, 0, instructions.length);
                    }
                } else {
                    // Simple glyphs are copied whole from their start, so the position steps back
                    // over the count just read.
                    reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() - 2);
                    byte[] bytes = reader.readBytes(length);
                    glyfWriter.writeBytes(bytes, 0, bytes.length);
                }

                // In short format, writeLocaTable halves each offset, so an odd start would lose
                // its low bit. The single zero byte is written when Compositor.needsPadding
                // reports it for the current position.
                if (Compositor.needsPadding(glyfWriter.getBaseStream().getPosition())) {
                    glyfWriter.writeByte((byte) 0);
                }
            }

            // A copy of the old glyph's metric is written, which keeps hmtx in the same order as
            // glyf.
            metrics.getEntry(glyphIndex).copy().write(hmtxWriter);
        }

        // The final end position lets the length of the last glyph be derived from loca.
        offsets.add((int) glyfWriter.getBaseStream().getPosition());
    }

    private void writeLocaTable() {
        this.locaStream = new MemoryStream();
        BinaryWriter locaWriter = new BinaryWriter(locaStream);
        int count = offsets.getCount();
        // Short entries store half of each offset, for example 16 for 32.
        if (shortOffsets) {
            for (int i = 0; i < count; ++i) {
                locaWriter.writeInt16(offsets.getItem(i) / 2);
            }
        } else {
            for (int i = 0; i < count; ++i) {
                locaWriter.writeInt32(offsets.getItem(i));
            }
        }
    }

    /**
     * Counts the bytes after a component's glyph index: 4 for word arguments or 2 for byte
     * arguments, plus 2, 4 or 8 for the first transform flag present. Flags 129, word arguments
     * with a two-by-two, give 12.
     */
    private static int getGlyphFlagSize(int flags) {
        int size = (flags & GlyphFlags.ARG_1_AND_2_ARE_WORDS) != 0 ? 4 : 2;
        if ((flags & GlyphFlags.WE_HAVE_A_SCALE) != 0) {
            size += 2;
        } else if ((flags & GlyphFlags.WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
            size += 4;
        } else if ((flags & GlyphFlags.WE_HAVE_A_TWO_BY_TWO) != 0) {
            size += 8;
        }

        return size;
    }

    @FormResource
    private static final class GlyphFlags extends Enum {
        public final static int ARG_1_AND_2_ARE_WORDS = 1;
        public final static int ARGS_ARE_XY_VALUES = 2;
        public final static int ROUND_XY_TO_GRID = 4;
        public final static int WE_HAVE_A_SCALE = 8;
        public final static int RESERVED = 16;
        public final static int MORE_COMPONENTS = 32;
        public final static int WE_HAVE_AN_X_AND_Y_SCALE = 64;
        public final static int WE_HAVE_A_TWO_BY_TWO = 128;
        public final static int WE_HAVE_INSTRUCTIONS = 256;
        public final static int USE_MY_METRICS = 512;

        static {
            Enum.register(new FlaggedEnum(GlyphFlags.class, Integer.class) {
                {
                    addConstant("ARG_1_AND_2_ARE_WORDS", 1);
                    addConstant("ARGS_ARE_XY_VALUES", 2);
                    addConstant("ROUND_XY_TO_GRID", 4);
                    addConstant("WE_HAVE_A_SCALE", 8);
                    addConstant("RESERVED", 16);
                    addConstant("MORE_COMPONENTS", 32);
                    addConstant("WE_HAVE_AN_X_AND_Y_SCALE", 64);
                    addConstant("WE_HAVE_A_TWO_BY_TWO", 128);
                    addConstant("WE_HAVE_INSTRUCTIONS", 256);
                    addConstant("USE_MY_METRICS", 512);
                }
            });
        }
    }

    /**
     * Swaps keys and values so the result is sorted by new id and yields old ids. It builds a new
     * list and leaves glyphMap unchanged.
     */
    private static IntKeyedSortedList invertMapping(IntKeyedSortedList glyphMap) {
        IntKeyedSortedList inverted = new IntKeyedSortedList();
        int count = glyphMap.getCount();
        for (int i = 0; i < count; ++i) {
            int key = glyphMap.getKey(i);
            inverted.add(TypeHelper.convert(glyphMap.getValue(i), int.class), key);
        }

        return inverted;
    }
}
