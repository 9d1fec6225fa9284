/*
 * Holds the author and date attributes of a comment-properties element. The reading constructor
 * parses both attributes, then discards any child content. writeElement always writes both back,
 * with the date in a fixed timestamp pattern.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.formatting.FormatProviders;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class CommentProperties extends ElementBase {
    private String author;
    private DateTime2 date;
    private static final KeywordTable attributeNames = new KeywordTable("w_Author", "w_Date");

    public CommentProperties(XmlReader xmlReader) {
        // The date object must exist before initDefaults runs, because initDefaults copies EMPTY
        // into it rather than assigning a new object.
        this.date = new DateTime2();
        initDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (CommentProperties.attributeNames.indexOf(name)) {
                    case 0:
                        CommentProperties.this.author = value;
                        return true;
                    case 1:
                        // The parsed value is copied into the existing date object instead of
                        // replacing the field.
                        DateTime2.parse(value, FormatProviders.getDefault(), 16).copyTo(CommentProperties.this.date);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Child content is skipped, so only the two attributes survive a read and write round
        // trip.
        skipContent(xmlReader);
    }

    public CommentProperties() {
        this.date = new DateTime2();
        initDefaults();
    }

    private void initDefaults() {
        DateTime2.EMPTY.copyTo(this.date);
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(prefix, localName, null);
        // Both attributes are written every time; an element read without a date attribute writes
        // EMPTY formatted through the pattern below.
        xmlWriter.writeAttribute("w:author", this.author);
        xmlWriter.writeAttribute("w:date", LongFormatter.formatDate(this.date.getDateValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        xmlWriter.writeEndElement();
    }
}
