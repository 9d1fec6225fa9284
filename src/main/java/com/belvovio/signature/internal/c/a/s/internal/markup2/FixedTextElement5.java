/*
 * Reads an element that has an optional text:fixed flag and collects its text content, then writes
 * both back. Attributes are parsed first. The content loop then walks the reader node by node,
 * skipping every child element and appending text and whitespace values to text until the matching
 * end tag or the end of input.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FixedTextElement5 extends XmlElementBase {
    
    private byte fixed;
    private String text;
    
    private static final KeywordTable fixedKey = new KeywordTable("text:fixed");
    
    public FixedTextElement5(XmlReader elementReader) {
        resetFixed();
        readAttributes(elementReader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String value) {
                switch (fixedKey.lookup(localName)) {
                    case 0:
                        fixed = parseByte(value);
                        return true;
                        
                    default:
                        return false;
                }
            }
        });
        
        // An empty element has no content to collect, so the constructor returns here with text
        // still null.
        if (elementReader.isEmptyElement()) return;
        
        String currentElementName = elementReader.getName();
        // Set to 1 after skipElement so that the next pass tests the current node without
        // advancing the reader again.
        int contentAlreadySkipped = 0;
        
        // A skipped child already leaves the reader on the following node, so no further read is done then.
        // Node types: 1 element, 3 text, 13 whitespace, 14 significant whitespace, 15 end element.
        while ((contentAlreadySkipped != 0 || elementReader.hasMoreNodes())
                && (elementReader.getNodeType() != 15 || !StringHelper.equalsOrdinal(elementReader.getName(), currentElementName))) {
            // Cleared on each pass, so only the pass right after a skip avoids the read; a nested
            // child with the same name cannot end the loop early because skipElement consumes it
            // first.
            contentAlreadySkipped = 0;
            // Every child element goes to the default branch of this switch, so all element
            // content is skipped and none of it is kept.
            if (elementReader.getNodeType() == 1) {
                switch (fixedKey.lookup(elementReader.getName())) {
                    default:
                        elementReader.skipElement();
                        contentAlreadySkipped = 1;
                        continue;
                }
            }
            // Only text, whitespace and significant whitespace reach the append; other node types
            // such as comments pass through without changing text.
            if (elementReader.getNodeType() != 3 && elementReader.getNodeType() != 13 && elementReader.getNodeType() != 14) {
                continue;
            }
            // Successive text and whitespace values are joined in document order.
            text = StringHelper.concat(text, elementReader.getValue());
        }
    }
    
    public FixedTextElement5() {
        resetFixed();
    }
    
    private void resetFixed() {
        // -1 marks fixed as unset, and writeTo then omits the text:fixed attribute.
        fixed = -1;
    }
    
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // Only the value 1 is written as true; any other set value is written as false.
        if (fixed != -1) writer.writeAttribute("text:fixed", fixed == 1 ? "true" : "false");
        if (text != null) writer.writeText(text);
        writer.writeEndElement();
    }
}
