/*
 * Wraps a single val attribute holding an indent kind code, which IndentKind parses and formats.
 * The code for std is the default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class StandardType extends ElementBase {
    private int type;

    /**
     * Derived once from IndentKind when the class loads; it is both the default type and the value
     * that writeTo leaves out.
     */
    public static final int STANDARD = IndentKind.parseIndent("std");

    private static final KeywordTable attrNames = new KeywordTable("val");

    public StandardType(XmlReader reader) {
        resetType();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                switch (attrNames.indexOf(attrName)) {
                    case 0:
                        type = IndentKind.parseIndent(attrValue);
                        return true;

                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public StandardType() {
        resetType();
    }

    private void resetType() {
        type = STANDARD;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The attribute is written only when the type differs from STANDARD, so reading val std
        // and then writing yields an element with no val attribute.
        if (type != STANDARD)
            writer.writeAttribute("val", IndentKind.formatIndent(type));
        writer.writeEndElement();
    }

    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
    }
}
