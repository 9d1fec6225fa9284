/*
 * Rebuilds a TrueType font from three MTX-compressed blocks. The first block holds a table
 * directory and the table bytes, and the other two are handed to GlyfSubsetter along with the glyf
 * table. readTables decodes the packed tables, regenerates glyf and loca, patches the head, maxp,
 * hhea and OS/2 metrics from the result, and orders the tables. writeFont then lays out the offset
 * table, the 4-byte-aligned table data, the per-table checksums and the head checksum adjustment.
 */
package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ArrayHelper2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.codec.collections.ObjectCache;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.shaded.core.base.system.exceptions.InvalidOperationException2;

import java.util.Iterator;

@SuppressWarnings("all")
public class FontSubsetter {
    private byte[] glyfData;
    private byte[] locaData;
    private byte[] cvtData;

    /**
     * All three blocks are decompressed eagerly, and build relies on these fields.
     */
    public FontSubsetter(MtxFont font) {
        glyfData = MtxDecompressor.decompress(font.block1);
        locaData = MtxDecompressor.decompress(font.block2);
        cvtData = MtxDecompressor.decompress(font.block3);
    }

    public final byte[] build() {
        TableDirectory dir = new TableDirectory(glyfData);
        FontTable[] tblList = readTables(dir);
        byte[] result = writeFont(tblList);
        return result;
    }

    private FontTable[] readTables(TableDirectory dir) {
        MaxpTable maxpTable = null;
        HeadTable headTable = null;
        HheaTable hheaTable = null;
        Os2Table os2Table = null;

        // Some tables are only located in this loop and rebuilt after it, because they depend on
        // others that may appear later in the directory: hmtx needs hhea, and hdmx needs hmtx,
        // maxp and head.
        int hdmxIndex = 0,
                hmtxIndex = 0, locaIndex = 0, glyfIndex = 0, k = 0;

        boolean foundGlyf = false, foundHdmx = false, foundHmtx = false;


        // k indexes this array in directory order, so dir.tables must not yield more records than
        // numTables.
        FontTable[] tables = new FontTable[dir.numTables];
        for (TableRecord rec : dir.tables) {
            long tblOffset = rec.offset;
            long tblLength = rec.length;
            // The offsets are longs, so the sum cannot overflow before being compared with the
            // first block's length.
            if (tblOffset < 0 || tblLength < 0 || tblOffset + tblLength > glyfData.length) {
                throw new InvalidOperationException2(
                        "Table record is out of font data bounds. Maybe file is corrupted");
            }
            byte[] tblData = new byte[(int) rec.length];
            ArrayHelper2.copy(SystemArray.wrap(glyfData), (int) rec.offset,
                    SystemArray.wrap(tblData), 0, tblData.length);

            if (StringUtils.areEqual(rec.tag, "head")) {
                headTable = new HeadTable(tblData);
                tables[k] = headTable;
            } else if (StringUtils.areEqual(rec.tag, "loca")) {
                // The loca slot gets its raw bytes from the fallback below and is replaced only
                // when a glyf table is present.
                locaIndex = k;
            } else if (StringUtils.areEqual(rec.tag, "cvt ")) {
                tables[k] = new FontTable(rec.tag, CvtDecoder.decode(tblData));
            } else if (StringUtils.areEqual(rec.tag, "maxp")) {
                maxpTable = new MaxpTable(tblData);
                tables[k] = maxpTable;
            } else if (StringUtils.areEqual(rec.tag, "hdmx")) {
                hdmxIndex = k;
                foundHdmx = true;
            } else if (StringUtils.areEqual(rec.tag, "hhea")) {
                hheaTable = new HheaTable(tblData);
                tables[k] = hheaTable;
            } else if (StringUtils.areEqual(rec.tag, "hmtx")) {
                hmtxIndex = k;
                foundHmtx = true;
            } else if (StringUtils.areEqual(rec.tag, "glyf")) {
                foundGlyf = true;
                glyfIndex = k;
            } else if (StringUtils.areEqual(rec.tag, "VDMX")) {
                tables[k] = new FontTable(rec.tag, VdmxTable.decode(tblData));
            } else if (StringUtils.areEqual(rec.tag, "OS/2")) {
                os2Table = new Os2Table(tblData);
                tables[k] = os2Table;
            }

            // This covers unrecognised tags and also the deferred loca, hdmx, hmtx and glyf slots,
            // so every slot is non-null before the post-processing runs.
            if (tables[k] == null) {
                tables[k] = new FontTable(rec.tag, tblData);
            }

            ++k;
        }

        // This needs hhea, whose numberOfHMetrics says how many full metric entries the hmtx data
        // holds.
        if (foundHmtx) {
            tables[hmtxIndex] = new HmtxTable(hheaTable.numberOfHMetrics & 0xFFFF,
                    tables[hmtxIndex].data);
        }

        // This must run after the hmtx rebuild, because the decoder is given the HmtxTable, the
        // glyph count and unitsPerEm.
        if (foundHdmx) {
            tables[hdmxIndex] = new FontTable("hdmx", HdmxDecoder.decode((HmtxTable) tables[hmtxIndex],
                    tables[hdmxIndex].data,
                    maxpTable.numGlyphs,
                    headTable.unitsPerEm));
        }

        // This assumes a head table was found; the flag simply records whether an hdmx table
        // exists.
        headTable.setForcePpemsToInteger(foundHdmx);

        if (foundGlyf) {
            GlyfSubsetter subsetter = new GlyfSubsetter(tables[glyfIndex].data,
                    locaData,
                    cvtData);

            GlyfSubsetter.GlyfResult gr = subsetter.subset(maxpTable.numGlyphs & 0xFFFF,
                    (HmtxTable) tables[hmtxIndex]);

            tables[locaIndex] = new FontTable("loca", gr.locaData);
            tables[glyfIndex] = new FontTable("glyf", gr.glyfData);

            // A true result from the subsetter maps to format 1 and false maps to 0.
            headTable.setIndexToLocFormat(gr.indexToLocFormat ? ((short) 1) : ((short) 0));
            headTable.setXMax(gr.xMax);
            headTable.setYMax(gr.yMax);
            headTable.setXMin(gr.xMin);
            headTable.setYMin(gr.yMin);
            maxpTable.setMaxComponentDepth(gr.maxComponentDepth);
            maxpTable.setMaxComponentElements(gr.maxComponentElements);
            hheaTable.setAdvanceWidthMax(gr.advanceWidthMax);
            hheaTable.setCaretSlopeRise(gr.caretSlopeRise);
            hheaTable.setCaretSlopeRun(gr.caretSlopeRun);
            hheaTable.setCaretOffset(gr.caretOffset);

            // The ascender is clamped down to the new glyph yMax, and the descender below is
            // clamped up to yMin.
            if (hheaTable.getAscender() > gr.yMax) {
                hheaTable.setAscender(gr.yMax);
            }

            if (hheaTable.getDescender() < gr.yMin) {
                hheaTable.setDescender(gr.yMin);
            }
        }

        // The OS/2 descender is copied from head's yMin, which by now holds the subsetter's yMin
        // when glyf was present.
        if (os2Table.getVersion() > 0) {
            os2Table.setDescender(headTable.getYMin());
        }

        return sortTables(tables);
    }

    /**
     * Tables with a tag in this list come first, in list order, and only the first table per tag
     * is taken; the rest are appended in their input order, so [glyf, abcd, head] becomes [head,
     * glyf, abcd].
     */
    private static FontTable[] sortTables(FontTable[] tables) {
        String[] order = new String[]{
                "head", "hhea", "maxp", "OS/2", "hmtx",
                "LTSH", "VDMX", "hdmx", "cmap", "fpgm", "prep",
                "cvt ", "loca", "glyf", "kern", "name", "post",
                "gasp",
        };

        FontTable[] sortedTables = new FontTable[tables.length];
        int destIndex = 0;

        for (int i = 0; i < order.length; i++) {
            String tableName = order[i];
            for (int j = 0; j < tables.length; j++) {
                if (StringUtils.areEqual(tables[j].tableRecord.tag, tableName)) {
                    sortedTables[destIndex++] = tables[j];
                    break;
                }
            }
        }

        // In case we haven't handled all possible tables.
        for (int i = 0; i < tables.length; i++) {
            // Tags already placed by the ordered pass are skipped, so each table is appended at
            // most once.
            String tag = tables[i].tableRecord.tag;
            boolean foundTag = false;
            for (int j = 0; j < destIndex; j++) {
                if (StringUtils.areEqual(tag, sortedTables[j].tableRecord.tag)) {
                    foundTag = true;
                    break;
                }
            }

            if (!foundTag) {
                sortedTables[destIndex++] = tables[i];
            }
        }

        return sortedTables;
    }

    private byte[] writeFont(FontTable[] tables) {
        // The 12-byte offset table plus 16 bytes per record is followed by each table padded to a
        // multiple of 4; (len + 3) & ~3 turns a length of 5 into 8.
        int totalSize = 12 + 16 * tables.length;
        for (FontTable tbl : tables) {
            totalSize += ((tbl.tableRecord.length + 4 - 1) & ~3);
        }
        // A new array is zero-filled, so the padding bytes that checksums read are zero.
        byte[] output = new byte[totalSize];

        int offset = 12 + 16 * tables.length;
        TableBuffer checksumBuf = new TableBuffer(output);

        for (FontTable tbl : tables) {
            // Offsets are assigned in sorted order; the record's length is not changed here.
            tbl.tableRecord.offset = offset;
            // The checksum reader is positioned at the table just copied, and it reads whole
            // 4-byte words, so trailing padding is included.
            checksumBuf.seek(offset);

            ArrayHelper2.copy(SystemArray.wrap(tbl.data), 0,
                    SystemArray.wrap(output), offset, tbl.data.length);

            tbl.tableRecord.checksum = computeChecksum(checksumBuf,
                    (int) tbl.tableRecord.length);
            offset += ((tbl.tableRecord.length + 4 - 1) & ~3);
        }

        // Write the table headers.
        int entrySelector = TypeUtils.toInt(MathHelper.log10(tables.length) / MathHelper.log10(2.0));
        int searchRange = TypeUtils.toInt(MathHelper.pow(2.0, entrySelector & 0xFFFF));

        OutputWriter w = new OutputWriter(output);
        // This is the sfnt version 1.0 value used for TrueType outlines.
        w.writeInt32(0x10000);
        w.writeUInt16(tables.length & 0xFFFF);
        w.writeUInt16((searchRange & 0xFFFF) * 16 & 0xFFFF);
        w.writeUInt16(entrySelector);
        w.writeUInt16((tables.length - (searchRange & 0xFFFF)) * 16 & 0xFFFF);

        HeadTable headTable = null;

        // The records are written in the order ObjectCache returns its keys, which are the encoded
        // tags, and not necessarily in the sorted layout order.
        ObjectCache cache = new ObjectCache();
        for (FontTable tbl : tables) {
            cache.add(FontTags.encodeTag(tbl.tableRecord.tag), tbl);
        }

        Iterator<Object> en = cache.getKeys().iterator();

        try {
            while (en.hasNext()) {
                FontTable tbl = (FontTable) cache.get(TypeUtils.unboxValue(en.next(), long.class));
                w.writeUInt32(FontTags.encodeTag(tbl.tableRecord.tag));
                w.writeUInt32(tbl.tableRecord.checksum);
                w.writeUInt32(tbl.tableRecord.offset);
                w.writeUInt32(tbl.tableRecord.length);
                if (StringUtils.areEqual(tbl.tableRecord.tag, "head")) {
                    headTable = (HeadTable) tbl;
                }
            }
        } finally {
            // The key iterator is disposed in finally when it implements Disposable, even if
            // writing a record throws.
            if (TypeUtils.isInstanceOf(en, Disposable.class)) {
                Disposable disposable = (Disposable) en;
                disposable.dispose();
            }
        }

        // Update the checksum adjustment
        w.seek((int) (headTable.tableRecord.offset + 8));
        checksumBuf.seek(0);
        // The sum covers the whole output, including the directory and padding; the adjustment is
        // then a fixed constant minus that sum, modulo 2^32.
        long checksum = computeChecksum(checksumBuf, checksumBuf.getLength());
        long checkSumAdjustment = 0xB1B0AFBAL - (checksum & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        w.writeUInt32(checkSumAdjustment);

        return output;
    }

    /**
     * This reads ceil(len / 4) consecutive 32-bit words from the current position and adds them
     * modulo 2^32, so a length of 6 reads two words.
     */
    private static long computeChecksum(TableBuffer buf, int len) {
        long sum = 0;

        for (int i = 0; i < len; i += 4) {
            sum = (sum + (buf.readUInt32() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }

        return sum;
    }
}
