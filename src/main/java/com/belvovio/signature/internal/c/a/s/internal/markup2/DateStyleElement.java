/*
 * Reads and writes a date style element that carries a style code (short or long, through
 * ShortOrLongType) and an optional calendar name. The reading constructor applies defaults first,
 * then the base class passes each attribute to a handler that matches it against a two-entry
 * keyword table, and the rest of the element is skipped. On writing, each attribute is emitted
 * only when it differs from its default, so an element with short style and no calendar is written
 * with no attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DateStyleElement extends XmlElementBase
{
    private int style;
    private String calendar;
    /**
     * Code for the short style, set once in the static block; it is both the default from
     * setDefaults and the value that makes writeElement leave the style attribute out.
     */
    public static final int SHORT;
    private static final KeywordTable attrNames;
    
    public DateStyleElement(final XmlReader reader) {
        this.setDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String s, final String s2) {
                // Index 0 is number:style and index 1 is number:calendar, in table order; any
                // other name returns false and is left unhandled here.
                switch (DateStyleElement.attrNames.indexOf(s)) {
                    case 0: {
                        DateStyleElement.this.style = ShortOrLongType.parse(s2);
                        return true;
                    }
                    case 1: {
                        DateStyleElement.this.calendar = s2;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.skipElement(reader);
    }
    
    public DateStyleElement() {
        this.setDefaults();
    }
    
    private void setDefaults() {
        this.style = DateStyleElement.SHORT;
    }
    
    @Override
    public void writeElement(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        if (this.style != DateStyleElement.SHORT) {
            xmlWriter.writeAttribute("number:style", ShortOrLongType.format(this.style));
        }
        if (this.calendar != null) {
            // declare the data style namespace if it is not in scope yet
            if (xmlWriter.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0") == null) {
                xmlWriter.writeNamespacedAttribute("xmlns", "number", null, "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");
            }
            xmlWriter.writeAttribute("number:calendar", this.calendar);
        }
        xmlWriter.writeEndElement();
    }
    
    static {
        SHORT = ShortOrLongType.parse("short");
        attrNames = new KeywordTable("number:style", "number:calendar");
    }
}
