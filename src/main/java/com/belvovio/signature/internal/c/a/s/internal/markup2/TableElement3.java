/*
 * Models a table element with three string attributes, an allow-empty-cell flag, a display-list
 * sort code, and help-message, error-message, error-macro and event-listeners children. The
 * reading constructor sets defaults, reads the attributes, then dispatches children by local name.
 * write always emits the table name, and emits each other attribute only when it differs from its
 * default and each child only when it is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.office.engine.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.office.engine.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TableElement3 extends ElementBase {
    private String tableName;
    private String tableCondition;
    private String baseCellAddress;
    /**
     * Defaults to true, which is the value write leaves out.
     */
    private boolean allowEmptyCell;
    /**
     * Holds a code from SortOrderMapper. defaultSort is the code for "unsorted" and is the one
     * value write omits.
     */
    private int displayList;
    private TableElement2 helpMessage;
    private TableExecuteSetting errorMacro;
    private EventListeners eventListeners;
    /**
     * Kept as a NamedValue that pairs the name "error-message" with a MessageBox. write casts the
     * value back to MessageBox.
     */
    private NamedValue errorMessage;
    /**
     * Computed once at class load by parsing "unsorted", so it always matches SortOrderMapper's
     * code for that name.
     */
    public static final int defaultSort = SortOrderMapper.parseSortOrder("unsorted");
    /**
     * Indexes 0 to 4 are attribute names with a "table:" prefix. Indexes 5 to 8 are child local
     * names without a prefix.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[] { "table:name", "table:condition", "table:base-cell-address", "table:allow-empty-cell", "table:display-list", "help-message", "error-message", "error-macro", "event-listeners" });

    public TableElement3(XmlReader reader) {
        // Defaults come before the attribute pass, so a missing attribute leaves allowEmptyCell
        // true and displayList at the unsorted code.
        this.setDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (TableElement3.attributeNames.indexOf(name)) {
                    case 0:
                        TableElement3.this.tableName = value;
                        break;
                    case 1:
                        TableElement3.this.tableCondition = value;
                        break;
                    case 2:
                        TableElement3.this.baseCellAddress = value;
                        break;
                    case 3:
                        // LongFormatter.parseBoolean turns the text into the flag. Only false is
                        // written back later.
                        TableElement3.this.allowEmptyCell = LongFormatter.parseBoolean(value);
                        break;
                    case 4:
                        TableElement3.this.displayList = SortOrderMapper.parseSortOrder(value);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                // Children match on local name, so a child named "table:help-message" matches
                // index 5.
                switch (TableElement3.attributeNames.indexOf(reader.getLocalName())) {
                    case 5:
                        TableElement3.this.helpMessage = new TableElement2(reader);
                        break;
                    case 6:
                        TableElement3.this.errorMessage = new NamedValue("error-message", new MessageBox(reader));
                        break;
                    case 7:
                        TableElement3.this.errorMacro = new TableExecuteSetting(reader);
                        break;
                    case 8:
                        TableElement3.this.eventListeners = new EventListeners(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Builds the element in code. It creates an error-macro child, which write outputs when set.
     */
    public TableElement3() {
        this.setDefaults();
        this.errorMacro = new TableExecuteSetting();
    }

    private void setDefaults() {
        this.allowEmptyCell = true;
        this.displayList = defaultSort;
    }

    @Override
    public void write(String _prefix, XmlWriter writer, String tagName) {
        writer.writeStartElement(_prefix, tagName, (String)null);
        // The table name is written unconditionally, even when it is null.
        writer.writeAttribute("table:name", this.tableName);
        if (this.tableCondition != null) {
            writer.writeAttribute("table:condition", this.tableCondition);
        }

        if (this.baseCellAddress != null) {
            writer.writeAttribute("table:base-cell-address", this.baseCellAddress);
        }

        if (!this.allowEmptyCell) {
            // This line is reached only when the flag is false, so it always writes "false".
            writer.writeAttribute("table:allow-empty-cell", this.allowEmptyCell ? "true" : "false");
        }

        // For example, a read "table:display-list" that parses to the same code as "unsorted" is
        // not written back and drops out of the output.
        if (this.displayList != defaultSort) {
            writer.writeAttribute("table:display-list", SortOrderMapper.formatSortOrder(this.displayList));
        }

        if (this.helpMessage != null) {
            this.helpMessage.write("table", writer, "help-message");
        }

        if (this.errorMessage != null) {
            // Only a NamedValue whose name looks up to index 6 is written. Case 6 falls through to
            // an empty default, which does nothing more.
            switch (attributeNames.indexOf(this.errorMessage.getName())) {
                case 6:
                    ((MessageBox)this.errorMessage.getValue()).write("table", writer, this.errorMessage.getName());
                default:
            }
        }

        // errorMacro is written only when set. The no-argument constructor sets it; the reading
        // constructor sets it only when an error-macro child is read.
        if (this.errorMacro != null) {
            this.errorMacro.write("table", writer, "error-macro");
        }
        if (this.eventListeners != null) {
            // Event listeners use the "office" prefix, while the other children use "table".
            this.eventListeners.write("office", writer, "event-listeners");
        }

        writer.writeEndElement();
    }
}
