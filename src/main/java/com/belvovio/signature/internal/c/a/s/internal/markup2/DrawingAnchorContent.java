/*
 * Holds a drawing anchor: a from position, an ext size and at most one shape of five possible
 * kinds. The reader constructor reads these children and wraps the shape in a NamedValue that
 * keeps its element name beside the object. writeContent then uses that stored name to pick the
 * concrete type to cast to and write, all under the cdr prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DrawingAnchorContent extends XmlElementBase {
    private PointD2 from;
    private Extent ext;
    private NamedValue shape;
    /**
     * Indexes 2 to 6 are the shape kinds; writeContent relies on the same indexes when it maps a
     * stored shape name back to its type.
     */
    private static final KeywordTable CHILD_KEYS = new KeywordTable("from", "ext", "sp", "grpSp", "graphicFrame", "cxnSp", "pic");

    public DrawingAnchorContent(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                switch (CHILD_KEYS.indexOf(reader.getLocalName())) {
                    case 0: {
                        from = new PointD2(reader);
                        break;
                    }
                    case 1: {
                        ext = new Extent(reader);
                        break;
                    }
                    // All five shape cases assign the same field, so if an anchor holds several
                    // shape children only the last one read is kept.
                    case 2: {
                        shape = new NamedValue("sp", new ControlElement(reader));
                        break;
                    }
                    case 3: {
                        shape = new NamedValue("grpSp", new GroupShape3(reader));
                        break;
                    }
                    case 4: {
                        shape = new NamedValue("graphicFrame", new GraphicFrameMacro(reader));
                        break;
                    }
                    case 5: {
                        shape = new NamedValue("cxnSp", new ConnectorShapeElement(reader));
                        break;
                    }
                    case 6: {
                        shape = new NamedValue("pic", new OdfPicture(reader));
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Creates empty from and ext children because writeContent writes both without null checks;
     * shape stays null and is then omitted.
     */
    public DrawingAnchorContent() {
        from = new PointD2();
        ext = new Extent();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        {
            from.writeContent("cdr", writer, "from");
            ext.writeContent("cdr", writer, "ext");
            if (shape != null) {
                // For example a shape read from grpSp stores the name "grpSp", which is index 3,
                // so it is cast to GroupShape3 and written back as cdr:grpSp.
                switch (CHILD_KEYS.indexOf(shape.getName())) {
                    case 2: {
                        ((ControlElement) shape.getValue()).writeTo("cdr", writer, shape.getName());
                        break;
                    }
                    case 3: {
                        ((GroupShape3) shape.getValue()).writeTo("cdr", writer, shape.getName());
                        break;
                    }
                    case 4: {
                        ((GraphicFrameMacro) shape.getValue()).writeTo("cdr", writer, shape.getName());
                        break;
                    }
                    case 5: {
                        ((ConnectorShapeElement) shape.getValue()).writeElement("cdr", writer, shape.getName());
                        break;
                    }
                    case 6: {
                        ((OdfPicture) shape.getValue()).writeTo("cdr", writer, shape.getName());
                        break;
                    }
                }
            }
        }
        writer.writeEndElement();
    }

    public final NamedValue getShape() {
        return shape;
    }
}
