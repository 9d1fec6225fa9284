package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Contains a format code and a flag telling whether it is linked to the source data.
 */
public class NumberFormat6 extends ElementBase {
    /**
     * Format code.
     */
    private String formatCode;
    /**
     * Whether the format is linked to the source data (-1 when not set).
     */
    private byte sourceLinked;
    /**
     * Position 0 is formatCode and 1 is sourceLinked, and the switch below relies on this order.
     */
    private static final KeywordTable attributeNames;

    /**
     * Reads the two attributes and then finishes the element through readElement, since no child
     * handler is given.
     */
    public NumberFormat6(XmlReader reader) {
        /*
        Initialize default values
        */
        this.initDefaults();

        /*
        Read all attributes:
        formatCode, sourceLinked
        */
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                switch (attributeNames.indexOf(attrName)) {
                    case 0:
                        formatCode = attrValue;
                        return true;
                    case 1:
                        // Kept as a byte so that a third state, -1, can mean the attribute was
                        // absent.
                        sourceLinked = ElementBase.parseByte(attrValue);
                        return true;
                    default:
                        return false;
                }
            }
        });

        this.readElement(reader);
    }

    /**
     * Creates a new instance of the {@link NumberFormat6} class.
     */
    public NumberFormat6() {
        /*
        Initialize default values
        */
        this.initDefaults();
    }

    /**
     * The -1 value keeps sourceLinked out of the written XML until a value is read or set.
     */
    private void initDefaults() {
        this.sourceLinked = (byte) -1;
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
        formatCode
        */
        writer.writeAttribute("formatCode", this.formatCode);

        /*
        sourceLinked
        */
        if (this.sourceLinked != (byte) -1)
            writer.writeAttribute("sourceLinked", this.sourceLinked == 1 ? "1" : "0");

        /*
        end of the XML-element
        */
        writer.writeEndElement();
    }

    static {
        attributeNames =
                new KeywordTable(
                        "formatCode",
                        "sourceLinked");
    }

    /**
     * formatCode.
     * Format code.
     * ("formatCode")
     */
    public final String getFormatCode() {
        return this.formatCode;
    }

    /**
     * formatCode.
     * Format code.
     * ("formatCode")
     */
    public final void setFormatCode(String formatCode) {
        this.formatCode = formatCode;
    }

    /**
     * sourceLinked.
     * Whether the format is linked to the source data.
     * ("sourceLinked")
     */
    public final byte getSourceLinked() {
        return this.sourceLinked;
    }

    /**
     * sourceLinked.
     * Whether the format is linked to the source data.
     * ("sourceLinked")
     */
    public final void setSourceLinked(byte sourceLinked) {
        // writeTo writes 1 as "1" and any other value except -1 as "0", so only 1, 0 and -1
        // survive a round trip unchanged.
        this.sourceLinked = sourceLinked;
    }
}
