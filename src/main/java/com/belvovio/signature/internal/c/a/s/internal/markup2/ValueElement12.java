package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * This element holds a single enumerated val attribute, defaulting to
 * "standard".
 *
 */
public class ValueElement12 extends XmlElementBase {
    private int value;

    /**
     * Parsed once at class load; it is the default for both constructors and the value writeXml
     * leaves out.
     */
    public static final int STANDARD = EnumConverter.parse("standard");

    private static final KeywordTable attributeIndex = new KeywordTable("val");

    /**
     * Initializes a new instance of the {@link ValueElement12} class
     * from the <see cref="XmlReader" />.
     *
     * @param reader
     *            the reader.
     */
    public ValueElement12(XmlReader reader) {
        // Set before reading so that an absent val attribute keeps STANDARD.
        initializeValue();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeIndex.lookup(name)) {
                    case 0:
                        ValueElement12.this.value = EnumConverter.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader);
    }

    /**
     * Initializes a new instance of the {@link ValueElement12} class.
     */
    public ValueElement12() {
        initializeValue();
    }

    private void initializeValue() {
        this.value = STANDARD;
    }

    /**
     * Writes the xml.
     *
     * @param prefix
     *            the prefix.
     * @param writer
     *            the writer.
     * @param elementName
     *            the name.
     */
    @Override
    public void writeXml(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // val is omitted at the default, so reading the output back yields STANDARD again.
        if (this.value != STANDARD) {
            writer.writeAttribute("val", EnumConverter.format(this.value));
        }
        writer.writeEndElement();
    }

    /**
     * Gets or sets the {@link this#value} property.
     *
     * @return the value.
     */
    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

}
