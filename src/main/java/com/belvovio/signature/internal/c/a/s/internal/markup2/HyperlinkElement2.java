/*
 * Reads and writes a link element with href, type, actuate, title and date attributes. Defaults
 * are set before parsing. writeTo writes href every time, but writes each other attribute only
 * when it differs from its default: type simple, actuate 0, date minDate.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class HyperlinkElement2
        extends ElementBase {
    public HyperlinkElement2(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String key, String val) {
                switch (attributeNames.indexOf(key)) {
                    case 0:
                        href = val;
                        return true;
                    case 1:
                        type = SimpleFieldType.parseSimpleFieldType(val);
                        return true;
                    case 2:
                        actuate = TriggerLookup.parseTrigger(val);
                        return true;
                    case 3:
                        title = val;
                        return true;
                    case 4:
                        // Parses with the invariant culture and copies the result into the
                        // existing date object rather than replacing the field.
                        DateTime2.parse(val, CultureInfo2.invariant(), 16).copyTo(date);
                        return true;
                }
                return false;
            }
        });
        // Attributes are read before the reader is passed on to readContent.
        readContent(reader);
    }

    private String href;
    private int type;
    private int actuate;
    private String title;
    /**
     * Allocated at declaration, so it already exists when initDefaults and the date parse copy
     * into it.
     */
    private DateTime2 date = new DateTime2();

    public HyperlinkElement2() {
        initDefaults();
    }

    private void initDefaults() {
        this.type = simpleTypeId;
        this.actuate = 0;
        // Marks the date as unset; writeTo compares against minDate to decide whether meta:date is
        // written.
        minDate.copyTo(this.date);
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Written without a null check, unlike the optional attributes below.
        writer.writeAttribute("xlink:href", this.href);
        if (this.type != simpleTypeId)
            writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(this.type));
        if (this.actuate != 0)
            writer.writeAttribute("xlink:actuate", TriggerLookup.formatTrigger(this.actuate));
        if (this.title != null)
            writer.writeAttribute("xlink:title", this.title);
        if (DateTime2.notEquals(this.date, minDate))
            writer.writeAttribute("meta:date", LongFormatter.format(this.date.getValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable("xlink:href", "xlink:type", "xlink:actuate", "xlink:title", "meta:date");
    /**
     * Computed once at class load by parsing "simple"; initDefaults and writeTo both compare type
     * against it.
     */
    public static final int simpleTypeId = SimpleFieldType.parseSimpleFieldType("simple");
    public static final DateTime2 minDate = DateTime2.MIN_VALUE.getValue();
}
