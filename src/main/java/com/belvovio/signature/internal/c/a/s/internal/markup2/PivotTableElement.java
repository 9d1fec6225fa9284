/*
 * Reads and writes a pivot table element made of table attributes, at most one data source child
 * and a list of data pilot field children. The reader constructor sets defaults, then handles
 * attributes by their qualified names and children by their local names, both looked up in one
 * keyword table. A data source is stored together with its element name so that writeTo can later
 * choose the type to cast to and the tag to write. writeTo emits the name and target range address
 * unconditionally and other attributes only when they differ from their defaults. It then writes
 * the source and finally the fields in the order they were read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class PivotTableElement extends XmlElementBase {
    //region Constants and Variables
    /**
     * String: Pivot Table Name
     */
    private String tableName;

    /**
     * Kept as the raw attribute text and written only when not null; buttons is handled the same
     * way.
     */
    private String applicationData;

    /**
     * Grand totals
     */
    private int grandTotal;
    /**
     * Both flags default to false and are written only when true.
     */
    private boolean ignoreEmptyRows;
    private boolean identifyCategories;

    /**
     * String: Target Range Address
     */
    private String targetRangeAddress;

    private String buttons;

    /**
     * Defaults to true and is written only when false; drillDownOnDoubleClick follows the same
     * rule.
     */
    private boolean showFilterButton;

    /**
     * Enabling drilldown into data, when Pivot table results are double clicked/opened
     */
    private boolean drillDownOnDoubleClick;


    /**
     * Data source element together with its element name
     */
    private NamedValue databaseSource;


    /**
     * Data pilot fields
     */
    private List<PivotField2> dataPilotFields;

    /**
     * Default grand totals
     */
    public static final int defaultGrandTotal = GridDirectionMapper.parseValue("both");
    //endregion

    private static final KeywordTable attributeKeys = new KeywordTable("table:name", "table:application-data",
            "table:grand-total", "table:ignore-empty-rows", "table:identify-categories", "table:target-range-address",
            "table:buttons", "table:show-filter-button", "table:drill-down-on-double-click", "database-source-sql",
            "database-source-query", "database-source-table", "source-service", "source-cell-range", "data-pilot-field");

    //region PivotTableElement()

    public PivotTableElement(XmlReader reader) {
        // resetDefaults also creates the empty field list that the child handler adds to, so it
        // must run before parseElement.
        resetDefaults();

        parseElement(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeKeys.indexOf(name)) {

                    // String: Pivot Table Name
                    case 0:
                        tableName = value;
                        return true;
                    // Application data
                    case 1:
                        applicationData = value;
                        return true;
                    // Grand totals
                    case 2:
                        // Stored as the code GridDirectionMapper returns; a value equal to the
                        // "both" default is omitted on output.
                        grandTotal = GridDirectionMapper.parseValue(value);
                        return true;
                    case 3:
                        ignoreEmptyRows = LongFormatter.parseBoolean(value);
                        return true;
                    case 4:
                        identifyCategories = LongFormatter.parseBoolean(value);
                        return true;
                    // String: Target Range Address
                    case 5:
                        targetRangeAddress = value;
                        return true;
                    // Buttons
                    case 6:
                        buttons = value;
                        return true;
                    case 7:
                        showFilterButton = LongFormatter.parseBoolean(value);
                        return true;
                    // Enabling drilldown into data, when Pivot table results are double clicked/opened
                    case 8:
                        drillDownOnDoubleClick = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        parseElement(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Entries 9 to 14 are matched against the local name, without the table prefix
                // that entries 0 to 8 carry. Cases 9 to 13 each overwrite databaseSource, so when
                // several source children appear only the last one read is kept.
                switch (attributeKeys.indexOf(reader.getLocalName())) {
                    case 9:
                        databaseSource = new NamedValue("database-source-sql", new DatabaseRangeElement2(reader));
                        break;
                    case 10:
                        databaseSource = new NamedValue("database-source-query", new DatabaseRange(reader));
                        break;
                    case 11:
                        databaseSource = new NamedValue("database-source-table", new DatabaseRangeElement(reader));
                        break;
                    case 12:
                        databaseSource = new NamedValue("source-service", new ServiceSourceElement(reader));
                        break;
                    case 13:
                        databaseSource = new NamedValue("source-cell-range", new CellRangeFilter(reader));
                        break;
                    // Data pilot field
                    case 14:
                        // Fields are appended in document order, and writeTo writes them back in
                        // that order.
                        PivotField2 field = new PivotField2(reader);
                        dataPilotFields.addItem(field);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }
    //endregion

    //region PivotTableElement()

    public PivotTableElement() {
        // Name, target range address and data source stay null here; only the defaulted fields and
        // the empty list are set.
        resetDefaults();
    }
    //endregion

    //region resetDefaults()

    private void resetDefaults() {
        this.grandTotal = defaultGrandTotal;
        this.ignoreEmptyRows = false;
        this.identifyCategories = false;
        this.showFilterButton = true;
        this.drillDownOnDoubleClick = true;
        this.dataPilotFields = new List<PivotField2>();
    }
    //endregion

    //region writeTo(String, XmlWriter, String)

    /**
     * Serializes this element to XML content
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // The name and target range address are always written; the other string attributes are
        // written only when not null.
        writer.writeAttribute("table:name", this.tableName);
        if (this.applicationData != null) {
            writer.writeAttribute("table:application-data", this.applicationData);
        }
        if (this.grandTotal != defaultGrandTotal) {
            writer.writeAttribute("table:grand-total", GridDirectionMapper.formatValue(this.grandTotal));
        }
        if (this.ignoreEmptyRows) {
            writer.writeAttribute("table:ignore-empty-rows", this.ignoreEmptyRows ? "true" : "false");
        }
        if (this.identifyCategories) {
            writer.writeAttribute("table:identify-categories", this.identifyCategories ? "true" : "false");
        }
        writer.writeAttribute("table:target-range-address", this.targetRangeAddress);
        if (this.buttons != null) {
            writer.writeAttribute("table:buttons", this.buttons);
        }
        if (!this.showFilterButton) {
            writer.writeAttribute("table:show-filter-button", this.showFilterButton ? "true" : "false");
        }
        if (!this.drillDownOnDoubleClick) {
            writer.writeAttribute("table:drill-down-on-double-click",
                    this.drillDownOnDoubleClick ? "true" : "false");
        }

        if (databaseSource != null) {
            // The stored element name is looked up in the same keyword table, giving back the
            // index 9 to 13 it was created with, so each case casts to the type the constructor
            // paired with that name. For example, "source-service" gives 12 and a
            // ServiceSourceElement, which is written under that same tag with the "table" prefix.
            switch (attributeKeys.indexOf(databaseSource.getName())) {
                case 9:
                    ((DatabaseRangeElement2) databaseSource.getValue()).writeTo("table", writer, databaseSource.getName());
                    break;
                case 10:
                    ((DatabaseRange) databaseSource.getValue()).writeTo("table", writer, databaseSource.getName());
                    break;
                case 11:
                    ((DatabaseRangeElement) databaseSource.getValue()).writeTo("table", writer, databaseSource.getName());
                    break;
                case 12:
                    ((ServiceSourceElement) databaseSource.getValue()).writeTo("table", writer, databaseSource.getName());
                    break;
                case 13:
                    ((CellRangeFilter) databaseSource.getValue()).writeTo("table", writer, databaseSource.getName());
                    break;
                default:
                    break;
            }
        }

        // Fields are written after the data source, each under the tag "data-pilot-field".
        Iterator<PivotField2> iterator = this.dataPilotFields.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeTo("table", writer, "data-pilot-field");
            }
        } finally {
            // The finally block disposes the iterator when it implements IDisposable, even if
            // writing a field throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }
    //endregion
}
