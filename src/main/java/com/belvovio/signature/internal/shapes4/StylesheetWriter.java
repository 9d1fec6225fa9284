/*
 * Writes a binary style-sheet part for an OpcPackage as a chain of numbered records between an
 * opening 278 and a closing 279. writeTo calls the section writers in a fixed order, and that
 * order is the record order in the output. Most sections write a start record carrying the item
 * count, one record per item and an end record, and are skipped entirely when empty. The
 * worksheets, number-format and palette sections have no such check and are always written. Data
 * comes from the package's styleSheet lists and from the workbook's worksheets collection.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.deflate.streams.BinaryWriter;
import com.belvovio.signature.internal.shapes4.ported.system.io.BinaryStream;
import java.util.ArrayList;

class StylesheetWriter extends RangeHandlerBase
{
    /**
     * Gives every section both the styleSheet lists and the workbook.
     */
    private OpcPackage context;
    
    StylesheetWriter(OpcPackage context)
    {
        this.context = context;
    }
    
    @Override
    int getSortOrder()
    {
        // A constant sort key reported to the base class, the same whatever the content.
        return 51;
    }

    @Override
    void writeTo(BinaryWriter data) throws Exception
    {           
        // The header goes out first, before any record.
        XmlWriterFactory.writeHeader(this.header, data);

        // Opens the part; every section record lies between this record and 279 at the end.
        new BiffRecord2(278).writeTo(data);

        // Defined names come before fonts, so a reader sees them first.
        writeSheetNames(data);

        // fonts
        writeFonts(data);

        // fills
        writeFills(this.context.styleSheet, data);

        // borders
        writeBorders(this.context.styleSheet, data);

        // Cell formats are written before cell style formats, and both go through the same record
        // builder.
        writeCellXfs(this.context.styleSheet, data);

        // cell styles xfs
        writeCellStyleXfs(this.context.styleSheet, data);

        // cell styles
        writeDefinedNames(this.context.styleSheet, data);

        // diff styles
        writeDxfs(data);

        // table styles
        writeTableStyles(data);

        // differential styles
        writeDxfStyles(data);

        // Written even when the workbook has no sheets.
        writeWorksheets(data);

        // cell styles
        writeCellStyles(data);

        // number formats
        writeNumberFormats(data);

        // palette
        writePalette(data);

        new BiffRecord2(279).writeTo(data);
    }

    /**
     * Unlike most sections there is no early return: with zero sheets the start records, the
     * channel data and the end records are still written.
     */
    private void writeWorksheets(BinaryStream data) throws Exception
    {   
        SheetList sheets = this.context.workbook.getWorksheets().getSheetList();
        int count = sheets.getCount();

        new BeginMarker().writeTo(data);
        new BiffRecord2(1131).writeTo(data);

        // The channel data record sits between the start records and the first sheet.
        new tertiaryChannelData().writeTo(data);
            
        for (int i = 0; i < count; i++)
        {
            writeSheet(sheets.getAt(i), data);
        }

        // End records are written in the reverse order of the start records 1131 and then the
        // marker, followed by record 36.
        new BiffRecord2(1143).writeTo(data);
        new BiffRecord2(1132).writeTo(data);
        new BiffRecord2(36).writeTo(data);
    }

    /**
     * Writes the workbook's cell styles between records 2103 and 2104, or nothing at all when
     * there are none.
     */
    private void writeCellStyles(BinaryStream data) throws Exception
    {   
        DxfCollection collection = this.context.workbook.getWorksheets().getCellStyles();
        int count = collection.getCount();

        if (count == 0) 
            return;

        new DefaultBinaryHeader().writeTo(data);
        // The count record and each item record get four zero bytes in front of their payload; the
        // end records 2104 and 36 do not.
        BiffRecord2 wb13Record = new BiffRecord2(2103, count);
        wb13Record.data = prependHeader(wb13Record.data);
        wb13Record.writeTo(data);

        // The count is read again on every pass, which matches count as long as the collection
        // does not change while writing.
        for (int i = 0; i < collection.getCount(); i++)
        {
            Style cellStyle = collection.get(i);
            VectorOffset record = new VectorOffset(2102);
            // The second argument is the a field of d() when d() is non-null, and false otherwise.
            record.buildRecords(cellStyle, (cellStyle.d() == null) ? false : cellStyle.d().a, this.context.workbook);
            record.data = prependHeader(record.data);
            record.writeTo(data);
        }
        new BiffRecord2(2104).writeTo(data);
        new BiffRecord2(36).writeTo(data);
    }

    private void writeSheet(SheetEntry worksheet, BinaryStream data) throws Exception
    {   
        // Every sheet starts with its name record, whether or not it has columns.
        new SheetNameRecord(worksheet).writeTo(data);

        ColumnInfoCollection columns = worksheet.getColumns();
        int columnCount = columns.getCount();


        // Column records are wrapped in 2100 and 2101 only when the sheet has columns; 2094 closes
        // each sheet either way.
        if (columnCount > 0)
        {
            new BiffRecord2(2100).writeTo(data);
            for (int i = 0; i < columnCount; i++)
            {
                ColumnInfo columnInfo = columns.getAt(i);
                new ChunkHeader(columnInfo).writeTo(data);
            }
            new BiffRecord2(2101).writeTo(data);
        }
        new BiffRecord2(2094).writeTo(data);
    }

    private void writeNumberFormats(BinaryStream data) throws Exception
    {               
        // Emits the workbook's pivot caches; the frame records are written even when there are no
        // caches.
        SlicerStyleCollection caches = this.context.workbook.getWorksheets().getPivotCaches();
        int count = caches.getCount();

        new DefaultBinaryHeader().writeTo(data);
        new BiffRecord2(2096).writeTo(data);
        new SstHeader().writeTo(data);

        for (int i = 0; i < count; i++)
        {
            writePivotCache(caches.getAt(i), data);
        }

        new BiffRecord2(2099).writeTo(data);
        new BiffRecord2(2097).writeTo(data);
        new BiffRecord2(36).writeTo(data);
    }

    private void writePivotCache(PivotCache pivotCache, BinaryStream data) throws Exception
    {
        // Each cache starts with its source name record, and record 1129 closes it.
        new SourceNameRecord(pivotCache).writeTo(data);

        PivotCacheItems items = pivotCache.getItems();
        int cacheItemCount = items.getCount();

        // Item records are wrapped in 1144 and 1145 only when the cache has items.
        if (cacheItemCount > 0)
        {                     
            new BiffRecord2(1144).writeTo(data);
            for (int i = 0; i < cacheItemCount; i++)
            {
                DateValue pivotCacheItem = items.getItemAt(i);
                new DateRecord(pivotCacheItem).writeTo(data);
            }                          
            new BiffRecord2(1145).writeTo(data);
        }
        new BiffRecord2(1129).writeTo(data);
    }

    // copies the bytes behind a zeroed four-byte prefix
    private byte[] prependHeader(byte[] bytes)
    {
        int count = bytes.length;
        // Java zero-fills new arrays, which is what gives the prefix: {a,b,c} becomes
        // {0,0,0,0,a,b,c}, and a null array throws NullPointerException.
        byte[] result = new byte[count + 4];
        System.arraycopy(bytes, 0, result, 4, count);
        return result;
    }

    private void writeDxfStyles(BinaryStream data) throws Exception
    {   
        DxfCollection collection = this.context.workbook.getWorksheets().getDifferentialStyles();
        int count = collection.getCount();

        if (count == 0) 
            return;

        // Has the same structure as writeCellStyles but uses the differential styles, a begin
        // marker and records 1172, 1171 and 1173.
        new BeginMarker().writeTo(data);
        BiffRecord2 wb13Record = new BiffRecord2(1172, count);
        wb13Record.data = prependHeader(wb13Record.data);
        wb13Record.writeTo(data);

        for (int i = 0; i < collection.getCount(); i++)
        {
            Style diffStyle = collection.get(i);
            VectorOffset record = new VectorOffset(1171);
            record.buildRecords(diffStyle, (diffStyle.d() == null) ? false : diffStyle.d().a, this.context.workbook);
            record.data = prependHeader(record.data);
            record.writeTo(data);
        }
        new BiffRecord2(1173).writeTo(data);
        new BiffRecord2(36).writeTo(data);
    }

    private void writePalette(BinaryStream data) throws Exception
    {  
        // Nested frame: 473 then 565 open it, and 566 then 474 close it in reverse.
        new BiffRecord2(473).writeTo(data);
        new BiffRecord2(565).writeTo(data);

        Color color;

        // Always exactly 64 color records, indexes 0 to 63, whatever the palette holds, each
        // written as alpha, red, green, blue.
        for (int i = 0; i < 64; i++)
        {
            color = this.context.workbook.getWorksheets().getPalette().getColor(i);
            new ColorRecord(color.getA(), color.getR(), color.getG(), color.getB()).writeTo(data);
        }   
        new BiffRecord2(566).writeTo(data);
        new BiffRecord2(474).writeTo(data);
    }

    private void writeTableStyles(BinaryStream data) throws Exception
    {   
        TableStyleCollection collection = this.context.workbook.getWorksheets().getTableStyles();
        // Only a null collection skips the section; an empty one still writes its header record
        // and the closing 509.
        if (collection == null) 
            return;

        int count = collection.getCount();
        // The collection record comes before the styles it counts, and 509 closes the list.
        new TableStyleRecord(collection).writeTo(data);
        // write each style
        for (int i = 0; i < count; i++)
        {
            writeTableStyle(collection.get(i), data);
        }
        // end the collection
        new BiffRecord2(509).writeTo(data);
    }

    private void writeTableStyle(TableStyle tableStyle, BinaryStream data)
        throws Exception
    {
        // Each style record is followed by its element records and closed by 511.
        new TableStyleRecord3(tableStyle).writeTo(data);

        int tec = tableStyle.getTableStyleElements().getCount();
        for (int i = 0; i < tec; i++)
        {
            TableStyleElement tse = tableStyle.getTableStyleElements().get(i);
            new TableStyleElementRecord(tse).writeTo(data);
        }
        // end style
        new BiffRecord2(511).writeTo(data);
    }

    private void writeSheetNames(BinaryStream data) throws Exception
    {
        ArrayList names = this.context.workbook.getWorksheets().getDefinedNames();
        // An empty list writes nothing, not even the 615 and 616 frame.
        if (names.size() == 0)
            return;

        BiffRecord2 record = new BiffRecord2(615, names.size());
        record.writeTo(data);

        for (int i = 0; i < names.size(); i++)
        {
            // Each entry is cast to ArrayFormula, so any other element type throws
            // ClassCastException.
            ArrayFormula name = (ArrayFormula)names.get(i);

            StringRecord8 stringRecord = new StringRecord8();
            // Each name record carries the name's index together with its text.
            stringRecord.writeString(name.getIndex(), name.getText());
            stringRecord.writeTo(data);
        }
        new BiffRecord2(616).writeTo(data);
    }  

    // writes font collection
    private void writeFonts(BinaryStream data) throws Exception
    {
        FontCollection2 fonts = this.context.workbook.getWorksheets().getFonts();
        // No fonts means no 611 and 612 frame.
        if (fonts.getCount() == 0)
            return;

        BiffRecord2 record = new BiffRecord2(611, fonts.getCount());
        record.writeTo(data);

        // The unchecked cast to Iterable<Font> means a non-Font element fails with
        // ClassCastException inside the loop.
        for (Font font : (Iterable<Font>) fonts)
        {
            FontRecord fontRecord = new FontRecord();
            fontRecord.populate(font, this.context.workbook);
            fontRecord.writeTo(data);
        }
        new BiffRecord2(612).writeTo(data);
    }

    // writes fill collection
    private void writeFills(StyleSheetInfo style, BinaryStream data)
        throws Exception
    {
        // Fills come from the package styleSheet, not from the workbook collections.
        ArrayList fills = style.cellStyleFills;
        if (fills.size() == 0)
            return;

        BiffRecord2 record = new BiffRecord2(603, fills.size());
        record.writeTo(data);

        for (FillInfo fillInfo : (ArrayList<FillInfo>) fills)
        {
            // Each fill gets its own writer bound to the workbook, with its record data built
            // before writeTo.
            PathRecordWriter fillRecord = new PathRecordWriter(this.context.workbook);
            fillRecord.writePathData(fillInfo);
            fillRecord.writeTo(data);
        }

        new BiffRecord2(604).writeTo(data);
    }

    // write border collection
    private void writeBorders(StyleSheetInfo style, BinaryStream data) throws Exception
    {
        // Borders also come from the styleSheet and use the same count, items and end layout with
        // records 613 and 614.
        ArrayList borders = style.cellStyleBorders;

        if (borders.size() == 0)
            return;

        BiffRecord2 record = new BiffRecord2(613, borders.size());
        record.writeTo(data);

        for (StyleBorderData bordersData : (ArrayList<StyleBorderData>) borders)
        {
            BorderRecordWriter borderRecord = new BorderRecordWriter(this.context.workbook);
            borderRecord.writeBorder(bordersData);
            borderRecord.writeTo(data);
        }

        new BiffRecord2(614).writeTo(data);
    }

    // write xf records
    private void writeCellXfs(StyleSheetInfo style, BinaryStream data) throws Exception
    {
        // Each StyleKey is built into its own record; the list order becomes the record order.
        ArrayList xfs = style.cellXfs;

        if (xfs.size() == 0)
            return;

        BiffRecord2 record = new BiffRecord2(626, xfs.size());
        record.writeTo(data);

        for (int i = 0; i < xfs.size(); i++)
        {
            StyleKey styleKey = (StyleKey)xfs.get(i);
            // The same builder as in writeCellStyleXfs; only the frame records 626 and 627 tell
            // the two lists apart.
            XfRecordBuilder xfRecord = new XfRecordBuilder();
            xfRecord.fillXfData(styleKey);
            xfRecord.writeTo(data);
        }
        new BiffRecord2(627).writeTo(data);
    }

    private void writeCellStyleXfs(StyleSheetInfo style, BinaryStream data) throws Exception
    {
        // Cell style formats are framed by 617 and 618.
        ArrayList cellStyleXfs = style.cellStyleXfs;

        if (cellStyleXfs.size() == 0)
            return;

        BiffRecord2 record = new BiffRecord2(617, cellStyleXfs.size());
        record.writeTo(data);

        for (int i = 0; i < cellStyleXfs.size(); i++)
        {
            StyleKey styleKey = (StyleKey)cellStyleXfs.get(i);
            XfRecordBuilder xfRecord = new XfRecordBuilder();
            xfRecord.fillXfData(styleKey);
            xfRecord.writeTo(data);
        }

        new BiffRecord2(618).writeTo(data);
    }

    private void writeDefinedNames(StyleSheetInfo style, BinaryStream data) throws Exception
    {
        // The styleSheet's cellStyles entries are cast to ColumnRange and written as
        // DefinedNameRecord2 records framed by 619 and 620.
        ArrayList cellStyles = style.cellStyles;

        if (cellStyles.size() == 0)
            return;

        BiffRecord2 definedNameRecord = new BiffRecord2(619, cellStyles.size());
        definedNameRecord.writeTo(data);

        for (int i = 0; i < cellStyles.size(); i++)
        {
            ColumnRange cellStyle = (ColumnRange)cellStyles.get(i);

            DefinedNameRecord2 definedName = new DefinedNameRecord2();
            // writeDefinedName fills the record data, so it has to run before writeTo.
            definedName.writeDefinedName(cellStyle);
            definedName.writeTo(data);
        }
        new BiffRecord2(620).writeTo(data);
    }

    private void writeDxfs(BinaryStream data) throws Exception
    {   
        // Skipped entirely when there are no entries; otherwise framed by 505 and 506.
        DxfCollection collection = this.context.workbook.getWorksheets().getDxfs();
        int count = collection.getCount();

        if (count == 0) 
            return;

        new BiffRecord2(505, count).writeTo(data);

        // write each diff style
        for (int i = 0; i < collection.getCount(); i++)
        {
            Style diffStyle = collection.get(i);
            // Unlike the other two VectorOffset sections, this uses the no-argument constructor
            // and adds no four-byte prefix.
            VectorOffset record = new VectorOffset();
            record.buildRecords(diffStyle, (diffStyle.d() == null) ? false : diffStyle.d().a, this.context.workbook);
            record.writeTo(data);
        }
        new BiffRecord2(506).writeTo(data);
    }
}
