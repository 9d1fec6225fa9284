/*
 * Holds a direction code and two flags, read from an element's dir, isContent and isInverted
 * attributes and written back in the same form. Both constructors start from DEFAULT_DIRECTION and
 * false flags, and writeTo leaves out each attribute still at its default, so a default element
 * reads and writes back with no attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.formats.common.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.formats.common.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DirectionProperties extends XmlElementBase {
    private int direction;
    private boolean content;
    private boolean inverted;

    public DirectionProperties(XmlReader reader) {
        resetFields();
        readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (DIRECTION_ATTRIBUTES.indexOf(name)) {
                    case 0:
                        // DirectionCodes turns the text into an int code, and writeTo turns it
                        // back with formatDirection.
                        DirectionProperties.this.direction = DirectionCodes.parseDirection(value);
                        break;
                    case 1:
                        DirectionProperties.this.content = LongFormatter.toBoolean(value);
                        break;
                    case 2:
                        DirectionProperties.this.inverted = LongFormatter.toBoolean(value);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        readContent(reader);
    }

    public DirectionProperties() {
        resetFields();
    }

    private void resetFields() {
        this.direction = DEFAULT_DIRECTION;
        this.content = false;
        this.inverted = false;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The comparison is by code, so any dir value that parses to the same code as "l" is left
        // out of the output.
        if (this.direction != DEFAULT_DIRECTION) {
            writer.writeAttributeString("dir", DirectionCodes.formatDirection(this.direction));
        }
        // Flags are written only when true, so a parsed "0" is not written back, because false is
        // the default.
        if (this.content) {
            writer.writeAttributeString("isContent", (this.content) ? "1" : "0");
        }
        if (this.inverted) {
            writer.writeAttributeString("isInverted", (this.inverted) ? "1" : "0");
        }
        writer.writeEndElement();
    }

    public final int getDirection() {
        return direction;
    }

    public final void setDirection(int direction) {
        // Any int is accepted; writeTo passes it to DirectionCodes.formatDirection unless it
        // equals DEFAULT_DIRECTION.
        this.direction = direction;
    }

    public final boolean isContent() {
        return content;
    }

    public final void setContent(boolean content) {
        this.content = content;
    }

    public final boolean isInverted() {
        return inverted;
    }

    public final void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /**
     * Computed once when the class loads, before any constructor calls resetFields; resetFields
     * and writeTo share it as the value that is never written.
     */
    public static final int DEFAULT_DIRECTION = DirectionCodes.parseDirection("l");

    private static final KeywordTable DIRECTION_ATTRIBUTES = new KeywordTable("dir", "isContent", "isInverted");
}
