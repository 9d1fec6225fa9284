package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * 'Global' element attributes and child nodes.
 */
public class FactorElement extends ElementBase {
    private int factor;

    /**
     * The default is the index EffectTypes assigns to "factor", so it is fixed when the class
     * loads. Reading and writing both compare against it.
     */
    public static final int DEFAULT_FACTOR = EffectTypes.parse("factor");

    private static final KeywordTable attributeNames = new KeywordTable(
            "val"
    );

    /**
     * Creates an element and initializes it with XML reader.
     *
     * @param reader Reader
     */
    public FactorElement(final XmlReader reader) {
        // The default is set first, so an element without "val" keeps DEFAULT_FACTOR.
        initDefaults();

        // Read all global attributes.
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.lookup(name)) {
                    case 0: // val
                        // Whatever EffectTypes.parse returns for the text replaces the default.
                        factor = EffectTypes.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Read child elements.
        readContent(reader);
    }

    /**
     * Creates an element without initialization with XML reader.
     */
    public FactorElement() {
        initDefaults();
    }

    private void initDefaults() {
        factor = DEFAULT_FACTOR;
    }

    /**
     * Writes the current element and its sub elements using specified XML writer and element and namespace names.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String local) {
        writer.writeStartElement(prefix, local, null);

        // An attribute equal to the default is omitted. Reading the output back yields the default
        // again, so the round trip keeps the same value.
        if (factor != DEFAULT_FACTOR)
            writer.writeAttributeString("val", EffectTypes.format(factor));

        writer.writeEndElement();
    }

    /**
     * Gets the factor.
     */
    public final int getFactor() {
        return factor;
    }

    /**
     * Sets the factor.
     */
    public final void setFactor(int value) {
        factor = value;
    }
}
