/*
 * Models a table database range. The reading constructor first applies defaults, then fills ten
 * boolean, number and string settings from attributes. It also reads up to four child parts from
 * child elements: a database source of one of three kinds, a filter, a sort and subtotal rules.
 * write mirrors this, emitting each defaulted setting only when it differs from its default and
 * each child only when present. One keyword table maps attribute names to indices 0 to 9 and child
 * element names to 10 to 15, and the stored database source keeps its element name so write can
 * find its kind through that table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlReader;

/**
 * A named table range with its database source, filter, sort settings and subtotal rules.
 */
public class TableDatabaseSource extends ElementBase {
    //Table Name 
    private String tableName;

    // Table Is Selection 
    private boolean isSelection;

    // Table On Update Keep Styles 
    private boolean onUpdateKeepStyles;

    // Table On Update Keep Size 
    private boolean onUpdateKeepSize;

    // Table Has Persistent Data 
    private boolean hasPersistentData;

    // Table Orientation 
    private int orientation;

    // Table Contains Header 
    private boolean containsHeader;

    // Table Display Filter Buttons 
    private boolean displayFilterButtons;

    // Target Range Address 
    private String targetRangeAddress;

    // Refresh Delay
    private boolean refreshDelay;

    // Database Source 
    private NamedValue databaseSource;

    // Table Filter 
    private TableFilter filter;

    // Table Sort 
    private TableSortSettings sort;

    // Table Subtotal Rules 
    private TableSettings subtotalRules;

    @SuppressWarnings("unchecked")
    public TableDatabaseSource(XmlReader reader) {
        // Defaults are set before attributes are parsed, so any attribute absent from the input
        // keeps the value that write leaves unwritten, such as onUpdateKeepSize staying true.
        resetDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (TableDatabaseSource.attributeNames.indexOf(name)) {
                    case 0:
                        //Table Name 
                        tableName = value;
                        return true;
                    case 1:
                        // Table Is Selection 
                        isSelection = LongFormatter.toBoolean(value);
                        return true;
                    case 2:
                        // Table On Update Keep Styles 
                        onUpdateKeepStyles = LongFormatter.toBoolean(value);
                        return true;
                    case 3:
                        // Table On Update Keep Size
                        onUpdateKeepSize = LongFormatter.toBoolean(value);
                        return true;
                    case 4:
                        // Table Has Persistent Data 
                        hasPersistentData = LongFormatter.toBoolean(value);
                        return true;
                    case 5:
                        // Table Orientation 
                        orientation = ColumnRowValues.parse(value);
                        return true;
                    case 6:
                        // Table Contains Header 
                        containsHeader = LongFormatter.toBoolean(value);
                        return true;
                    case 7:
                        // Table Display Filter Buttons 
                        displayFilterButtons = LongFormatter.toBoolean(value);
                        return true;
                    case 8:
                        // Target Range Address 
                        targetRangeAddress = value;
                        return true;
                    case 9:
                        // Refresh Delay
                        refreshDelay = LongFormatter.toBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // The three database source kinds share one field, and each is wrapped in a
                // NamedValue tagged with its element name. A later child of another kind therefore
                // replaces an earlier one.
                switch (TableDatabaseSource.attributeNames.indexOf(reader.getLocalName())) {
                    case 10:
                        // Database Source 
                        databaseSource = new NamedValue("database-source-sql", new DatabaseRangeElement2(reader));
                        break;
                    case 11:
                        // Database Source 
                        databaseSource = new NamedValue("database-source-query", new DatabaseRange(reader));
                        break;
                    case 12:
                        // Database Source 
                        databaseSource = new NamedValue("database-source-table", new DatabaseRangeElement(reader));
                        break;
                    case 13:
                        // Table Filter 
                        filter = new TableFilter(reader);
                        break;
                    case 14:
                        // Table Sort 
                        sort = new TableSortSettings(reader);
                        break;
                    case 15:
                        // Table Subtotal Rules 
                        subtotalRules = new TableSettings(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public TableDatabaseSource() {
        resetDefaults();
    }

    /**
     * Only these seven settings have defaults. tableName, targetRangeAddress, refreshDelay and the
     * child parts start as Java field defaults (null or false) in both constructors.
     */
    private void resetDefaults() {
        isSelection = false;
        onUpdateKeepStyles = false;
        onUpdateKeepSize = true;
        hasPersistentData = true;
        orientation = 0;
        containsHeader = true;
        displayFilterButtons = false;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        writer.writeAttributeString("table:name", tableName);

        // Defaulted booleans are written only when they differ from resetDefaults. isSelection,
        // onUpdateKeepStyles and displayFilterButtons are written when true, and onUpdateKeepSize,
        // hasPersistentData and containsHeader when false. A range read with none of these
        // attributes writes none of them.
        if (isSelection)
            writer.writeAttributeString("table:is-selection", isSelection ? "true" : "false");

        if (onUpdateKeepStyles)
            writer.writeAttributeString("table:on-update-keep-styles", onUpdateKeepStyles ? "true" : "false");

        if (!onUpdateKeepSize)
            writer.writeAttributeString("table:on-update-keep-size", onUpdateKeepSize ? "true" : "false");

        if (!hasPersistentData)
            writer.writeAttributeString("table:has-persistent-data", hasPersistentData ? "true" : "false");

        // Orientation, target range address and refresh delay are written every time, whatever
        // their value.
        writer.writeAttributeString("table:orientation", ColumnRowValues.format(orientation));

        if (!containsHeader)
            writer.writeAttributeString("table:contains-header", containsHeader ? "true" : "false");

        if (displayFilterButtons)
            writer.writeAttributeString("table:display-filter-buttons", displayFilterButtons ? "true" : "false");

        writer.writeAttributeString("table:target-range-address", targetRangeAddress);

        writer.writeAttributeString("table:refresh-delay", refreshDelay ? "true" : "false");

        if (databaseSource != null) {
            // The stored name selects the cast. For example, a source read from a
            // database-source-query element is tagged with that name, which looks up to 11, so it
            // is cast to DatabaseRange and written back as table:database-source-query. A name
            // outside 10 to 12 writes nothing.
            switch (attributeNames.indexOf(databaseSource.getName())) {
                case 10:
                    ((DatabaseRangeElement2) databaseSource.getValue()).write("table", writer, databaseSource.getName());
                    break;
                case 11:
                    ((DatabaseRange) databaseSource.getValue()).write("table", writer, databaseSource.getName());
                    break;
                case 12:
                    ((DatabaseRangeElement) databaseSource.getValue()).write("table", writer, databaseSource.getName());
                    break;
            }
        }

        // Filter, sort and subtotal rules follow the database source in this fixed order and are
        // skipped when null, as they are after the no-argument constructor.
        if (filter != null)
            filter.write("table", writer, "filter");

        if (sort != null)
            sort.write("table", writer, "sort");

        if (subtotalRules != null)
            subtotalRules.write("table", writer, "subtotal-rules");

        writer.writeEndElement();
    }

    /**
     * The order of entries fixes the numeric cases used by the constructor and by write. Inserting
     * or moving an entry shifts every later index and changes what both switches match.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[]{
            //Table Name 
            "table:name",
            // Table Is Selection 
            "table:is-selection",
            // Table On Update Keep Styles 
            "table:on-update-keep-styles",
            // Table On Update Keep Size 
            "table:on-update-keep-size",
            // Table Has Persistent Data 
            "table:has-persistent-data",
            // Table Orientation 
            "table:orientation",
            // Table Contains Header 
            "table:contains-header",
            // Table Display Filter Buttons 
            "table:display-filter-buttons",
            // Target Range Address 
            "table:target-range-address",
            // Refresh Delay 
            "table:refresh-delay",
            // Database Source 
            "database-source-sql", "database-source-query", "database-source-table",
            // Table Filter 
            "filter",
            // Table Sort 
            "sort",
            // Table Subtotal Rules 
            "subtotal-rules"});
}
