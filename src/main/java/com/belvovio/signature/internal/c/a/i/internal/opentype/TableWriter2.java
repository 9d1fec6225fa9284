/*
 * Serializes a TrueTypeFont as an sfnt file. collectTables turns each present table into a
 * TableEntry keyed by tag. writeFontData writes the header, the directory and the table bytes into
 * memory, then patches the head table's checksum field across the whole file before copying it to
 * the output. beginStage and endStage bracket the write to count the bytes sent to output, and
 * collectionIndex decides whether the layout tables and extra raw tables are included. Two further
 * passes hand the same font and output to FontHelper2 and to a WoffGlyfWriter.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.SortedDictionary;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Comparator;

class TableWriter2 extends TableWriter implements ProgressListener {

    @Override
    public void write() {
        this.writeFont(this.output);
    }

    /**
     * Zero includes GDEF, GSUB, GPOS and the extra raw tables; any other value leaves them out. It
     * is set through setCollectionIndex before write.
     */
    int collectionIndex;

    private void writeFont(Stream stream) {
        TrueTypeFont ttf = (TrueTypeFont) this.font;

        // The stage calls record the output position before and after, so segmentLength ends up as
        // the number of bytes this call wrote.
        this.beginStage((WriteStage) null);
        // The callback returns the offset of the checksum field inside the head table, which
        // writeFontData adds to the head table's start; 65536 is the version written in the
        // header.
        this.writeFontData(this.collectTables(ttf, collectionIndex), new TableWriteCallback() {
            @Override
            public long compute(TableEntry entry) {
                return ttf.getFontProgram2().getHead().headerSize;
            }
        }, 65536L, stream);
        this.endStage((WriteStage) null);
    }

    public void setCollectionIndex(int value) {
        this.collectionIndex = value;
    }

    protected void writeFontData(SortedDictionary<String, TableEntry> entries, TableWriteCallback headAdjustmentPatch, long version, Stream stream) {
        MemoryStream memStream = new MemoryStream();
        FontDataWriter2 writer = new FontDataWriter2(memStream, false);

        try {
            // 12 header bytes plus 16 per directory record give where the first table's data
            // starts: 10 tables put it at 12 + 160 = 172.
            long tablesOffset = (long) (16 * entries.size() + 12);
            // searchRange, entrySelector and rangeShift come from the helper for this table count
            // and version.
            ClassDef entry = FontHelper2.createClassEntry(entries.size(), version);

            writer.writeUInt32Unsigned(entry.getVersion());
            writer.writeUShort(entries.size());
            writer.writeUShort(entry.getSearchRange());
            writer.writeUShort(entry.getEntrySelector());
            writer.writeUShort(entry.getRangeShift());
            List<String> order = new List<String>(entries.getKeys().size());

            // Each record is the tag padded to 4, the entry's offset field, the running data
            // offset, and the length. The running offset grows by the actual byte count, e.g. 172,
            // then 226 after a 54-byte first table.
            for (String key : entries.getKeys()) {
                TableEntry tableEntry = entries.get_Item(key);
                writer.writeString(this.padTag(tableEntry.tag));
                writer.writeUInt32Unsigned(tableEntry.offset);
                writer.writeUInt32Unsigned(tablesOffset);
                writer.writeUInt32Unsigned(tableEntry.length);
                tablesOffset = (tablesOffset & 0xffffffffL) + tableEntry.data.length;
                // The recorded key order makes the data below follow the same sequence as the
                // offsets just assigned.
                order.add(key);
            }

            long headTableOffset = 0L;

            for (String key : order) {
                TableEntry tableEntry = entries.get_Item(key);
                // Only an entry tagged exactly "head" sets the patch position; 0 means no head
                // table, since position 0 holds the header.
                if ("head".equals(tableEntry.tag)) {
                    headTableOffset = writer.getPosition() + headAdjustmentPatch.compute(tableEntry);
                }
                writer.writeBytes(tableEntry.data);
            }

            memStream.close();
            byte[] fontData = memStream.toArray();

            if (headTableOffset != 0L) {
                // The four checksum bytes are zeroed first so their old value does not enter the
                // sum. The new value is the OpenType checksum adjustment: the constant that format
                // fixes minus the whole-file checksum, masked to 32 bits.
                for (int i = 0; i < 4; ++i) {
                    fontData[(int) (headTableOffset + i)] = 0;
                }

                long originChecksum = 2981146554L - (TableRecord2.computeChecksum(fontData) & 4294967295L);
                // The stream wraps the same array, so this write patches fontData in place before
                // it is copied out.
                MemoryStream fontStream = new MemoryStream(fontData);

                try {
                    fontStream.setPosition(headTableOffset);
                    FontDataWriter2 fWriter = new FontDataWriter2(fontStream, false);

                    try {
                        fWriter.writeUInt32(originChecksum);
                    } finally {
                        if (fWriter != null) {
                            fWriter.dispose();
                        }
                    }
                    fontStream.close();
                } finally {
                    if (fontStream != null) {
                        fontStream.dispose();
                    }
                }
            }

            stream.write(fontData, 0, fontData.length);
        } finally {
            if (writer != null) {
                writer.dispose();
            }

        }
    }

    /**
     * cvt, fpgm and prep are loaded first when their offset is nonzero and are added only when
     * their owner array is non-empty; the other tables are added whenever present.
     */
    protected SortedDictionary<String, TableEntry> collectTables(final TrueTypeFont ttf, int collectionIndex) {

        SortedDictionary tables = new SortedDictionary();

        if (ttf.getFontProgram2().getCvt() != null) {
            if (TypeHelper.castToLong(Long.valueOf(ttf.getFontProgram2().getCvt().getOffset()), 10) != 0L) {
                ttf.getFontProgram2().getCvt().load();
            }

            if (ttf.getFontProgram2().getCvt().owner != null) {
                if (ttf.getFontProgram2().getCvt().owner.length > 0) {
                    this.addTable(tables, CvtTable.getTableTag(), ttf.getFontProgram2().getCvt());
                }
            }
        }

        if (ttf.getFontProgram2().getFpgm() != null) {
            if (TypeHelper.castToLong(Long.valueOf(ttf.getFontProgram2().getFpgm().getOffset()), 10) != 0L) {
                ttf.getFontProgram2().getFpgm().load();
            }

            if (ttf.getFontProgram2().getFpgm().owner != null) {
                if (ttf.getFontProgram2().getFpgm().owner.length > 0) {
                    this.addTable(tables, FpgmTable.getTag32(), ttf.getFontProgram2().getFpgm());
                }
            }
        }

        this.addTable(tables, GlyfTable.getTableTag(), ttf.getFontProgram2().getGlyf());
        this.addTable(tables, HeadTable2.getTag38(), ttf.getFontProgram2().getHead());
        this.addTable(tables, HheaTable2.getTag33(), ttf.getFontProgram2().getHhea());
        this.addTable(tables, HmtxTable2.getTag34(), ttf.getFontProgram2().getHmtx());
        this.addTable(tables, LocaTable.getTag36(), ttf.getFontProgram2().getLoca());
        this.addTable(tables, MaxpTable2.getTableTag(), ttf.getFontProgram2().getMaxp());

        if (ttf.getFontProgram2().getPrep() != null) {
            if (TypeHelper.castToLong(Long.valueOf(ttf.getFontProgram2().getPrep().getOffset()), 10) != 0L) {
                ttf.getFontProgram2().getPrep().load();
            }

            if (ttf.getFontProgram2().getPrep().owner != null) {
                if (ttf.getFontProgram2().getPrep().owner.length > 0) {
                    this.addTable(tables, PrepTable.getTableTag(), ttf.getFontProgram2().getPrep());
                }
            }
        }

        this.addTable(tables, NameTable.getTableTag(), ttf.getFontProgram2().getName());
        this.addTable(tables, CmapTable2.getTag31(), ttf.getFontProgram2().getCmap());
        this.addTable(tables, PostTable.getTableTag(), ttf.getFontProgram2().getPost());
        this.addTable(tables, Os2Table.getTableTag(), ttf.getFontProgram2().getOs2());
        this.addTable(tables, VheaTable.getTag39(), ttf.getFontProgram2().getVhea());
        this.addTable(tables, VerticalMetricsTable.getTag40(), ttf.getFontProgram2().getVmtx());
        this.addTable(tables, LtshTable.getTableTag(), ttf.getFontProgram2().getExtraTable());

        // Layout tables go only into collection index 0.
        if (collectionIndex == 0) {
            this.addTable(tables, GdefTable.getTag(), ttf.getFontProgram2().getGdef());
            this.addTable(tables, GsubTable.getTag37(), ttf.getFontProgram2().getGsub());
            this.addTable(tables, GposTable.getTableTag(), ttf.getFontProgram2().getGpos());
        }

        this.addTable(tables, CffTable.getTableTag(), ttf.getFontProgram2().getCff());
        this.addTable(tables, KernTable.getTag35(), ttf.getFontProgram2().getKern());

        if (collectionIndex == 0) {
            // Extra raw tables are serialized like addTable does but keyed by their own tag.
            for (RawTable v : ttf.getFontProgram2().getExtraTables()) {
                TableEntry s2 = new TableEntry();
                s2.tag = v.getTag();
                byte[][] paramArray1 = new byte[][]{s2.data};
                long[] paramArray2 = new long[]{s2.length};
                long[] paramArray3 = new long[]{s2.offset};
                v.write(paramArray1, paramArray2, paramArray3);
                s2.data = paramArray1[0];
                s2.length = paramArray2[0];
                s2.offset = paramArray3[0];

                tables.addItem(s2.tag, s2);
            }
        }

        return tables;
    }

    /**
     * Alternate pass: hands the font, output, collection index and this listener to
     * FontHelper2.writeTable.
     */
    void writeTablesPass() {
        TrueTypeFont arrayFont = TypeHelper.as(this.font, TrueTypeFont.class);
        FontHelper2.writeTable(arrayFont, this.output, this.collectionIndex, this);
    }

    /**
     * Alternate pass that writes through WoffGlyfWriter with the same font, output, index and
     * listener.
     */
    void writeSubsetPass() {
        WoffGlyfWriter writer = new WoffGlyfWriter(TypeHelper.as(this.font, TrueTypeFont.class), this.output, this.collectionIndex, this);
        writer.write();
    }

    /**
     * A null source adds nothing. write reports data, length and offset through one-element
     * arrays, each seeded with the new entry's initial value.
     */
    private void addTable(SortedDictionary<String, TableEntry> tables, String tag, TableRecord2 source) {
        if (source != null) {
            TableEntry s2 = new TableEntry();
            s2.tag = tag;
            byte[][] paramArray1 = new byte[][]{s2.data};
            long[] paramArray2 = new long[]{s2.length};
            long[] paramArray3 = new long[]{s2.offset};
            source.write(paramArray1, paramArray2, paramArray3);
            s2.data = paramArray1[0];
            s2.length = paramArray2[0];
            s2.offset = paramArray3[0];

            tables.addItem(tag, s2);
        }
    }


    /**
     * Tags shorter than 4 characters are padded with spaces, e.g. "cvt" becomes "cvt "; a
     * 4-character tag is returned unchanged.
     */
    private String padTag(String tag) {
        String result = tag;
        if (result.length() == 4) {
            return result;
        } else {
            String padding = StringFormatter.repeat(' ', 4 - result.length());
            return result.concat(padding);
        }
    }

    private long headPosition = 0L;

    @Override
    public void beginStage(WriteStage p) {
        this.headPosition = this.output.getPosition();
    }

    @Override
    public void endStage(WriteStage p) {
        this.segmentLength = this.output.getPosition() - this.headPosition;
    }

    /**
     * Orders tags by ordinal character comparison, so uppercase sorts before lowercase, e.g.
     * "OS/2" before "cmap".
     */
    private static class TagComparator implements Comparator {

        public TagComparator() {
        }

        public int compareTags(String a, String b) {
            return StringFormatter.compareOrdinal(a, b);
        }

        @Override
        public int compare(Object a, Object b) {
            return this.compareTags((String) a, (String) b);
        }
    }

    /**
     * One serialized table: its tag, its bytes, and the offset and length its write reported.
     */
    static class TableEntry {

        public String tag;
        public byte[] data;
        public long offset;
        public long length;

        public TableEntry() {
            this.offset = 0L;
            this.length = 0L;
            this.data = null;
            this.tag = null;
        }
    }

    /**
     * Callback with a synchronous compute plus begin and end variants: beginCompute runs compute
     * through AsyncDispatcher and pushes the result, and endCompute completes the call and reads
     * that result back as a long.
     */
    abstract static class TableWriteCallback extends MulticastDelegate {

        public abstract long compute(TableEntry entry);

        public final IAsyncResult beginCompute(final TableEntry arg, AsyncCallback callback, Object object) {
            return AsyncDispatcher.execute(new AsyncOperation(this, callback, object) {
                @Override
                public void run() {
                    TableWriteCallback.this.pushResult(TableWriteCallback.this.compute(arg));
                }
            });
        }

        public final long endCompute(IAsyncResult asyncResult) {
            AsyncDispatcher.complete(this, asyncResult);
            return TypeHelper.castTo(peekResult(), long.class).longValue();
        }
    }
}
