/*
 * Serializes a worksheet's cells into binary cell records grouped in blocks of 32 rows, each block
 * emitting its row records, then its cell records, then a block record of offsets. When the page
 * setup supplies a cell provider, the constructor serializes up front into a temp file or an
 * in-memory buffer, and writeCells later copies those bytes out. Otherwise writeCells serializes
 * on the spot from the worksheet. writeCellRecords walks rows and cells from a ShapeProvider and
 * batches adjacent number-run and blank cells into one record per run. It leaves firstRow,
 * lastRow, minColumn, maxColumn, rowBlocks and sharedFormula set for other code to read.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;
import com.belvovio.signature.internal.shapes4.runtime.core.collections.ListUtil;
import com.belvovio.signature.internal.shapes4.runtime.core.io.BinaryStream;
import com.belvovio.signature.internal.shapes4.runtime.core.io.ByteStream;
import com.belvovio.signature.internal.shapes4.runtime.core.io.StreamFactory;
import java.util.ArrayList;

class CellsStreamWriter
{
    private XlsSaveState context;
    private final boolean useStream;
    /**
     * Byte length of the cell data serialized in the constructor, or -1 when nothing was
     * serialized there.
     */
    final int streamSize;
    /**
     * Bounds filled by writeCellRecords: firstRow and minColumn are the first row and smallest
     * first column holding cells, while lastRow and maxColumn are one past the last; firstRow and
     * minColumn are reset to 0 when no row has cells.
     */
    int firstRow = 0;
    int lastRow = 0;
    int minColumn = 0;
    int maxColumn = 0;
    /**
     * Offset of each block record relative to where cell output began, one entry per 32-row block;
     * the constructor may pre-fill it with zeros.
     */
    IntList rowBlocks = new IntList();
    private CellRecordSource streamSource;
    /**
     * Holds the serialized cells when no cache folder is configured; null otherwise.
     */
    private ByteStream memoryStream;
    /**
     * Path of the temp file holding serialized cells; writeCells deletes it after copying.
     */
    private String tempFileName;
    private Worksheet worksheet;
    private Cells cells;
    /**
     * Created from the first flagged empty string cell, whose length and flags it keeps; it then
     * collects one single-cell area per such cell, capped at 8192 areas, and writeCellRecords
     * never resets it.
     */
    SharedFormulaInfo sharedFormula;

    /**
     * Resolves the sheet and, when the page setup yields a cell provider, serializes its cells
     * immediately; useStream records which path was taken and, being final, is assigned on every
     * branch.
     */
    CellsStreamWriter(XlsSaveState context, int sheetIndex)
            throws Exception
    {
        int streamSize = -1;
        this.context = context;
        this.worksheet = context.cache.workbook.getWorksheets().get(sheetIndex);
        this.cells = this.worksheet.getCells();
        if (context.pageSetup != null)
        {
            ShapeProvider shapeProvider = context.pageSetup.getCellProvider(this.worksheet);
            if (shapeProvider != null)
            {
                this.useStream = true;
                this.streamSource = ((CellRecordSource)shapeProvider);
                if (context.cachedFileFolder != null)
                {
                    // The name combines the cache folder string with the sheet index, so each
                    // sheet gets its own file.
                    this.tempFileName = (context.cachedFileFolder + "_Cells" + sheetIndex + ".dat");
                    BinaryStream stream = StreamFactory.create(this.tempFileName);
                    writeCellRecords(new DataWriter(stream), shapeProvider);
                    // The length is read before the stream is closed and is narrowed to int.
                    streamSize = (int)stream.getLength();
                    stream.close();
                }
                else
                {
                    // Starts with a 1024000-byte buffer; the shrink test below compares its final
                    // capacity against the bytes written.
                    this.memoryStream = new ByteStream(1024000);
                    writeCellRecords(new DataWriter(this.memoryStream), shapeProvider);
                    streamSize = (int)this.memoryStream.getLength();
                    // shrink the buffer when most of it is unused
                    if ((this.memoryStream.getCapacity() - streamSize) * 10 > streamSize)
                    {
                        // The shrink test holds once unused capacity exceeds a tenth of the data:
                        // 100000 bytes in a 1024000-byte buffer leave 924000 unused, and 9240000 >
                        // 100000, so the data moves into an exact-size buffer.
                        byte[] buffer = new byte[streamSize];
                        System.arraycopy(this.memoryStream.getBuffer(), 0, buffer, 0, (int)this.memoryStream.getLength());
                        this.memoryStream = new ByteStream(buffer, 0, buffer.length, false, true);
                    }
                }
            }
            else
            {
                this.useStream = false;
            }
        }
        else
        {
            this.useStream = false;
        }
        // Stays -1 when no provider was found.
        this.streamSize = streamSize;
        if (this.useStream)
            return;
        // Non-streaming path: sizes rowBlocks from the row keys in the cells tree, one zero per
        // 32-row block spanned; writeCellRecords later clears it and stores real offsets.
        AbstractBTree blocksTree = this.cells.f();
        if (blocksTree.size() > 0)
        {
            int maxIndex = 65535;
            // A negative search result is converted to -result-1 and passed to adjust; a result
            // that is still negative leaves rowBlocks empty.
            int lastRowKey = blocksTree.search(maxIndex);
            if (lastRowKey < 0)
            {
                lastRowKey = blocksTree.adjust(-lastRowKey - 1, true);
            }
            if (lastRowKey > -1)
            {
                int lastRowIndex = blocksTree.keyAt(lastRowKey);
                int firstRowKey = blocksTree.ceilingIndex(0);
                if (firstRowKey < lastRowKey)
                {
                    int firstRowIndex = blocksTree.keyAt(firstRowKey);
                    // Counts blocks by integer division: first row 5 and last row 70 give 70/32 -
                    // 5/32 = 2, so i runs 2, 1, 0 and three zeros are added.
                    for (int i = lastRowIndex / 32 - firstRowIndex / 32; i > -1; i--)
                    {
                        this.rowBlocks.add(0);
                    }
                }
                else
                {
                    // When the first key position is not before the last, one block is enough.
                    this.rowBlocks.add(0);
                }
            }
        }
    }

    /**
     * Emits the sheet's cell records into writer. Pre-serialized data is copied as raw bytes, and
     * the temp file is deleted after copying, so it cannot be copied again. Otherwise records are
     * produced now from a CtrlProps provider over the worksheet.
     */
    void writeCells(DataWriter writer)
            throws Exception
    {
        if (this.useStream)
        {
            if (this.tempFileName != null)
            {
                BinaryStream stream = StreamFactory.open(this.tempFileName);
                StreamCopy.copy(stream, writer.getStream());
                stream.close();
                StreamFactory.delete(this.tempFileName);
            }
            else if (this.memoryStream != null)
            {
                this.memoryStream.seek(0L, 0);
                this.memoryStream.writeTo(writer.getStream());
            }
            return;
        }
        writeCellRecords(writer, new CtrlProps(this.worksheet));
    }

    /**
     * Pulls rows from shapeProvider with getNextRow and, for each row, its cells with getNextCell
     * until either returns null. Cell records go to dataStream and row records to blockStream;
     * whenever a row falls past the current 32-row block, flushRowBlock writes both buffers to
     * writer followed by a block record. Adjacent type 6 cells and type 0 cells are held in values
     * and xfttributes and written as one record per run. Returns early, leaving output partial, if
     * the worksheet's interrupt monitor signals.
     */
    private void writeCellRecords(DataWriter writer, ShapeProvider shapeProvider)
            throws Exception
    {
        this.rowBlocks.clear();
        int lastRowIndex = 0;
        this.lastRow = lastRowIndex;
        this.maxColumn = lastRowIndex;
        // rows are grouped into blocks of 32
        final int columns = 32;
        CellRange range = shapeProvider.getNextRow();
        // No rows: bounds are set to 0, nothing is written and rowBlocks stays empty.
        if (range == null)
        {
            this.firstRow = 0;
            this.minColumn = 0;
            return;
        }
        ByteStream dataStream = new ByteStream(128000);
        DataWriter dataWriter = new DataWriter(dataStream);
        ByteStream blockStream = new ByteStream(640);
        DataWriter blockWriter = new DataWriter(blockStream);
        // Block offsets stored in rowBlocks are measured from this position.
        int startOffset = (int)writer.getPosition();
        // -1 marks firstRow and minColumn as unset until a row with cells is seen.
        this.firstRow = -1;
        this.minColumn = -1;
        // Holds the last row of the current 32-row block despite its name: row 40 gives 40 + 31 -
        // 8 = 63, the end of block 32..63.
        int columnCount = range.getRow();
        columnCount += 31 - columnCount % 32;
        CellValue2 currentValue = null;
        // prevCol is kept one past the last column handled in the row; col1 is the row's first
        // column.
        int prevRow = -1;int prevCol = 0;short col1 = 0;
        RowKeys keyRange = new RowKeys();
        IntList values = new IntList();
        IntList xfttributes = new IntList();
        ArrayList prevAttrs = new ArrayList();
        ArrayList blockRows = new ArrayList();
        AbstractInterruptMonitor monitor = this.worksheet.a().g;
        if (monitor.b())
            return;
        do
        {
            // Polled before each row and each cell; a true result abandons the write with the
            // current block unflushed.
            if (monitor.a(200))
                return;
            // keyRange is a scratch object reused for every row.
            RowKeys keys = range.getRowInfo(keyRange, 15);
            boolean useDefaultXfIndex = false;
            int defaultXfIndex;
            if (keys.hasStyle())
            {
                defaultXfIndex = range.getStyleIndex();
                useDefaultXfIndex = true;
            }
            else
            {
                defaultXfIndex = 15;
            }
            // Style indexes of 4095 or more are replaced by 15, as is done for cells below.
            if (defaultXfIndex >= 4095)
                defaultXfIndex = 15;
            int row = keys.row;
            // Flushes every block the row has moved past, including blocks without rows, which
            // still get a block record and a rowBlocks entry: with block end 31, row 100 flushes
            // at 31, 63 and 95 and stops at 127.
            while (row > columnCount)
            {
                flushRowBlock(blockRows, dataStream, blockStream, writer, startOffset);
                columnCount += columns;
            }
            // Rows past 65535 end the walk; the blocks before that row are already flushed.
            if (row > 65535)
                break;
            // Reset per row; a row without cells keeps prevCol 0, so it gets a row record but no
            // cell-offset entry.
            prevCol = col1 = 0;
            currentValue = shapeProvider.getNextCell();
            if (currentValue != null)
            {
                col1 = currentValue.format;
                if ((col1 < this.minColumn) || (this.minColumn < 0))
                    this.minColumn = col1;
                do
                {
                    if (monitor.a(200))
                        return;
                    short col = currentValue.format;
                    // Columns past 255 end this row's cells; its pending run is still flushed
                    // after the loop.
                    if (col > 255)
                        break;
                    // A gap, meaning col beyond prevCol, ends a number run, because the run writer
                    // derives the first column from prevCol and the run length and so covers only
                    // adjacent columns.
                    if ((col > prevCol) && (values.size() > 0))
                        writeRkBlock(dataWriter, values, xfttributes, row, prevCol);
                    if (values.size() > 0)
                    {
                        // Only another type 6 cell may extend a pending number run; any other type
                        // flushes it first.
                        if (currentValue.type != 6)
                            writeRkBlock(dataWriter, values, xfttributes, row, prevCol);
                    }
                    else if (xfttributes.size() > 0)
                    {
                        // A blank run is flushed when a non-blank cell arrives or the gap exceeds
                        // 3 columns; smaller gaps are padded with style entries so the run stays
                        // contiguous: blanks at 2 and 3 and then a blank at 6 give prevCol 4, so
                        // columns 4 and 5 are added and the run spans 2..6.
                        if (currentValue.type != 0)
                        {
                            writeBlankBlock(dataWriter, xfttributes, row, prevCol);
                        }
                        else if (col - prevCol > 3)
                        {
                            writeBlankBlock(dataWriter, xfttributes, row, prevCol);
                        }
                        else if (prevCol < col)
                        {
                            for (int i = prevCol; i < col; i++)
                            {
                                if (useDefaultXfIndex)
                                {
                                    xfttributes.add(defaultXfIndex);
                                }
                                else
                                {
                                    int xf = this.cells.d.a(i);
                                    if (xf < 0)
                                        xf = 15;
                                    xfttributes.add(xf);
                                }
                            }
                        }
                    }
                    // Index -1 means the cell has no style of its own; it then takes the row's
                    // style, or failing that the value cells.d.a gives for the column, with
                    // negative results and values of 4095 or more mapped to 15.
                    int linkIndex = currentValue.index;
                    if (linkIndex == -1)
                    {
                        if (useDefaultXfIndex)
                        {
                            linkIndex = defaultXfIndex;
                        }
                        else
                        {
                            linkIndex = this.cells.d.a(col);
                            if (linkIndex < 0)
                                linkIndex = 15;
                        }
                    }
                    if (linkIndex >= 4095)
                        linkIndex = 15;
                    // Each direct record is a 2-byte id, a 2-byte payload length, then row, column
                    // and style index; the length counts only the payload, so 14 is the 6 bytes of
                    // row, column and style plus an 8-byte double.
                    switch (currentValue.type)
                    {
                        case 0:
                            xfttributes.add(linkIndex);
                            break;
                        case 1:
                            dataWriter.writeShort((short)515);
                            dataWriter.writeShort((short)14);
                            dataWriter.writeUShort(row);
                            dataWriter.writeShort((short)col);
                            dataWriter.writeShort((short)linkIndex);
                            dataWriter.writeBytes(ByteConverter.getBytes(((Double)currentValue.value).doubleValue()));
                            break;
                        case 2:
                            dataWriter.writeShort((short)517);
                            dataWriter.writeShort((short)8);
                            dataWriter.writeUShort(row);
                            dataWriter.writeShort((short)col);
                            dataWriter.writeShort((short)linkIndex);
                            // A value byte followed by a flag byte of 0; type 3 writes the same
                            // layout with its byte value and a flag of 1.
                            dataWriter.writeByte((byte)(((Boolean)currentValue.value).booleanValue() ? 1 : 0));
                            dataWriter.writeByte((byte)0);
                            break;
                        case 3:
                            dataWriter.writeShort((short)517);
                            dataWriter.writeShort((short)8);
                            dataWriter.writeUShort(row);
                            dataWriter.writeShort((short)col);
                            dataWriter.writeShort((short)linkIndex);
                            dataWriter.writeByte(((Byte)currentValue.value).byteValue());
                            dataWriter.writeByte((byte)1);
                            break;
                        case 4:
                            StyleRun styleRun = (StyleRun)currentValue.value;
                            // A negative flags value selects an inline string record; otherwise
                            // flags is written as a 4-byte value in a 10-byte record.
                            boolean isInlineStr = styleRun.flags < 0;
                            if (isInlineStr)
                            {
                                byte[] buffer = CompressedStringReader.toBytes(styleRun.name);
                                // The string counts as compressed when toBytes produced one byte
                                // per character; the length field is 9 (row, column, style,
                                // character count, flag byte) plus the bytes, so a 5-character
                                // compressed string gives 14.
                                boolean compressed = styleRun.name.length() == buffer.length;
                                dataWriter.writeShort((short)516);
                                dataWriter.writeShort((short)(9 + buffer.length));
                                dataWriter.writeUShort(row);
                                dataWriter.writeShort((short)col);
                                dataWriter.writeShort((short)linkIndex);
                                dataWriter.writeShort((short)styleRun.name.length());
                                dataWriter.writeByte((byte)(compressed ? 0 : 1));
                                dataWriter.writeBytes(buffer, buffer.length);
                            }
                            else
                            {
                                dataWriter.writeShort((short)253);
                                dataWriter.writeShort((short)10);
                                dataWriter.writeUShort(row);
                                dataWriter.writeShort((short)col);
                                dataWriter.writeShort((short)linkIndex);
                                // Flagged empty strings are also recorded as one-cell areas in
                                // sharedFormula.
                                if ((currentValue.flagged) && (styleRun.isEmpty()))
                                {
                                    EmbeddedDataRecord embeddedData = (EmbeddedDataRecord)currentValue.value;
                                    if (this.sharedFormula == null)
                                    {
                                        this.sharedFormula = new SharedFormulaInfo();
                                        this.sharedFormula.length = embeddedData.getLength();
                                        this.sharedFormula.flags = embeddedData.getFlags();
                                    }
                                    if (this.sharedFormula.areas.size() < 8192)
                                    {
                                        CellArea area = new CellArea();
                                        area.EndRow = row;
                                        area.StartRow = row;
                                        area.EndColumn = (area.StartColumn = currentValue.format);
                                        ListUtil.add(this.sharedFormula.areas, area);
                                    }
                                }
                                dataWriter.writeInt(styleRun.flags);
                            }
                            break;
                        case 5:
                            CellAddressing address = (CellAddressing)currentValue.value;
                            // A formula cell without a parsed formula produces no record but still
                            // advances prevCol.
                            if (address.parsedFormula == null)
                                break;
                            PropertyRecord2 propertyRecord = new PropertyRecord2(address.parsedFormula);
                            byte outline = this.worksheet.a().a.a.a();
                            if (address.isAlwaysCalc())
                                outline = (byte)(outline | 0x1);
                            if (address.isShared(true))
                                outline = (byte)(outline | 0x8);
                            // The column is narrowed to a byte, which holds because columns above
                            // 255 were cut off earlier.
                            propertyRecord.writeProperty(row, (byte)col, linkIndex, address.valueType, address.value, outline);
                            propertyRecord.write(dataWriter);
                            // A master cell is followed by an array or shared formula record
                            // carrying the formula body, and a table cell by a table record; a
                            // string result then appends a string record after these.
                            if (address.isMasterCell())
                            {
                                if (address.isArrayFormula())
                                {
                                    FormulaRecord formula = new FormulaRecord();
                                    formula.setSource((FormulaSource)address);
                                    formula.write(dataWriter);
                                }
                                else
                                {
                                    SharedFormulaRecord sharedFormula = new SharedFormulaRecord();
                                    sharedFormula.setSource((FormulaSource)address);
                                    sharedFormula.write(dataWriter);
                                }
                            }
                            else if ((address.isTableCell()))
                            {
                                CellAreaRecord caRecord = new CellAreaRecord((TableSource)address);
                                caRecord.write(dataWriter);
                            }
                            if (address.valueType == 4)
                            {
                                StringRecord6 strRec = new StringRecord6((String)address.value);
                                strRec.write(dataWriter);
                            }
                            break;
                        case 6:
                            values.add(((Integer)currentValue.value).intValue());
                            xfttributes.add(linkIndex);
                            break;
                    }
                    // prevCol ends one past the column just handled, which the run writers use as
                    // the exclusive end.
                    prevCol = col;
                    prevCol++;
                    currentValue = shapeProvider.getNextCell();
                }
                while (currentValue != null);
                // Runs never continue into the next row, so whatever is pending is written here.
                if (values.size() > 0)
                    writeRkBlock(dataWriter, values, xfttributes, row, prevCol);
                else if (xfttributes.size() > 0)
                    writeBlankBlock(dataWriter, xfttributes, row, prevCol);
            }
            CellRangeRecord2 cellRange = new CellRangeRecord2();
            cellRange.set(keys, col1, prevCol);
            // The first row of a block opens blockRows as [block start in writer, this row
            // record's size, 0]; each later row with cells appends the dataStream position at its
            // end, so the entries from index 2 on mark where each row's cell data starts, plus a
            // final end position.
            if (blockRows.size() < 1)
            {
                ListUtil.add(blockRows, Long.valueOf(writer.getPosition()));
                long dataOffset = blockStream.getPosition();
                cellRange.write(blockWriter);
                ListUtil.add(blockRows, Long.valueOf(blockStream.getPosition() - dataOffset));
                ListUtil.add(blockRows, Long.valueOf(0L));
            }
            else
            {
                cellRange.write(blockWriter);
            }
            // Only rows that produced cells move the bounds; maxColumn keeps the exclusive end.
            if (prevCol > 0)
            {
                if (prevCol > this.maxColumn)
                    this.maxColumn = prevCol;
                if (this.firstRow < 0)
                    this.firstRow = row;
                this.lastRow = row;
                ListUtil.add(blockRows, Long.valueOf(dataStream.getPosition()));
            }
            range = shapeProvider.getNextRow();
        }
        while (range != null);
        // An interrupt signalled after the last row skips the final flush.
        if (monitor.b())
            return;
        flushRowBlock(blockRows, dataStream, blockStream, writer, startOffset);
        if (this.firstRow < 0)
        {
            this.firstRow = 0;
            this.minColumn = 0;
        }
        else
        {
            // lastRow becomes exclusive, like maxColumn: cells only in row 9 give firstRow 9 and
            // lastRow 10.
            this.lastRow += 1;
        }
    }

    /**
     * Writes the buffered row records, then the buffered cell data, then a block record whose
     * offsets come from blockRows, and records that block record's position relative to offset in
     * rowBlocks. When blockRows is empty the buffers are not written, but a block record with no
     * offsets is still emitted. Both buffers and blockRows are cleared for the next block.
     */
    private void flushRowBlock(ArrayList blockRows, ByteStream dataStream, ByteStream blockStream, DataWriter writer, int offset)
            throws Exception
    {
        if (blockRows.size() > 0)
        {
            // Entry 1 becomes the first row record's size minus the total size of all row records
            // in the block: three 20-byte row records give 20 - 60 = -40.
            blockRows.set(1, Long.valueOf((((Long)blockRows.get(1)).longValue() & 0xFFFFFFFFL) - blockStream.getPosition()));
            // With no buffered cell data, the entries from index 2 are trimmed with removeRange;
            // otherwise only the last entry, the end of the final row's data, is removed, leaving
            // start positions.
            if (dataStream.getLength() < 1L)
                ListUtil.removeRange(blockRows, 2, blockRows.size() - 2);
            else
                blockRows.remove(blockRows.size() - 1);
            BinaryStream stream = writer.getStream();
            blockStream.writeTo(stream);
            blockStream.setLength(0L);
            dataStream.writeTo(stream);
            dataStream.setLength(0L);
        }
        // Taken before the block record is written, so the entry is the block record's own start
        // relative to where cell output began.
        this.rowBlocks.add((int)writer.getPosition() - offset);
        BlockRecord block = new BlockRecord();
        block.setOffsets(blockRows);
        block.write(writer);
        blockRows.clear();
    }

    /**
     * Writes the pending number run and clears both lists; xfttributes holds exactly one style per
     * value, because blanks are flushed before any type 6 cell is queued. startColumn is one past
     * the run's end, so the run starts at startColumn minus its length: values at 3, 4 and 5 with
     * startColumn 6 start at 3. One value gets a 10-byte single-cell record; longer runs get one
     * record of 6 + 6n bytes holding row, first column, n style-and-value pairs and the last
     * column, so three values give 24 bytes.
     */
    private void writeRkBlock(DataWriter writer, IntList values, IntList xfttributes, int row, int startColumn)
            throws Exception
    {
        int cells = values.size();
        startColumn -= cells;
        if (cells == 1)
        {
            writer.writeShort((short)638);
            writer.writeShort((short)10);
            writer.writeUShort(row);
            writer.writeShort((short)startColumn);
            writer.writeShort((short)xfttributes.get(0));
            writer.writeInt(values.get(0));
        }
        else
        {
            int dataSize = 6 * cells;
            writer.writeShort((short)189);
            writer.writeShort((short)(6 + dataSize));
            writer.writeUShort(row);
            writer.writeShort((short)startColumn);
            // startColumn advances once per cell, so after the loop startColumn - 1 is the last
            // column.
            for (int i = 0; i < cells; startColumn++)
            {
                writer.writeShort((short)xfttributes.get(i));
                writer.writeInt(values.get(i));
                i++;
            }
            writer.writeShort((short)(startColumn - 1));
        }
        values.clear();
        xfttributes.clear();
    }

    /**
     * Same layout as writeRkBlock for a run of blank cells, with 2 bytes per cell: one blank gives
     * a 6-byte single-cell record, and a run of n gives 6 + 2n bytes, so columns 2..3 give 10.
     * startColumn is one past the run's end, and the list is cleared afterwards.
     */
    private void writeBlankBlock(DataWriter writer, IntList xfttributes, int row, int startColumn)
            throws Exception
    {
        int cells = xfttributes.size();
        startColumn -= cells;
        if (cells == 1)
        {
            writer.writeShort((short)513);
            writer.writeShort((short)6);
            writer.writeUShort(row);
            writer.writeShort((short)startColumn);
            writer.writeShort((short)xfttributes.get(0));
        }
        else
        {
            int dataSize = 2 * cells;
            writer.writeShort((short)190);
            writer.writeShort((short)(6 + dataSize));
            writer.writeUShort(row);
            writer.writeShort((short)startColumn);
            for (int i = 0; i < cells; startColumn++)
            {
                writer.writeShort((short)xfttributes.get(i));
                i++;
            }
            writer.writeShort((short)(startColumn - 1));
        }
        xfttributes.clear();
    }
}
