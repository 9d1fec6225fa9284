/*
 * Collects a group's drawing children of seventeen kinds, such as rect, line, path, circle, frame,
 * caption or nested g groups, and writes them back in stored order. The constructor looks up each
 * child's local name in the names table, builds the matching element class from the reader, and
 * stores it in a NamedValue tagged with that name. writeTo looks the tag up in the same table to
 * cast the value back and write it. The two switches, the names table and the tag strings must
 * stay in step, because the case numbers are table positions.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ShapeGroup extends ElementBase {
    /**
     * Holds children of different classes as name/value pairs, so one list keeps their order
     * across kinds. The name doubles as the element name written back.
     */
    private List<NamedValue> shapes;

    /**
     * Positions here are the case labels in both switches. For example, circle is position 6, read
     * as OdfShape and written back as draw:circle. Appending a new kind keeps existing positions
     * valid, but inserting one shifts every later case.
     */
    private static final KeywordTable names = new KeywordTable("rect", "line",
            "polyline", "polygon", "regular-polygon", "path",
            "circle", "ellipse", "g", "page-thumbnail", "frame",
            "measure", "caption", "connector", "control",
            "scene", "custom-shape");


    public ShapeGroup(XmlReader reader) {
        initList();
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Matches on the local name only, so the element's prefix is not checked. A name
                // outside the table reaches default and returns false; every matched kind breaks
                // to the shared return true.
                switch (names.indexOf(reader.getLocalName())) {
                    case 0:
                        // Each case builds its element from the outer reader and tags it with the
                        // literal that equals this position's table entry. A mismatched literal
                        // would send the value to a different cast in writeTo.
                        GraphicProperties graphicProperties = new GraphicProperties(reader);
                        shapes.addItem(new NamedValue("rect", graphicProperties));
                        break;
                    case 1:
                        DrawShape3 drawShape3 = new DrawShape3(reader);
                        shapes.addItem(new NamedValue("line", drawShape3));
                        break;
                    case 2:
                        DrawShape4 drawShape4 = new DrawShape4(reader);
                        shapes.addItem(new NamedValue("polyline", drawShape4));
                        break;
                    case 3:
                        DrawShape drawShape = new DrawShape(reader);
                        shapes.addItem(new NamedValue("polygon", drawShape));
                        break;
                    case 4:
                        DrawShapeNode drawShapeNode = new DrawShapeNode(reader);
                        shapes.addItem(new NamedValue("regular-polygon", drawShapeNode));
                        break;
                    case 5:
                        DrawingShape drawingShape = new DrawingShape(reader);
                        shapes.addItem(new NamedValue("path", drawingShape));
                        break;
                    case 6:
                        OdfShape odfShape = new OdfShape(reader);
                        shapes.addItem(new NamedValue("circle", odfShape));
                        break;
                    case 7:
                        DrawingShape2 drawingShape2 = new DrawingShape2(reader);
                        shapes.addItem(new NamedValue("ellipse", drawingShape2));
                        break;
                    case 8:
                        // A nested g group is parsed as GroupShape2 and stored like any other
                        // kind, so this list itself stays one level deep.
                        GroupShape2 groupShape2 = new GroupShape2(reader);
                        shapes.addItem(new NamedValue("g", groupShape2));
                        break;
                    case 9:
                        DrawPageElement drawPageElement = new DrawPageElement(reader);
                        shapes.addItem(new NamedValue("page-thumbnail", drawPageElement));
                        break;
                    case 10:
                        DrawingShape3 drawingShape3 = new DrawingShape3(reader);
                        shapes.addItem(new NamedValue("frame", drawingShape3));
                        break;
                    case 11:
                        ShapeElement2 shapeElement2 = new ShapeElement2(reader);
                        shapes.addItem(new NamedValue("measure", shapeElement2));
                        break;
                    case 12:
                        DrawShapeElement drawShapeElement = new DrawShapeElement(reader);
                        shapes.addItem(new NamedValue("caption", drawShapeElement));
                        break;
                    case 13:
                        ConnectorShape connectorShape = new ConnectorShape(reader);
                        shapes.addItem(new NamedValue("connector", connectorShape));
                        break;
                    case 14:
                        ControlShape controlShape = new ControlShape(reader);
                        shapes.addItem(new NamedValue("control", controlShape));
                        break;
                    case 15:
                        // Scene3D is the one kind that writeTo later emits under a prefix other
                        // than draw.
                        Scene3D scene3D = new Scene3D(reader);
                        shapes.addItem(new NamedValue("scene", scene3D));
                        break;
                    case 16:
                        OdfDrawShape odfDrawShape = new OdfDrawShape(reader);
                        shapes.addItem(new NamedValue("custom-shape", odfDrawShape));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ShapeGroup() {
        initList();
    }

    private void initList() {
        shapes = new List<NamedValue>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        Iterator iterator = shapes.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = (NamedValue) iterator.next();
                // A tag missing from the table matches no case, and the pair is silently left out
                // of the output. A tag whose value has a different class than the case expects
                // throws ClassCastException at the cast.
                switch (names.indexOf(namedValue.getName())) {
                    case 0:
                        ((GraphicProperties) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 1:
                        ((DrawShape3) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 2:
                        ((DrawShape4) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 3:
                        ((DrawShape) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 4:
                        ((DrawShapeNode) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 5:
                        ((DrawingShape) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 6:
                        ((OdfShape) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 7:
                        ((DrawingShape2) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 8:
                        ((GroupShape2) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 9:
                        ((DrawPageElement) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 10:
                        ((DrawingShape3) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 11:
                        ((ShapeElement2) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 12:
                        ((DrawShapeElement) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 13:
                        ((ConnectorShape) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 14:
                        ((ControlShape) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                    case 15:
                        ((Scene3D) namedValue.getValue()).writeTo("dr3d", writer, namedValue.getName());
                        break;
                    case 16:
                        ((OdfDrawShape) namedValue.getValue()).writeTo("draw", writer, namedValue.getName());
                        break;
                }
            }
        } finally {
            // Disposes the iterator in finally when it implements IDisposable, so a failing child
            // writeTo still releases it before the exception propagates.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }
}
