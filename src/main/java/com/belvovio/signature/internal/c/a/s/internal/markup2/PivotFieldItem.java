/*
 * Reads and writes an element whose only data is a numeric v attribute, kept as a long.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents an element with a single numeric {@code v} attribute.
 */
public class PivotFieldItem extends ElementBase {
    /**
     * Value of the {@code v} attribute.
     */
    private long value;
    
    private static final KeywordTable KEYWORDS = new KeywordTable("v");

    public PivotFieldItem(XmlReader reader) {
        read(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(KEYWORDS.indexOf(name)) {
                    case 0: {
                        // The qualified this is needed because the handler parameter named value
                        // hides the field.
                        PivotFieldItem.this.value = parseLong(value);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // Runs after the attribute pass to handle the element's remaining content through the base
        // class.
        readContent(reader);
    }

    public PivotFieldItem() {
    }

    @Override
    public void writeElement(String resultNamespace, XmlWriter w, String name) {
        w.writeStartElement(resultNamespace, name, null);
        // Always written; an item built with the no-argument constructor writes v="0", the default
        // value of a long field.
        w.writeAttribute("v", LongFormatter.format(value));
        w.writeEndElement();
    }
}
