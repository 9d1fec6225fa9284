/*
 * Models a table element with fourteen attributes, five optional single children, and two ordered
 * lists of column-level and row-level children. The reader constructor sets the attributes and
 * stores single children in fields. It appends each column or row child to its list as a
 * NamedValue that pairs the element name with the object. createColumnElement and createRowElement
 * append the same way for callers building a table. write emits the attributes that differ from
 * their defaults, then the single children, then every column entry, then every row entry, keeping
 * insertion order within each list.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class TableElement4 extends ElementBase {
    private String name;
    private String styleName;
    private String templateName;
    private boolean useFirstRowStyles;
    private boolean useLastRowStyles;
    private boolean useFirstColumnStyles;
    private boolean useLastColumnStyles;
    private boolean useBandingRowsStyles;
    private boolean useBandingColumnsStyles;
    private boolean protectedTable;
    private String protectionKey;
    private boolean print;
    private String printRanges;
    private boolean isSubTable;
    /**
     * Single optional children, each holding at most one instance. Null means the child is not
     * written.
     */
    private TableSourceElement tableSource;
    private DdeLink ddeSource;
    private TableScenario scenario;
    private FormProperties forms;
    private ShapeGroup shapes;
    /**
     * Each entry's name is one of the column names at indexes 19–22, and its value is the matching
     * object. write uses the name to pick the cast, so an entry added through the returned list
     * under another name is skipped, and one with a mismatched value fails the cast.
     */
    private List<NamedValue> columnElements;
    /**
     * Row-level entries follow the same scheme, with names at indexes 23–27.
     */
    private List<NamedValue> rowElements;
    /**
     * Indexes 0–13 are attribute names, matched with their "table:" prefix, and 14–27 are child
     * local names without a prefix. The switches in the constructor, write and both create methods
     * use these index numbers directly, so the entries must not be reordered.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("table:name",
            "table:style-name",
            "table:template-name",
            "table:use-first-row-styles",
            "table:use-last-row-styles",
            "table:use-first-column-styles",
            "table:use-last-column-styles",
            "table:use-banding-rows-styles",
            "table:use-banding-columns-styles",
            "table:protected",
            "table:protection-key",
            "table:print",
            "table:print-ranges",
            "table:is-sub-table",
            "table-source",
            "dde-source",
            "scenario",
            "forms",
            "shapes",
            "table-column-group",
            "table-columns",
            "table-column",
            "table-header-columns",
            "table-row-group",
            "table-rows",
            "table-row",
            "table-header-rows",
            "soft-page-break");

    public TableElement4() {
        initDefaults();
    }

    /**
     * initDefaults runs first, so absent attributes keep their defaults and both lists exist
     * before any child is appended.
     */
    public TableElement4(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Boolean attributes go through LongFormatter.parseBoolean. A name that matches no
                // case here, including a child name arriving as an attribute, returns false.
                switch (ELEMENT_NAMES.indexOf(name)) {
                    case 0:
                        TableElement4.this.name = value;
                        return true;
                    case 1:
                        TableElement4.this.styleName = value;
                        return true;
                    case 2:
                        TableElement4.this.templateName = value;
                        return true;
                    case 3:
                        TableElement4.this.useFirstRowStyles = LongFormatter.parseBoolean(value);
                        return true;
                    case 4:
                        TableElement4.this.useLastRowStyles = LongFormatter.parseBoolean(value);
                        return true;
                    case 5:
                        TableElement4.this.useFirstColumnStyles = LongFormatter.parseBoolean(value);
                        return true;
                    case 6:
                        TableElement4.this.useLastColumnStyles = LongFormatter.parseBoolean(value);
                        return true;
                    case 7:
                        TableElement4.this.useBandingRowsStyles = LongFormatter.parseBoolean(value);
                        return true;
                    case 8:
                        TableElement4.this.useBandingColumnsStyles = LongFormatter.parseBoolean(value);
                        return true;
                    case 9:
                        TableElement4.this.protectedTable = LongFormatter.parseBoolean(value);
                        return true;
                    case 10:
                        TableElement4.this.protectionKey = value;
                        return true;
                    case 11:
                        TableElement4.this.print = LongFormatter.parseBoolean(value);
                        return true;
                    case 12:
                        TableElement4.this.printRanges = value;
                        return true;
                    case 13:
                        TableElement4.this.isSubTable = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Column and row children are appended rather than stored, so repeated elements
                // are all kept in document order. A repeated single child such as scenario
                // replaces the earlier one.
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    case 14:
                        TableElement4.this.tableSource = new TableSourceElement(reader);
                        break;
                    case 15:
                        TableElement4.this.ddeSource = new DdeLink(reader);
                        break;
                    case 16:
                        TableElement4.this.scenario = new TableScenario(reader);
                        break;
                    case 17:
                        TableElement4.this.forms = new FormProperties(reader);
                        break;
                    case 18:
                        TableElement4.this.shapes = new ShapeGroup(reader);
                        break;
                    case 19:
                        TableColumnGroup colGroup = new TableColumnGroup(reader);
                        // Each NamedValue name is a fixed literal equal to the ELEMENT_NAMES entry
                        // for its case, which lets write map the entry back to its index.
                        TableElement4.this.columnElements.addItem(new NamedValue("table-column-group", colGroup));
                        break;
                    case 20:
                        TableColumns2 cols = new TableColumns2(reader);
                        TableElement4.this.columnElements.addItem(new NamedValue("table-columns", cols));
                        break;
                    case 21:
                        TableColumn col = new TableColumn(reader);
                        TableElement4.this.columnElements.addItem(new NamedValue("table-column", col));
                        break;
                    case 22:
                        TableColumns colHeader = new TableColumns(reader);
                        TableElement4.this.columnElements.addItem(new NamedValue("table-header-columns", colHeader));
                        break;
                    case 23:
                        TableRowGroupElement rowGroup = new TableRowGroupElement(reader);
                        TableElement4.this.rowElements.addItem(new NamedValue("table-row-group", rowGroup));
                        break;
                    case 24:
                        TableRows rows = new TableRows(reader);
                        TableElement4.this.rowElements.addItem(new NamedValue("table-rows", rows));
                        break;
                    case 25:
                        TableRow row = new TableRow(reader);
                        TableElement4.this.rowElements.addItem(new NamedValue("table-row", row));
                        break;
                    case 26:
                        // table-header-rows is read as a TextBlock and soft-page-break as a
                        // PlaceholderElement, and write casts back to those same types.
                        TextBlock rowHeader = new TextBlock(reader);
                        TableElement4.this.rowElements.addItem(new NamedValue("table-header-rows", rowHeader));
                        break;
                    case 27:
                        PlaceholderElement placeholder = new PlaceholderElement(reader);
                        TableElement4.this.rowElements.addItem(new NamedValue("soft-page-break", placeholder));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * print defaults to true and every other flag to false. write compares against these defaults,
     * so the two must stay in step. Creating the lists here lets both constructors and both create
     * methods append without null checks.
     */
    private void initDefaults() {
        this.useFirstRowStyles = false;
        this.useLastRowStyles = false;
        this.useFirstColumnStyles = false;
        this.useLastColumnStyles = false;
        this.useBandingRowsStyles = false;
        this.useBandingColumnsStyles = false;
        this.protectedTable = false;
        this.print = true;
        this.isSubTable = false;
        this.columnElements = new List();
        this.rowElements = new List();
    }

    @Override
    public void write(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);

        // table:name is written on every call, unlike the other string attributes, which are
        // written only when non-null.
        writer.writeAttribute("table:name", this.name);
        if (this.styleName != null)
            writer.writeAttribute("table:style-name", this.styleName);
        if (this.templateName != null)
            writer.writeAttribute("table:template-name", this.templateName);
        // Each flag is written only when it differs from its default, so the ternary always yields
        // "true" for these flags and "false" for table:print. For example, protectedTable = true
        // writes table:protected="true", while false writes nothing.
        if (this.useFirstRowStyles)
            writer.writeAttribute("table:use-first-row-styles", this.useFirstRowStyles ? "true" : "false");
        if (this.useLastRowStyles)
            writer.writeAttribute("table:use-last-row-styles", this.useLastRowStyles ? "true" : "false");
        if (this.useFirstColumnStyles)
            writer.writeAttribute("table:use-first-column-styles", this.useFirstColumnStyles ? "true" : "false");
        if (this.useLastColumnStyles)
            writer.writeAttribute("table:use-last-column-styles", this.useLastColumnStyles ? "true" : "false");
        if (this.useBandingRowsStyles)
            writer.writeAttribute("table:use-banding-rows-styles", this.useBandingRowsStyles ? "true" : "false");
        if (this.useBandingColumnsStyles)
            writer.writeAttribute("table:use-banding-columns-styles", this.useBandingColumnsStyles ? "true" : "false");
        if (this.protectedTable)
            writer.writeAttribute("table:protected", this.protectedTable ? "true" : "false");
        if (this.protectionKey != null)
            writer.writeAttribute("table:protection-key", this.protectionKey);
        if (!this.print)
            writer.writeAttribute("table:print", this.print ? "true" : "false");
        if (this.printRanges != null)
            writer.writeAttribute("table:print-ranges", this.printRanges);
        if (this.isSubTable) {
            writer.writeAttribute("table:is-sub-table", this.isSubTable ? "true" : "false");
        }

        // Single children are written in this fixed order. dde-source and forms use the "office"
        // prefix and the rest use "table", whatever ns the caller passed.
        if (this.tableSource != null) {
            this.tableSource.write("table", writer, "table-source");
        }
        if (this.ddeSource != null) {
            this.ddeSource.write("office", writer, "dde-source");
        }
        if (this.scenario != null) {
            this.scenario.write("table", writer, "scenario");
        }
        if (this.forms != null) {
            this.forms.write("office", writer, "forms");
        }
        if (this.shapes != null) {
            this.shapes.write("table", writer, "shapes");
        }

        // All column entries are written before any row entry, so columns and rows that were
        // interleaved in the input come back out with the columns first. Order within each list is
        // kept.
        Iterator columnIterator = this.columnElements.iterator();
        try {
            while (columnIterator.hasNext()) {
                NamedValue element = (NamedValue) columnIterator.next();
                // The entry's own name selects the cast and becomes the element name. For example,
                // "table-columns" gives index 20, casts to TableColumns2 and is written with
                // prefix "table" and name "table-columns".
                switch (ELEMENT_NAMES.indexOf(element.getName())) {
                    case 19:
                        ((TableColumnGroup) element.getValue()).write("table", writer, element.getName());
                        break;
                    case 20:
                        ((TableColumns2) element.getValue()).write("table", writer, element.getName());
                        break;
                    case 21:
                        ((TableColumn) element.getValue()).write("table", writer, element.getName());
                        break;
                    case 22:
                        ((TableColumns) element.getValue()).write("table", writer, element.getName());
                }
            }
        } finally {
            // The iterator is disposed in the finally block when it implements IDisposable, so it
            // is released even if a child write throws.
            if (TypeHelper.isInstanceOf(columnIterator, IDisposable.class))
                ((IDisposable) columnIterator).dispose();
        }

        Iterator rowIterator = this.rowElements.iterator();
        try {
            while (rowIterator.hasNext()) {
                NamedValue element = (NamedValue) rowIterator.next();
                switch (ELEMENT_NAMES.indexOf(element.getName())) {
                    case 23:
                        ((TableRowGroupElement) element.getValue()).write("table", writer, element.getName());
                        break;
                    case 24:
                        ((TableRows) element.getValue()).write("table", writer, element.getName());
                        break;
                    case 25:
                        ((TableRow) element.getValue()).write("table", writer, element.getName());
                        break;
                    case 26:
                        ((TextBlock) element.getValue()).write("table", writer, element.getName());
                        break;
                    // soft-page-break is the only row entry written with the "text" prefix.
                    case 27:
                        ((PlaceholderElement) element.getValue()).write("text", writer, element.getName());
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(rowIterator, IDisposable.class))
                ((IDisposable) rowIterator).dispose();
        }
        writer.writeEndElement();
    }

    /**
     * The name is looked up in ELEMENT_NAMES, so it must be the bare local name. For example,
     * "table-column" gives index 21 and a new empty TableColumn, while "table:table-column" or any
     * name outside indexes 19–22 throws. The new entry is appended to the end of the column list
     * and returned so the caller can fill its value.
     */
    public final NamedValue createColumnElement(String name) {
        NamedValue result;
        switch (ELEMENT_NAMES.indexOf(name)) {
            case 19:
                result = new NamedValue("table-column-group", new TableColumnGroup());
                break;
            case 20:
                result = new NamedValue("table-columns", new TableColumns2());
                break;
            case 21:
                result = new NamedValue("table-column", new TableColumn());
                break;
            case 22:
                result = new NamedValue("table-header-columns", new TableColumns());
                break;
            default:
                throw new Exception(StringHelper.concatAll(new String[]{"Wrong element: ", name}));
        }
        this.columnElements.addItem(result);
        return result;
    }

    /**
     * Works like createColumnElement for indexes 23–27. For example, "soft-page-break" (27)
     * appends an empty PlaceholderElement that write will emit under the "text" prefix.
     */
    public final NamedValue createRowElement(String name) {
        NamedValue result;
        switch (ELEMENT_NAMES.indexOf(name)) {
            case 23:
                result = new NamedValue("table-row-group", new TableRowGroupElement());
                break;
            case 24:
                result = new NamedValue("table-rows", new TableRows());
                break;
            case 25:
                result = new NamedValue("table-row", new TableRow());
                break;
            case 26:
                result = new NamedValue("table-header-rows", new TextBlock());
                break;
            case 27:
                result = new NamedValue("soft-page-break", new PlaceholderElement());
                break;
            default:
                throw new Exception(StringHelper.concatAll(new String[]{"Wrong element: ", name}));
        }
        this.rowElements.addItem(result);
        return result;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final String getTemplateName() {
        return this.templateName;
    }

    public final boolean isUseFirstRowStyles() {
        return this.useFirstRowStyles;
    }

    public final boolean isUseLastRowStyles() {
        return this.useLastRowStyles;
    }

    public final boolean isUseFirstColumnStyles() {
        return this.useFirstColumnStyles;
    }

    public final boolean isUseLastColumnStyles() {
        return this.useLastColumnStyles;
    }

    public final boolean isUseBandingRowsStyles() {
        return this.useBandingRowsStyles;
    }

    public final boolean isUseBandingColumnsStyles() {
        return this.useBandingColumnsStyles;
    }

    /**
     * Returns the list itself rather than a copy, so entries added or removed through it change
     * what write emits.
     */
    public final List<NamedValue> getColumnElements() {
        return this.columnElements;
    }

    public final List<NamedValue> getRowElements() {
        return this.rowElements;
    }
}
