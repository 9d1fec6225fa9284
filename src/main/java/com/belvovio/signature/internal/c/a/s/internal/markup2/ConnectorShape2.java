/*
 * Represents an anchored drawing element with from and to points and at most one shape child. The
 * shape is stored as a NamedValue that pairs its element name with a typed object: ControlElement,
 * GroupShape3, GraphicFrameMacro, ConnectorShapeElement or OdfPicture. write looks the stored name
 * up again in shapeNames to choose the cast, so the name and the object type must stay paired.
 * Shapes come either from the reading constructor or from createShape, which refuses a second
 * shape.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ConnectorShape2 extends XmlElementBase
{
    private PointD2 from;
    private PointD2 to;
    /**
     * Holds the element name together with its object; the name also serves as the output tag.
     */
    private NamedValue shape;
    private static final KeywordTable shapeNames;

    public ConnectorShape2(final XmlReader reader) {
        this.readChildren(reader, new XmlElementBase.ChildHandler(){

            @Override
            public boolean handleChild(final XmlReader child) {
                // Indices 0 and 1 are the point children, and 2 to 6 each build one shape kind. A
                // later shape child replaces an earlier one.
                switch (ConnectorShape2.shapeNames.lookup(reader.getLocalName())) {
                    case 0: {
                        ConnectorShape2.this.from = new PointD2(reader);
                        return true;
                    }
                    case 1: {
                        ConnectorShape2.this.to = new PointD2(reader);
                        return true;
                    }
                    case 2: {
                        ConnectorShape2.this.shape = new NamedValue("sp", new ControlElement(reader));
                        return true;
                    }
                    case 3: {
                        ConnectorShape2.this.shape = new NamedValue("grpSp", new GroupShape3(reader));
                        return true;
                    }
                    case 4: {
                        ConnectorShape2.this.shape = new NamedValue("graphicFrame", new GraphicFrameMacro(reader));
                        return true;
                    }
                    case 5: {
                        ConnectorShape2.this.shape = new NamedValue("cxnSp", new ConnectorShapeElement(reader));
                        return true;
                    }
                    case 6: {
                        ConnectorShape2.this.shape = new NamedValue("pic", new OdfPicture(reader));
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    /**
     * Only this constructor creates the points; the reading constructor sets them only when from
     * and to children appear.
     */
    public ConnectorShape2() {
        this.from = new PointD2();
        this.to = new PointD2();
    }

    @Override
    public void write(final String namespacePrefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(namespacePrefix, name, null);
        // Both points are written first with the "cdr" prefix, ahead of the shape.
        this.from.write("cdr", writer, "from");
        this.to.write("cdr", writer, "to");
        if (this.shape != null) {
            // A stored name outside indices 2 to 6 matches no case, so no shape element is
            // written.
            switch (ConnectorShape2.shapeNames.lookup(this.shape.getName())) {
                case 2: {
                    ((ControlElement)this.shape.getValue()).write("cdr", writer, this.shape.getName());
                    break;
                }
                case 3: {
                    ((GroupShape3)this.shape.getValue()).write("cdr", writer, this.shape.getName());
                    break;
                }
                case 4: {
                    ((GraphicFrameMacro)this.shape.getValue()).write("cdr", writer, this.shape.getName());
                    break;
                }
                case 5: {
                    ((ConnectorShapeElement)this.shape.getValue()).write("cdr", writer, this.shape.getName());
                    break;
                }
                case 6: {
                    ((OdfPicture)this.shape.getValue()).write("cdr", writer, this.shape.getName());
                    break;
                }
            }
        }
        writer.writeEndElement();
    }

    /**
     * Builds an empty shape for elementName and stores it. For example, "cxnSp" looks up to index
     * 5 and creates a ConnectorShapeElement under the name "cxnSp". Names "from" and "to" resolve
     * to 0 and 1, so they reach the default, which throws with the name in its message.
     */
    public final NamedValue createShape(final String elementName) {
        // Checked first, so a failed call never replaces a shape that already exists.
        if (this.shape != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Shape already is initialized.");
        }
        switch (ConnectorShape2.shapeNames.lookup(elementName)) {
            case 2: {
                this.shape = new NamedValue("sp", new ControlElement());
                break;
            }
            case 3: {
                this.shape = new NamedValue("grpSp", new GroupShape3());
                break;
            }
            case 4: {
                this.shape = new NamedValue("graphicFrame", new GraphicFrameMacro());
                break;
            }
            case 5: {
                this.shape = new NamedValue("cxnSp", new ConnectorShapeElement());
                break;
            }
            case 6: {
                this.shape = new NamedValue("pic", new OdfPicture());
                break;
            }
            default: {
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concatAll(new String[] { "Wrong element: ", elementName }));
            }
        }
        return this.shape;
    }

    public final PointD2 getFrom() {
        return this.from;
    }

    public final PointD2 getTo() {
        return this.to;
    }

    public final NamedValue getShape() {
        return this.shape;
    }

    static {
        // This order sets the indices used by the switch statements in the reading handler, in
        // write and in createShape.
        shapeNames = new KeywordTable("from", "to", "sp", "grpSp", "graphicFrame", "cxnSp", "pic");
    }
}
