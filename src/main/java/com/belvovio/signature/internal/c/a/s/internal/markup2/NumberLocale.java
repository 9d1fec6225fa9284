/*
 * Holds a language code, a country code and text read from an XML element, and writes them back as
 * an element with number:language and number:country attributes. The reader constructor takes the
 * two attributes through readAttributes. It then walks the element's content up to the matching
 * end tag, appending text nodes and passing over child elements. The no-argument constructor
 * leaves all three fields null. writeTo emits only non-null values, so a default instance writes
 * an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NumberLocale extends ElementBase
{
    private String language;
    
    private String country;
    
    private String text;
    
    /**
     * Position 0 is the language attribute and position 1 the country attribute; the case labels
     * in the attribute handler depend on this order.
     */
    private static final KeywordTable attributeNames;
    
    public NumberLocale(final XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String name, final String value) {
                // Names missing from the table match no case and return false, so readAttributes
                // receives them back unhandled.
                switch (NumberLocale.attributeNames.indexOf(name)) {
                    case 0: {
                        NumberLocale.this.language = value;
                        return true;
                    }
                    case 1: {
                        NumberLocale.this.country = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // A self-closing element has no content and no end tag to search for, so text stays null
        // and writeTo later writes no text.
        if (reader.isEmptyElement()) {
            return;
        }
        // The loop stops only at an end tag carrying this name; nested children are consumed by
        // skip() before their own end tags are reached.
        final String startName = reader.getName();
        // reader.skip() already leaves the reader on the node after the child. This flag makes the
        // loop test that node instead of calling read() and passing over it.
        boolean skipping = false;
        // Reads until the end tag of the start element; child elements are skipped, text is collected
        while ((skipping || reader.read())
                && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), startName))) {
            skipping = false;
            if (reader.getNodeType() == 1) {
                // The switch has only a default branch, so every child element is skipped whatever
                // its name, and text inside children is never collected.
                switch (NumberLocale.attributeNames.indexOf(reader.getName())) {
                    default:
                        reader.skip();
                        skipping = true;
                        continue;
                }
            }
            // Only the three node types listed add to text; every other node is passed over.
            if (reader.getNodeType() != 3 && reader.getNodeType() != 13 && reader.getNodeType() != 14) {
                continue;
            }
            // Successive text pieces are appended in document order, so text split across several
            // nodes ends up as one string.
            this.text = StringHelper.concat(this.text, reader.getText());
        }
    }
    
    public NumberLocale() {
    }
    
    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (this.language != null) {
            // The namespace declaration is written only when the writer has no prefix in scope for
            // that URI.
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttributeString("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:language", this.language);
        }
        if (this.country != null) {
            if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
                writer.writeAttributeString("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
            }
            writer.writeAttribute("number:country", this.country);
        }
        // Text is written after both attributes, because attributes must come before any content
        // of the start element.
        if (this.text != null) {
            writer.writeText(this.text);
        }
        writer.writeEndElement();
    }
    
    static {
        attributeNames = new KeywordTable("number:language", "number:country");
    }
}
