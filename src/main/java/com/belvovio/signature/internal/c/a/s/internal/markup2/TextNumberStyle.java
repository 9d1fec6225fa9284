/*
 * Holds an element with an optional style name and a display code from NumberFormatCodec, read
 * from its attributes and written back. Each is left out on write while it holds its default: null
 * for the name, and the code for number for display. Children are skipped on read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextNumberStyle extends ElementBase
{
    private String styleName;
    private int display;
    /**
     * Computed once at class load by parsing number; it is the starting display value and the
     * value that is not written.
     */
    public static final int DEFAULT_DISPLAY;
    private static final KeywordTable ATTRIBUTE_NAMES;

    public TextNumberStyle(final XmlReader reader) {
        // Defaults go in before attributes are read, so an element without a display attribute
        // keeps the number code.
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(final String localName, final String attributeValue) {
                switch (TextNumberStyle.ATTRIBUTE_NAMES.indexOf(localName)) {
                    case 0: {
                        TextNumberStyle.this.styleName = attributeValue;
                        return true;
                    }
                    case 1: {
                        TextNumberStyle.this.display = NumberFormatCodec.parse(attributeValue);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.skipContent(reader);
    }

    public TextNumberStyle() {
        this.resetDefaults();
    }

    private void resetDefaults() {
        this.display = TextNumberStyle.DEFAULT_DISPLAY;
    }

    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(prefix, name, null);
        // A name never read or set stays null and is omitted.
        if (this.styleName != null) {
            writer.writeAttribute("text:style-name", this.styleName);
        }
        // A display that equals the default is omitted, so display="number" read from input is not
        // written back.
        if (this.display != TextNumberStyle.DEFAULT_DISPLAY) {
            writer.writeAttribute("text:display", NumberFormatCodec.format(this.display));
        }
        writer.writeEndElement();
    }

    static {
        DEFAULT_DISPLAY = NumberFormatCodec.parse("number");
        ATTRIBUTE_NAMES = new KeywordTable("text:style-name", "text:display");
    }
}
