/*
 * Carries a single optional text:style-name attribute read from one XML element and writes it back
 * on an empty element. The reading constructor stores only that attribute and returns false for
 * every other name, then calls readContent on the same reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ConnectorShape extends XmlElementBase {
    
    private String styleName;
    
    private static final KeywordTable styleNameKey = new KeywordTable("text:style-name");
    
    public ConnectorShape(XmlReader elementReader) {
        readAttributes(elementReader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String value) {
                switch (styleNameKey.lookup(localName)) {
                    case 0:
                        styleName = value;
                        return true;
                        
                    default:
                        return false;
                }
            }
        });
        
        readContent(elementReader);
    }
    
    public ConnectorShape() {
    }
    
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // styleName stays null when the attribute was absent or the no-arg constructor was used,
        // and then the element is written with no attributes.
        if (styleName != null) writer.writeAttribute("text:style-name", styleName);
        writer.writeEndElement();
    }
}
