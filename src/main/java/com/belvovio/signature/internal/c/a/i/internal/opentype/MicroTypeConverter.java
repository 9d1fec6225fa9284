/*
 * Rebuilds a plain SFNT font from a MicroType font: the constructor decompresses its three blocks
 * with LzCodec, and build parses the table directory from the first, rebuilds the tables and
 * serializes them. buildTables copies each table out of the decompressed font, decodes cvt and
 * VDMX directly, and defers hmtx, hdmx, loca and glyf until hhea, maxp and head are known;
 * GlyphBuilder rebuilds glyf and loca from the raw glyf plus the other two blocks. sortTables
 * fixes the data order and serialize fills in offsets and checksums.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.lib.fonts.core.internal.diagnostics.Debug;
import com.belvovio.signature.internal.array.ArrayUtils;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.lib.fonts.core.internal.runtime.MathHelper;
import com.belvovio.signature.internal.lib.fonts.core.system.collections.Generic.SortedList;

import java.util.Iterator;

import static com.belvovio.signature.internal.array.StringFormatter.stringEquals;

/**
 * MicroType converter helper class.
 */
class MicroTypeConverter {

    /**
     * fontFile holds the decompressed leading block, starting with an SFNT directory; charStrings
     * and metrics hold the data and code blocks, used only when glyf is rebuilt.
     */
    private byte[] fontFile;
    private byte[] charStrings;
    private byte[] metrics;

    /**
     * Creates a new instance of converter.
     *
     * @param mtFont MicroType font.
     */
    public MicroTypeConverter(MtxFont mtFont) {
        Debug.assertTrue(mtFont != null, "MicroType Font can not be empty");
        fontFile = LzCodec.decompress(mtFont.leadingBlock);
        charStrings = LzCodec.decompress(mtFont.dataBlock);
        metrics = LzCodec.decompress(mtFont.codeBlock);
    }

    /**
     * Builds the SFNT conterpart of MicroType font.
     *
     * @return SFNT font data bytes
     */
    public byte[] build() {
        SfntDirectory header = new SfntDirectory(fontFile);
        FontTable[] tables = buildTables(header);
        return serialize(tables);
    }

    /**
     * Builds the tables for SFNT font.
     *
     * @param header Decoded SFNT header.
     * @return The array of SFNT font tables.
     */
    private FontTable[] buildTables(SfntDirectory header) {
        Debug.assertTrue(header != null, "Header can not be null");

        MaxpTable maxpTable = null;
        HeadTable headTable = null;
        HheaTable hheaTable = null;
        Os2Table os2Table = null;
        int hdmxIndex = 0;
        int hmtxIndex = 0;
        int glyfIndex = 0;
        int locaIndex = 0;
        int i = 0;
        FontTable[] tables = new FontTable[header.numTables & 0xffff];
        boolean hasGlyphf = false;
        boolean needHmtx = false;
        boolean needHdmx = false;

        for (TableRecord tableRec : header.tables) {
            long tableOffset = tableRec.offset & 0xFFFFFFFFL;
            long tableLength = tableRec.length & 0xffffffffL;
            // Offset and length are unsigned 32-bit values and the table must end inside fontFile;
            // comparing length with the remaining bytes avoids overflow in offset + length.
            if (tableOffset > fontFile.length || tableLength > fontFile.length - tableOffset) {
                throw new IllegalStateException("Table record exceeds font data bounds");
            }
            byte[] data = new byte[(int) tableLength];
            ArrayUtils.copy(BaseArray.wrapArray(fontFile), (int) tableOffset, BaseArray.wrapArray(data), 0, data.length);
            if (stringEquals(tableRec.tag, "head")) {
                headTable = new HeadTable(data);
                tables[i] = headTable;
            } else if (stringEquals(tableRec.tag, "loca")) {
                // loca is rebuilt from glyf later, so for now its slot keeps only the raw bytes.
                locaIndex = i;
            } else if (stringEquals(tableRec.tag, "cvt ")) {
                tables[i] = new FontTable(tableRec.tag, ShortDeltaDecoder.decode(data));
            } else if (stringEquals(tableRec.tag, "maxp")) {
                maxpTable = new MaxpTable(data);
                tables[i] = maxpTable;
            } else if (stringEquals(tableRec.tag, "hdmx")) {
                hdmxIndex = i;
                needHdmx = true;
            } else if (stringEquals(tableRec.tag, "hhea")) {
                hheaTable = new HheaTable(data);
                tables[i] = hheaTable;
            } else if (stringEquals(tableRec.tag, "hmtx")) {
                hmtxIndex = i;
                needHmtx = true;
            } else if (stringEquals(tableRec.tag, "glyf")) {
                hasGlyphf = true;
                glyfIndex = i;
            } else if (stringEquals(tableRec.tag, "VDMX")) {
                tables[i] = new FontTable(tableRec.tag, VdmxTable.decode(data));
            } else if (stringEquals(tableRec.tag, "OS/2")) {
                os2Table = new Os2Table(data);
                tables[i] = os2Table;
            }
            // Tables not parsed above, including the deferred ones, keep their raw bytes so the
            // later steps can read them through data.
            if (tables[i] == null) {
                tables[i] = new FontTable(tableRec.tag, data);
            }
            i++;
        }

        //
        // Additional processing
        //    
        if (needHmtx) {
            // Runs after the loop because hhea may follow hmtx in the directory; a font with hmtx
            // must also contain hhea.
            tables[hmtxIndex] = new HmtxTable(TypeHelper.resolveCount(hheaTable.numberOfHMetrics, 8), tables[hmtxIndex].data);
        }
        if (needHdmx) {
            // Needs the rebuilt hmtx, maxp and head, so it must follow the hmtx step.
            tables[hdmxIndex] = new FontTable("hdmx", HdmxTableDecoder.decodeHdmx(
                    (HmtxTable) tables[hmtxIndex], tables[hdmxIndex].data, maxpTable.numGlyphs, headTable.unitsPerEm));
        }
        // head is used without a check, so the input must contain it; the flag is true exactly
        // when an hdmx table is present.
        headTable.setForcePpemToInteger(needHdmx);

        //
        // Restore glyphf
        //
        if (hasGlyphf) {
            // numGlyphs is read as unsigned; the rebuilt loca and glyf replace the raw entries,
            // and their bounds drive the head, maxp and hhea updates below.
            GlyphBuilder.Result glyphfData = new GlyphBuilder(tables[glyfIndex].data, charStrings, metrics).build(maxpTable.numGlyphs & 65535, (HmtxTable) tables[hmtxIndex]);
            tables[locaIndex] = new FontTable("loca", glyphfData.locaData);
            tables[glyfIndex] = new FontTable("glyf", glyphfData.glyfData);

            //
            // Update the metadata
            //
            headTable.setIndexToLocFormat(glyphfData.indexToLocFormat ? (short) 1 : 0);
            headTable.setXMax(glyphfData.xMax);
            headTable.setYMax(glyphfData.yMax);
            headTable.setXMin(glyphfData.xMin);
            headTable.setYMin(glyphfData.yMin);
            maxpTable.setMaxComponentElements(glyphfData.maxComponentElements);
            maxpTable.setMaxSizeOfInstructions(glyphfData.maxSizeOfInstructions);
            hheaTable.setAdvanceWidthMax(glyphfData.advanceWidthMax);
            hheaTable.setMinLeftSideBearing(glyphfData.minLeftSideBearing);
            hheaTable.setMinRightSideBearing(glyphfData.minRightSideBearing);
            hheaTable.setXMaxExtent(glyphfData.xMaxExtent);
            // Ascender is lowered to the glyph yMax and descender raised to yMin, e.g. ascender
            // 900 with yMax 850 becomes 850.
            if (hheaTable.getAscender() > glyphfData.yMax) {
                hheaTable.setAscender(glyphfData.yMax);
            }
            if (hheaTable.getDescender() < glyphfData.yMin) {
                hheaTable.setDescender(glyphfData.yMin);
            }
        }

        // A positive typographic descender is replaced by head's yMin; the input must contain
        // OS/2.
        if (os2Table.getSTypoDescender() > 0) {
            os2Table.setSTypoDescender(headTable.getYMin());
        }

        return sortTables(tables);
    }

    /**
     * Sort the SFNT tables by predefined order
     *
     * @param tables Input unsorted tables.
     * @return Output sorted tables
     */
    private FontTable[] sortTables(FontTable[] tables) {
        // Listed tags come first in this order, then all other tables in directory order; for a
        // listed tag, only its first table is placed in the first pass.
        String[] refTag = new String[]{"head", "hhea", "maxp", "OS/2", "hmtx", "LTSH", "VDMX", "hdmx", "cmap", "fpgm", "prep", "cvt ", "loca", "glyf", "kern", "name", "post", "gasp"};
        FontTable[] refTables = new FontTable[tables.length];
        int i = 0;
        for (int j = 0; j < refTag.length; j++) {
            String tag = refTag[j];
            for (int z = 0; z < tables.length; z++) {
                if (stringEquals(tables[z].record.tag, tag)) {
                    refTables[i] = tables[z];
                    i += 1;
                    break;
                }
            }
        }

        for (int j = 0; j < tables.length; j++) {
            String tag = tables[j].record.tag;
            boolean found = false;
            for (int z = 0; z < i; z++) {
                if (stringEquals(tag, refTables[z].record.tag)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                refTables[i] = tables[j];
                i += 1;
            }
        }
        return refTables;
    }

    /**
     * Serialize the SFNT tables to binary SFNT data.
     *
     * @param tables Input tables
     * @return Serialized SFNT binary data
     */
    private byte[] serialize(FontTable[] tables) {
        Debug.assertTrue(tables != null, "Tables can not be null");
        // 12-byte header plus a 16-byte directory record per table, e.g. 18 tables give 300 bytes
        // before the first table.
        final int prefixSize = 12 + (16 * tables.length);
        int dataSize = prefixSize;
        for (FontTable table : tables) {
            // Each table is padded to a multiple of 4, so a 5-byte table takes 8 bytes; new arrays
            // are zeroed, so padding bytes are zero.
            dataSize += (int) (((table.record.length & 0xffffffffL) + 4 - 1) & ~3);
        }

        byte[] buffer = new byte[dataSize];
        int offset = 12 + (16 * tables.length);

        BigEndianReader reader = new BigEndianReader(buffer);
        for (FontTable table : tables) {
            table.record.offset = offset;
            reader.setPosition(offset);
            ArrayUtils.copy(BaseArray.wrapArray(table.data), 0, BaseArray.wrapArray(buffer), offset, BaseArray.wrapArray(table.data).length());
            // Data goes in sortTables order; the checksum reads whole 4-byte words at the table's
            // offset, so a 5-byte table is summed over 8 bytes including padding.
            table.record.checksum = computeChecksum(reader, (int) (table.record.length & 0xffffffffL));
            offset += (int) (((table.record.length & 0xffffffffL) + 4 - 1) & ~3);
        }
        // entrySelector = floor(log2(numTables)), searchRange = 2^entrySelector
        int entrySelector = (int) (MathHelper.log(tables.length) / MathHelper.log(2.0));
        int searchRange = (int) MathHelper.pow(2.0, entrySelector);
        BigEndianWriter writer = new BigEndianWriter(buffer);
        int scalarType = 65536;
        writer.writeInt32(scalarType);
        writer.writeUInt16(tables.length);
        // searchRange*16, entrySelector and rangeShift; e.g. 18 tables give 256, 4 and (18-16)*16
        // = 32.
        writer.writeUInt16((searchRange & 0xffff) * 16);
        writer.writeUInt16(entrySelector);
        writer.writeUInt16((tables.length - (searchRange & 0xffff)) * 16);

        HeadTable headTable = null;
        // Directory records are written in ascending numeric tag order through a SortedList keyed
        // by TagConverter, independent of the data order.
        SortedList sortedTables = new SortedList();
        for (FontTable table : tables) {
            sortedTables.addItem(TagConverter.convert(table.record.tag), table);
        }
        Iterator iterator = sortedTables.getKeys().iterator();
        while (iterator.hasNext()) {
            long key = (Long) iterator.next();
            FontTable table = (FontTable) sortedTables.get_Item(key);
            writer.writeUInt32(key);
            writer.writeUInt32(table.record.checksum);
            writer.writeUInt32(table.record.offset);
            writer.writeUInt32(table.record.length);
            if (stringEquals(table.record.tag, "head")) {
                headTable = (HeadTable) table;
            }
        }

        // checkSumAdjustment lies 8 bytes into head and becomes 0xB1B0AFBA minus the 32-bit sum of
        // the whole file, so it must be written after every other byte; a head table is required.
        writer.setPosition((int) ((headTable.record.offset & 0xffffffffL) + 8));
        reader.setPosition(0);
        long checkSumAdjustment = 0xB1B0AFBAL;
        writer.writeUInt32(checkSumAdjustment - (computeChecksum(reader, reader.getLength()) & 0xffffffffL));
        return buffer;
    }

    /**
     * Compute the checksum for determined data chunk
     *
     * @param reader Input data stream
     * @param length Input data length
     * @return checksum value
     */
    private long computeChecksum(BigEndianReader reader, int length) {
        long sum = 0L;
        // Sums big-endian 32-bit words from the reader's current position, ceil(length/4) of them;
        // the sum is cut to 32 bits before each addition, but the last addition can carry into bit
        // 32.
        for (int i = 0; i < length; i += 4) {
            int l = reader.readUInt32();
            sum = ((long) (sum & 0xffffffffL) + (long) ((long) l & 0xffffffffL));
        }
        return sum;
    }
}
