package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Structured document tag (content control).
 */
public class SdtBlock extends ElementBase {
    // Contained items.
    
    private SdtProperties properties;
    
    /**
     * Optional. Stays null unless an sdtEndPr child is read, and is then left out on write.
     */
    private RunPropertiesList endProperties;
    
    private SdtContent content;
    
    /**
     * Lookup table for child element names.
     */
    private static final KeywordTable elementNames = new KeywordTable(
        "sdtPr", "sdtEndPr", "sdtContent");
    
    /**
     * Constructs a new SdtBlock instance.
     */
    public SdtBlock(XmlReader reader) {
        // A repeated sdtPr, sdtEndPr or sdtContent child replaces the earlier one, so only the
        // last of each is kept.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (elementNames.indexOf(reader.getName())) {
                    case 0: // "sdtPr"
                        properties = new SdtProperties(reader);
                        return true;

                    case 1: // "sdtEndPr"
                        endProperties = new RunPropertiesList(reader);
                        return true;

                    case 2: // "sdtContent"
                        content = new SdtContent(reader);
                        return true;
                }

                return false;
            }
        });
    }

    /**
     * Creates an empty instance of the object for building OOXML content.
     */
    public SdtBlock() {
    }

    
    /**
     * Writes an instance of the object in OOXML format.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // Children are always written in the order sdtPr, sdtEndPr, sdtContent with the "w"
        // prefix, whatever order they were read in. Null children are left out.
        writer.writeStartElement(prefix, localName, null);
        if (properties != null)
            properties.writeElement("w", writer, "sdtPr");
        if (endProperties != null)
            endProperties.writeElement("w", writer, "sdtEndPr");
        if (content != null)
            content.writeElement("w", writer, "sdtContent");
        writer.writeEndElement();
    }
}
