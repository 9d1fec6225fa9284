/*
 * Holds a name, a value and optional units taken from one element's attributes, and writes them
 * back. The reading constructor stores the three attributes and then calls readContent.
 * writeContent always emits name and value, even when they are null, and emits units only when
 * present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ParameterElement extends ElementBase {
    private String name;
    private String value;
    private String units;
    /**
     * Positions 0 to 2 are the case labels in the handler, and these attribute names carry no
     * prefix.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("name", "value", "units");

    public ParameterElement(XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ParameterElement.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        // The fields are reached through ParameterElement.this because the
                        // handler's parameters, also called name and value, hide them.
                        ParameterElement.this.name = value;
                        return true;
                    }
                    case 1: {
                        ParameterElement.this.value = value;
                        return true;
                    }
                    case 2: {
                        ParameterElement.this.units = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readContent(reader);
    }

    public ParameterElement() {
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStart(prefix, name, null);
        writer.writeAttribute("name", this.name);
        writer.writeAttribute("value", this.value);
        if (this.units != null) {
            writer.writeAttribute("units", this.units);
        }
        writer.writeEnd();
    }
}
