/*
 * Reads an element carrying an integer number:position attribute plus text content, and writes it
 * back with that attribute, the text and an odftext namespace declaration. After parsing the
 * attribute, the reading constructor walks the element's content itself, keeping text and skipping
 * nested elements until it reaches its own end tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PositionElement extends ElementBase {
    private int position;
    private String text;
    private static final KeywordTable KEYWORDS = new KeywordTable("number:position");

    public PositionElement(XmlReader xmlReader) {
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String str, String str2) {
                switch (PositionElement.KEYWORDS.indexOf(str)) {
                    case 0:
                        PositionElement.this.position = LongFormatter.toInteger(str2);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // An empty element has no content or end tag, so reading stops after the attributes and
        // text stays null.
        if (!xmlReader.isEmptyElement()) {
            String elementName = xmlReader.getLocalName();
            boolean skipped = false;
            // collects the text content until the element's end tag; after a skipped child the reader already stands on the next node
            while ((skipped && !xmlReader.isEof()) || xmlReader.read()) {
                // The end node must also carry the starting local name; the constructor returns
                // there, leaving the reader on that end tag.
                if (xmlReader.getNodeType() == 15 && StringHelper.areEqual(xmlReader.getLocalName(), elementName)) {
                    return;
                }
                skipped = false;
                if (xmlReader.getNodeType() == 1) {
                    // The switch has only a default branch, so every node of type 1 goes to skip()
                    // and none of it is collected as text.
                    switch (KEYWORDS.indexOf(xmlReader.getLocalName())) {
                        default:
                            xmlReader.skip();
                            skipped = true;
                            continue;
                    }
                }
                // Values of nodes of these three types are appended in document order, so text
                // split around a skipped child joins into one string.
                if (xmlReader.getNodeType() == 3 || xmlReader.getNodeType() == 13 || xmlReader.getNodeType() == 14) {
                    this.text = StringHelper.concat(this.text, xmlReader.getValue());
                }
            }
        }
    }

    public PositionElement() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
            writer.writeAttributeString("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
        }
        // The position is always written: 0 when no attribute was read or the no-argument
        // constructor was used.
        writer.writeAttribute("number:position", LongFormatter.format(this.position));
        if (this.text != null) {
            writer.writeString(this.text);
        }
        writer.writeEndElement();
    }
}
