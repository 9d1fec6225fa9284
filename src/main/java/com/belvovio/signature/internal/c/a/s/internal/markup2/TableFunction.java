/*
 * Holds one spreadsheet function element whose only stored state is the "table:function"
 * attribute. Reading keeps that attribute and passes the rest of the element to readElementBody,
 * which stores its content in no field. Writing emits an empty element carrying the attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableFunction extends ElementBase {
    private String formula;
    private static final KeywordTable formulaKey = new KeywordTable("table:function");

    public TableFunction(XmlReader xmlReader) {
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String attributeValue) {
                // Any attribute other than "table:function" returns false, which reports it as not
                // handled.
                switch (formulaKey.indexOf(attributeName)) {
                    case 0:
                        formula = attributeValue;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readElementBody(xmlReader);
    }

    public TableFunction() {
    }

    @Override
    public void writeXml(String namespace, XmlWriter writer, String elementName) {
        writer.writeStartElement(namespace, elementName, null);
        // The attribute is written even when no formula was read or set.
        writer.writeAttribute("table:function", formula);
        writer.writeEndElement();
    }
}
