/*
 * Wraps one drawing shape, read from a child element named frame and written back inside the outer
 * element as draw:frame.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FrameShape extends ElementBase {
    private DrawingShape3 drawing;
    private static final KeywordTable frameKey = new KeywordTable("frame");

    public FrameShape(XmlReader reader) {
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only a child named frame is claimed; when several appear, each one replaces the
                // drawing read before it.
                switch (frameKey.lookup(reader.getLocalName())) {
                    case 0:
                        drawing = new DrawingShape3(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public FrameShape() {
        // The no-argument constructor creates an empty drawing, which write then uses directly.
        this.drawing = new DrawingShape3();
    }

    @Override
    public void write(String localPrefix, XmlWriter writer, String localName) {
        writer.writeStartElement(localPrefix, localName, null);
        // The child always goes out with prefix draw and name frame, whatever prefix the caller
        // passes for the outer element.
        this.drawing.write("draw", writer, "frame");
        writer.writeEndElement();
    }
}
