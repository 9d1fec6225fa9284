package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * 'Global' element attributes and child nodes.
 */
public class ThruBlankDirection extends ElementBase {
    private boolean thruBlank;
    private int direction;

    /**
     * The default direction is EdgeSide's index for "l". writeTo omits "dir" when the direction
     * equals this value.
     */
    public static final int DEFAULT_DIRECTION = EdgeSide.parse("l");

    private static final KeywordTable attributeNames = new KeywordTable(
            "thruBlk",
            "dir"
    );

    /**
     * Creates an element and initializes it with XML reader.
     *
     * @param reader Reader
     */
    public ThruBlankDirection(final XmlReader reader) {
        // Defaults are applied first, so absent attributes leave thruBlank false and direction at
        // DEFAULT_DIRECTION.
        initDefaults();

        // Read all global attributes.
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.lookup(name)) {
                    case 0: // thruBlk
                        thruBlank = LongFormatter.parseBoolean(value);
                        return true;
                    case 1: // dir
                        direction = EdgeSide.parse(value);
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
    public ThruBlankDirection() {
        initDefaults();
    }

    private void initDefaults() {
        thruBlank = false;
        direction = DEFAULT_DIRECTION;
    }

    /**
     * Writes the current element and its sub elements using specified XML writer and element and namespace names.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String local) {
        writer.writeStartElement(prefix, local, null);

        // Only true is written, so the emitted text is always "1". False matches the default and
        // is omitted.
        if (thruBlank)
            writer.writeAttributeString("thruBlk", thruBlank ? "1" : "0");
        // The direction is omitted when it equals DEFAULT_DIRECTION, so reading the output back
        // restores the same value.
        if (direction != DEFAULT_DIRECTION)
            writer.writeAttributeString("dir", EdgeSide.format(direction));

        writer.writeEndElement();
    }

    /**
     * Gets the thruBlk flag.
     */
    public final boolean getThruBlank() {
        return thruBlank;
    }

    /**
     * Sets the thruBlk flag.
     */
    public final void setThruBlank(boolean value) {
        thruBlank = value;
    }

    /**
     * Gets the direction.
     */
    public final int getDirection() {
        return direction;
    }

    /**
     * Sets the direction.
     */
    public final void setDirection(int value) {
        direction = value;
    }
}
