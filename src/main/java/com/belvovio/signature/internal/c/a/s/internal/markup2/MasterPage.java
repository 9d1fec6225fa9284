/*
 * Models a master page element with five string attributes, an optional forms element, and an
 * ordered collection of drawing shapes. The reading constructor takes the attributes first and
 * then walks the children, wrapping each recognised shape in a NamedValue that keeps its tag name
 * beside the parsed object. write reverses this: it emits the attributes that are set, then the
 * forms element, then each stored shape. To write a shape, it looks the shape's name up in the
 * same ELEMENT_NAMES table and casts the value to the class that table position was read into.
 * Reader and writer both depend on the table's index order staying fixed.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class MasterPage extends XmlElementBase {
    private String headerName;
    private String footerName;
    private String dateTimeName;
    private String pageLayoutName;
    private String styleName;
    private FormProperties formsElement;
    /**
     * Shapes in the order they were read or added, each a NamedValue pairing a tag name with its
     * parsed object.
     */
    private List<NamedValue> shapes;
    private static final KeywordTable ELEMENT_NAMES;

    static {
        // One table serves three roles by position: indexes 0-4 are attribute names, 5 is the
        // forms child, and 6-22 are shape tags. Both handlers and write switch on these indexes,
        // so inserting or reordering an entry shifts every case after it.
        ELEMENT_NAMES = new KeywordTable("presentation:use-header-name", "presentation:use-footer-name", "presentation:use-date-time-name", "style:page-layout-name", "draw:style-name", "forms", "rect", "line", "polyline", "polygon", "regular-polygon", "path", "circle", "ellipse", "g", "page-thumbnail", "frame", "measure", "caption", "connector", "control", "scene", "custom-shape");
    }

    public MasterPage(final XmlReader xmlReader) {
        this.initShapes();
        // Each value goes to its field, and a repeated attribute overwrites the earlier value. Any
        // other name returns false, including one that equals a child tag in the table, since
        // indexes 5-22 have no case here.
        this.readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String s, final String headerName) {
                switch (MasterPage.ELEMENT_NAMES.indexOf(s)) {
                    default: {
                        return false;
                    }
                    case 0: {
                        MasterPage.this.headerName = headerName;
                        return true;
                    }
                    case 1: {
                        MasterPage.this.footerName = headerName;
                        return true;
                    }
                    case 2: {
                        MasterPage.this.dateTimeName = headerName;
                        return true;
                    }
                    case 3: {
                        MasterPage.this.pageLayoutName = headerName;
                        return true;
                    }
                    case 4: {
                        MasterPage.this.styleName = headerName;
                        return true;
                    }
                }
            }
        });
        this.readChildren(xmlReader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader reader) {
                // Children are matched by local name, so the prefixed attribute entries 0-4 never
                // match a child and fall to default with unknown names.
                switch (MasterPage.ELEMENT_NAMES.indexOf(xmlReader.getLocalName())) {
                    default: {
                        return false;
                    }
                    // Only one forms element is kept; a second forms child replaces the first.
                    case 5: {
                        MasterPage.this.formsElement = new FormProperties(xmlReader);
                        break;
                    }
                    // Each shape is stored under the same tag string the table holds at its index,
                    // so write finds this index again and casts back to the class built here. The
                    // name string, the class and the case number for cases 6-22 must stay paired
                    // with the matching case in write.
                    case 6: {
                        final GraphicProperties graphicProperties = new GraphicProperties(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("rect", graphicProperties));
                        break;
                    }
                    case 7: {
                        final DrawShape3 drawShape3 = new DrawShape3(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("line", drawShape3));
                        break;
                    }
                    case 8: {
                        final DrawShape4 drawShape4 = new DrawShape4(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("polyline", drawShape4));
                        break;
                    }
                    case 9: {
                        final DrawShape drawShape = new DrawShape(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("polygon", drawShape));
                        break;
                    }
                    case 10: {
                        final DrawShapeNode drawShapeNode = new DrawShapeNode(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("regular-polygon", drawShapeNode));
                        break;
                    }
                    case 11: {
                        final DrawingShape drawingShape = new DrawingShape(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("path", drawingShape));
                        break;
                    }
                    case 12: {
                        final OdfShape odfShape = new OdfShape(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("circle", odfShape));
                        break;
                    }
                    case 13: {
                        final DrawingShape2 drawingShape2 = new DrawingShape2(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("ellipse", drawingShape2));
                        break;
                    }
                    case 14: {
                        final GroupShape2 groupShape2 = new GroupShape2(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("g", groupShape2));
                        break;
                    }
                    case 15: {
                        final DrawPageElement drawPageElement = new DrawPageElement(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("page-thumbnail", drawPageElement));
                        break;
                    }
                    case 16: {
                        final DrawingShape3 drawingShape3 = new DrawingShape3(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("frame", drawingShape3));
                        break;
                    }
                    case 17: {
                        final ShapeElement2 shapeElement2 = new ShapeElement2(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("measure", shapeElement2));
                        break;
                    }
                    case 18: {
                        final DrawShapeElement drawShapeElement = new DrawShapeElement(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("caption", drawShapeElement));
                        break;
                    }
                    case 19: {
                        final ConnectorShape connectorShape = new ConnectorShape(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("connector", connectorShape));
                        break;
                    }
                    case 20: {
                        final ControlShape controlShape = new ControlShape(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("control", controlShape));
                        break;
                    }
                    case 21: {
                        final Scene3D scene3D = new Scene3D(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("scene", scene3D));
                        break;
                    }
                    case 22: {
                        final OdfDrawShape odfDrawShape = new OdfDrawShape(xmlReader);
                        MasterPage.this.shapes.addItem(new NamedValue("custom-shape", odfDrawShape));
                        break;
                    }
                }
                // Every recognised child, forms included, reaches this line and is reported as
                // handled; only unknown names return false from the default case.
                return true;
            }
        });
    }

    /**
     * Creates an empty page: no attributes, no forms element and an empty shape list.
     */
    public MasterPage() {
        this.initShapes();
    }

    private void initShapes() {
        this.shapes = new List<>();
    }

    @Override
    public void write(final String s, final XmlWriter xmlWriter, final String s2) {
        // Each optional attribute is emitted only when its field is non-null, so a page read
        // without it is written without it.
        xmlWriter.writeStartElement(s, s2, null);
        if (this.headerName != null) {
            xmlWriter.writeAttribute("presentation:use-header-name", this.headerName);
        }
        if (this.footerName != null) {
            xmlWriter.writeAttribute("presentation:use-footer-name", this.footerName);
        }
        if (this.dateTimeName != null) {
            xmlWriter.writeAttribute("presentation:use-date-time-name", this.dateTimeName);
        }
        if (this.pageLayoutName != null) {
            xmlWriter.writeAttribute("style:page-layout-name", this.pageLayoutName);
        }
        if (this.styleName != null) {
            xmlWriter.writeAttribute("draw:style-name", this.styleName);
        }
        // The forms element is written before all shapes, whatever its position among the children
        // when read.
        if (this.formsElement != null) {
            this.formsElement.write("office", xmlWriter, "forms");
        }
        final Iterator<NamedValue> iterator = this.shapes.iterator();
        try {
            while (iterator.hasNext()) {
                final NamedValue namedValue = iterator.next();
                // The stored name picks the case. A NamedValue whose name is not one of the shape
                // tags 6-22 matches no case and is skipped with no output. A value of the wrong
                // class for its name throws ClassCastException at the cast. The shape classes do
                // not share one write method, so each case calls its own class's method with
                // prefix, writer and name.
                switch (MasterPage.ELEMENT_NAMES.indexOf(namedValue.getName())) {
                    case 6: {
                        ((GraphicProperties) namedValue.getValue()).writeTo("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 7: {
                        ((DrawShape3) namedValue.getValue()).writeElement("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 8: {
                        ((DrawShape4) namedValue.getValue()).writeElement("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 9: {
                        ((DrawShape) namedValue.getValue()).writeElement("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 10: {
                        ((DrawShapeNode) namedValue.getValue()).writeElement("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 11: {
                        ((DrawingShape) namedValue.getValue()).writeXml("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 12: {
                        ((OdfShape) namedValue.getValue()).writeTo("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 13: {
                        ((DrawingShape2) namedValue.getValue()).writeTo("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 14: {
                        ((GroupShape2) namedValue.getValue()).writeElement("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 15: {
                        ((DrawPageElement) namedValue.getValue()).writeAttributes("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 16: {
                        ((DrawingShape3) namedValue.getValue()).writeElement("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 17: {
                        ((ShapeElement2) namedValue.getValue()).writeElement("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 18: {
                        ((DrawShapeElement) namedValue.getValue()).writeContents("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 19: {
                        ((ConnectorShape) namedValue.getValue()).writeElement("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 20: {
                        ((ControlShape) namedValue.getValue()).writeElement("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                    // Scenes use the prefix "dr3d"; every other shape is written with "draw".
                    case 21: {
                        ((Scene3D) namedValue.getValue()).writeElement("dr3d", xmlWriter, namedValue.getName());
                        continue;
                    }
                    case 22: {
                        ((OdfDrawShape) namedValue.getValue()).writeXml("draw", xmlWriter, namedValue.getName());
                        continue;
                    }
                }
            }
        } finally {
            // Disposes the iterator when it implements IDisposable, even if a shape write throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }

    public final String getPageLayoutName() {
        return this.pageLayoutName;
    }

    /**
     * Returns the field itself, so shapes added or removed through it show up in the next write.
     * New entries must use a name and value class that write recognises.
     */
    public final List<NamedValue> getShapes() {
        return this.shapes;
    }
}
