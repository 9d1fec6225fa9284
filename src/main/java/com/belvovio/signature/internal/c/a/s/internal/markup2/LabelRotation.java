/*
 * Holds an angle kept as text in the ang attribute, plus an optional pos child read as
 * PointCoordinates. One name table serves both passes: the attribute pass acts only on its first
 * entry and the child pass only on its second. writeTo writes ang and, if present, pos under
 * prefix a.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class LabelRotation extends ElementBase {
    public LabelRotation(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Only index 0, ang, is taken as an attribute. An attribute named pos falls to
                // default and is reported as unhandled.
                switch (childNames.indexOf(name)) {
                    case 0:
                        LabelRotation.this.angle = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Only index 1, pos, is taken as a child. A child element named ang is not handled
                // here. A repeated pos replaces the earlier one.
                switch (childNames.indexOf(reader.getName())) {
                    case 1:
                        LabelRotation.this.position = new PointCoordinates(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * position is created up front so that writeTo writes pos. angle stays
     * unset.
     */
    public LabelRotation() {
        this.position = new PointCoordinates();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // ang is written even when no angle was read or set.
        writer.writeAttributeString("ang", angle);
        // position is null only after reading input that had no pos child.
        if (position != null) {
            position.writeTo("a", writer, "pos");
        }
        writer.writeEndElement();
    }

    public final String getAngle() {
        return angle;
    }

    public final void setAngle(String angle) {
        this.angle = angle;
    }

    public final PointCoordinates getPosition() {
        return this.position;
    }

    private String angle;
    private PointCoordinates position;

    /**
     * Index 0 is used for the attribute and index 1 for the child, so the order must stay as it
     * is.
     */
    private static final KeywordTable childNames = new KeywordTable("ang", "pos");
}
