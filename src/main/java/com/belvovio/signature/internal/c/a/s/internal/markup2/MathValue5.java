package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Element holding a byte value in its m:val attribute.
 */
public class MathValue5 extends ElementBase {
    /**
     * Value of the m:val attribute.
     */
    private byte value;
    /**
     * The single entry means only the prefixed name m:val is matched, at index 0.
     */
    private static final KeywordTable attributeNames;

    /**
     * Without an m:val attribute the value stays 0, and writeTo always writes it, so an absent
     * attribute comes back as m:val="0".
     */
    public MathValue5(XmlReader reader) {
        /*
        Read all attributes:
        m:val
        */
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                switch (attributeNames.indexOf(attrName)) {
                    case 0:
                        value = LongFormatter.parseByte(attrValue);
                        return true;
                    default:
                        return false;
                }
            }
        });

        this.readElement(reader);
    }

    /**
     * Creates a new instance of the {@link MathValue5} class.
     */
    public MathValue5() {
    }

    /**
     * Writes attributes and child elements to the XML writer.
     *
     * @param prefix XML namespace prefix.
     * @param writer XML writer.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        /*
        start of the XML-element
        */
        writer.writeStartElement(prefix, elementName, null);

        /*
        Write all attributes:
        m:val
        */
        writer.writeAttribute("m:val", LongFormatter.formatLong(this.value));

        /*
        end of the XML-element
        */
        writer.writeEndElement();
    }

    static {
        attributeNames =
                new KeywordTable(
                        "m:val");
    }

    /**
     * val.
     * ("m:val")
     */
    public final byte getValue() {
        return this.value;
    }

    /**
     * val.
     * ("m:val")
     */
    public final void setValue(byte value) {
        // The byte is widened to long when written, so a negative value keeps its sign, for
        // example -1 is written as "-1".
        this.value = value;
    }
}
