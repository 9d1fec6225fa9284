/*
 * Holds a table source link: mode, table name, xlink type, actuate and href, filter settings and a
 * refresh delay. The reader constructor applies defaults, then overwrites them from attributes
 * found by position in ATTRIBUTES, turning keywords into int codes and the delay into a FileTime.
 * writeAttributes writes the element back and skips attributes that equal their defaults or are
 * null. It always writes xlink:href and table:refresh-delay.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TableSourceElement extends ElementBase {

    private int tableMode;

    private String tableName;

    private int xlinkType;

    private int actuate;

    private String href;

    private String filterName;

    private String filterOptions;

    /**
     * One FileTime instance per element; resetFields and the refresh-delay handler copy values
     * into it with copyTo rather than replacing the reference.
     */
    private FileTime refreshDelay = new FileTime();

    /**
     * Code for "copy-all"; tableMode starts here, and table:mode is written only when it differs.
     */
    public static final int DEFAULT_MODE = TableModeMap.parse("copy-all");

    /**
     * Code for "simple"; it is both the initial xlinkType and the value that keeps xlink:type out
     * of the output.
     */
    public static final int DEFAULT_TYPE = SimpleFieldType.parseSimpleFieldType("simple");

    private static final KeywordTable ATTRIBUTES = new KeywordTable("table:mode", "table:table-name", "xlink:type", "xlink:actuate", "xlink:href", "table:filter-name", "table:filter-options", "table:refresh-delay");

    public TableSourceElement() {
        resetFields();
    }

    private void resetFields() {
        this.tableMode = DEFAULT_MODE;
        this.xlinkType = DEFAULT_TYPE;
        this.actuate = 0;
        // Copies FileTime.EMPTY into the existing refreshDelay, so a missing table:refresh-delay
        // still leaves a defined value to write.
        FileTime.EMPTY.copyTo(this.refreshDelay);
    }

    public TableSourceElement(final XmlReader reader) {
        resetFields();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String ns, String value) {
                switch (ATTRIBUTES.indexOf(ns)) {
                    case 0:
                        tableMode = TableModeMap.parse(value);
                        return true;
                    case 1:
                        tableName = value;
                        return true;
                    case 2:
                        xlinkType = SimpleFieldType.parseSimpleFieldType(value);
                        return true;
                    case 3:
                        actuate = TriggerLookup.parseTrigger(value);
                        return true;
                    case 4:
                        href = value;
                        return true;
                    case 5:
                        filterName = value;
                        return true;
                    case 6:
                        filterOptions = value;
                        return true;
                    case 7:
                        // Parses the delay and copies the result into refreshDelay, so the field
                        // keeps its own instance.
                        parseTime(value).copyTo(refreshDelay);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    @Override
    public void writeAttributes(String ns, XmlWriter writer, String localName) {
        writer.writeStartElement(ns, localName, null);
        if (this.tableMode != DEFAULT_MODE) {
            writer.writeAttribute("table:mode", TableModeMap.format(tableMode));
        }
        if (tableName != null) {
            writer.writeAttribute("table:table-name", this.tableName);
        }
        if (this.xlinkType != DEFAULT_TYPE) {
            writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(this.xlinkType));
        }
        if (actuate != 0) {
            writer.writeAttribute("xlink:actuate", TriggerLookup.formatTrigger(actuate));
        }
        // Written with no null check, so an element read without xlink:href passes null to the
        // writer.
        writer.writeAttribute("xlink:href", href);
        if (filterName != null) {
            writer.writeAttribute("table:filter-name", filterName);
        }
        if (filterOptions != null) {
            writer.writeAttribute("table:filter-options", filterOptions);
        }
        // Always written from the tick count, so an element that never saw table:refresh-delay
        // writes formatTime of FileTime.EMPTY's ticks.
        writer.writeAttribute("table:refresh-delay", formatTime(refreshDelay.getTicks()));
        writer.writeEndElement();
    }
}
