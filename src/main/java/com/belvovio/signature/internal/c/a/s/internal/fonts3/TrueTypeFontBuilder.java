/*
 * Rebuilds a complete TrueType font file from three decoded data streams. buildTables walks the
 * table directory of the main stream and turns each table into a FontTableWriter, parsing head,
 * hhea, maxp and OS/2 so they can be edited and decoding cvt, VDMX, hdmx, hmtx, glyf and loca. It
 * then fixes header values from the rebuilt glyph data and sorts the tables into a fixed order.
 * assembleFont lays the tables out with 4-byte padding, writes the offset table and directory, and
 * finally sets the head checksum adjustment.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.core.compat.shim.Collections.Generic.SortedList;
import com.belvovio.signature.internal.core.compat.shim.ms.System.BlockCopy;
import com.belvovio.signature.internal.core.compat.shim.ms.System.IDisposable;
import com.belvovio.signature.internal.core.compat.shim.ms.System.MathUtil;
import com.belvovio.signature.internal.core.compat.shim.ms.System.StringHelper;
import com.belvovio.signature.internal.core.compat.shim.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TrueTypeFontBuilder {
    /**
     * Decoded main stream from which the table directory and each table's bytes are read; locaData
     * and hmtxData feed only the glyph rebuild.
     */
    private byte[] glyfData;
    private byte[] locaData;
    private byte[] hmtxData;

    public TrueTypeFontBuilder(MtxFontParser font) {
        this.glyfData = ByteCodec.decode(font.cmapData);
        this.locaData = ByteCodec.decode(font.charStringData);
        this.hmtxData = ByteCodec.decode(font.trailerData);
    }

    public final byte[] buildFont() {
        TableDirectory directory = new TableDirectory(this.glyfData);
        return this.assembleFont(this.buildTables(directory));
    }

    private FontTableWriter[] buildTables(TableDirectory directory) {
        MaxpTable maxp = null;
        HeadTable head = null;
        HheaTable hhea = null;
        Os2Table os2 = null;
        int hdmxIdx = 0;
        int hmtxIdx = 0;
        int glyfIdx = 0;
        int locaIdx = 0;
        int i = 0;
        int glyfTableExist = 0;
        boolean hdmxTableExist = false;
        int hmtxTableExist = 0;
        FontTableWriter[] tables = new FontTableWriter[directory.numTables];
        for (TableRecord tbl : directory.tables) {
            // In this directory record the length field holds the table's offset and the checksum
            // field holds its size.
            long tableOffset = tbl.length & 0xFFFFFFFFL;
            long tableSize = tbl.checksum & 0xFFFFFFFFL;
            // With 1000 bytes of data, offset 900 and size 200 fails, because only 100 bytes
            // remain.
            if (tableOffset > this.glyfData.length || tableSize > this.glyfData.length - tableOffset) {
                throw new FontFormatException2("Table data lies outside of the font data");
            }
            byte[] buf = new byte[(int) tableSize];
            BlockCopy.copy(SystemArray.wrap(this.glyfData), (int) tbl.length, SystemArray.wrap(buf), 0, buf.length);
            if ("head".equals(tbl.tag)) {
                tables[i] = head = new HeadTable(buf);
            } else if ("loca".equals(tbl.tag)) {
                // For loca, hdmx, hmtx and glyf only the slot is remembered here; they keep raw
                // bytes until they are rebuilt after the loop.
                locaIdx = i;
            } else if ("cvt ".equals(tbl.tag)) {
                tables[i] = new FontTableWriter(tbl.tag, CharStringDecoder.decode(buf));
            } else if ("maxp".equals(tbl.tag)) {
                tables[i] = maxp = new MaxpTable(buf);
            } else if ("hdmx".equals(tbl.tag)) {
                hdmxIdx = i;
                hdmxTableExist = true;
            } else if ("hhea".equals(tbl.tag)) {
                tables[i] = hhea = new HheaTable(buf);
            } else if ("hmtx".equals(tbl.tag)) {
                hmtxTableExist = 1;
                hmtxIdx = i;
            } else if ("glyf".equals(tbl.tag)) {
                glyfTableExist = 1;
                glyfIdx = i;
            } else if ("VDMX".equals(tbl.tag)) {
                tables[i] = new FontTableWriter(tbl.tag, VdmxTable.parseVdmx(buf));
            } else if ("OS/2".equals(tbl.tag)) {
                tables[i] = os2 = new Os2Table(buf);
            }
            if (tables[i] == null) {
                tables[i] = new FontTableWriter(tbl.tag, buf);
            }
            ++i;
        }
        int numGlyphs;
        // hmtx is parsed after the loop because it needs numberOfHMetrics from hhea, which may
        // come later in the directory; an hhea table is therefore required.
        if (hmtxTableExist != 0) {
            tables[hmtxIdx] = new HmtxTable(hhea.numberOfHMetrics & 0xFFFF, tables[hmtxIdx].data);
        }
        if (hdmxTableExist) {
            // hdmx decoding needs the parsed hmtx plus the glyph count and unitsPerEm, so it
            // follows the hmtx step.
            tables[hdmxIdx] = new FontTableWriter("hdmx", HdmxDecoder.decode((HmtxTable) tables[hmtxIdx], tables[hdmxIdx].data, maxp.numGlyphs, head.unitsPerEm));
        }
        head.setLeftSidebearingAtZero(hdmxTableExist);
        // Rebuilding glyf and loca yields new bounds, a loca format and hinting limits, which are
        // copied into head, maxp and hhea.
        if (glyfTableExist != 0) {
            numGlyphs = maxp.numGlyphs & 0xFFFF;
            GlyphTableRebuilder tableBuilder = new GlyphTableRebuilder(tables[glyfIdx].data, this.locaData, this.hmtxData);
            GlyphTableRebuilder.Rebuilt rebuilt = tableBuilder.rebuild(numGlyphs, (HmtxTable) tables[hmtxIdx]);
            tables[locaIdx] = new FontTableWriter("loca", rebuilt.locaTable);
            tables[glyfIdx] = new FontTableWriter("glyf", rebuilt.glyfTable);
            head.setIndexToLocFormat(rebuilt.longLocaFormat ? (short) 1 : 0);
            head.setXMax(rebuilt.xMax);
            head.setYMax(rebuilt.yMax);
            head.setXMin(rebuilt.xMin);
            // Zeroed so that the whole-file checksum in assembleFont is taken with this field
            // empty.
            head.setChecksumAdjustment(0);
            head.setYMin(rebuilt.yMin);
            maxp.setMaxInstructionDepth(rebuilt.maxInstructionDepth);
            maxp.setMaxStackDepth(rebuilt.maxStackDepth);
            hhea.setAdvanceWidthMax(rebuilt.advanceWidthMax);
            hhea.setMinLeftSideBearing(rebuilt.minLeftSideBearing);
            hhea.setMinRightSideBearing(rebuilt.minRightSideBearing);
            hhea.setXMaxExtent(rebuilt.xMaxExtent);
            // The ascender is lowered to yMax when it lies above it, and the descender is raised
            // to yMin when it lies below it.
            if (hhea.getAscender() > rebuilt.yMax) {
                hhea.setAscender(rebuilt.yMax);
            }
            if (hhea.getDescender() < rebuilt.yMin) {
                hhea.setDescender(rebuilt.yMin);
            }
        }
        if (os2.getTypoDescender() > 0) {
            os2.setTypoDescender(head.getYMin());
        }
        return TrueTypeFontBuilder.orderTables(tables);
    }

    /**
     * head must be among the tables, since its position is needed for the checksum adjustment.
     */
    private byte[] assembleFont(FontTableWriter[] tables) {
        int numBytes;
        // 12 bytes of offset table plus 16 bytes per directory entry come before the first table.
        int off = 12 + 16 * tables.length;
        int hasCformFlag = 0;
        // every table is padded to a multiple of 4 bytes
        for (FontTableWriter tbl : tables) {
            // Size is rounded up to a multiple of 4: 13 becomes 16, and 16 stays 16.
            numBytes = (int) (((tbl.header.checksum & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL) - 1L & 0xFFFFFFFFL & 0xFFFFFFFCL & 0xFFFFFFFFL);
            off = off + numBytes & 0xFFFFFFFF;
        }
        byte[] bytes = new byte[off];
        int offset = 12 + 16 * tables.length;
        ByteReader rd = new ByteReader(bytes);
        for (FontTableWriter tbl : tables) {
            numBytes = (int) (((tbl.header.checksum & 0xFFFFFFFFL) + 4L & 0xFFFFFFFFL) - 1L & 0xFFFFFFFFL & 0xFFFFFFFCL & 0xFFFFFFFFL);
            if ("CFF ".equals(tbl.header.tag)) {
                hasCformFlag = 1;
            }
            // The header fields are reused: length receives the table's file offset, offset
            // receives its checksum, and checksum keeps the unpadded size. Written below as
            // offset, length, checksum, they give the checksum, offset, length order of a
            // directory entry.
            tbl.header.length = offset & 0xFFFFFFFFL;
            rd.setPosition(offset);
            BlockCopy.copy(SystemArray.wrap(tbl.data), 0, SystemArray.wrap(bytes), offset, tbl.data.length);
            // The checksum covers the padded size, reading the zero bytes after the data.
            tbl.header.offset = TrueTypeFontBuilder.tableChecksum(rd, (int) tbl.header.checksum);
            offset += numBytes;
        }
        // entrySelector comes from log2 of the table count, and the binary-search fields derive
        // from 2 to that power; with 18 tables and powerOfTwo 16, searchRange is 256 and
        // rangeShift is 32.
        int entrySelector = TypeHelper.toUInt16(Double.valueOf(MathUtil.log10(tables.length) / MathUtil.log10(2.0)), 14);
        int powerOfTwo = TypeHelper.toUInt16(Double.valueOf(MathUtil.pow(2.0, entrySelector & 0xFFFF)), 14);
        ByteWriter2 w = new ByteWriter2(bytes);
        // The sfnt version value depends on whether a CFF table was seen.
        if (hasCformFlag != 0) {
            w.writeInt32(1330926671);
        } else {
            w.writeInt32(65536);
        }
        w.writeUInt16(tables.length & 0xFFFF);
        w.writeUInt16((powerOfTwo & 0xFFFF) * 16 & 0xFFFF);
        w.writeUInt16(entrySelector);
        w.writeUInt16((tables.length - (powerOfTwo & 0xFFFF)) * 16 & 0xFFFF);
        HeadTable headTable = null;
        // The sorted list keys entries by encoded tag, so directory records come out in tag order
        // whatever the table order in the file.
        SortedList<Long, FontTableWriter> tags = new SortedList<Long, FontTableWriter>();
        for (FontTableWriter tbl : tables) {
            tags.addItem(TagDecoder.encode(tbl.header.tag), tbl);
        }
        Iterator iterator = tags.getKeys().iterator();
        try {
            while (iterator.hasNext()) {
                FontTableWriter tbl = tags.get_Item(TypeHelper.castTo(iterator.next(), long.class).longValue());
                w.writeUInt32(TagDecoder.encode(tbl.header.tag));
                w.writeUInt32(tbl.header.offset);
                w.writeUInt32(tbl.header.length);
                w.writeUInt32(tbl.header.checksum);
                if (!"head".equals(tbl.header.tag)) continue;
                headTable = (HeadTable) tbl;
            }
        } finally {
            if (TypeHelper.isType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // move to the checkSumAdjustment field of the head table
        w.setPosition((int) ((headTable.header.length & 0xFFFFFFFFL) + 8L));
        // The whole-file sum is taken only after all tables and the directory are written, since
        // it must cover every byte.
        rd.setPosition(0);
        long fileLength = 2981146554L;
        // checkSumAdjustment is the format's fixed constant minus that sum, mod 2^32.
        w.writeUInt32(2981146554L - (TrueTypeFontBuilder.tableChecksum(rd, rd.getLength()) & 0xFFFFFFFFL) & 0xFFFFFFFFL);
        return bytes;
    }

    /**
     * Adds len bytes, rounded up to whole 4-byte words, as unsigned 32-bit values read from the
     * reader's current position, wrapping mod 2^32.
     */
    private static long tableChecksum(ByteReader reader, int len) {
        long sum = 0L;
        for (int i = 0; i < len; i += 4) {
            sum = sum + (reader.readUInt32() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        }
        return sum;
    }

    /**
     * Puts tables with the listed tags first, in list order, with each tag taking the first table
     * that has it; the remaining tables follow in their original order.
     */
    private static FontTableWriter[] orderTables(FontTableWriter[] tables) {
        FontTableWriter[] res = new FontTableWriter[tables.length];
        String[] tags = new String[]{"head", "hhea", "maxp", "OS/2", "hmtx", "LTSH", "VDMX", "hdmx", "cmap", "fpgm", "prep", "cvt ", "loca", "glyf", "kern", "name", "post", "gasp"};
        int kt = 0;
        for (int i = 0; i < tags.length; ++i) {
            String t = tags[i];
            for (int j = 0; j < tables.length; ++j) {
                if (!StringHelper.areEqual(tables[j].header.tag, t)) continue;
                res[kt++] = tables[j];
                break;
            }
        }
        for (int j = 0; j < tables.length; ++j) {
            String t = tables[j].header.tag;
            boolean exit = false;
            for (int jj = 0; jj < kt; ++jj) {
                if (!StringHelper.areEqual(t, res[jj].header.tag)) continue;
                exit = true;
                break;
            }
            if (exit) continue;
            res[kt++] = tables[j];
        }
        return res;
    }
}
