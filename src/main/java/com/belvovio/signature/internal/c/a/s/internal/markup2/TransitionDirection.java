package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Transition direction element.
 */
public class TransitionDirection extends ElementBase {
    // Attributes and values.
    
    private int direction;
    
    /**
     * False by default. Only a true value is ever written out.
     */
    private boolean hasBounce;
    
    /**
     * Default direction parsed from "in".
     */
    public static final int defaultDirection = InOutEnum.parseInOut("in");
    
    /**
     * Lookup table for attribute and child element names.
     */
    private static final KeywordTable elementNames = new KeywordTable(
        "dir", "hasBounce");
    
    /**
     * Constructs a new TransitionDirection instance.
     */
    public TransitionDirection(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (elementNames.indexOf(name)) {
                    case 0: // "dir"
                        TransitionDirection.this.direction = InOutEnum.parseInOut(
                            value);
                        return true;

                    case 1: // "hasBounce"
                        TransitionDirection.this.hasBounce = LongFormatter.
                            parseBoolean(value);
                        return true;
                }

                return false;
            }
        });
        readContent(reader);
    }

    /**
     * Creates a new empty instance of the object.
     */
    public TransitionDirection() {
        initDefaults();
    }

    private void initDefaults() {
        // Both fields are reset, so the empty constructor matches a parsed element that has no
        // attributes.
        direction = TransitionDirection.defaultDirection;
        hasBounce = false;
    }

    /**
     * Writes an instance of the object in OOXML format.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The default "in" direction is omitted, so a dir="in" read from a document is not written
        // back.
        if (!(direction == TransitionDirection.defaultDirection))
            writer.writeAttributeString("dir", InOutEnum.formatInOut(direction));
        // The attribute appears only when true, so the conditional inside always yields "1".
        if (hasBounce)
            writer.writeAttributeString("hasBounce", hasBounce ? "1" : "0");

        writer.writeEndElement();
    }
    
    /**
     * Gets the direction to move into or out of, as parsed by <b>InOutEnum.parseInOut</b>.
     */
    public final int getDirection() {
        return direction;
    }
    
    /**
     * Sets the direction to move into or out of, as parsed by <b>InOutEnum.parseInOut</b>.
     */
    public final void setDirection(int value) {
        // Setting defaultDirection removes dir from the output.
        direction = value;
    }
    
    /**
     * Gets bounce flag.
     */
    public final boolean getHasBounce() {
        return hasBounce;
    }
    
    /**
     * Sets bounce flag.
     */
    public final void setHasBounce(boolean value) {
        hasBounce = value;
    }
}
