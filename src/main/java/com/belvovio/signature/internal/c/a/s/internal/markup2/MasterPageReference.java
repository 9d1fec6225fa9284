/*
 * Holds the text:master-page-name attribute of one element and writes it back on an empty element.
 * The reading constructor takes only that attribute from the keyword table, returns false for
 * every other name, and then calls readContent on the reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MasterPageReference extends XmlElementBase {
    
    private String masterPageName;
    
    private static final KeywordTable masterPageKey = new KeywordTable("text:master-page-name");
    
    public MasterPageReference(XmlReader elementReader) {
        readAttributes(elementReader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String value) {
                switch (masterPageKey.lookup(localName)) {
                    case 0:
                        masterPageName = value;
                        return true;
                        
                    default:
                        return false;
                }
            }
        });
        
        readContent(elementReader);
    }
    
    public MasterPageReference() {
    }
    
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // This attribute is written on every call, with no test for an unset name, unlike the
        // optional attributes written by the other element classes here.
        writer.writeAttribute("text:master-page-name", masterPageName);
        writer.writeEndElement();
    }
}
