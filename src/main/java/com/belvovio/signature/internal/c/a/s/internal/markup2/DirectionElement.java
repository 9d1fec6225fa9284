/*
 * Holds one orientation byte for an element with a dir attribute, defaulting to the horz code.
 * Both constructors apply that default; the reader constructor does so before readAttributes can
 * overwrite it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element with a 'dir' attribute.
 */
public class DirectionElement extends ElementBase {

    /**
     * Holds an OrientationCodes value, produced by parse and turned back into text by format.
     */
    private byte direction;

    public DirectionElement() {
        initDefaults();
    }

    private void initDefaults() {
        this.direction = DEFAULT_DIRECTION;
    }

    /**
     * @return direction
     */
    public final byte getDirection() {
        return direction;
    }

    public final void setDirection(byte value) {
        direction = value;
    }

    @Override
    public void writeContent(final String ns, final XmlWriter writer,
            final String name) {
        writer.writeStartElement(ns, name, null);

        // dir is left out when it equals the default, and reading an element without dir restores
        // that default, so the value survives a round trip either way.
        if (direction != DEFAULT_DIRECTION) {
            writer.writeAttributeString("dir",
                    OrientationCodes.format(direction));
        }

        writer.writeEndElement();
    }

    /**
     * Because this field is static, it is set during class initialization, before any
     * constructor's initDefaults() reads it.
     */
    public static final byte DEFAULT_DIRECTION = OrientationCodes.parse("horz");

    private static final KeywordTable attributeNames = new KeywordTable("dir");

    public DirectionElement(final XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        direction = OrientationCodes.parse(value);
                        return true;
                }
                return false;
            }
        });

        readContent(reader);
    }
}
