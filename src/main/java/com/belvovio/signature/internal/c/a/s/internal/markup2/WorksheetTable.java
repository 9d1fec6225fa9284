/*
 * Models a spreadsheet table definition: twenty-two scalar attributes plus five child elements,
 * read from an XmlReader and written back as an "ssml" element in the spreadsheetml main
 * namespace. One ATTRIBUTE_NAMES table serves both passes. Positions 0 to 21 are attributes,
 * handled in readAttributes, and 22 to 26 are child elements, handled afterwards in readChildren.
 * initDefaults runs before parsing so absent attributes keep their defaults, and writeXml omits
 * each optional attribute whose value still equals its default. The unsigned ids use 4294967295
 * for "not set" and are compared on their low 32 bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class WorksheetTable extends XmlElementBase {
    /**
     * The tableType code for "worksheet". tableType defaults to it, and writeXml never writes it
     * out.
     */
    public static final int WORKSHEET_TYPE =
            SpreadsheetPartNames.getIndex("worksheet");
    private long id;
    private String name;
    private String displayName;
    private String comment;
    private String ref;
    /**
     * A code from SpreadsheetPartNames, stored as a code so writeXml can compare it with
     * WORKSHEET_TYPE and turn it back into a name only when it differs.
     */
    private int tableType;
    private long headerRowCount;
    /**
     * Boolean flags that writeXml emits only when they differ from the defaults set in
     * initDefaults, as "1" or "0".
     */
    private boolean insertRow;
    private boolean insertRowShift;
    private long totalsRowCount;
    private boolean totalsRowShown;
    private boolean published;
    private long headerRowDxfId;
    private long dataDxfId;
    private long totalsRowDxfId;
    private long headerRowBorderDxfId;
    private long tableBorderDxfId;
    private long totalsRowBorderDxfId;
    private String headerRowCellStyle;
    private String dataCellStyle;
    private String totalsRowCellStyle;
    private long connectionId;
    /**
     * Child element fields, where null means the child was absent. The exception is tableColumns,
     * which writeXml always writes.
     */
    private AutoFilter autoFilter;
    private SortState2 sortState;
    private TableGrid tableColumns;
    private TableStyleElement tableStyleInfo;
    private ExtensionList2 extLst;

    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("id", "name", "displayName", "comment", "ref", "tableType", "headerRowCount",
                    "insertRow", "insertRowShift", "totalsRowCount", "totalsRowShown", "published", "headerRowDxfId",
                    "dataDxfId", "totalsRowDxfId", "headerRowBorderDxfId", "tableBorderDxfId", "totalsRowBorderDxfId",
                    "headerRowCellStyle", "dataCellStyle", "totalsRowCellStyle", "connectionId", "autoFilter",
                    "sortState", "tableColumns", "tableStyleInfo", "extLst");

    public WorksheetTable(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {

                // Only positions 0 to 21 have cases here, so a child name such as "autoFilter"
                // arriving as an attribute returns false as not handled.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        // Held in a long so the full unsigned 32-bit range, up to the 4294967295
                        // default of the ids, fits without a sign.
                        id = parseUnsigned(value);
                        return true;
                    }
                    case 1: {
                        // The qualifier is needed because the handler's name parameter hides the
                        // field; a bare name would assign to the parameter instead.
                        WorksheetTable.this.name = value;
                        return true;
                    }
                    case 2: {
                        displayName = value;
                        return true;
                    }
                    case 3: {
                        comment = value;
                        return true;
                    }
                    case 4: {
                        ref = value;
                        return true;
                    }
                    case 5: {
                        tableType = SpreadsheetPartNames.getIndex(value);
                        return true;
                    }
                    case 6: {
                        headerRowCount = parseUnsigned(value);
                        return true;
                    }
                    case 7: {
                        insertRow = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 8: {
                        insertRowShift = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 9: {
                        totalsRowCount = parseUnsigned(value);
                        return true;
                    }
                    case 10: {
                        totalsRowShown = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 11: {
                        published = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 12: {
                        headerRowDxfId = parseUnsigned(value);
                        return true;
                    }
                    case 13: {
                        dataDxfId = parseUnsigned(value);
                        return true;
                    }
                    case 14: {
                        totalsRowDxfId = parseUnsigned(value);
                        return true;
                    }
                    case 15: {
                        headerRowBorderDxfId = parseUnsigned(value);
                        return true;
                    }
                    case 16: {
                        tableBorderDxfId = parseUnsigned(value);
                        return true;
                    }
                    case 17: {
                        totalsRowBorderDxfId = parseUnsigned(value);
                        return true;
                    }
                    case 18: {
                        headerRowCellStyle = value;
                        return true;
                    }
                    case 19: {
                        dataCellStyle = value;
                        return true;
                    }
                    case 20: {
                        totalsRowCellStyle = value;
                        return true;
                    }
                    case 21: {
                        connectionId = parseUnsigned(value);
                        return true;
                    }
                }

                return false;
            }
        });

        // Runs after all attributes are stored. Only positions 22 to 26 have cases, so an
        // attribute name used as a child returns false, and a repeated child replaces the earlier
        // object.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {


                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 22: {
                        autoFilter = new AutoFilter(reader);
                        break;
                    }
                    case 23: {
                        sortState = new SortState2(reader);
                        break;
                    }
                    case 24: {
                        // Parsed tables get a TableGrid only here, so without a tableColumns child
                        // the field stays null. The no-arg constructor, by contrast, always
                        // creates one.
                        tableColumns = new TableGrid(reader);
                        break;
                    }
                    case 25: {
                        tableStyleInfo = new TableStyleElement(reader);
                        break;
                    }
                    case 26: {
                        extLst = new ExtensionList2(reader);
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public WorksheetTable() {
        initDefaults();
        // Gives writeXml the tableColumns grid it writes unconditionally; the other children stay
        // null until they are set.
        this.tableColumns = new TableGrid();
    }

    /**
     * Shared by both constructors. The defaults chosen here are exactly the values writeXml skips,
     * so a table built with no changes writes only id, displayName, ref and tableColumns.
     */
    private void initDefaults() {
        tableType = WORKSHEET_TYPE;
        headerRowCount = 1;
        insertRow = false;
        insertRowShift = false;
        totalsRowCount = 0;
        totalsRowShown = true;
        published = false;
        // 4294967295 is the "not set" value of the unsigned ids below
        headerRowDxfId = 4294967295L;
        dataDxfId = 4294967295L;
        totalsRowDxfId = 4294967295L;
        headerRowBorderDxfId = 4294967295L;
        tableBorderDxfId = 4294967295L;
        totalsRowBorderDxfId = 4294967295L;
        connectionId = 4294967295L;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name) {
        // The prefix argument is not used: the element always takes the "ssml" prefix and the
        // spreadsheetml namespace. Here name is the parameter, not the field, which is read as
        // this.name below.
        writer.writeStartElement("ssml", name, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        // id, displayName and ref have no default and are written every time.
        writer.writeAttribute("id", LongFormatter.toText(id));

        if (this.name != null) {
            writer.writeAttribute("name", this.name);
        }
        writer.writeAttribute("displayName", displayName);

        if (comment != null) {
            writer.writeAttribute("comment", comment);
        }
        writer.writeAttribute("ref", ref);

        if (tableType != WORKSHEET_TYPE) {
            writer.writeAttribute("tableType", SpreadsheetPartNames.getName(tableType));
        }
        // Masked to the low 32 bits before comparing, so a headerRowCount of 1, the default, is
        // omitted, while 0 writes "0".
        if ((headerRowCount & 0xFFFFFFFFL) != 1) {
            writer.writeAttribute("headerRowCount", LongFormatter.toText(headerRowCount));
        }
        // Written only when true, so the value here is always "1". insertRowShift and published
        // follow the same rule.
        if (insertRow) {
            writer.writeAttribute("insertRow", (insertRow) ? "1" : "0");
        }
        if (insertRowShift) {
            writer.writeAttribute("insertRowShift", (insertRowShift) ? "1" : "0");
        }
        if ((totalsRowCount & 0xFFFFFFFFL) != 0) {
            writer.writeAttribute("totalsRowCount", LongFormatter.toText(totalsRowCount));
        }
        // The inverse case: totalsRowShown defaults to true, so only false is written, as "0".
        if (!totalsRowShown) {
            writer.writeAttribute("totalsRowShown", (totalsRowShown) ? "1" : "0");
        }
        if (published) {
            writer.writeAttribute("published", (published) ? "1" : "0");
        }
        // Traced: the default 4294967295 masks to itself and is omitted. A value of -1 set through
        // the setter also masks to 4294967295 and is omitted too, while 3 writes "3". The other
        // dxf ids and connectionId use the same test.
        if ((headerRowDxfId & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("headerRowDxfId", LongFormatter.toText(headerRowDxfId));
        }
        if ((dataDxfId & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("dataDxfId", LongFormatter.toText(dataDxfId));
        }
        if ((totalsRowDxfId & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("totalsRowDxfId", LongFormatter.toText(totalsRowDxfId));
        }
        if ((headerRowBorderDxfId & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("headerRowBorderDxfId", LongFormatter.toText(headerRowBorderDxfId));
        }
        if ((tableBorderDxfId & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("tableBorderDxfId", LongFormatter.toText(tableBorderDxfId));
        }
        if ((totalsRowBorderDxfId & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("totalsRowBorderDxfId", LongFormatter.toText(totalsRowBorderDxfId));
        }
        if (headerRowCellStyle != null) {
            writer.writeAttribute("headerRowCellStyle", headerRowCellStyle);
        }
        if (dataCellStyle != null) {
            writer.writeAttribute("dataCellStyle", dataCellStyle);
        }
        if (totalsRowCellStyle != null) {
            writer.writeAttribute("totalsRowCellStyle", totalsRowCellStyle);
        }
        if ((connectionId & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("connectionId", LongFormatter.toText(connectionId));
        }

        // Children go after all attributes, in the order autoFilter, sortState, tableColumns,
        // tableStyleInfo, extLst, whatever order they were read in.
        if (autoFilter != null) {
            autoFilter.writeXml("ssml", writer, "autoFilter");
        }
        if (sortState != null) {
            sortState.writeXml("ssml", writer, "sortState");
        }

        // There is no null check here, so tableColumns must be non-null when writeXml runs.
        tableColumns.writeTo("ssml", writer, "tableColumns");
        if (tableStyleInfo != null) {
            tableStyleInfo.write("ssml", writer, "tableStyleInfo");
        }
        if (extLst != null) {
            extLst.writeXml("ssml", writer, "extLst");
        }

        writer.writeEndElement();
    }


    /**
     * Setters store the object as given; passing null makes writeXml skip that child.
     */
    public final void setAutoFilter(AutoFilter value) {
        autoFilter = value;
    }


    public final void setSortState(SortState2 value) {
        sortState = value;
    }


    public final void setTableStyleInfo(TableStyleElement value) {
        tableStyleInfo = value;
    }


    public final void setExtLst(ExtensionList2 value) {
        extLst = value;
    }


    public final long getId() {
        return id;
    }


    public final void setId(long value) {
        id = value;
    }


    public final String getName() {
        return name;
    }


    public final void setName(String value) {
        name = value;
    }


    public final String getDisplayName() {
        return displayName;
    }


    public final void setDisplayName(String value) {
        displayName = value;
    }


    public final String getComment() {
        return comment;
    }


    public final void setComment(String value) {
        comment = value;
    }


    public final String getRef() {
        return ref;
    }


    public final void setRef(String value) {
        ref = value;
    }


    public final int getTableType() {
        return tableType;
    }


    /**
     * Takes a SpreadsheetPartNames code; passing WORKSHEET_TYPE makes writeXml omit the attribute.
     */
    public final void setTableType(int value) {
        tableType = value;
    }


    public final long getHeaderRowCount() {
        return headerRowCount;
    }


    /**
     * Stored as given, and writeXml compares only its low 32 bits against 1.
     */
    public final void setHeaderRowCount(long value) {
        headerRowCount = value;
    }


    public final boolean getInsertRow() {
        return insertRow;
    }


    public final void setInsertRow(boolean value) {
        insertRow = value;
    }


    public final boolean getInsertRowShift() {
        return insertRowShift;
    }


    public final void setInsertRowShift(boolean value) {
        insertRowShift = value;
    }


    public final long getTotalsRowCount() {
        return totalsRowCount;
    }


    /**
     * writeXml writes this only when its low 32 bits are non-zero; the default is 0.
     */
    public final void setTotalsRowCount(long value) {
        totalsRowCount = value;
    }


    public final boolean getTotalsRowShown() {
        return totalsRowShown;
    }


    /**
     * Setting false is what makes writeXml emit totalsRowShown as "0".
     */
    public final void setTotalsRowShown(boolean value) {
        totalsRowShown = value;
    }


    public final boolean getPublished() {
        return published;
    }


    public final void setPublished(boolean value) {
        published = value;
    }


    public final long getHeaderRowDxfId() {
        return headerRowDxfId;
    }


    /**
     * Setting 4294967295 restores the unset state in which writeXml leaves the attribute out. The
     * same holds for the other dxf id setters and for connectionId.
     */
    public final void setHeaderRowDxfId(long value) {
        headerRowDxfId = value;
    }


    public final long getDataDxfId() {
        return dataDxfId;
    }


    public final void setDataDxfId(long value) {
        dataDxfId = value;
    }


    public final long getTotalsRowDxfId() {
        return totalsRowDxfId;
    }


    public final void setTotalsRowDxfId(long value) {
        totalsRowDxfId = value;
    }


    public final long getHeaderRowBorderDxfId() {
        return headerRowBorderDxfId;
    }


    public final void setHeaderRowBorderDxfId(long value) {
        headerRowBorderDxfId = value;
    }


    public final long getTableBorderDxfId() {
        return tableBorderDxfId;
    }


    public final void setTableBorderDxfId(long value) {
        tableBorderDxfId = value;
    }


    public final long getTotalsRowBorderDxfId() {
        return totalsRowBorderDxfId;
    }


    public final void setTotalsRowBorderDxfId(long value) {
        totalsRowBorderDxfId = value;
    }


    public final String getHeaderRowCellStyle() {
        return headerRowCellStyle;
    }


    public final void setHeaderRowCellStyle(String value) {
        headerRowCellStyle = value;
    }


    public final String getDataCellStyle() {
        return dataCellStyle;
    }


    public final void setDataCellStyle(String value) {
        dataCellStyle = value;
    }


    public final String getTotalsRowCellStyle() {
        return totalsRowCellStyle;
    }


    public final void setTotalsRowCellStyle(String value) {
        totalsRowCellStyle = value;
    }


    public final long getConnectionId() {
        return connectionId;
    }


    public final void setConnectionId(long value) {
        connectionId = value;
    }


    public final AutoFilter getAutoFilter() {
        return autoFilter;
    }


    public final SortState2 getSortState() {
        return sortState;
    }


    /**
     * Returns the held grid itself rather than a copy, so changes made through it appear in the
     * next writeXml. There is no setter for this field.
     */
    public final TableGrid getTableColumns() {
        return tableColumns;
    }


    public final TableStyleElement getTableStyleInfo() {
        return tableStyleInfo;
    }


    public final ExtensionList2 getExtLst() {
        return extLst;
    }
}
