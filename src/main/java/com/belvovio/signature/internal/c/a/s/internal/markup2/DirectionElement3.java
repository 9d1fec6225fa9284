package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element with a direction attribute (<i>dir</i>).
 */
public class DirectionElement3 extends ElementBase {
    // Attributes and values.
    
    private int direction;
    
    /**
     * Default direction parsed from "l".
     */
    public static final int defaultDirection = DirectionCodes.parseDirection("l");
    
    /**
     * Lookup table for attribute and child element names.
     */
    private static final KeywordTable elementNames = new KeywordTable(
        "dir");
    
    /**
     * Parses a direction element from an OOXML document.
     */
    public DirectionElement3(XmlReader reader) {
        // Defaults first, so a missing dir attribute keeps the direction parsed from "l".
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (elementNames.indexOf(name)) {
                    case 0: // "dir"
                        // Stores whatever DirectionCodes.parseDirection returns for the attribute
                        // text.
                        DirectionElement3.this.direction = DirectionCodes.parseDirection(
                            value);
                        return true;
                }

                return false;
            }
        });
        readContent(reader);
    }

    /**
     * Creates a new empty direction element.
     */
    public DirectionElement3() {
        initDefaults();
    }

    private void initDefaults() {
        direction = DirectionElement3.defaultDirection;
    }

    /**
     * Writes a direction element in OOXML.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The default direction is left out, so a dir="l" read from a document is not written
        // back.
        if (!(direction == DirectionElement3.defaultDirection))
            writer.writeAttributeString("dir", DirectionCodes.formatDirection(
                direction));
        writer.writeEndElement();
    }
    
    /**
     * Gets the direction value.
     */
    public final int getDirection() {
        return direction;
    }
    
    /**
     * Sets the direction value.
     */
    public final void setDirection(int value) {
        // Setting defaultDirection removes dir from the output.
        direction = value;
    }
}
