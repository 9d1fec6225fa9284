package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element containing <i>mcPr</i> properties.
 */
public class McProperties extends ElementBase {
    // Child element values.
    
    private MathCollectionElement properties;
    
    /**
     * Lookup table for child element names.
     */
    private static final KeywordTable elementNames = new KeywordTable(
        "mcPr");
    
    /**
     * Constructs a new McProperties instance.
     */
    public McProperties(XmlReader reader) {
        // A repeated mcPr child replaces the earlier one, so only the last is kept.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (elementNames.indexOf(reader.getName())) {
                    case 0: // "mcPr"
                        properties = new MathCollectionElement(reader);
                        return true;
                }

                return false;
            }
        });
    }

    /**
     * Creates a new empty instance of the object.
     */
    public McProperties() {
    }

    /**
     * Writes an instance of the object in OOXML format.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // With no properties the element is written empty. mcPr always uses the "m" prefix,
        // whatever prefix the outer element gets.
        writer.writeStartElement(prefix, localName, null);
        if (properties != null)
            properties.writeElement("m", writer, "mcPr");
        writer.writeEndElement();
    }
    
    /**
     * Creates the <i>mcPr</i> properties. Exception is thrown if they have already been created or added.
     */
    public final MathCollectionElement addProperties() {
        // Only one mcPr is allowed. A second call throws rather than replacing existing
        // properties, including parsed ones.
        if (properties != null)
            throw new Exception("Only one <mcPr> element can be added.");
        properties = new MathCollectionElement();
        return properties;
    }
    
    /**
     * Gets the <i>mcPr</i> properties.
     */
    public final MathCollectionElement getProperties() {
        return properties;
    }
}
