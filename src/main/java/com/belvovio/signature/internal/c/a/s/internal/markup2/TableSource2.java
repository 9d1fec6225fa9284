package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

// Element describing a table source: name, spanned range, link, filter and refresh delay.
public class TableSource2 extends XmlElementBase {
    /**
     * Gets or sets the name of the table.
     */
    private String tableName;
    /**
     * The index of the maximum column which is spanned by values from the source.
     */
    private long lastColumnSpanned;
    /**
     * The index of the maximum row which is spanned by values from the source.
     */
    private long lastRowSpanned;
    /**
     * Gets or sets the type of the link.
     */
    private int linkType;
    /**
     * Gets or sets the actuate value.
     */
    private int actuate;
    /**
     * Gets or sets the href.
     */
    private String href;
    /**
     * Gets or sets the name of the filter.
     */
    private String filterName;
    /**
     * Gets or sets the filter options.
     */
    private String filterOptions;
    /**
     * Gets or sets the delay.
     */
    private FileTime refreshDelay = new FileTime();
    // Default attribute values
    public final static int defaultType =
            SimpleFieldType.parseSimpleFieldType("simple");

    // Parse helpful information
    private static final KeywordTable attributeNames =
            new KeywordTable(
                    "table:name",
                    "table:last-column-spanned",
                    "table:last-row-spanned",
                    "xlink:type",
                    "xlink:actuate",
                    "xlink:href",
                    "table:filter-name",
                    "table:filter-options",
                    "table:refresh-delay"
            );

    // Initializes a new instance from the specified reader.
    public TableSource2(XmlReader reader) {
        // reset sets link type, actuate and refresh delay; the spanned indexes start at 0 and the
        // strings at null.
        reset();

        readAttributes(
                reader,
                new AttributeHandler() {

                    @Override
                    public boolean handle(String name, String value) {

                        switch (attributeNames.indexOf(name)) {
                            case 0:
                                TableSource2.this.tableName = value;
                                return true;

                            case 1:
                                // Column and row indexes are held as long; absent ones stay 0 and
                                // are still written as 0.
                                TableSource2.this.lastColumnSpanned = parseLong(value);
                                return true;

                            case 2:
                                TableSource2.this.lastRowSpanned = parseLong(value);
                                return true;

                            case 3:
                                TableSource2.this.linkType = SimpleFieldType.parseSimpleFieldType(value);
                                return true;

                            case 4:
                                TableSource2.this.actuate = TriggerLookup.parseTrigger(value);
                                return true;

                            case 5:
                                TableSource2.this.href = value;
                                return true;

                            case 6:
                                TableSource2.this.filterName = value;
                                return true;

                            case 7:
                                TableSource2.this.filterOptions = value;
                                return true;

                            case 8:
                                // refreshDelay is never replaced; parsed and default durations are
                                // applied to the same instance through assignTo.
                                parseTime(value).assignTo(TableSource2.this.refreshDelay);
                                return true;

                            default:
                                return false;
                        }
                    }
                }
        );

        readChildren(reader);
    }

    // Create blank instance ready to recreate from source markup
    public TableSource2() {
        reset();
    }

    // Reset properties
    private void reset() {
        this.linkType = defaultType;
        // 0 is the unset actuate value and keeps xlink:actuate off the output.
        this.actuate = 0;
        FileTime.DEFAULT_VALUE.assignTo(this.refreshDelay);
    }

    // Write XML code
    @Override
    public void writeXml(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        // Name, both spanned indexes, href and refresh delay are written on every call; only link
        // type, actuate and the filter strings are optional.
        writer.writeAttribute("table:name", this.tableName);
        writer.writeAttribute("table:last-column-spanned", LongFormatter.format(this.lastColumnSpanned));
        writer.writeAttribute("table:last-row-spanned", LongFormatter.format(this.lastRowSpanned));
        if (this.linkType != defaultType)
            writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(this.linkType));
        if (this.actuate != 0)
            writer.writeAttribute("xlink:actuate", TriggerLookup.formatTrigger(this.actuate));
        writer.writeAttribute("xlink:href", this.href);
        if (this.filterName != null)
            writer.writeAttribute("table:filter-name", this.filterName);
        if (this.filterOptions != null)
            writer.writeAttribute("table:filter-options", this.filterOptions);
        // The delay is written even when it still holds FileTime.DEFAULT_VALUE.
        writer.writeAttribute("table:refresh-delay", formatDuration(refreshDelay.getValue()));

        writer.writeEndElement();
    }
}
