/*
 * Decodes the table directory and table data of a WOFF2 font back into plain table entries, and
 * rebuilds 'glyf' and 'loca' from their transformed stream layout. A caller copies the header with
 * copyHeader and reads each directory entry with readTableEntry, which takes a flags byte, a tag
 * and UIntBase128 lengths. The caller checks those lengths against the decompressed buffer with
 * validateTableLengths, then calls buildTable for each entry with a shared position cursor.
 * buildTable copies untransformed tables as they are, and for a transformed 'glyf' runs
 * readGlyphs, which pulls contour counts, point counts, flags, coordinates, composite records,
 * instructions and bounding boxes from separate streams through GlyphDataReader and one shared
 * Cursor. writeTransformedTables then writes the decoded glyphs out as new 'glyf' bytes and a
 * matching 'loca' offset table, and the transformInfo field carries the state between these steps,
 * so they must run in that order.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.opentype.ByteArrays;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.engine.core.internal.threading.AsyncDispatcher;
import com.belvovio.signature.internal.bundled.engine.core.internal.threading.AsyncOperation;
import com.belvovio.signature.internal.bundled.engine.core.system.AsyncCallback;
import com.belvovio.signature.internal.bundled.engine.core.system.IAsyncResult;
import com.belvovio.signature.internal.bundled.engine.core.system.IDisposable;
import com.belvovio.signature.internal.bundled.engine.core.system.MulticastDelegate;
import com.belvovio.signature.internal.bundled.engine.core.system.collections.Generic.List;
import com.belvovio.signature.internal.bundled.engine.core.system.collections.Generic.SortedDictionary;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Per-font state lives in transformInfo between buildTable and writeTransformedTables, and nothing
 * in this class resets it.
 */
abstract class Woff2TableTransformer {
    /**
     * Message template whose {0} receives the glyph index when the bounding-box bitmap disagrees
     * with the glyph kind: the bit is set for an empty glyph, or clear for a composite one.
     */
    private static final String bboxFlagError = "Incorrect bbox flag for glyph #{0}";
    /**
     * Used when a transformed 'loca' entry declares a nonzero transform length; {0} receives that
     * length.
     */
    private static final String locaTransformLengthError = "Transformed length for loca table must be zero, but actually this length is {0}";
    private static final String locaOriginalLengthError;
    /**
     * Takes two tags: the one found transformed and the one whose transformed counterpart is
     * absent. writeTransformedTables passes them in both orders.
     */
    private static final String transformedVersionError;
    /**
     * Maps a tag to its position. buildTable switches on that position, so the argument order set
     * in the static block decides which case handles which table.
     */
    private static final StringIndexMap transformedTags;
    /**
     * Per-font decoding state, filled by buildTable and readGlyphs and read by
     * writeTransformedTables. It is dereferenced without a null check, so a subclass must assign
     * it before those calls, with locaIndex and glyfLength still at their initial -1.
     */
    protected TransformedTables transformInfo;

    static {
        locaOriginalLengthError = StringFormatter.concat(new String[]{"Incorrect original length for loca table. Calculated value is {0} bytes,", " when actual length is {1} bytes"});
        transformedVersionError = StringFormatter.concat(new String[]{"Transformed version for '{0}' table was found, but at the same time ", "transformed version for  '{1}' table was not found"});
        // The argument order fixes index 0 as 'glyf', 1 as 'loca' and 2 as 'hmtx' for the switch
        // in buildTable.
        transformedTags = new StringIndexMap("glyf", "loca", "hmtx");
    }

    /**
     * Copies the fixed-size header field by field from the reader into the header writer. The
     * reads are sequential, so the call order is the field order in the data: 32-bit flavor and
     * length, 16-bit table count and reserved word, 32-bit total sfnt and compressed sizes, 16-bit
     * major and minor version, then the 32-bit meta offset, meta length, meta original length,
     * private offset and private length. Reordering or dropping a line shifts every later field,
     * and the reader must already sit at the header start.
     */
    public static void copyHeader(FontDataReader fontDataReader, TableHeaderWriter tableHeaderWriter) {
        tableHeaderWriter.setFlavor(fontDataReader.readUInt32());
        tableHeaderWriter.setLength(fontDataReader.readUInt32());
        // numTables and the two version fields are 16-bit in the data and are widened through
        // TypeHelper before being stored.
        tableHeaderWriter.setNumTables(TypeHelper.toUInt32((Integer) fontDataReader.readUInt16(), 8));
        tableHeaderWriter.setReserved(fontDataReader.readUInt16());
        tableHeaderWriter.setTotalSfntSize(fontDataReader.readUInt32());
        tableHeaderWriter.setTotalCompressedSize(fontDataReader.readUInt32());
        tableHeaderWriter.setMajorVersion(TypeHelper.toUInt32((Integer) fontDataReader.readUInt16(), 8));
        tableHeaderWriter.setMinorVersion(TypeHelper.toUInt32((Integer) fontDataReader.readUInt16(), 8));
        tableHeaderWriter.setMetaOffset(fontDataReader.readUInt32());
        tableHeaderWriter.setMetaLength(fontDataReader.readUInt32());
        tableHeaderWriter.setMetaOrigLength(fontDataReader.readUInt32());
        tableHeaderWriter.setPrivOffset(fontDataReader.readUInt32());
        tableHeaderWriter.setPrivLength(fontDataReader.readUInt32());
    }

    /**
     * Reads one directory entry: a flags byte, an optional explicit tag, the original length and,
     * only for transformed tables, the transform length, both lengths as UIntBase128. Throws
     * TransformException when a length cannot be decoded, which covers a leading 0x80 byte, a
     * value that would exceed 32 bits, or five bytes that all have the continuation bit set.
     */
    protected TableDirectoryEntry readTableEntry(FontDataReader fontDataReader) {
        TableDirectoryEntry tableEntry = new TableDirectoryEntry();
        tableEntry.setFlags(fontDataReader.readByte());
        // The tag must be resolved before hasTransform is consulted, because the meaning of the
        // transform-version bits depends on whether the tag is 'glyf' or 'loca'. For tag index 63
        // this call also consumes four tag bytes, so it has to come right after the flags byte and
        // before the lengths.
        setTableTag(fontDataReader, tableEntry);
        // One-element array used as an out parameter. readUIntBase128 resets it to zero and stores
        // the decoded value only on success.
        long[] valueHolder = new long[]{0};
        boolean found = readUIntBase128(fontDataReader, valueHolder);
        long originalLength = valueHolder[0];
        // Without a valid original length the remaining directory cannot be located, so decoding
        // stops with the tag named in the message.
        if (!found) {
            throw new TransformException(StringFormatter.format("Original length field is absent for table '{0}'", new Object[]{tableEntry.getTag()}));
        }
        tableEntry.setOriginalLength(originalLength);
        // Only transformed tables carry a second length; for the others the stream continues
        // directly with the next entry's flags byte.
        if (tableEntry.hasTransform()) {
            valueHolder[0] = originalLength;
            found = readUIntBase128(fontDataReader, valueHolder);
            long transformLength = valueHolder[0];
            if (!found) {
                throw new TransformException(StringFormatter.format("Transform length field is absent for table '{0}'", new Object[]{tableEntry.getTag()}));
            }
            tableEntry.setTransformLength(transformLength);
        }
        return tableEntry;
    }

    /**
     * Turns one directory entry into an output table entry. It consumes the entry's bytes from the
     * decompressed buffer at position[0] and advances that shared cursor by the stored length, so
     * entries must be processed in directory order. An untransformed table is copied and
     * checksummed here, while a transformed 'glyf' is decoded into transformInfo.glyphs and its
     * output bytes stay unset until writeTransformedTables fills them. Example: at position 0, an
     * untransformed table of 54 bytes copies data[0..53] and leaves position[0] at 54.
     */
    protected TableWriter2.TableEntry buildTable(byte[] data, TableDirectoryEntry tableEntry, int tableIndex, int[] position) {
        TableWriter2.TableEntry tableEntry2 = new TableWriter2.TableEntry();
        tableEntry2.tag = tableEntry.getTag();
        if (!tableEntry.hasTransform()) {
            // The declared length is checked against the buffer before the allocation, so a
            // corrupt length raises TransformException instead of an array error.
            checkTableBounds(data, position[0], tableEntry.getOriginalLength(), tableEntry.getTag());
            tableEntry2.data = new byte[((int) tableEntry.getOriginalLength())];
            ByteArrays.copy(ByteArrays.wrap(data), position[0], ByteArrays.wrap(tableEntry2.data), 0L, TypeHelper.toInt64((Long) tableEntry.getOriginalLength(), 10));
            tableEntry2.length = TypeHelper.toUInt32(tableEntry2.data.length, 9);
            // The checksum of the copied bytes is stored in the entry's offset field;
            // writeTransformedTables does the same for the rebuilt tables.
            tableEntry2.offset = TableRecord2.computeChecksum(tableEntry2.data);
            position[0] = position[0] + TypeHelper.toInt32((Long) tableEntry.getOriginalLength(), 10);
        } else {
            // A transformed table occupies transformLength bytes in the buffer, not
            // originalLength.
            checkTableBounds(data, position[0], tableEntry.getTransformLength(), tableEntry.getTag());
            // Case 0 is 'glyf', 1 is 'loca' and 2 is 'hmtx', following the order given to
            // transformedTags. Any other transformed tag falls to the default and is only skipped
            // over.
            switch (transformedTags.indexOf(tableEntry.getTag())) {
                case 0:
                    // Parses the glyph streams starting at the current position. The output entry
                    // for 'glyf' gets only its tag here.
                    this.transformInfo.glyphs = readGlyphs(tableEntry, data, position[0], tableEntry2);
                    break;
                case 1:
                    // A transformed 'loca' carries no bytes of its own because it is regenerated
                    // from the glyphs, so any nonzero length is rejected. Only its directory index
                    // is kept, for the length check in writeTransformedTables.
                    if (TypeHelper.toUInt32((Long) tableEntry.getTransformLength(), 10) != 0) {
                        throw new TransformException(StringFormatter.format(locaTransformLengthError, new Object[]{TypeHelper.boxLong(tableEntry.getTransformLength())}));
                    }
                    this.transformInfo.locaIndex = tableIndex;
                    break;
                case 2:
                    // For a transformed 'hmtx' the directory index goes into glyfLength and the
                    // buffer position into locaLength. writeTransformedTables rejects the font
                    // whenever glyfLength is no longer -1.
                    this.transformInfo.glyfLength = tableIndex;
                    this.transformInfo.locaLength = position[0];
                    break;
                default:
                    break;
            }
            // Every transformed table advances the position by its transform length, including
            // tags the switch ignores, so the next table starts at the correct byte.
            position[0] = position[0] + TypeHelper.toInt32((Long) tableEntry.getTransformLength(), 10);
        }
        return tableEntry2;
    }

    /**
     * Throws when the position or length is negative, or when the table would run past the buffer
     * end. The comparison is made in long arithmetic against the remaining byte count, so a large
     * length cannot overflow an int sum. Example: a 100-byte buffer at position 90 has 10 bytes
     * left, so length 20 throws and length 10 passes.
     */
    private static void checkTableBounds(byte[] data, int position, long length, String tag) {
        if (position < 0 || length < 0 || length > (long) data.length - (long) position) {
            throw new TransformException(StringFormatter.format("Length {0} of table '{1}' exceeds the size of font data", new Object[]{TypeHelper.boxLong(length), tag}));
        }
    }

    /**
     * Sums the bytes each entry occupies in the decompressed buffer, using the transform length
     * for transformed entries and the original length otherwise. The sum must equal bufferLength
     * exactly, so both too little and too much data are rejected. Example: an untransformed
     * 54-byte table, a transformed 'glyf' of 1000 bytes and a transformed 'loca' of 0 bytes
     * require a buffer of exactly 1054 bytes.
     */
    protected void validateTableLengths(TableDirectoryEntry[] tableEntryArr, long bufferLength) {
        long total = 0;
        for (TableDirectoryEntry tableEntry : tableEntryArr) {
            total = TypeHelper.toUInt32((Long) (TypeHelper.toUInt32((Long) total, 10) + TypeHelper.toUInt32((Long) (!tableEntry.hasTransform() ? tableEntry.getOriginalLength() : tableEntry.getTransformLength()), 10)), 10);
        }
        if (TypeHelper.toUInt32((Long) total, 10) != TypeHelper.toUInt32((Long) bufferLength, 10)) {
            throw new TransformException(StringFormatter.format("Incorrect decompressed buffer. Size of buffer is {0}, when size required by font tables is {1}", new Object[]{TypeHelper.boxLong(bufferLength), TypeHelper.boxLong(total)}));
        }
    }

    /**
     * Decodes every glyph of a transformed 'glyf' table that occupies transformLength bytes from
     * start. All glyphs share a single Cursor, so the streams are consumed strictly in glyph-index
     * order, each glyph continuing in every stream where the previous one stopped. The signed
     * contour count selects the glyph kind: positive is simple, negative is composite and zero is
     * empty. After the loop the header's index format is copied into transformInfo for rebuilding
     * 'loca'.
     */
    protected List<Glyph> readGlyphs(TableDirectoryEntry tableEntry, byte[] data, int start, TableWriter2.TableEntry tableEntry2) {
        GlyphDataReader glyphDataReader = new GlyphDataReader(data, start, TypeHelper.toInt32((Long) tableEntry.getTransformLength(), 10));
        Cursor cursor = new Cursor();
        // Bundles the reader and the cursor so the ByteSource callbacks in readSimpleGlyph and
        // readInstructions advance the same positions as the direct reads.
        GlyphDataReader.ReaderCursorPair readerCursorPair = new GlyphDataReader.ReaderCursorPair(glyphDataReader, cursor);
        List<Glyph> list = new List<>();
        int glyphCount = TypeHelper.toInt32((Integer) glyphDataReader.getNumGlyphs(), 8);
        for (int i2 = 0; i2 < glyphCount; i2++) {
            // Reads glyph i2's signed 16-bit entry from the contour stream, at 2 * i2 bytes in,
            // and passes it on as numberOfContours.
            short localOffset = glyphDataReader.readLocaOffset(i2);
            Glyph glyph;
            if (localOffset > 0) {
                glyph = new SimpleGlyph(localOffset);
                readSimpleGlyph(glyphDataReader, cursor, readerCursorPair, i2, TypeHelper.cast(glyph, SimpleGlyph.class));
            } else if (localOffset < 0) {
                glyph = new CompositeGlyph(localOffset);
                readCompositeGlyph(glyphDataReader, cursor, readerCursorPair, i2, TypeHelper.cast(glyph, CompositeGlyph.class));
            } else if (glyphDataReader.readBboxBit(i2)) {
                throw new TransformException(StringFormatter.format(bboxFlagError, new Object[]{TypeHelper.boxInt(i2)}));
            } else {
                // An empty glyph becomes a SimpleGlyph with zero contours. writeGlyphStreams
                // writes no bytes for it, which gives it a zero-length 'loca' slot.
                glyph = new SimpleGlyph(localOffset);
            }
            list.addItem(glyph);
        }
        // writeTransformedTables later requires this value to be 0 or 1 and uses it to size the
        // rebuilt 'loca'.
        this.transformInfo.indexFormat = glyphDataReader.getIndexToLocFormat();
        return list;
    }

    /**
     * Decodes one simple glyph. For each contour, a 255UShort from the point stream gives its
     * point count, and the running total minus one becomes that contour's end point index. Each
     * point then takes one flag byte from the flag stream and its coordinate bytes from the glyph
     * stream. The instruction length and instruction bytes follow, and last comes the bounding
     * box, either read or computed. Example: point counts 4 and 3 give endPoints {3, 6} and seven
     * points.
     */
    protected void readSimpleGlyph(final GlyphDataReader reader, Cursor cursor, final GlyphDataReader.ReaderCursorPair pair, int index, SimpleGlyph glyph) {
        int i = 0;
        int length = 0;
        glyph.endPoints = new int[glyph.numberOfContours];
        while (i < glyph.numberOfContours) {
            // The anonymous ByteSource lets the shared read255UShort take bytes from the point
            // stream through the pair's cursor.
            int read255UShort = read255UShort(new ByteSource() {
                @Override
                public byte nextByte() {
                    return pair.readCoordByte();
                }
            });
            // Adds the contour's point count to length one step at a time, which amounts to length
            // += count.
            for (int i2 = 0; i2 < TypeHelper.toUInt16(Integer.valueOf(read255UShort), 8); i2++) {
                length++;
            }
            // End point indexes are cumulative and zero-based, so a first contour of 4 points ends
            // at index 3 and a second of 3 points ends at 6.
            glyph.endPoints[i] = TypeHelper.toUInt16(Integer.valueOf(length - 1), 9);
            i++;
        }
        glyph.points = new GlyphPoint[length];
        // Points are decoded in order. Each one consumes the next flag byte, and that flag decides
        // how many glyph-stream bytes follow.
        for (int i3 = 0; i3 < length; i3++) {
            readCoordinateTriplet(reader, cursor, glyph, i3, reader.readNextByte(cursor));
        }
        // The instruction length is read from the glyph stream as well, so this call must come
        // after every point's coordinate bytes have been taken from that stream.
        readInstructions(glyph, pair);
        // An explicit box from the bbox stream takes priority; without one, the box is derived
        // from the decoded point deltas.
        if (reader.readBboxBit(index)) {
            glyph.bbox = reader.readBBox(cursor);
        } else {
            glyph.bbox = computeBoundingBox(glyph);
        }
    }

    /**
     * Decodes a composite glyph as a chain of component records from the composite stream. Each
     * record is a 16-bit flags word followed by argument bytes whose count depends on the flags,
     * and reading continues while bit 32 of the flags is set. If any component sets bit 256,
     * instructions follow, with their length taken from the glyph stream. A composite glyph must
     * have an explicit bounding box, so a clear bitmap bit throws TransformException.
     */
    protected void readCompositeGlyph(GlyphDataReader glyphDataReader, Cursor cursor, GlyphDataReader.ReaderCursorPair readerCursorPair, int index, CompositeGlyph compositeGlyph) {
        boolean hasInstructions = false;
        int flags;
        do {
            flags = glyphDataReader.readInt16Cursor(cursor);
            // The size starts at 2 bytes plus 4 when bit 1 is set, or plus 2 otherwise. At most
            // one of bits 8, 64 and 128, checked in that order, then adds 2, 4 or 8. Example:
            // flags 0x0021 give 2 + 4 = 6 bytes and keep the loop going, while flags 0x0080 give 2
            // + 2 + 8 = 12 bytes and end it.
            int argumentSize = 2 + ((TypeHelper.toInt32((Integer) flags, 8) & TypeHelper.toInt32(1, 8)) != 0 ? 4 : 2);
            if ((TypeHelper.toInt32((Integer) flags, 8) & TypeHelper.toInt32(8, 8)) != 0) {
                argumentSize += 2;
            } else if ((TypeHelper.toInt32((Integer) flags, 8) & TypeHelper.toInt32(64, 8)) != 0) {
                argumentSize += 4;
            } else if ((TypeHelper.toInt32((Integer) flags, 8) & TypeHelper.toInt32(128, 8)) != 0) {
                argumentSize += 8;
            }
            GlyphComponent glyphComponent = new GlyphComponent();
            glyphComponent.flags = flags;
            // The argument bytes are stored raw, without the flags word; measureCompositeGlyph
            // writes the flags back in front of them.
            glyphComponent.data = glyphDataReader.readInstructionBytes(cursor, argumentSize);
            compositeGlyph.components.addItem(glyphComponent);
            // Once any component has set bit 256 the flag stays true, and later components cannot
            // clear it.
            if (!hasInstructions) {
                hasInstructions = (TypeHelper.toInt32((Integer) flags, 8) & TypeHelper.toInt32(256, 8)) != 0;
            }
        } while ((TypeHelper.toInt32((Integer) flags, 8) & TypeHelper.toInt32(32, 8)) != 0);
        if (hasInstructions) {
            readInstructions(compositeGlyph, readerCursorPair);
        }
        // Simple glyphs can fall back to computeBoundingBox, but composites have no such fallback,
        // so the explicit box is required.
        if (!glyphDataReader.readBboxBit(index)) {
            throw new TransformException(StringFormatter.format(bboxFlagError, new Object[]{TypeHelper.boxInt(index)}));
        }
        compositeGlyph.bbox = glyphDataReader.readBBox(cursor);
    }

    /**
     * Decodes one point from its flag byte plus bytes from the glyph stream into a GlyphPoint
     * holding x and y deltas relative to the previous point. The top flag bit decides on-curve,
     * and the low seven bits pick one of 128 encodings. The encodings differ in how many bytes
     * follow (one to four), which axes are present, the sign of each delta and a base value added
     * to the stored magnitude.
     */
    protected void readCoordinateTriplet(GlyphDataReader glyphDataReader, Cursor cursor, SimpleGlyph simpleGlyph, int pointIndex, byte flag) {
        short deltaY;
        short deltaX;
        // onCurve is true exactly when the top flag bit is clear, so flag 0x05 is on-curve and
        // 0x85 is off-curve.
        boolean onCurve = (TypeHelper.toInt32((Byte) flag, 6) & 128) == 0;
        int mask = 127;
        // Each case reads exactly the bytes its encoding needs. The glyph-stream cursor advances
        // by what is read, so a wrong count here would shift every later point.
        switch (TypeHelper.toInt32((Byte) flag, 6) & TypeHelper.toInt32((byte) 127, 6)) {
            // Cases 0 to 9 carry only a y delta in one byte. The base is 0, 256, 512, 768 or 1024,
            // growing every two cases, with even cases negative and odd cases positive. Example:
            // case 3 with byte 5 gives deltaY = 256 + 5 = 261 and deltaX = 0.
            case 0:
                deltaY = TypeHelper.toInt16(Integer.valueOf(-TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaX = (short) 0;
                break;
            case 1:
                deltaY = TypeHelper.toInt16(Byte.valueOf(glyphDataReader.readContourBytes(cursor, 1)[0]), 6);
                deltaX = (short) 0;
                break;
            case 2:
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(256 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaX = (short) 0;
                break;
            case 3:
                deltaY = TypeHelper.toInt16(Integer.valueOf(256 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaX = (short) 0;
                break;
            case 4:
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(512 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaX = (short) 0;
                break;
            case 5:
                deltaY = TypeHelper.toInt16(Integer.valueOf(TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 512), 9);
                deltaX = (short) 0;
                break;
            case 6:
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(768 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaX = (short) 0;
                break;
            case 7:
                deltaY = TypeHelper.toInt16(Integer.valueOf(768 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaX = (short) 0;
                break;
            case 8:
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(1024 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaX = (short) 0;
                break;
            case 9:
                deltaY = TypeHelper.toInt16(Integer.valueOf(1024 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaX = (short) 0;
                break;
            // Cases 10 to 19 mirror cases 0 to 9 for the x axis only, with the same bases and
            // signs and deltaY fixed at zero. Example: case 12 with byte 5 gives deltaX = -261.
            case 10:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaY = (short) 0;
                break;
            case 11:
                deltaX = TypeHelper.toInt16(Byte.valueOf(glyphDataReader.readContourBytes(cursor, 1)[0]), 6);
                deltaY = (short) 0;
                break;
            case 12:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(256 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = (short) 0;
                break;
            case 13:
                deltaX = TypeHelper.toInt16(Integer.valueOf(256 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaY = (short) 0;
                break;
            case 14:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(512 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = (short) 0;
                break;
            case 15:
                deltaX = TypeHelper.toInt16(Integer.valueOf(TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 512), 9);
                deltaY = (short) 0;
                break;
            case 16:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(768 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = (short) 0;
                break;
            case 17:
                deltaX = TypeHelper.toInt16(Integer.valueOf(768 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaY = (short) 0;
                break;
            case 18:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1024 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = (short) 0;
                break;
            case 19:
                deltaX = TypeHelper.toInt16(Integer.valueOf(1024 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaY = (short) 0;
                break;
            // Cases 20 to 83 pack both deltas into one byte: the high nibble feeds x and the low
            // nibble feeds y, each plus 1 and plus a base of 0, 16, 32 or 48. The y base steps
            // every four cases and the x base every sixteen, while the signs cycle through
            // (-x,-y), (+x,-y), (-x,+y), (+x,+y). Example: case 20 with byte 0x23 gives deltaX =
            // -(1 + 2) = -3 and deltaY = -3 - 1 = -4.
            case 20:
                byte packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(TypeHelper.toInt32((Byte) packed, 6) & 15) - 1), 9);
                break;
            case 21:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(1 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 22:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 23:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 24:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 25:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 26:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 27:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 28:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 29:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 30:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 31:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 32:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 33:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 34:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 35:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            // From case 36 the x magnitude adds 17, from case 52 it adds 33 and from case 68 it
            // adds 49. Within each of these blocks the y magnitude again cycles through 1, 17, 33
            // and 49.
            case 36:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(1 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 37:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(1 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 38:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 39:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 40:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 41:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 42:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 43:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 44:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 45:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 46:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 47:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 48:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 49:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 50:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 51:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(17 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 52:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(TypeHelper.toInt32((Byte) packed, 6) & 15) - 1), 9);
                break;
            case 53:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(TypeHelper.toInt32((Byte) packed, 6) & 15) - 1), 9);
                break;
            case 54:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 55:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 56:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 57:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 58:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 59:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 60:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 61:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 62:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 63:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 64:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 65:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 66:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 67:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(33 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 68:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(TypeHelper.toInt32((Byte) packed, 6) & 15) - 1), 9);
                break;
            case 69:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(TypeHelper.toInt32((Byte) packed, 6) & 15) - 1), 9);
                break;
            case 70:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 71:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 72:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 73:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 74:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 75:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(17 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 76:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 77:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 78:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 79:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(33 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 80:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 81:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15))), 9);
                break;
            case 82:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            case 83:
                packed = glyphDataReader.readContourBytes(cursor, 1)[0];
                deltaX = TypeHelper.toInt16(Integer.valueOf(49 + ((TypeHelper.toInt32((Byte) packed, 6) & 240) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(49 + (TypeHelper.toInt32((Byte) packed, 6) & 15)), 9);
                break;
            // Cases 84 to 119 read two bytes, the first for x and the second for y, each plus 1,
            // 257 or 513 with the same sign cycle. The y base steps every four cases and the x
            // base every twelve. The x statement reads its byte first, so the order of the two
            // statements is the byte order. Example: case 87 with bytes 4 and 9 gives deltaX = 5
            // and deltaY = 10.
            case 84:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 85:
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 86:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                break;
            case 87:
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                break;
            case 88:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 89:
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 90:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                break;
            case 91:
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                break;
            case 92:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 93:
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 94:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                break;
            case 95:
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 512)), 9);
                break;
            case 96:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 97:
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 256)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 98:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                break;
            case 99:
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 256)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                break;
            case 100:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 101:
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 256)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 102:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 256)), 9);
                break;
            case 103:
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 256)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 256)), 9);
                break;
            case 104:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 105:
                deltaX = TypeHelper.toInt16(Integer.valueOf(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 106:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                break;
            case 107:
                deltaX = TypeHelper.toInt16(Integer.valueOf(1 + (TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 256)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                break;
            case 108:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 109:
                deltaX = TypeHelper.toInt16(Integer.valueOf(TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 513), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 110:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                break;
            case 111:
                deltaX = TypeHelper.toInt16(Integer.valueOf(TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 513), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(1 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6)), 9);
                break;
            case 112:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 113:
                deltaX = TypeHelper.toInt16(Integer.valueOf(TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 513), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(257 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 114:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 257), 9);
                break;
            case 115:
                deltaX = TypeHelper.toInt16(Integer.valueOf(TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 513), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 257), 9);
                break;
            case 116:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 117:
                deltaX = TypeHelper.toInt16(Integer.valueOf(TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 513), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                break;
            case 118:
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(513 + TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 513), 9);
                break;
            case 119:
                deltaX = TypeHelper.toInt16(Integer.valueOf(TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 513), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(TypeHelper.toInt32((Byte) glyphDataReader.readContourBytes(cursor, 1)[0], 6) + 513), 9);
                break;
            // Cases 120 to 123 read three bytes holding two 12-bit magnitudes. x is the first byte
            // followed by the high nibble of the second, and y is the low nibble of the second
            // followed by the third byte. Example: case 120 with bytes 0x12, 0x34, 0x56 gives
            // magnitudes 0x123 = 291 and 0x456 = 1110, so deltaX = -291 and deltaY = -1110.
            case 120:
                byte[] bytes = glyphDataReader.readContourBytes(cursor, 3);
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(((TypeHelper.toInt32((Byte) bytes[0], 6) << 8) | (TypeHelper.toInt32((Byte) bytes[1], 6) & 240)) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(((TypeHelper.toInt32((Byte) bytes[1], 6) & 15) << 8) + TypeHelper.toInt32((Byte) bytes[2], 6))), 9);
                break;
            case 121:
                bytes = glyphDataReader.readContourBytes(cursor, 3);
                deltaX = TypeHelper.toInt16(Integer.valueOf(((TypeHelper.toInt32((Byte) bytes[0], 6) << 8) | (TypeHelper.toInt32((Byte) bytes[1], 6) & 240)) >> 4), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-(((TypeHelper.toInt32((Byte) bytes[1], 6) & 15) << 8) + TypeHelper.toInt32((Byte) bytes[2], 6))), 9);
                break;
            case 122:
                bytes = glyphDataReader.readContourBytes(cursor, 3);
                deltaX = TypeHelper.toInt16(Integer.valueOf(-(((TypeHelper.toInt32((Byte) bytes[0], 6) << 8) | (TypeHelper.toInt32((Byte) bytes[1], 6) & 240)) >> 4)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(((TypeHelper.toInt32((Byte) bytes[1], 6) & 15) << 8) + TypeHelper.toInt32((Byte) bytes[2], 6)), 9);
                break;
            case 123:
                bytes = glyphDataReader.readContourBytes(cursor, 3);
                deltaX = TypeHelper.toInt16(Integer.valueOf(((TypeHelper.toInt32((Byte) bytes[0], 6) << 8) | (TypeHelper.toInt32((Byte) bytes[1], 6) & 240)) >> 4), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(((TypeHelper.toInt32((Byte) bytes[1], 6) & 15) << 8) + TypeHelper.toInt32((Byte) bytes[2], 6)), 9);
                break;
            // Cases 124 to 127 read four bytes as two big-endian 16-bit magnitudes, x first, with
            // the same sign cycle. Example: case 127 with bytes 0x01, 0x02, 0x00, 0x10 gives
            // deltaX = 258 and deltaY = 16.
            case 124:
                bytes = glyphDataReader.readContourBytes(cursor, 4);
                deltaX = TypeHelper.toInt16(Integer.valueOf(-((TypeHelper.toInt32((Byte) bytes[0], 6) << 8) | TypeHelper.toInt32((Byte) bytes[1], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-((TypeHelper.toInt32((Byte) bytes[2], 6) << 8) | TypeHelper.toInt32((Byte) bytes[3], 6))), 9);
                break;
            case 125:
                bytes = glyphDataReader.readContourBytes(cursor, 4);
                deltaX = TypeHelper.toInt16(Integer.valueOf((TypeHelper.toInt32((Byte) bytes[0], 6) << 8) | TypeHelper.toInt32((Byte) bytes[1], 6)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf(-((TypeHelper.toInt32((Byte) bytes[2], 6) << 8) | TypeHelper.toInt32((Byte) bytes[3], 6))), 9);
                break;
            case 126:
                bytes = glyphDataReader.readContourBytes(cursor, 4);
                deltaX = TypeHelper.toInt16(Integer.valueOf(-((TypeHelper.toInt32((Byte) bytes[0], 6) << 8) | TypeHelper.toInt32((Byte) bytes[1], 6))), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf((TypeHelper.toInt32((Byte) bytes[2], 6) << 8) | TypeHelper.toInt32((Byte) bytes[3], 6)), 9);
                break;
            case 127:
                bytes = glyphDataReader.readContourBytes(cursor, 4);
                deltaX = TypeHelper.toInt16(Integer.valueOf((TypeHelper.toInt32((Byte) bytes[0], 6) << 8) | TypeHelper.toInt32((Byte) bytes[1], 6)), 9);
                deltaY = TypeHelper.toInt16(Integer.valueOf((TypeHelper.toInt32((Byte) bytes[2], 6) << 8) | TypeHelper.toInt32((Byte) bytes[3], 6)), 9);
                break;
            default:
                deltaX = (short) 0;
                deltaY = (short) 0;
                break;
        }
        // The point keeps deltas rather than absolute coordinates; computeBoundingBox and
        // measureSimpleGlyph both work from that form.
        simpleGlyph.points[pointIndex] = new GlyphPoint(deltaX, deltaY, onCurve);
    }

    /**
     * Walks the points, adding each delta to absolute coordinates that start at (0, 0), and tracks
     * the extremes of each axis. The origin itself counts only if some point lands on it, and the
     * short sums wrap on overflow. Example: deltas (10, 0) then (-5, 20) visit (10, 0) and (5,
     * 20), giving xMin 5, yMin 0, xMax 10 and yMax 20. With no points the result keeps the
     * starting extremes, min 32767 and max -32768.
     */
    protected BoundingBox computeBoundingBox(SimpleGlyph simpleGlyph) {
        short xMin = 32767;
        short yMin = 32767;
        short xMax = -32768;
        short yMax = -32768;
        short x = (short) 0;
        short y = (short) 0;
        for (GlyphPoint glyphPoint : simpleGlyph.points) {
            x += glyphPoint.deltaX;
            if (x < xMin) {
                xMin = x;
            }
            if (x > xMax) {
                xMax = x;
            }
            y += glyphPoint.deltaY;
            if (y < yMin) {
                yMin = y;
            }
            if (y > yMax) {
                yMax = y;
            }
        }
        return new BoundingBox(xMin, yMin, xMax, yMax);
    }

    /**
     * Completes the 'glyf' and 'loca' pair after every entry has gone through buildTable. When
     * glyphs were decoded, 'loca' must also be transformed, the index format must be 0 or 1, and
     * the directory's original 'loca' length must equal glyph count + 1 entries of 2 or 4 bytes.
     * Both tables are then regenerated and stored, with their lengths and checksums, in the
     * dictionary entries keyed 'loca' and 'glyf'. A transformed 'loca' without decoded glyphs, and
     * any transformed 'hmtx', throw TransformException.
     */
    protected void writeTransformedTables(byte[] fontData, TableDirectoryEntry[] tableEntryArr, SortedDictionary<String, TableWriter2.TableEntry> sortedDictionary) {
        if (this.transformInfo.glyphs != null) {
            if (this.transformInfo.locaIndex == -1) {
                throw new TransformException(StringFormatter.format(transformedVersionError, new Object[]{"glyf", "loca"}));
            } else if (TypeHelper.toUInt16(Integer.valueOf(this.transformInfo.indexFormat), 8) == 0 || TypeHelper.toUInt16(Integer.valueOf(this.transformInfo.indexFormat), 8) == 1) {
                int entrySize = TypeHelper.toUInt16(Integer.valueOf(this.transformInfo.indexFormat), 8) == 0 ? 2 : 4;
                // 'loca' holds one entry per glyph plus a final end offset. Example: 100 glyphs
                // need (100 + 1) * 2 = 202 bytes in format 0, or 404 bytes in format 1.
                int expectedLength = (this.transformInfo.glyphs.size() + 1) * entrySize;
                if (((long) expectedLength) != TypeHelper.toUInt32((Long) tableEntryArr[this.transformInfo.locaIndex].getOriginalLength(), 10)) {
                    throw new TransformException(StringFormatter.format(StringFormatter.concat(new String[]{"Original length for transformed 'loca' table must be {0}", ", but acual value is {1}"}), new Object[]{TypeHelper.boxInt(expectedLength), TypeHelper.boxLong(tableEntryArr[this.transformInfo.locaIndex].getOriginalLength())}));
                }
                // memoryStream collects the glyph outlines and memoryStream2 the 'loca' offsets,
                // matching the argument order of writeGlyphStreams.
                MemoryStream memoryStream = new MemoryStream();
                try {
                    MemoryStream memoryStream2 = new MemoryStream();
                    try {
                        writeGlyphStreams(memoryStream, memoryStream2, this.transformInfo, this.transformInfo.glyphs.size());
                        memoryStream2.close();
                        memoryStream.close();
                        // The existing entries keyed 'loca' and 'glyf' are updated in place, so
                        // the dictionary must already hold both.
                        TableWriter2.TableEntry tableEntry = sortedDictionary.get_Item("loca");
                        TableWriter2.TableEntry tableEntry2 = sortedDictionary.get_Item("glyf");
                        tableEntry.data = memoryStream2.toArray();
                        tableEntry.length = TypeHelper.toUInt32(tableEntry.data.length, 9);
                        // As in buildTable, the offset field receives the checksum of the data.
                        tableEntry.offset = TableRecord2.computeChecksum(tableEntry.data);
                        tableEntry2.data = memoryStream.toArray();
                        tableEntry2.length = TypeHelper.toUInt32(tableEntry2.data.length, 9);
                        tableEntry2.offset = TableRecord2.computeChecksum(tableEntry2.data);
                    } finally {
                        if (memoryStream2 != null) {
                            memoryStream2.dispose();
                        }
                    }
                } finally {
                    if (memoryStream != null) {
                        memoryStream.dispose();
                    }
                }
            } else {
                throw new TransformException(StringFormatter.format(StringFormatter.concat(new String[]{"Incorrect index format for font, {0} when acceptable", " values are [0,1]"}), new Object[]{TypeHelper.boxInt(this.transformInfo.indexFormat)}));
            }
        } else if (this.transformInfo.locaIndex != -1) {
            throw new TransformException(StringFormatter.format(transformedVersionError, new Object[]{"loca", "glyf"}));
        }
        // buildTable records the directory index of a transformed 'hmtx' in glyfLength, so any
        // value other than -1 means such a table was present, and it is rejected.
        if (this.transformInfo.glyfLength != -1) {
            throw new TransformException(StringFormatter.concat(new String[]{"'hmtx' table presented in font in transformed version, which is not supported", " by current version of Aspose.Font"}));
        }
    }

    /**
     * Reads an instruction count as a 255UShort from the glyph stream through the pair's
     * readFlagByte. When the count is nonzero, that many bytes follow from the instruction stream
     * at the cursor. A zero count leaves glyph.instructions null, which the writers tolerate
     * because they touch the array only when the length is nonzero. A nonzero count while the
     * header declares an empty instruction stream throws TransformException.
     */
    protected void readInstructions(Glyph glyph, final GlyphDataReader.ReaderCursorPair pair) {
        int read255UShort = read255UShort(new ByteSource() {
            @Override
            public byte nextByte() {
                return pair.readFlagByte();
            }
        });
        glyph.instructionLength = read255UShort;
        if (TypeHelper.toUInt16(Integer.valueOf(read255UShort), 8) != 0) {
            if (pair.getReader().isInstructionStreamEmpty()) {
                throw new TransformException("Attempt to read instructions when instruction stream is empty");
            }
            glyph.instructions = pair.getReader().readYCoords(pair.getCursor(), TypeHelper.toInt32(Integer.valueOf(read255UShort), 8));
        }
    }

    /**
     * Assigns the tag from the low six bits of the flags byte. Indexes 0 to 62 map to fixed
     * four-character tags in the same order as the TableTags constants. Index 63 means the tag is
     * stored explicitly, so four bytes are read as a string. Example: flags 0x0A and flags 0x4A
     * both give index 10, 'glyf', and read nothing more.
     */
    protected void setTableTag(FontDataReader fontDataReader, TableDirectoryEntry tableEntry) {
        switch ((int) tableEntry.getTagIndex()) {
            case 0:
                tableEntry.setTag("cmap");
                return;
            case 1:
                tableEntry.setTag("head");
                return;
            case 2:
                tableEntry.setTag("hhea");
                return;
            case 3:
                tableEntry.setTag("hmtx");
                return;
            case 4:
                tableEntry.setTag("maxp");
                return;
            case 5:
                tableEntry.setTag("name");
                return;
            case 6:
                tableEntry.setTag("OS/2");
                return;
            case 7:
                tableEntry.setTag("post");
                return;
            case 8:
                tableEntry.setTag("cvt ");
                return;
            case 9:
                tableEntry.setTag("fpgm");
                return;
            case 10:
                tableEntry.setTag("glyf");
                return;
            case 11:
                tableEntry.setTag("loca");
                return;
            case 12:
                tableEntry.setTag("prep");
                return;
            case 13:
                tableEntry.setTag("CFF ");
                return;
            case 14:
                tableEntry.setTag("VORG");
                return;
            case 15:
                tableEntry.setTag("EBDT");
                return;
            case 16:
                tableEntry.setTag("EBLC");
                return;
            case 17:
                tableEntry.setTag("gasp");
                return;
            case 18:
                tableEntry.setTag("hdmx");
                return;
            case 19:
                tableEntry.setTag("kern");
                return;
            case 20:
                tableEntry.setTag("LTSH");
                return;
            case 21:
                tableEntry.setTag("PCLT");
                return;
            case 22:
                tableEntry.setTag("VDMX");
                return;
            case 23:
                tableEntry.setTag("vhea");
                return;
            case 24:
                tableEntry.setTag("vmtx");
                return;
            case 25:
                tableEntry.setTag("BASE");
                return;
            case 26:
                tableEntry.setTag("GDEF");
                return;
            case 27:
                tableEntry.setTag("GPOS");
                return;
            case 28:
                tableEntry.setTag("GSUB");
                return;
            case 29:
                tableEntry.setTag("EBSC");
                return;
            case 30:
                tableEntry.setTag("JSTF");
                return;
            case 31:
                tableEntry.setTag("MATH");
                return;
            case 32:
                tableEntry.setTag("CBDT");
                return;
            case 33:
                tableEntry.setTag("CBLC");
                return;
            case 34:
                tableEntry.setTag("COLR");
                return;
            case 35:
                tableEntry.setTag("CPAL");
                return;
            case 36:
                tableEntry.setTag("SVG ");
                return;
            case 37:
                tableEntry.setTag("sbix");
                return;
            case 38:
                tableEntry.setTag("acnt");
                return;
            case 39:
                tableEntry.setTag("avar");
                return;
            case 40:
                tableEntry.setTag("bdat");
                return;
            case 41:
                tableEntry.setTag("bloc");
                return;
            case 42:
                tableEntry.setTag("bsln");
                return;
            case 43:
                tableEntry.setTag("cvar");
                return;
            case 44:
                tableEntry.setTag("fdsc");
                return;
            case 45:
                tableEntry.setTag("feat");
                return;
            case 46:
                tableEntry.setTag("fmtx");
                return;
            case 47:
                tableEntry.setTag("fvar");
                return;
            case 48:
                tableEntry.setTag("gvar");
                return;
            case 49:
                tableEntry.setTag("hsty");
                return;
            case 50:
                tableEntry.setTag("just");
                return;
            case 51:
                tableEntry.setTag("lcar");
                return;
            case 52:
                tableEntry.setTag("mort");
                return;
            case 53:
                tableEntry.setTag("morx");
                return;
            case 54:
                tableEntry.setTag("opbd");
                return;
            case 55:
                tableEntry.setTag("prop");
                return;
            case 56:
                tableEntry.setTag("trak");
                return;
            case 57:
                tableEntry.setTag("Zapf");
                return;
            case 58:
                tableEntry.setTag("Silf");
                return;
            case 59:
                tableEntry.setTag("Glat");
                return;
            case 60:
                tableEntry.setTag("Gloc");
                return;
            case 61:
                tableEntry.setTag("Feat");
                return;
            case 62:
                tableEntry.setTag("Sill");
                return;
            case 63:
                // Only this case consumes reader bytes, which is why readTableEntry calls this
                // method before reading the lengths.
                tableEntry.setTag(fontDataReader.readString(4));
                return;
            default:
                return;
        }
    }

    /**
     * Writes the glyphs into stream and their 'loca' offsets into stream2. Each glyph's offset is
     * the previous offset plus the previous glyph's size and is written before that glyph's body.
     * One extra offset after the loop closes the last glyph, giving glyphCount + 1 entries.
     * Example: sizes 12, 0 and 20 give offsets 0, 12, 12 and 32, so an empty glyph shares the next
     * glyph's offset.
     */
    protected void writeGlyphStreams(Stream stream, Stream stream2, TransformedTables transformedTables, int glyphCount) {
        int glyphSize = 0;
        int offset = 0;
        FontDataWriter2 fontDataWriter2 = new FontDataWriter2(stream, false);
        try {
            FontDataWriter2 fontDataWriter22 = new FontDataWriter2(stream2, false);
            try {
                for (int index = 0; index < glyphCount; index++) {
                    int size;
                    Glyph glyph = transformedTables.glyphs.get_Item(index);
                    int glyphOffset = offset + glyphSize;
                    // Anything that is not a SimpleGlyph is cast to CompositeGlyph; readGlyphs
                    // creates only these two kinds.
                    if (TypeHelper.isInstance(glyph, SimpleGlyph.class)) {
                        if (glyph.numberOfContours == 0) {
                            size = 0;
                        } else {
                            size = measureSimpleGlyph(fontDataWriter2, TypeHelper.cast(glyph, SimpleGlyph.class));
                        }
                    } else {
                        size = measureCompositeGlyph(fontDataWriter2, TypeHelper.cast(glyph, CompositeGlyph.class));
                    }
                    // The offset can be written before this glyph's size is known because it
                    // depends only on earlier glyphs.
                    writeLocaOffset(fontDataWriter22, transformedTables.indexFormat, TypeHelper.toUInt32(Integer.valueOf(glyphOffset), 9));
                    offset = glyphOffset;
                    glyphSize = size;
                }
                // The closing offset marks the end of the last glyph and equals the total length
                // of the rebuilt 'glyf'.
                writeLocaOffset(fontDataWriter22, transformedTables.indexFormat, TypeHelper.toUInt32(Integer.valueOf(offset + glyphSize), 9));
            } finally {
                if (fontDataWriter22 != null) {
                    fontDataWriter22.dispose();
                }
            }
        } finally {
            if (fontDataWriter2 != null) {
                fontDataWriter2.dispose();
            }
        }
    }

    /**
     * Writes one simple glyph and returns the bytes it added, summing the counts returned by the
     * writer. The order is header, end point indexes, instruction length and bytes, one flag byte
     * per point, all x deltas, all y deltas, and finally a pad byte if the total is odd. The flags
     * carry only the on-curve bit, so every delta goes through the same write call whatever its
     * magnitude.
     */
    protected int measureSimpleGlyph(FontDataWriter2 fontDataWriter2, SimpleGlyph simpleGlyph) {
        int headerSize = measureGlyphHeader(fontDataWriter2, simpleGlyph);
        short contourCount = simpleGlyph.numberOfContours;
        for (int index = 0; index < contourCount; index++) {
            // The return value of each write is added, so the reported size matches what the
            // writer emitted.
            headerSize += fontDataWriter2.write(simpleGlyph.endPoints[index]);
        }
        int instructionLength = TypeHelper.toInt32(Integer.valueOf(simpleGlyph.instructionLength), 8);
        int size = headerSize + fontDataWriter2.write(TypeHelper.toUInt16(Integer.valueOf(instructionLength), 9));
        // The loop bound is instructionLength, not the array length, so a null instructions array
        // is touched only when the length is nonzero.
        for (int index = 0; index < instructionLength; index++) {
            fontDataWriter2.writeByte(simpleGlyph.instructions[index]);
            size++;
        }
        // Three separate passes write all flags, then all x values, then all y values, so the
        // coordinates follow the flags as two separate arrays.
        for (GlyphPoint glyphPoint : simpleGlyph.points) {
            fontDataWriter2.writeByte(encodeFlag(glyphPoint));
            size++;
        }
        for (GlyphPoint glyphPoint : simpleGlyph.points) {
            size += fontDataWriter2.write(glyphPoint.deltaX);
        }
        for (GlyphPoint glyphPoint : simpleGlyph.points) {
            size += fontDataWriter2.write(glyphPoint.deltaY);
        }
        // Padding keeps every glyph size even, which format-0 'loca' needs because it stores
        // offsets divided by two. Example: 37 bytes become 38.
        if (size % 2 != 0) {
            fontDataWriter2.writeByte((byte) 0);
            size++;
        }
        return size;
    }

    /**
     * Writes a composite glyph: the header, then each component's flags word and raw argument
     * bytes, then the instruction length and bytes only when the length is nonzero, padded to an
     * even size like simple glyphs. writeGlyphStreams advances the next offset by the returned
     * count.
     */
    protected int measureCompositeGlyph(FontDataWriter2 fontDataWriter2, CompositeGlyph compositeGlyph) {
        int measureGlyphHeader = measureGlyphHeader(fontDataWriter2, compositeGlyph);
        for (GlyphComponent glyphComponent : compositeGlyph.components) {
            measureGlyphHeader += fontDataWriter2.write(glyphComponent.flags);
            // The size added is the array length, not this write's return value.
            fontDataWriter2.write(glyphComponent.data);
            measureGlyphHeader += glyphComponent.data.length;
        }
        if (TypeHelper.toUInt16(Integer.valueOf(compositeGlyph.instructionLength), 8) != 0) {
            measureGlyphHeader += fontDataWriter2.write(TypeHelper.toUInt16(Integer.valueOf(compositeGlyph.instructionLength), 8));
            for (byte instruction : compositeGlyph.instructions) {
                fontDataWriter2.writeByte(instruction);
                measureGlyphHeader++;
            }
        }
        if (measureGlyphHeader % 2 != 0) {
            fontDataWriter2.writeByte((byte) 0);
            measureGlyphHeader++;
        }
        return measureGlyphHeader;
    }

    /**
     * Writes the contour count and then the box as xMin, yMin, xMax, yMax, returning the summed
     * byte counts. Every non-empty glyph passes through here, which is why both decoders always
     * set bbox.
     */
    protected int measureGlyphHeader(FontDataWriter2 fontDataWriter2, Glyph glyph) {
        return fontDataWriter2.write(glyph.numberOfContours) + fontDataWriter2.write(glyph.bbox.getXMin()) + fontDataWriter2.write(glyph.bbox.getYMin()) + fontDataWriter2.write(glyph.bbox.getXMax()) + fontDataWriter2.write(glyph.bbox.getYMax());
    }

    /**
     * Only the on-curve bit is encoded, as 1 or 0; no flag bits describe coordinate sizes or
     * repeats.
     */
    protected byte encodeFlag(GlyphPoint glyphPoint) {
        return TypeHelper.toByte(Integer.valueOf(glyphPoint.onCurve ? 1 : 0), 9);
    }

    /**
     * Format 0 stores half the offset as 16 bits, and any other format stores the full offset as
     * 32 bits. Example: offset 32 is written as 16 in format 0 and as 32 in format 1. The glyph
     * padding keeps offsets even, so halving loses nothing.
     */
    protected void writeLocaOffset(FontDataWriter2 fontDataWriter2, int indexFormat, long offset) {
        if (TypeHelper.toUInt16(Integer.valueOf(indexFormat), 8) == 0) {
            fontDataWriter2.write(TypeHelper.toUInt16(Long.valueOf(TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32(Long.valueOf(offset), 10) / 2L), 10)), 10));
        } else {
            fontDataWriter2.writeUInt32(offset);
        }
    }

    /**
     * Bytes left between the reader's current position and its length.
     */
    protected long remainingLength(FontDataReader fontDataReader) {
        return fontDataReader.getLength() - fontDataReader.getPosition();
    }

    /**
     * Decodes a 255UShort from the reader. A first byte of 253 introduces a big-endian 16-bit
     * value in the next two bytes, 255 means the next byte + 253, 254 means the next byte + 506,
     * and any other byte is the value itself. Examples: 255, 10 gives 263; 254, 10 gives 516; 253,
     * 1, 2 gives 258; 100 alone gives 100. It consumes three bytes after 253, two after 254 or
     * 255, and one otherwise.
     */
    protected int read255UShort(FontDataReader fontDataReader) {
        int oneMoreByteCode1 = 255;
        int oneMoreByteCode2 = 254;
        int wordCode = 253;
        int lowestUCode = 253;
        byte rawByte = fontDataReader.readRawByte();
        if (TypeHelper.toInt32((Byte) rawByte, 6) == TypeHelper.toUInt16(Integer.valueOf(253), 8)) {
            // The high byte is shifted into the upper eight bits and masked to 0xff00 before the
            // low byte is merged in.
            int high = TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toUInt16(Byte.valueOf(fontDataReader.readRawByte()), 6)), 8) << 8), 9)), 8) & 0xff00), 9);
            int low = TypeHelper.toUInt16(Byte.valueOf(fontDataReader.readRawByte()), 6);
            return TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(high), 8) | TypeHelper.toInt32(Integer.valueOf(TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(low), 8) & 0xff), 9)), 8)), 9);
        }
        if (TypeHelper.toInt32((Byte) rawByte, 6) == TypeHelper.toUInt16(Integer.valueOf(255), 8)) {
            return TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(TypeHelper.toUInt16((Byte) fontDataReader.readRawByte(), 6)), 8) + TypeHelper.toInt32(Integer.valueOf(253), 8)), 9);
        } else if (TypeHelper.toInt32((Byte) rawByte, 6) == TypeHelper.toUInt16(Integer.valueOf(254), 8)) {
            return TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(TypeHelper.toUInt16((Byte) fontDataReader.readRawByte(), 6)), 8) + (TypeHelper.toInt32(Integer.valueOf(253), 8) * 2)), 9);
        } else {
            return TypeHelper.toUInt16((Byte) rawByte, 6);
        }
    }

    /**
     * Decodes a UIntBase128 from the reader: up to five bytes, each contributing its low seven
     * bits, most significant group first, with the high bit meaning another byte follows. It
     * returns false when the first byte is 0x80, a leading zero group. It also returns false when
     * the value would no longer fit in 32 bits after the next shift, or when five bytes all have
     * the continuation bit. result[0] stays zero on every false return. Example: 0x3F gives 63,
     * and 0x81 then 0x00 gives 128.
     */
    protected boolean readUIntBase128(FontDataReader fontDataReader, long[] result) {
        long value = 0;
        result[0] = 0;
        for (int i = 0; i < 5; i++) {
            byte rawByte = fontDataReader.readRawByte();
            if (i == 0 && TypeHelper.toInt32((Byte) rawByte, 6) == 128) {
                return false;
            }
            // This check runs before shifting: value << 7 must still fit in 32 bits, and
            // 0xFE000000 covers the seven bits that the shift would push out.
            if (TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32((Long) value, 10) & 0xfe000000L), 10) != 0L) {
                return false;
            }
            value = TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32(Long.valueOf(value), 10) << 7), 10)), 10)), 10)
                    | TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32(Integer.valueOf(TypeHelper.toInt32((Byte) rawByte, 6) & 0x7f), 9)), 10)), 10);
            if ((TypeHelper.toInt32((Byte) rawByte, 6) & 128) == 0) {
                result[0] = value;
                return true;
            }
        }
        return false;
    }

    /**
     * Same 255UShort rules as the reader overload, but bytes come from a ByteSource so the caller
     * chooses the stream. The glyph decoders pass sources backed by the point stream or the glyph
     * stream.
     */
    protected int read255UShort(ByteSource byteSource) {
        int oneMoreByteCode1 = 255;
        int oneMoreByteCode2 = 254;
        int wordCode = 253;
        int lowestUCode = 253;
        byte nextByte = byteSource.nextByte();
        if (TypeHelper.toInt32((Byte) nextByte, 6) == TypeHelper.toUInt16(Integer.valueOf(253), 8)) {
            int high = TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toUInt16(Byte.valueOf(byteSource.nextByte()), 6)), 8) << 8), 9)), 8) & 0xff00), 9);
            int low = TypeHelper.toUInt16(Byte.valueOf(byteSource.nextByte()), 6);
            return TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(high), 8) | TypeHelper.toInt32(Integer.valueOf(TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(low), 8) & 0xff), 9)), 8)), 9);
        }
        if (TypeHelper.toInt32((Byte) nextByte, 6) == TypeHelper.toUInt16(Integer.valueOf(255), 8)) {
            return TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(TypeHelper.toUInt16(Byte.valueOf(byteSource.nextByte()), 6)), 8) + TypeHelper.toInt32(Integer.valueOf(253), 8)), 9);
        } else if (TypeHelper.toInt32((Byte) nextByte, 6) == TypeHelper.toUInt16(Integer.valueOf(254), 8)) {
            return TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(TypeHelper.toUInt16(Byte.valueOf(byteSource.nextByte()), 6)), 8) + (TypeHelper.toInt32(Integer.valueOf(253), 8) * 2)), 9);
        } else {
            return TypeHelper.toUInt16((Byte) nextByte, 6);
        }
    }

    /**
     * Same UIntBase128 rules as the reader overload, with bytes taken from a ByteSource.
     */
    protected boolean readUIntBase128(ByteSource byteSource, long[] result) {
        long value = 0;
        result[0] = 0;
        for (int i = 0; i < 5; i++) {
            byte nextByte = byteSource.nextByte();
            if (i == 0 && TypeHelper.toInt32(Byte.valueOf(nextByte), 6) == 128) {
                return false;
            }
            if (TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32((Long) value, 10) & 0xfe000000L), 10) != 0L) {
                return false;
            }
            value = TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32(Long.valueOf(value), 10) << 7), 10)), 10)), 10)
                    | TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32(Integer.valueOf(TypeHelper.toInt32(Byte.valueOf(nextByte), 6) & 0x7f), 9)), 10)), 10);
            if ((TypeHelper.toInt32(Byte.valueOf(nextByte), 6) & 128) == 0) {
                result[0] = value;
                return true;
            }
        }
        return false;
    }

    // Delegate supplying one byte at a time to the variable-length integer readers.
    protected abstract static class ByteSource extends MulticastDelegate {
        /**
         * The anonymous implementations in this class each advance a Cursor position by one byte
         * per call.
         */
        public abstract byte nextByte();

        /**
         * Runs nextByte through AsyncDispatcher and stores the byte with pushResult for endInvoke
         * to collect.
         */
        public final IAsyncResult beginInvoke(AsyncCallback callback, Object state) {
            return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, state) {
                @Override
                public void invoke() {
                    ByteSource.this.pushResult(ByteSource.this.nextByte());
                }
            });
        }

        /**
         * Completes a beginInvoke call through AsyncDispatcher.endInvoke, then unboxes the stored
         * result as a byte.
         */
        public final byte endInvoke(IAsyncResult result) {
            AsyncDispatcher.endInvoke(this, result);
            return TypeHelper.unbox(peekResult(), byte.class).byteValue();
        }
    }

    // Big-endian readers over a byte array.
    static class BigEndianReader {
        /**
         * Combines two bytes, high byte first. Example: 0x01, 0x02 give 258.
         */
        public static int readUInt16(byte[] bytes, int offset) {
            return TypeHelper.toUInt16(Integer.valueOf((TypeHelper.toInt32(Byte.valueOf(bytes[offset]), 6) << 8) + TypeHelper.toInt32(Byte.valueOf(bytes[offset + 1]), 6)), 9);
        }

        /**
         * Combines four bytes, most significant first. Example: 0x00, 0x00, 0x01, 0x00 give 256.
         */
        public static long readUInt32(byte[] bytes, int offset) {
            return TypeHelper.toUInt32(Integer.valueOf((TypeHelper.toInt32(Byte.valueOf(bytes[offset]), 6) << 24)
                    + (TypeHelper.toInt32(Byte.valueOf(bytes[offset + 1]), 6) << 16)
                    + (TypeHelper.toInt32(Byte.valueOf(bytes[offset + 2]), 6) << 8)
                    + (TypeHelper.toInt32(Byte.valueOf(bytes[offset + 3]), 6) << 0)), 9);
        }

        /**
         * Eight bytes, most significant first, each widened through toUInt64 before its shift.
         */
        public static long readUInt64(byte[] bytes, int offset) {
            return (TypeHelper.toUInt64(Byte.valueOf(bytes[offset]), 6) << 56)
                    + (TypeHelper.toUInt64(Byte.valueOf(bytes[offset + 1]), 6) << 48)
                    + (TypeHelper.toUInt64(Byte.valueOf(bytes[offset + 2]), 6) << 40)
                    + (TypeHelper.toUInt64(Byte.valueOf(bytes[offset + 3]), 6) << 32)
                    + (TypeHelper.toUInt64(Byte.valueOf(bytes[offset + 4]), 6) << 24)
                    + (TypeHelper.toUInt64(Byte.valueOf(bytes[offset + 5]), 6) << 16)
                    + (TypeHelper.toUInt64(Byte.valueOf(bytes[offset + 6]), 6) << 8)
                    + (TypeHelper.toUInt64(Byte.valueOf(bytes[offset + 7]), 6) << 0);
        }

        /**
         * Reinterprets the unsigned 32-bit value as a signed int.
         */
        public static int readInt32(byte[] bytes, int offset) {
            return TypeHelper.toInt32(Long.valueOf(readUInt32(bytes, offset)), 10);
        }

        /**
         * Reinterprets the unsigned 16-bit value as a signed short.
         */
        public static short readInt16(byte[] bytes, int offset) {
            return TypeHelper.toInt16(Integer.valueOf(readUInt16(bytes, offset)), 8);
        }

        public static long readInt64(byte[] bytes, int offset) {
            return (TypeHelper.toInt64(Byte.valueOf(bytes[offset]), 6) << 56)
                    + (TypeHelper.toInt64(Byte.valueOf(bytes[offset + 1]), 6) << 48)
                    + (TypeHelper.toInt64(Byte.valueOf(bytes[offset + 2]), 6) << 40)
                    + (TypeHelper.toInt64(Byte.valueOf(bytes[offset + 3]), 6) << 32)
                    + (TypeHelper.toInt64(Byte.valueOf(bytes[offset + 4]), 6) << 24)
                    + (TypeHelper.toInt64(Byte.valueOf(bytes[offset + 5]), 6) << 16)
                    + (TypeHelper.toInt64(Byte.valueOf(bytes[offset + 6]), 6) << 8)
                    + (TypeHelper.toInt64(Byte.valueOf(bytes[offset + 7]), 6) << 0);
        }

        // 16.16 fixed-point value: signed integer part followed by the fraction.
        public static float readFixed(byte[] bytes, int offset) {
            float result = 0.0F;
            // Example: bytes 0x00, 0x02, 0x40, 0x00 give 2 + 16384 / 65536 = 2.25.
            return (float) readInt16(bytes, offset)
                    + TypeHelper.toInt32(Integer.valueOf(readUInt16(bytes, offset + 2)), 8) / 65536.0F;
        }

        public static byte readByte(byte[] bytes, int offset) {
            return bytes[offset];
        }
    }

    // Header of a transformed 'glyf' table read directly from a byte array.
    protected static class TransformedGlyfHeader {
        private byte[] data;
        private int offset;
        private int length;
        private float version;
        private int numGlyphs;
        private int indexFormat;
        private long contourStreamSize;
        private long pointStreamSize;
        private long flagStreamSize;
        private long glyphStreamSize;
        private long compositeStreamSize;
        private long bboxStreamSize;
        private long instructionStreamSize;
        private long bboxBitmapSize;
        private int contourStreamOffset;
        private int pointStreamOffset;
        private int flagStreamOffset;
        private int glyphStreamOffset;
        private int compositeStreamOffset;
        private int bboxBitmapOffset;
        private int bboxStreamOffset;
        private int instructionStreamOffset;

        /**
         * Parses the fixed header at offset: a 32-bit version, the 16-bit glyph count and index
         * format at +4 and +6, then seven 32-bit stream sizes from +8 to +32. Stream offsets,
         * relative to offset, start at 36 and chain in the order contour, point, flag, glyph,
         * composite, bbox bitmap, bbox and instruction, each beginning where the previous one
         * ends.
         */
        public TransformedGlyfHeader(byte[] data, int offset, int length) {
            this.data = data;
            this.offset = offset;
            this.length = length;
            version = BigEndianReader.readFixed(data, offset);
            numGlyphs = BigEndianReader.readUInt16(data, offset + 4);
            indexFormat = BigEndianReader.readUInt16(data, offset + 6);
            contourStreamSize = BigEndianReader.readUInt32(data, offset + 8);
            pointStreamSize = BigEndianReader.readUInt32(data, offset + 12);
            flagStreamSize = BigEndianReader.readUInt32(data, offset + 16);
            glyphStreamSize = BigEndianReader.readUInt32(data, offset + 20);
            compositeStreamSize = BigEndianReader.readUInt32(data, offset + 24);
            bboxStreamSize = BigEndianReader.readUInt32(data, offset + 28);
            instructionStreamSize = BigEndianReader.readUInt32(data, offset + 32);
            contourStreamOffset = 36;
            pointStreamOffset = contourStreamOffset + TypeHelper.toInt32(Long.valueOf(contourStreamSize), 10);
            flagStreamOffset = pointStreamOffset + TypeHelper.toInt32(Long.valueOf(pointStreamSize), 10);
            glyphStreamOffset = flagStreamOffset + TypeHelper.toInt32(Long.valueOf(flagStreamSize), 10);
            compositeStreamOffset = glyphStreamOffset + TypeHelper.toInt32(Long.valueOf(glyphStreamSize), 10);
            bboxBitmapOffset = compositeStreamOffset + TypeHelper.toInt32(Long.valueOf(compositeStreamSize), 10);
            // The bitmap has one bit per glyph, rounded up to whole 32-bit words. Example: 40
            // glyphs give floor(71 / 32) = 2 words, which is 8 bytes; 32 glyphs give 4 bytes.
            bboxBitmapSize = TypeHelper.toUInt32(Double.valueOf(4.0
                    * MathUtils.floor(TypeHelper.toDouble(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(numGlyphs), 8) + 31), 9) / 32.0)), 14);
            bboxStreamOffset = bboxBitmapOffset + TypeHelper.toInt32(Long.valueOf(bboxBitmapSize), 10);
            // The declared bbox stream size includes the bitmap, so the bitmap size is subtracted
            // to leave the box data alone, and the instruction stream is placed after it. Example:
            // a declared 208 bytes with an 8-byte bitmap leaves 200 bytes, which is 25 boxes of 8
            // bytes.
            bboxStreamSize = TypeHelper.toUInt32(Long.valueOf(TypeHelper.toUInt32(Long.valueOf(bboxStreamSize), 10)
                    - TypeHelper.toUInt32(Long.valueOf(bboxBitmapSize), 10)), 10);
            instructionStreamOffset = bboxStreamOffset + TypeHelper.toInt32(Long.valueOf(bboxStreamSize), 10);
        }

        /**
         * Each glyph has one signed 16-bit count in the contour stream, so glyph n sits 2 * n
         * bytes into it.
         */
        public short readContourCount(int glyphIndex) {
            return BigEndianReader.readInt16(data, offset + contourStreamOffset + 2 * glyphIndex);
        }

        /**
         * Same 255UShort rules as the stream readers, indexing the array directly from start; the
         * position it reaches is not returned.
         */
        private int read255UShort(byte[] bytes, int start) {
            int oneMoreByteCode1 = 255;
            int oneMoreByteCode2 = 254;
            int wordCode = 253;
            int lowestUCode = 253;
            int position = start;
            byte code = bytes[position];
            position++;
            int value;
            if (TypeHelper.toInt32(Byte.valueOf(code), 6) == TypeHelper.toUInt16(Integer.valueOf(253), 8)) {
                int high = TypeHelper.toUInt16(Byte.valueOf(bytes[position]), 6);
                position++;
                int shifted = TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toUInt16(Integer.valueOf(high),
                        8) << 8), 9)), 8) & 0xff00), 9);
                int low = TypeHelper.toUInt16(Byte.valueOf(bytes[position]), 6);
                position++;
                value = TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(shifted), 8)
                        | TypeHelper.toInt32(Integer.valueOf(TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(low), 8) & 0xff), 9)), 8)), 9);
            } else if (TypeHelper.toInt32(Byte.valueOf(code), 6) == TypeHelper.toUInt16(Integer.valueOf(255), 8)) {
                int next = TypeHelper.toUInt16(Byte.valueOf(bytes[position]), 6);
                position++;
                value = TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(next), 8) + TypeHelper.toInt32(Integer.valueOf(253), 8)), 9);
            } else if (TypeHelper.toInt32(Byte.valueOf(code), 6) == TypeHelper.toUInt16(Integer.valueOf(254), 8)) {
                int next = TypeHelper.toUInt16(Byte.valueOf(bytes[position]), 6);
                position++;
                value = TypeHelper.toUInt16(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(next), 8) + TypeHelper.toInt32(Integer.valueOf(253), 8) * 2), 9);
            } else {
                value = TypeHelper.toUInt16(Byte.valueOf(code), 6);
            }
            return value;
        }
    }

    /**
     * Constants for the tags that setTableTag assigns to indexes 0 to 62, listed in the same
     * order.
     */
    public static class TableTags {
        public static final String CMAP = "cmap";
        public static final String HEAD = "head";
        public static final String HHEA = "hhea";
        public static final String HMTX = "hmtx";
        public static final String MAXP = "maxp";
        public static final String NAME = "name";
        public static final String OS2 = "OS/2";
        public static final String POST = "post";
        public static final String CVT = "cvt ";
        public static final String FPGM = "fpgm";
        public static final String GLYF = "glyf";
        public static final String LOCA = "loca";
        public static final String PREP = "prep";
        public static final String CFF = "CFF ";
        public static final String VORG = "VORG";
        public static final String EBDT = "EBDT";
        public static final String EBLC = "EBLC";
        public static final String GASP = "gasp";
        public static final String HDMX = "hdmx";
        public static final String KERN = "kern";
        public static final String LTSH = "LTSH";
        public static final String PCLT = "PCLT";
        public static final String VDMX = "VDMX";
        public static final String VHEA = "vhea";
        public static final String VMTX = "vmtx";
        public static final String BASE = "BASE";
        public static final String GDEF = "GDEF";
        public static final String GPOS = "GPOS";
        public static final String GSUB = "GSUB";
        public static final String EBSC = "EBSC";
        public static final String JSTF = "JSTF";
        public static final String MATH = "MATH";
        public static final String CBDT = "CBDT";
        public static final String CBLC = "CBLC";
        public static final String COLR = "COLR";
        public static final String CPAL = "CPAL";
        public static final String SVG = "SVG ";
        public static final String SBIX = "sbix";
        public static final String ACNT = "acnt";
        public static final String AVAR = "avar";
        public static final String BDAT = "bdat";
        public static final String BLOC = "bloc";
        public static final String BSLN = "bsln";
        public static final String CVAR = "cvar";
        public static final String FDSC = "fdsc";
        public static final String FEAT = "feat";
        public static final String FMTX = "fmtx";
        public static final String FVAR = "fvar";
        public static final String GVAR = "gvar";
        public static final String HSTY = "hsty";
        public static final String JUST = "just";
        public static final String LCAR = "lcar";
        public static final String MORT = "mort";
        public static final String MORX = "morx";
        public static final String OPBD = "opbd";
        public static final String PROP = "prop";
        public static final String TRAK = "trak";
        public static final String ZAPF = "Zapf";
        public static final String SILF = "Silf";
        public static final String GLAT = "Glat";
        public static final String GLOC = "Gloc";
        public static final String GRAPHITE_FEAT = "Feat";
        public static final String SILL = "Sill";
    }

    /**
     * Decoding state shared by buildTable, readGlyphs and writeTransformedTables.
     */
    protected static class TransformedTables {
        /**
         * Null until a transformed 'glyf' has been decoded; writeTransformedTables reads null as
         * meaning no transformed 'glyf' was present.
         */
        public List<Glyph> glyphs;
        /**
         * Set by buildTable to the directory index of a transformed 'hmtx'. -1 means none, and any
         * other value makes writeTransformedTables throw.
         */
        public int glyfLength = -1;
        /**
         * Set by buildTable to the buffer position where a transformed 'hmtx' starts.
         */
        public int locaLength = -1;
        /**
         * Directory index of a transformed 'loca', used to look up its original length; -1 means
         * none.
         */
        public int locaIndex = -1;
        /**
         * Copied from the transformed 'glyf' header. 0 selects 2-byte 'loca' entries and 1 selects
         * 4-byte ones.
         */
        public int indexFormat = 0;
    }

    // Read positions inside the individual streams of a transformed 'glyf' table.
    protected static class Cursor {
        /**
         * Each field is a byte offset from the start of its own stream, starting at zero. Reads
         * advance it by the bytes they consume, so one Cursor must follow all glyphs of a table in
         * order.
         */
        public int pointCountPosition = 0;
        public int flagPosition = 0;
        public int glyphPosition = 0;
        public int compositePosition = 0;
        /**
         * Moves in steps of 8, one bounding box per glyph that has an explicit box.
         */
        public int bboxPosition = 0;
        public int instructionPosition = 0;
    }

    protected static class BoundingBox {
        private short xMin;
        private short xMax;
        private short yMin;
        private short yMax;

        /**
         * The arguments come in the order xMin, yMin, xMax, yMax, which differs from the field
         * order; readBBox and computeBoundingBox both pass them this way.
         */
        public BoundingBox(short xMin, short yMin, short xMax, short yMax) {
            this.xMin = xMin;
            this.xMax = xMax;
            this.yMin = yMin;
            this.yMax = yMax;
        }

        public short getXMin() {
            return xMin;
        }

        public short getYMin() {
            return yMin;
        }

        public short getXMax() {
            return xMax;
        }

        public short getYMax() {
            return yMax;
        }
    }

    /**
     * One decoded point. deltaX and deltaY are relative to the previous point, or to the origin
     * for the first, and are both read and written in that form.
     */
    protected static class GlyphPoint {
        public short deltaX;
        public short deltaY;
        public boolean onCurve;

        public GlyphPoint(short deltaX, short deltaY, boolean onCurve) {
            this.deltaX = deltaX;
            this.deltaY = deltaY;
            this.onCurve = onCurve;
        }
    }

    /**
     * One component record of a composite glyph: the flags word and the argument bytes after it,
     * whose size readCompositeGlyph derived from the flags.
     */
    protected static class GlyphComponent {
        public int flags;
        public byte[] data;
    }

    /**
     * Glyph with a negative contour count, whose outline is built from components.
     */
    protected static class CompositeGlyph extends Glyph {
        /**
         * Filled in read order by readCompositeGlyph and written back in the same order.
         */
        public List<GlyphComponent> components = new List<>();

        public CompositeGlyph(short numberOfContours) {
            super(numberOfContours);
        }
    }

    /**
     * Glyph with a positive contour count, or with zero for an empty glyph.
     */
    protected static class SimpleGlyph extends Glyph {
        /**
         * Cumulative zero-based index of the last point of each contour, with one entry per
         * contour.
         */
        public int[] endPoints;
        /**
         * All points of all contours in order; its length is the last end point index plus one.
         */
        public GlyphPoint[] points;

        public SimpleGlyph(short numberOfContours) {
            super(numberOfContours);
        }
    }

    /**
     * Fields shared by both glyph kinds; the sign of numberOfContours decides the kind in
     * readGlyphs.
     */
    protected static class Glyph {
        public short numberOfContours;
        public BoundingBox bbox;
        /**
         * Zero means there are no instruction bytes, and instructions then stays null.
         */
        public int instructionLength = 0;
        public byte[] instructions;

        public Glyph(short numberOfContours) {
            this.numberOfContours = numberOfContours;
        }
    }

    /**
     * Random-access reader over transformed 'glyf' data. The constructor parses the header through
     * a FontDataReader over the whole buffer and computes each stream's offset relative to the
     * table start. Every later read seeks to offset + stream offset + a Cursor position, so reads
     * from different streams can interleave freely and the Cursor alone holds the progress.
     */
    protected static class GlyphDataReader implements IDisposable {
        private byte[] data;
        private int offset;
        private int length;
        private boolean disposed = false;
        private FontDataReader reader;
        private DataSource source;
        private float version;
        private int numGlyphs;
        private int indexFormat;
        private long contourStreamSize;
        private long pointStreamSize;
        private long flagStreamSize;
        private long glyphStreamSize;
        private long compositeStreamSize;
        private long bboxStreamSize;
        private long instructionStreamSize;
        private long bboxBitmapSize;
        private int contourStreamOffset;
        private int pointStreamOffset;
        private int flagStreamOffset;
        private int glyphStreamOffset;
        private int compositeStreamOffset;
        private int bboxBitmapOffset;
        private int bboxStreamOffset;
        private int instructionStreamOffset;

        /**
         * The reader covers the full data array and starts at offset, so the stream offsets
         * computed below are relative to offset. contourStreamOffset equals the number of header
         * bytes the reads consumed.
         */
        public GlyphDataReader(byte[] data, int offset, int length) {
            this.data = data;
            this.offset = offset;
            this.length = length;
            source = new ByteArrayDataSource(data);
            reader = new FontDataReader(source);
            reader.seek((long) this.offset);
            version = reader.readFixed();
            numGlyphs = reader.readUInt16();
            indexFormat = reader.readUInt16();
            contourStreamSize = reader.readUInt32();
            pointStreamSize = reader.readUInt32();
            flagStreamSize = reader.readUInt32();
            glyphStreamSize = reader.readUInt32();
            compositeStreamSize = reader.readUInt32();
            bboxStreamSize = reader.readUInt32();
            instructionStreamSize = reader.readUInt32();
            contourStreamOffset = TypeHelper.toInt32(Long.valueOf(reader.getPosition()), 11) - this.offset;
            pointStreamOffset = contourStreamOffset + TypeHelper.toInt32(Long.valueOf(contourStreamSize), 10);
            flagStreamOffset = pointStreamOffset + TypeHelper.toInt32(Long.valueOf(pointStreamSize), 10);
            glyphStreamOffset = flagStreamOffset + TypeHelper.toInt32(Long.valueOf(flagStreamSize), 10);
            compositeStreamOffset = glyphStreamOffset + TypeHelper.toInt32(Long.valueOf(glyphStreamSize), 10);
            bboxBitmapOffset = compositeStreamOffset + TypeHelper.toInt32(Long.valueOf(compositeStreamSize), 10);
            // Same bitmap sizing as TransformedGlyfHeader: one bit per glyph, rounded up to 32-bit
            // words.
            bboxBitmapSize = TypeHelper.toUInt32(Double.valueOf(4.0
                    * MathUtils.floor(TypeHelper.toDouble(Integer.valueOf(TypeHelper.toInt32(Integer.valueOf(numGlyphs), 8) + 31), 9) / 32.0)), 14);
            bboxStreamOffset = bboxBitmapOffset + TypeHelper.toInt32(Long.valueOf(bboxBitmapSize), 10);
            // The instruction stream starts after the box data, whose size is the declared bbox
            // stream size minus the bitmap.
            instructionStreamOffset = bboxStreamOffset + TypeHelper.toInt32(Long.valueOf(TypeHelper.toUInt32(Long.valueOf(bboxStreamSize),
                    10) - TypeHelper.toUInt32(Long.valueOf(bboxBitmapSize), 10)), 10);
        }

        public int getNumGlyphs() {
            return numGlyphs;
        }

        public int getIndexToLocFormat() {
            return indexFormat;
        }

        /**
         * readInstructions uses this to refuse instruction reads when the header declares no
         * instruction data.
         */
        public boolean isInstructionStreamEmpty() {
            return TypeHelper.toUInt32(Long.valueOf(instructionStreamSize), 10) == 0L;
        }

        /**
         * Reads glyph glyphIndex's signed 16-bit value from the contour stream. The position comes
         * straight from the index, so no Cursor is involved.
         */
        public short readLocaOffset(int glyphIndex) {
            reader.seek((long) (offset + contourStreamOffset + 2 * glyphIndex));
            return reader.readInt16();
        }

        /**
         * Returns the next byte of the point stream and advances pointCountPosition.
         */
        public byte readPointCountByte(Cursor cursor) {
            reader.seek((long) (offset + pointStreamOffset + cursor.pointCountPosition));
            byte value = reader.readRawByte();
            cursor.pointCountPosition++;
            return value;
        }

        /**
         * Returns the flag byte at an absolute index in the flag stream; readNextByte supplies the
         * index from the cursor.
         */
        public byte readFlagAt(int index) {
            reader.seek((long) (offset + flagStreamOffset + index));
            return reader.readRawByte();
        }

        public byte readNextByte(Cursor cursor) {
            byte value = readFlagAt(cursor.flagPosition);
            cursor.flagPosition++;
            return value;
        }

        /**
         * Tests the glyph's bit in the bbox bitmap, most significant bit first: glyph n uses byte
         * n / 8 and bit 7 - n % 8, as numbered by BitUtils.isBitSet. Example: glyph 10 reads byte
         * 1, bit 5.
         */
        public boolean readBboxBit(int glyphIndex) {
            int byteIndex = TypeHelper.toInt32(Double.valueOf(MathUtils.floor(TypeHelper.toDouble(Integer.valueOf(glyphIndex),
                    9) / 8.0)), 14);
            int position = offset + bboxBitmapOffset + byteIndex;
            reader.seek((long) position);
            return BitUtils.isBitSet(reader.readRawByte(), 7 - glyphIndex % 8);
        }

        /**
         * Reads four signed 16-bit values as xMin, yMin, xMax, yMax and moves the cursor past the
         * 8 bytes.
         */
        public BoundingBox readBBox(Cursor cursor) {
            reader.seek((long) (offset + bboxStreamOffset + cursor.bboxPosition));
            short xMin = reader.readInt16();
            short yMin = reader.readInt16();
            short xMax = reader.readInt16();
            short yMax = reader.readInt16();
            cursor.bboxPosition += 8;
            return new BoundingBox(xMin, yMin, xMax, yMax);
        }

        /**
         * Returns the byte at an absolute index in the instruction stream, without using a Cursor.
         */
        public byte readInstructionByteAt(int index) {
            reader.seek((long) (offset + instructionStreamOffset + index));
            return reader.readRawByte();
        }

        /**
         * Returns the next byte of the instruction stream and advances instructionPosition.
         */
        public byte readNextInstructionByte(Cursor cursor) {
            reader.seek((long) (offset + instructionStreamOffset + cursor.instructionPosition));
            byte value = reader.readRawByte();
            cursor.instructionPosition++;
            return value;
        }

        /**
         * Reads count bytes from the instruction stream at the cursor; readInstructions uses it
         * for a glyph's instruction bytes. The cursor moves by the number of bytes actually
         * returned.
         */
        public byte[] readYCoords(Cursor cursor, int count) {
            reader.seek((long) (offset + instructionStreamOffset + cursor.instructionPosition));
            byte[] bytes = reader.readBytes(count);
            cursor.instructionPosition += bytes.length;
            return bytes;
        }

        /**
         * Reads count bytes from the glyph stream at the cursor. Coordinate decoding and
         * instruction lengths both draw on this stream, so the order of those calls matters.
         */
        public byte[] readContourBytes(Cursor cursor, int count) {
            reader.seek((long) (offset + glyphStreamOffset + cursor.glyphPosition));
            byte[] bytes = reader.readBytes(count);
            cursor.glyphPosition += bytes.length;
            return bytes;
        }

        /**
         * Reads count bytes from the composite stream; readCompositeGlyph uses it for each
         * component's argument block.
         */
        public byte[] readInstructionBytes(Cursor cursor, int count) {
            reader.seek((long) (offset + compositeStreamOffset + cursor.compositePosition));
            byte[] bytes = reader.readBytes(count);
            cursor.compositePosition += bytes.length;
            return bytes;
        }

        /**
         * Reads an unsigned 16-bit word from the composite stream and advances by 2;
         * readCompositeGlyph takes it as a component's flags.
         */
        public int readInt16Cursor(Cursor cursor) {
            reader.seek((long) (offset + compositeStreamOffset + cursor.compositePosition));
            int value = reader.readUInt16();
            cursor.compositePosition += 2;
            return value;
        }

        @Override
        public void dispose() {
            // Drops the reader and closes the source's stream if it has one, and the disposed flag
            // makes repeated calls do nothing. An IOException from close is rethrown wrapped in
            // RuntimeException, in which case disposed stays false. After disposal no reads are
            // possible because the reader is gone.
            if (!disposed) {
                reader = null;
                if (source.hasStream()) {
                    InputStream stream = source.getStream();
                    try {
                        stream.close();
                    } catch (IOException e1) {
                        throw new RuntimeException(e1);
                    }
                }
                disposed = true;
            }
        }

        /**
         * Carries a reader and its Cursor into the anonymous ByteSource implementations, so one
         * captured reference gives them both.
         */
        public static class ReaderCursorPair {
            private GlyphDataReader reader;
            private Cursor cursor;

            public ReaderCursorPair(GlyphDataReader reader, Cursor cursor) {
                this.reader = reader;
                this.cursor = cursor;
            }

            public GlyphDataReader getReader() {
                return reader;
            }

            public Cursor getCursor() {
                return cursor;
            }

            /**
             * Returns one byte from the glyph stream; readInstructions reads its instruction
             * length through this.
             */
            public byte readFlagByte() {
                return reader.readContourBytes(cursor, 1)[0];
            }

            /**
             * Returns one byte from the point stream; readSimpleGlyph reads each contour's point
             * count through this.
             */
            public byte readCoordByte() {
                return reader.readPointCountByte(cursor);
            }
        }
    }

    /**
     * One decoded directory entry: the raw flags byte, the resolved tag and the two lengths.
     */
    protected static class TableDirectoryEntry {
        private byte flags;
        private String tag;
        private long originalLength;
        private long transformLength;
        /**
         * Low six bits of the flags: the index of a known tag, where 63 means an explicit tag
         * follows.
         */
        public static final long TAG_INDEX_MASK = 63L;
        /**
         * Top two bits of the flags: the transform version, kept unshifted.
         */
        private static final long TRANSFORM_VERSION_MASK = 192L;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public byte getFlags() {
            return flags;
        }

        public void setFlags(byte flags) {
            this.flags = flags;
        }

        public long getOriginalLength() {
            return originalLength;
        }

        public void setOriginalLength(long originalLength) {
            this.originalLength = originalLength;
        }

        public long getTransformLength() {
            return transformLength;
        }

        public void setTransformLength(long transformLength) {
            this.transformLength = transformLength;
        }

        public long getTagIndex() {
            // Masks the flags to their low six bits. Example: flags 0x4A give 10.
            return TypeHelper.toUInt32(Byte.valueOf(flags), 6)
                    & TypeHelper.toUInt32(Long.valueOf(63L), 10);
        }

        public long getTransformVersion() {
            // Masks without shifting, so the result is 0, 64, 128 or 192. Example: flags 0x4A give
            // 64.
            return TypeHelper.toUInt32(Byte.valueOf(flags), 6)
                    & TypeHelper.toUInt32(Long.valueOf(192L), 10);
        }

        // For 'glyf' and 'loca' the highest version means "not transformed"; for other tables version 0 does.
        public boolean hasTransform() {
            long transformVersion = getTransformVersion();
            if (!StringFormatter.areEqual(tag, "glyf")
                    && !StringFormatter.areEqual(tag, "loca")) {
                if (TypeHelper.toUInt32(Long.valueOf(transformVersion), 10) == 0L) {
                    return false;
                }
                return true;
            }
            // Example: 'glyf' with version 0 counts as transformed, while any other tag with
            // version 0 does not.
            if (TypeHelper.toUInt32(Long.valueOf(transformVersion), 10)
                    == TypeHelper.toUInt32(Long.valueOf(192L), 10)) {
                return false;
            }
            return true;
        }
    }
}
