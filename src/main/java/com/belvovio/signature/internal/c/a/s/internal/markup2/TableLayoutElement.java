/*
 * Carries two attributes, a layout mode code parsed and formatted by PivotLayout and an
 * add-empty-lines flag. The values are read from an XmlReader or left at their defaults, and
 * written back as an element that always holds both attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TableLayoutElement extends XmlElementBase {
    private int layoutMode;
    private boolean addEmptyLines;

    public TableLayoutElement(XmlReader reader) {
        // initFields runs before reading, so a missing layout-mode attribute leaves code 0.
        // addEmptyLines is not set there and stays false by Java default.
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (TableLayoutElement.lookupKeys.lookup(name)) {
                    case 0:
                        TableLayoutElement.this.layoutMode = PivotLayout.parseLayout(value);
                        return true;
                    case 1:
                        TableLayoutElement.this.addEmptyLines = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public TableLayoutElement() {
        initFields();
    }

    private void initFields() {
        this.layoutMode = 0;
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        // Both attributes are written even if they were absent from the input, so the defaults
        // become explicit on output; add-empty-lines, for example, comes out as "false".
        writer.writeAttribute("table:layout-mode", PivotLayout.formatLayout(this.layoutMode));
        writer.writeAttribute("table:add-empty-lines", this.addEmptyLines ? "true" : "false");
        writer.writeEndElement();
    }

    private static final KeywordTable lookupKeys = new KeywordTable("table:layout-mode", "table:add-empty-lines");
}
