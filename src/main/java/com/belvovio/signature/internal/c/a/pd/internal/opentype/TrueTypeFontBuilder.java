/*
 * Splits a TrueType font program into a caller-supplied list of byte chunks that together form the
 * font file, keeping each chunk within maxChunkSize where the data allows. The constructor first
 * converts a CFF-outlined program to TTF. collectTables serializes each table through addTable
 * into an ordered dictionary. writeTables then emits the offset header and table directory,
 * followed by the table data, cutting chunks between tables and handing the glyph table to
 * writeGlyphs, which cuts between glyphs so each chunk it flushes mid-table has even length. Last,
 * the head table's checksum-adjustment bytes are zeroed in whichever chunk holds them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.List;

public class TrueTypeFontBuilder extends OpenTypeWriter
{
    /**
     * Caller-owned list that receives output pieces in file order; this class only appends to it.
     */
    List<byte[]> chunks;
    private int maxChunkSize = 32767;
    boolean convertedFromCff;

    public TrueTypeFontBuilder(FontProgram font, List<byte[]> chunks, int maxChunkSize)
    {
        this.font = font;
        outputStream = new MemoryStream2();
        this.chunks = chunks;
        setWriteMode(1);
        this.maxChunkSize = maxChunkSize;

        // The cast assumes a TrueType program; a CFF-outlined one is replaced by its TTF
        // conversion, so the loca and glyph data read later come from the converted program, and
        // convertedFromCff records that the conversion happened.
        if (((TrueTypeFontProgram)font).getOutlineType() == OutlineType.CFF)
        {
            this.font = font.convertTo(FontFormat.TTF);
            convertedFromCff = true;
        }
    }

    /**
     * Nothing to prepare or finish here; all output goes into chunks from writeTables.
     */
    @Override
    public void beginWrite(WriteContext context)
    {
    }

    @Override
    public void endWrite(WriteContext context)
    {
    }

    @Override
    protected void writeTables(IndexedDictionary<String, TableEntry> tables, TableChecksumCalculator cc, long checkSumAdjOffset,
                      Stream os)
    {
        MemoryStream2 tmpStream = new MemoryStream2();
        FontDataWriter writer = new FontDataWriter(tmpStream, true);
        try
        {
            // The offset header takes 12 bytes and each directory record 16, so the first table's
            // data starts after them, e.g. 9 tables give 12 + 144 = 156.
            long tableOffset = 12 + 16 * tables.size();
            GlyphMetrics2 glyphMetrics = TableFactory.createHeader(tables.size(), checkSumAdjOffset);
            // One uint32 and four uint16 values make up the 12-byte header, with the table count
            // second.
            writer.writeUInt322(glyphMetrics.getCode());
            writer.writeUInt16(tables.size());
            writer.writeUInt16(glyphMetrics.getY());
            writer.writeUInt16(glyphMetrics.getWidth());
            writer.writeUInt16(glyphMetrics.getHeight());
            // Keys are saved in directory order so the data loop below writes tables in the same
            // order their offsets were assigned.
            GenericList<String> glyphTables = new GenericList<String>(tables.getKeys().size());

            for (String key : tables.getKeys())
            {
                TableEntry tableInfo = tables.get_Item(key);
                String tableName = tableInfo.tag;
                // A lowercase "os/2" key is written with the upper-case tag.
                if ("os/2".equals(tableName))
                {
                    tableName = "OS/2";
                }

                // Three-character tags get one trailing space to fill four bytes, e.g. "cvt"
                // becomes "cvt ".
                writer.writeString(tableName.length() == 4 ? tableName : StringHelper.concat(new String[] {tableName, " "}));
                writer.writeUInt322(tableInfo.checksum); // checksum
                writer.writeUInt322(tableOffset);
                writer.writeUInt322(tableInfo.length); // length
                // The next offset advances by the serialized data size, kept as an unsigned 32-bit
                // value, while the record above stores tableInfo.length.
                tableOffset = (tableOffset & 0xFFFFFFFFL) + tableInfo.data.length;
                glyphTables.add(key);
            }

            long headCheckSumOffset = 0;
            int headTableOffset = -1;
            TrueTypeFontProgram ttFont = (TrueTypeFontProgram)font;

            int fontSize = (int)tmpStream.getLength();
            int tableTotalSize = 0;
            for (String tn : glyphTables)
            {
                TableEntry table = tables.get_Item(tn);
                // The glyph table always starts in a fresh chunk: the pending bytes are flushed,
                // writeGlyphs adds its own chunks, and a new stream is opened for what follows.
                if ("glyf".equals(table.tag))
                {
                    chunks.add(tmpStream.toArray());
                    writer.dispose();
                    fontSize += writeGlyphs(ttFont, (int)table.data.length);
                    tableTotalSize += table.length;
                    tmpStream = new MemoryStream2();
                    writer = new FontDataWriter(tmpStream, true);
                }
                else
                {
                    // Tables are never split: if this one would overflow the current chunk, the
                    // chunk is flushed first, and a table larger than maxChunkSize still lands
                    // whole in one chunk.
                    if (tmpStream.getLength() + table.data.length > maxChunkSize)
                    {
                        chunks.add(tmpStream.toArray());
                        writer.dispose();
                        tmpStream = new MemoryStream2();
                        writer = new FontDataWriter(tmpStream, true);
                    }

                    if ("head".equals(table.tag))
                    {
                        // chunks.size() is the index the current chunk will get when flushed, and
                        // the checksum offset is the table's position in that chunk plus the
                        // field's offset inside the table, so together they locate the field after
                        // chunking.
                        headTableOffset = chunks.size();
                        headCheckSumOffset = writer.getPosition() + cc.getChecksumAdjustmentOffset(table);
                    }

                    writer.writeBytes(table.data);
                    fontSize += table.data.length;
                    tableTotalSize += table.length;
                }
            }

            // Flushes the trailing tables as the last chunk.
            chunks.add(tmpStream.toArray());
            writer.dispose();

            // Zero the checksum adjustment field of the head table
            byte[] headTableData = chunks.get(headTableOffset);
            // An offset of 0 skips zeroing; otherwise the four bytes of the 32-bit field are
            // cleared in place in the stored chunk array.
            if (headCheckSumOffset != 0)
            {
                for (int i = 0; i < 4; i++)
                {
                    headTableData[(int)(headCheckSumOffset + i)] = 0;
                }
            }
        }
        finally
        {
            if (writer != null)
            {
                writer.dispose();
            }
        }
    }

    private int writeGlyphs(TrueTypeFontProgram ttFont, int totalGlyphSize)
    {
        // Glyph boundaries come from loca: glyph i spans offsets i to i+1 within the glyph table.
        LocaTable.LocaOffsets loca = ttFont.getContext().getLocaTable().getOffsets();
        TableFlusher t = ttFont.getContext().getGlyphTable();
        GenericList<Integer> glyphsInChunks = new GenericList<Integer>();
        MemoryStream2 tmpStream = new MemoryStream2();
        FontDataWriter writer = new FontDataWriter(tmpStream, true);

        int expectedSize = 0;
        FontDataSource readerFntData;

        // With loca loaded, the glyph bytes come from the glyph table, and any failure there
        // becomes a RuntimeException naming the font; otherwise the font file's data is opened
        // directly.
        if (ttFont.getContext().getLocaTable().isLoaded())
        {
            try
            {
                readerFntData = t.getGlyphData();
            }
            catch (Exception e)
            {
                throw new RuntimeException("Font \"" + getFont().getFullName() + "\" doesn't contain necessary glyphs");
            }
        }
        else
        {
            readerFntData = t.getFontFile().openData();
        }

        FontDataReader reader = new FontDataReader(readerFntData);

        for (long ig = 0; ig < ttFont.getGlyphCount(); ig++)
        {
            // Offsets are read as unsigned 32-bit, and a glyph's size is the gap to the next
            // offset, e.g. 100 and 136 give 36 bytes read from the table offset plus 100; empty
            // glyphs are skipped.
            long offset = (loca.getGlyphOffset((int)ig)) & 0xFFFFFFFFL;
            long offsetNext = (loca.getGlyphOffset((int)ig + 1)) & 0xFFFFFFFFL;
            int glyphsize = (int)(offsetNext - offset);
            if (MathHelper.abs(glyphsize) > 0)
            {
                reader.seek(t.getTableOffset() + offset);
                byte[] bGlyph = reader.readBytes(glyphsize);

                // If the chunk would grow beyond the max size, flush it & create a new one
                if (tmpStream.getLength() + bGlyph.length > maxChunkSize)
                {
                    // Move trailing glyphs to the next chunk so the flushed chunk has an even length
                    int sizeFromEnd = 0;
                    int ptRemoved = 0;
                    // Walks back over recorded glyph sizes until the remaining prefix is even,
                    // e.g. length 101 ending in glyphs of 7 and 12 bytes: 101-12=89 is odd,
                    // 89-7=82 is even, so 19 bytes and 2 glyphs move.
                    while ((tmpStream.getLength() - sizeFromEnd) % 2 != 0)
                    {
                        sizeFromEnd += glyphsInChunks.get(glyphsInChunks.size() - 1 - ptRemoved);
                        ptRemoved++;
                    }

                    if ((tmpStream.getLength() - sizeFromEnd) % 2 != 0)
                    {
                        throw new IllegalStateException("No even glyphs chnunks are got.");
                    }
                    // The even prefix becomes a chunk and the moved tail starts the new stream; an
                    // already even stream is flushed whole.
                    if (sizeFromEnd > 0)
                    {
                        byte[] leftPart = tmpStream.toArray();
                        byte[] cutPart = new byte[(int)tmpStream.getLength() - (int)sizeFromEnd];
                        System.arraycopy(leftPart, 0, cutPart, 0, (int)tmpStream.getLength() - (int)sizeFromEnd);
                        chunks.add(cutPart);

                        byte[] extracutPart = new byte[(int)sizeFromEnd];
                        System.arraycopy(leftPart, (int)tmpStream.getLength() - (int)sizeFromEnd, extracutPart, 0, (int)sizeFromEnd);
                        tmpStream = new MemoryStream2();
                        tmpStream.write(extracutPart, 0, (int)sizeFromEnd);

                        GenericList<Integer> replacementReport = glyphsInChunks;
                        glyphsInChunks = new GenericList<Integer>();
                        // Keeps only the moved glyphs' sizes, in their original order.
                        for (int i6 = ptRemoved - 1; i6 > -1; --i6)
                        {
                            glyphsInChunks.add(replacementReport.get(replacementReport.size() - i6 - 1));
                        }
                    }
                    else
                    {
                        chunks.add(tmpStream.toArray());
                        tmpStream = new MemoryStream2();
                    }

                    writer = new FontDataWriter(tmpStream, true);
                }
                // Each written glyph's size is recorded so a later split can move whole glyphs.
                glyphsInChunks.add(glyphsize);
                writer.writeBytes(bGlyph);
                expectedSize += bGlyph.length;
            }
        }

        // The bytes read must match the glyph table's data length; a shortfall of 1 to 3 bytes is
        // padded with zeros, e.g. 1000 expected and 998 read writes 2 zero bytes, and any other
        // mismatch throws.
        if (expectedSize != totalGlyphSize)
        {
            int missingBytes = totalGlyphSize - expectedSize;

            if (missingBytes >= 0 && missingBytes < 4)
            {
                for (int i = 0; i < missingBytes; ++i)
                {
                    writer.writeByte((byte)0);
                    ++expectedSize;
                }
            }
            else
            {
                throw new RuntimeException("Error while saving GlyphsTable of TrueType font.");
            }
        }
        // The final glyph chunk is flushed even if short, and the returned count includes any
        // padding.
        chunks.add(tmpStream.toArray());
        writer.dispose();
        return expectedSize;
    }

    @Override
    protected IndexedDictionary<String, TableEntry> collectTables(TrueTypeFontProgram ttFont, int c)
    {
        // writeTables iterates this dictionary's keys for both the directory and the data.
        IndexedDictionary<String, TableEntry> tables = new IndexedDictionary<String, TableEntry>();

        // cvt, fpgm and prep are loaded when their offset is nonzero and added only when they then
        // hold data; a missing table is reported on standard error and the build continues.
        if (ttFont.getContext().getCvtTable() != null)
        {
            if (TypeConverter.castToLong(ttFont.getContext().getCvtTable().getTableOffset(), 10) != 0)
            {
                ttFont.getContext().getCvtTable().load();
            }
            if (ttFont.getContext().getCvtTable().data != null && ttFont.getContext().getCvtTable().data.length > 0)
            {
                addTable(tables, CvtTable.getTag(), ttFont.getContext().getCvtTable());
            }
        }
        else
        {
            System.err.println("Used \"" + ttFont.getFullName() + "\" font doesn't contain TTF table, required by PostScript: cvt.");
        }

        if (ttFont.getContext().getFpgmTable() != null)
        {
            if (TypeConverter.castToLong(ttFont.getContext().getFpgmTable().getTableOffset(), 10) != 0)
            {
                ttFont.getContext().getFpgmTable().load();
            }

            if (ttFont.getContext().getFpgmTable().data != null && ttFont.getContext().getFpgmTable().data.length > 0)
            {
                addTable(tables, FpgmTable.getTableName(), ttFont.getContext().getFpgmTable());
            }
        }
        else
        {
            System.err.println("Used \"" + ttFont.getFullName() + "\" font doesn't contain TTF table, required by PostScript: fpgm.");
        }

        // The glyph, loca and record tables are passed without a null check here; addTable
        // silently skips a null one.
        addTable(tables, TableFlusher.getTag(), ttFont.getContext().getGlyphTable());

        // head, hhea, hmtx and maxp are added when present and reported on standard error when
        // absent.
        if (ttFont.getContext().getHeadTable() != null)
        {
            addTable(tables, HeadTable.getTag(), ttFont.getContext().getHeadTable());
        }
        else
        {
            System.err.println("Used \"" + ttFont.getFullName() + "\" font doesn't contain TTF table, required by PostScript: head.");
        }

        if (ttFont.getContext().getHorizontalHeaderTable() != null)
        {
            addTable(tables, HorizontalHeaderTable2.getTag(), ttFont.getContext().getHorizontalHeaderTable());
        }
        else
        {
            System.err.println("Used \"" + ttFont.getFullName() + "\" font doesn't contain TTF table, required by PostScript: hhea.");
        }

        if (ttFont.getContext().getHmtxTable() != null)
        {
            addTable(tables, HmtxTable.getTag(), ttFont.getContext().getHmtxTable());
        }
        else
        {
            System.err.println("Used \"" + ttFont.getFullName() + "\" font doesn't contain TTF table, required by PostScript: hmtx.");
        }

        addTable(tables, LocaTable.getTag(), ttFont.getContext().getLocaTable());

        if (ttFont.getContext().getMaxpTable() != null)
        {
            addTable(tables, MaxpTable.getTag(), ttFont.getContext().getMaxpTable());
        }
        else
        {
            System.err.println("Used \"" + ttFont.getFullName() + "\" font doesn't contain TTF table, required by PostScript: maxp.");
        }

        if (ttFont.getContext().getPrepTable() != null)
        {
            if (TypeConverter.castToLong(ttFont.getContext().getPrepTable().getTableOffset(), 10) != 0)
            {
                ttFont.getContext().getPrepTable().load();
            }

            if (ttFont.getContext().getPrepTable().data != null && ttFont.getContext().getPrepTable().data.length > 0)
            {
                addTable(tables, PrepTable.getTag(), ttFont.getContext().getPrepTable());
            }
        }
        else
        {
            System.err.println("Used \"" + ttFont.getFullName() + "\" font doesn't contain TTF table, required by PostScript: prep.");
        }

        addTable(tables, RecordWriter.getTag(), ttFont.getContext().getRecordTable());
        return tables;
    }

    private void addTable(IndexedDictionary<String, TableEntry> tables, String key, FontTable2 table)
    {
        if (table == null)
        {
            return;
        }

        TableEntry entry = new TableEntry();
        entry.tag = key;
        // Single-element arrays act as out-parameters: serialize fills in data, length and
        // checksum, which are then copied back into the entry.
        byte[][] data = new byte[][] {entry.data };
        long[] length = new long[] {entry.length };
        long[] checksum = new long[] {entry.checksum };
        table.serialize(data, length, checksum);
        entry.data = data[0];
        entry.length = length[0];
        entry.checksum = checksum[0];
        tables.addItem(key, entry);
    }

    private boolean isCustomTableTag(String name)
    {
        // A tag counts as custom when its last character is upper case, except "EBSC" and "OS/2",
        // e.g. "DSIG" is custom and "cmap" is not.
        if (Character.isUpperCase(name.charAt(name.length() - 1)) && !name.equals("EBSC") && !name.equals("OS/2"))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the subtable of the font's first cmap record.
     */
    public static CmapSubtable getCmapTable(TrueTypeFontProgram ttFont)
    {
        return ((CmapContext.Record)ttFont.getContext().getCmap().getRecords()[0]).subtable;
    }
}
