package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

// Element with a single val attribute.
public class NormalValueElement extends XmlElementBase {
    /**
     * Gets or sets the value.
     */
    private int value;
    // Default attribute values
    public final static int normValue = DirectionMapper.parseValue("norm");
    // Parse helpful information
    private static final KeywordTable attributeNames =
            new KeywordTable(
                    "val"
            );

    // Initializes a new instance from the specified reader.
    public NormalValueElement(XmlReader reader) {
        // The value starts at normValue, so a missing val attribute reads as "norm".
        reset();

        readAttributes(
                reader,
                new AttributeHandler() {

                    @Override
                    public boolean handle(String name, String value) {

                        switch (attributeNames.indexOf(name)) {
                            case 0:
                                NormalValueElement.this.value = DirectionMapper.parseValue(value);
                                return true;

                            default:
                                return false;
                        }
                    }
                }
        );

        // No child handler is passed, so child content is not stored.
        readChildren(reader);
    }

    // Create blank instance ready to recreate from source markup
    public NormalValueElement() {
        reset();
    }

    // Reset properties
    private void reset() {
        this.value = normValue;
    }

    // Write XML code
    @Override
    public void writeXml(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // val is written only when it differs from "norm"; an explicit val="norm" is therefore
        // dropped on write.
        if (this.value != normValue)
            writer.writeAttribute("val", DirectionMapper.formatValue(this.value));

        writer.writeEndElement();
    }

    /**
     * Gets the value.
     */
    public final int getValue() {
        return value;
    }

    /**
     * Sets the value.
     */
    public final void setValue(int value) {
        this.value = value;
    }

}
