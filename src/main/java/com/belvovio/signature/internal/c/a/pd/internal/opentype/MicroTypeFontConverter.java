/*
 * Rebuilds a TrueType font file from three encoded byte streams: font, glyph and metric data. All
 * three are decoded up front, then the table directory of the font stream is read and each table
 * is copied out, decoded or kept raw. The hmtx, hdmx, loca and glyf tables are rebuilt after that
 * pass, and head, maxp, hhea and OS/2 are patched with the resulting bounds and counts. Finally
 * the tables are put in a fixed order, laid out at 4-byte boundaries behind a new directory, and
 * checksummed, with the head checksum adjustment written last.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.SortedList;

class MicroTypeFontConverter {
    private byte[] fontData;
    private byte[] glyphData;
    private byte[] metricData;

    /**
     * All three streams are decoded once here, so convert only ever works on the decoded bytes
     * held in the fields.
     */
    public MicroTypeFontConverter(MicroTypeSource source) {
        Debug2.assertMessage(source != null, "MicroType Font can not be empty");

        fontData = DataCodec.decode(source.fontData);
        glyphData = DataCodec.decode(source.glyphData);
        metricData = DataCodec.decode(source.metricData);
    }

    /**
     * Tables are read and patched before layout, because buildFont needs their final data to size
     * and place them.
     */
    public byte[] convert() {
        ObjectWriter[] tables =
                readTables(new TableDirectory(fontData));
        return buildFont(tables);
    }

    /**
     * Returns one writer per directory entry, in directory order before reordering. Typed tables
     * are kept in locals so later steps can patch them. The positions of hmtx, hdmx, loca and glyf
     * are remembered because those tables are rebuilt after the loop, once the tables they depend
     * on have been read.
     */
    private ObjectWriter[] readTables(TableDirectory fontHeader) {

        Debug2.assertMessage(fontHeader != null, "Header can not be null");

        MaxpTable maxp = null;
        FontHeaderTable head = null;
        HorizontalHeaderTable hhea = null;
        Os2Table2 os2 = null;
        int hdmxIndex = 0;
        int hmtxIndex = 0;
        int glyfIndex = 0;
        int locaIndex = 0;
        int index = 0;
        // numTables is an unsigned 16-bit field, so it is masked before it sizes the array.
        ObjectWriter[] tables = new ObjectWriter[fontHeader.numTables & 0xFFFF];
        int hasGlyf = 0;
        boolean hasHdmx = false;
        int hasHmtx = 0;
        for (ObjectInfo info : fontHeader.tables) {
            // Offset and length are widened to unsigned longs so their sum cannot overflow; an
            // offset of 0xFFFFFFF0 plus a length of 0x20 exceeds the data length and throws
            // instead of wrapping to a small number.
            long tableOffset = info.offset & 0xFFFFFFFFL;
            long tableLength = info.length & 0xFFFFFFFFL;
            if (tableOffset + tableLength > this.fontData.length) {
                throw new FontParseException("Table '" + info.tag + "' exceeds the font data");
            }
            int length = (int) tableLength;
            byte[] data = new byte[length];
            Array2.copy(ArrayHelper.box(this.fontData), (int) tableOffset,
                    ArrayHelper.box(data), 0, data.length);
            /* TT related */
            if (StringHelper.areEqual(info.tag, "head")) {
                head = new FontHeaderTable(data);
                tables[index] = head;
            } else if (StringHelper.areEqual(info.tag, "loca"))
                locaIndex = index;
            else if (StringHelper.areEqual(info.tag, "cvt ")) {
                // cvt and VDMX are stored in decoded form rather than as the copied bytes.
                tables[index] = new ObjectWriter(info.tag, DeltaShortDecoder.decodeDeltas(data));
            } else if (StringHelper.areEqual(info.tag, "maxp")) {
                maxp = new MaxpTable(data);
                tables[index] = maxp;
            } else if (StringHelper.areEqual(info.tag, "hdmx")) {
                hdmxIndex = index;
                hasHdmx = true;
            } else if (StringHelper.areEqual(info.tag, "hhea")) {
                hhea = new HorizontalHeaderTable(data);
                tables[index] = hhea;
            } else if (StringHelper.areEqual(info.tag, "hmtx")) {
                hmtxIndex = index;
                hasHmtx = 1;
            } else if (StringHelper.areEqual(info.tag, "glyf")) {
                hasGlyf = 1;
                glyfIndex = index;
            } else if (StringHelper.areEqual(info.tag, "VDMX"))
                tables[index] = new ObjectWriter(info.tag, VdmxTableCodec.decode(data));
            else if (StringHelper.areEqual(info.tag, "OS/2")) {
                os2 = new Os2Table2(data);
                tables[index] = os2;
            }
            // Any tag without its own branch, and each deferred one, keeps a plain copy of its
            // bytes.
            if (tables[index] == null)
                tables[index] = new ObjectWriter(info.tag, data);

            index++;
        }

        // hmtx can be parsed only after the loop, since it needs numberOfHMetrics from hhea.
        if (hasHmtx != 0)
            tables[hmtxIndex] = new HorizontalMetricsTable(
                    TypeConverter.castToInt(hhea.numberOfHMetrics, 8), tables[hmtxIndex].data);

        // hdmx is re-encoded from the parsed hmtx, the glyph count from maxp and unitsPerEm from
        // head, so it relies on all three having been read.
        if (hasHdmx) {
            tables[hdmxIndex] = new ObjectWriter("hdmx",
                    HdmxTable.encodeHdmx((HorizontalMetricsTable) tables[hmtxIndex], tables[hdmxIndex].data,
                            maxp.numGlyphs, head.unitsPerEm));
        }

        // Bit 4 of the head flags is set or cleared to match whether an hdmx table is present.
        head.setFlagBit4(hasHdmx);

        if (hasGlyf != 0) {
            // The builder combines the raw glyf table with the separate glyph and metric streams
            // and returns new loca and glyf data together with the figures used to patch the
            // headers.
            final GlyphTableBuilder glyphTableBuilder = new GlyphTableBuilder(tables[glyfIndex].data, glyphData, metricData);
            GlyphTableBuilder.Result result =
                    glyphTableBuilder.build(maxp.numGlyphs & 0xFFFF,
                            (HorizontalMetricsTable) tables[hmtxIndex]);

            tables[locaIndex] = new ObjectWriter("loca", result.loca);
            tables[glyfIndex] = new ObjectWriter("glyf", result.glyf);

            // indexToLocFormat must match the loca the builder produced: 1 for 32-bit offsets, 0
            // for short ones.
            head.setIndexToLocFormat((short) (result.longOffsets ? 1 : 0));
            head.setXMax(result.xMax);
            head.setYMax(result.yMax);
            head.setXMin(result.xMin);
            head.setYMin(result.yMin);

            maxp.setNumGlyphs(result.numGlyphs);
            maxp.setMaxPoints(result.maxPoints);

            hhea.setAdvanceWidthMax(result.advanceWidthMax);
            hhea.setMinLeftSideBearing(result.minLeftSideBearing);
            hhea.setMinRightSideBearing(result.minRightSideBearing);
            hhea.setXMaxExtent(result.xMaxExtent);

            // The ascender is lowered to the real maximum y and the descender raised to the real
            // minimum y; for example, an ascender of 900 with yMax 850 becomes 850.
            if (hhea.getAscender() > result.yMax) {
                hhea.setAscender(result.yMax);
            }

            if (hhea.getDescender() < result.yMin)
                hhea.setDescender(result.yMin);
        }

        // A positive sTypoDescender is replaced by the yMin from head.
        if (os2.getSTypoDescender() > 0)
            os2.setSTypoDescender(head.getYMin());

        return orderTables(tables);
    }

    /**
     * Places the tags in the fixed list first, in that list's order, then appends every remaining
     * table in its original order. Tables are matched only by tag, so in either pass only the
     * first table with a given tag is taken.
     */
    private ObjectWriter[] orderTables(ObjectWriter[] tables) {
        String[] tag = {"head", "hhea", "maxp", "OS/2", "hmtx", "LTSH", "VDMX",
                "hdmx", "cmap", "fpgm", "prep", "cvt ", "loca", "glyf", "kern",
                "name", "post", "gasp"};
        int count = 0;
        ObjectWriter[] ordered = new ObjectWriter[tables.length];

        for (int i = 0; i < tag.length; i++) {
            String tagName = tag[i];

            for (int j = 0; j < tables.length; j++) {
                if (StringHelper.areEqual(tables[j].info.tag, tagName)) {
                    ordered[count++] = tables[j];
                    break;
                }
            }
        }

        // A table is appended only when no table already placed has the same tag.
        for (int i = 0; i < tables.length; i++) {
            String tagName = tables[i].info.tag;
            boolean add = false;

            for (int j = 0; j < count; j++) {
                if (StringHelper.areEqual(tagName, ordered[j].info.tag)) {
                    add = true;
                    break;
                }
            }
            if (!add) {
                ordered[count++] = tables[i];
            }
        }

        return ordered;
    }

    /**
     * Lays out the final file: a 12-byte offset table, one 16-byte directory entry per table, then
     * each table's data starting on a 4-byte boundary.
     */
    private byte[] buildFont(ObjectWriter[] tables) {
        Debug2.assertMessage(tables != null, "Tables can not be null");

        // With 10 tables the data starts at 12 + 160 = 172; a 37-byte table takes (37 + 3) & ~3 =
        // 40 bytes, and the zero-filled padding adds nothing to any checksum.
        int size = 12 + 16 * tables.length;
        for (ObjectWriter table : tables) {
            size = (int) (size + (((table.info.length & 0xFFFFFFFFL) + 4L - 1L) & ~3L));
        }

        byte[] newFont = new byte[size];
        int address = 12 + 16 * tables.length;

        final ByteReader byteReader = new ByteReader(newFont);
        for (ObjectWriter scaled : tables) {
            // The offset is set and the reader placed on the table's first byte before the
            // checksum is taken, because computeChecksum reads from the reader's current position.
            scaled.info.offset = address;
            byteReader.setPosition(address);
            Array2.copy(ArrayHelper.box(scaled.data), 0,
                    ArrayHelper.box(newFont), address,
                    ArrayHelper.box(scaled.data).getLength());
            scaled.info.checksum = this.computeChecksum(
                    byteReader, (int) (scaled.info.length & 0xFFFFFFFFL));

            address = (int) (address + (((scaled.info.length & 0xFFFFFFFFL) + 4L - 1L) & ~3L));
        }

        // These are the binary-search fields of the directory header: for 10 tables n = 3 and
        // searchRange = 8, so the values written are 128, 3 and (10 - 8) * 16 = 32.
        int n = (int) (MathHelper.log(tables.length) / MathHelper.log(2.0));
        int searchRange = (int) MathHelper.pow(2.0, n);

        final ByteWriter byteWriter = new ByteWriter(newFont);
        byteWriter.writeInt(0x00010000); // version
        byteWriter.writeUShort(tables.length);
        byteWriter.writeUShort((searchRange & 0xFFFF) * 16);
        byteWriter.writeUShort(n);
        byteWriter.writeUShort((tables.length - (searchRange & 0xFFFF)) * 16);

        FontHeaderTable head = null;
        // Directory entries are written sorted by encoded tag, while the table data keeps the
        // order from orderTables; the same loop also finds the head table.
        final SortedList<Long, ObjectWriter> sortedTables
                = new SortedList<Long, ObjectWriter>();
        for (ObjectWriter object : tables) {
            sortedTables.addItem(
                    Long.valueOf(TagHelper.encode(object.info.tag)), object);
        }

        for (Long entityName : sortedTables.getKeys()) {
            ObjectWriter scaledTable = sortedTables.get_Item(
                    entityName.longValue());

            byteWriter.writeUInt(TagHelper.encode(scaledTable.info.tag));
            byteWriter.writeUInt(scaledTable.info.checksum);
            byteWriter.writeUInt(scaledTable.info.offset);
            byteWriter.writeUInt(scaledTable.info.length);

            /* tt related */
            if (StringHelper.areEqual(scaledTable.info.tag, "head")) {
                head = (FontHeaderTable) scaledTable;
            }
        }

        // final checksumAdjustment
        byteWriter.setPosition((int) ((head.info.offset & 0xFFFFFFFFL) + 8L));

        // The whole-file checksum is taken only after every table and directory entry has been
        // written; the checksumAdjustment field at offset 8 of head then receives 0xB1B0AFBA minus
        // that sum.
        byteReader.setPosition(0);
        final long checksumAdjustment = 0xB1B0AFBAL
                - (this.computeChecksum(byteReader, byteReader.getLength()) & 0xFFFFFFFFL);
        byteWriter.writeUInt(checksumAdjustment);

        return newFont;
    }

    /**
     * Adds up 32-bit words from the reader's current position, masking the running total to 32
     * bits before each addition. The loop steps 4 bytes at a time, so a 37-byte table reads 10
     * words, the last one covering padding.
     */
    private long computeChecksum(ByteReader reader, int length) {
        long checksum = 0;

        for (int i = 0; i < length; i += 4) {
            checksum = (checksum & 0xFFFFFFFFL) + (reader.readUInt32() & 0xFFFFFFFFL);
        }

        return checksum;
    }
}
