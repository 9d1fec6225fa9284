/*
 * Reads a single o:v attribute from an XML element into vmlVersion and writes back an element
 * carrying only that attribute. The reading constructor takes the attributes first, then passes
 * the reader on to readContent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class VmlSchemaMarker extends ElementBase
{
    private String vmlVersion;
    
    private static final KeywordTable attributeNames;

    public VmlSchemaMarker(final XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String attName, final String attValue) {
                boolean result = true;
                // Only the o:v attribute is kept, and every other attribute is reported as not
                // handled.
                switch (VmlSchemaMarker.attributeNames.indexOf(attName)) {
                    case 0: {
                        VmlSchemaMarker.this.vmlVersion = attValue;
                        break;
                    }
                    default: {
                        result = false;
                        break;
                    }
                }
                return result;
            }
        });
        this.readContent(reader);
    }
    
    /**
     * Leaves vmlVersion null.
     */
    public VmlSchemaMarker() {
    }
    
    @Override
    public void writeElement(final String writerPrefix, final XmlWriter writer, final String elementLocalName) {
        writer.writeStartElement(writerPrefix, elementLocalName, null);
        // Written unconditionally, so a marker built with the empty constructor passes a null
        // value to writeAttribute.
        writer.writeAttribute("o:v", this.vmlVersion);
        writer.writeEndElement();
    }
    
    static {
        attributeNames = new KeywordTable("o:v");
    }
}
