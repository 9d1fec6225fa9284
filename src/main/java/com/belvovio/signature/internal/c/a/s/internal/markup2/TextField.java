/*
 * Reads and writes a text field element with an optional fixed flag, data style name and time
 * value, plus the text collected from its content. init installs sentinels for unset values before
 * parsing: -1 for the flag, a null style name and the EPOCH time. write omits each attribute that
 * still holds its sentinel.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextField extends ElementBase {
    private byte fixed;
    private String dataStyleName;
    private DateTime2 timeValue = new DateTime2();
    private String text;
    /**
     * Sentinel for an unset time; init copies it into timeValue rather than sharing the object.
     */
    public static final DateTime2 EPOCH = DateTime2.MIN_VALUE.copy();
    private static final KeywordTable attributeNames = new KeywordTable("text:fixed", "style:data-style-name", "text:time-value");

    public TextField() {
        init();
    }

    public TextField(XmlReader reader) {
        init();
        parseAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (TextField.attributeNames.indexOf(name)) {
                    case 0:
                        TextField.this.fixed = ElementBase.parseFlag(value);
                        return true;
                    case 1:
                        TextField.this.dataStyleName = value;
                        return true;
                    case 2:
                        // Parsed with the invariant culture so the text is read the same way
                        // whatever the default locale is; the result is copied into the existing
                        // timeValue.
                        DateTime2.parse(value, CultureInfo2.getInvariantCulture(), 16).copyTo(TextField.this.timeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // An empty element has no content, and reading further would move past it.
        if (reader.isEmptyElement())
            return;
        String tag = reader.getLocalName();
        boolean skip = false;
        // Collect the text content up to the matching end element; child elements are skipped.
        while (skip && !reader.isEof() || reader.read()) {
            if ((reader.getNodeType() == 15) && StringHelper.areEqual(reader.getLocalName(), tag))
                break;
            // skip is cleared for each node and set again only after reader.skip(), which already
            // leaves the reader on the next node, so the loop condition then tests that node
            // instead of calling read() and losing it.
            skip = false;
            if (reader.getNodeType() == 1) {
                // The switch has only a default branch, so every child element is skipped whole
                // whatever its name; as a result, the first end tag matching tag belongs to this
                // element.
                switch (TextField.attributeNames.indexOf(reader.getLocalName())) {
                    default:
                        reader.skip();
                        skip = true;
                        continue;
                }
            }
            if ((reader.getNodeType() != 3) && (reader.getNodeType() != 13) && (reader.getNodeType() != 14))
                continue;
            this.text = StringHelper.concat(this.text, reader.getValue());
        }
    }

    private void init() {
        this.fixed = -1;
        EPOCH.copyTo(this.timeValue);
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (this.fixed != -1)
            writer.writeAttribute("text:fixed", this.fixed == 1 ? "true" : "false");
        if (this.dataStyleName != null)
            writer.writeAttribute("style:data-style-name", this.dataStyleName);
        if (DateTime2.notEquals(this.timeValue, EPOCH))
            writer.writeAttribute("text:time-value", LongFormatter.formatDateTime(this.timeValue.copy(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        if (this.text != null)
            writer.writeString(this.text);
        writer.writeEndElement();
    }

}
