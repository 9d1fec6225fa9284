package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Page properties element with six optional attributes and an ordered list of drawing shapes read
 * from child elements. Each shape is stored as a NamedValue whose name is the element's local
 * name, and that name alone selects the concrete type when writing.
 */
public class PresentationPageProperties extends XmlElementBase
{
    private String headerName;
    private String footerName;
    private String dateTimeName;
    private String pageLayoutName;
    private String pageLayoutStyleName;
    private String styleName;
    private List<NamedValue> shapes;
    private static final KeywordTable ATTRIBUTE_NAMES;
    
    public PresentationPageProperties() {
        // The list must exist before any child is read, because the child handler appends to it.
        // The parameterless constructor needs it too, so that createShape works on a new instance.
        this.initShapes();
    }
    
    public PresentationPageProperties(final XmlReader reader) {
        this.initShapes();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String name, final String value) {
                // Indices 0 to 5 of ATTRIBUTE_NAMES are attribute names. An attribute that is not
                // in the table falls to default and is reported as unhandled.
                switch (PresentationPageProperties.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        PresentationPageProperties.this.headerName = value;
                        return true;
                    }
                    case 1: {
                        PresentationPageProperties.this.footerName = value;
                        return true;
                    }
                    case 2: {
                        PresentationPageProperties.this.dateTimeName = value;
                        return true;
                    }
                    case 3: {
                        PresentationPageProperties.this.pageLayoutName = value;
                        return true;
                    }
                    case 4: {
                        PresentationPageProperties.this.pageLayoutStyleName = value;
                        return true;
                    }
                    case 5: {
                        PresentationPageProperties.this.styleName = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader reader2) {
                // Child local names sit at indices 6 to 22 of the same table. Every case appends,
                // so repeated children of one kind are all kept, in document order.
                switch (PresentationPageProperties.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 6: {
                        final GraphicProperties object = new GraphicProperties(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("rect", object));
                        break;
                    }
                    case 7: {
                        final DrawShape3 object2 = new DrawShape3(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("line", object2));
                        break;
                    }
                    case 8: {
                        final DrawShape4 object3 = new DrawShape4(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("polyline", object3));
                        break;
                    }
                    case 9: {
                        final DrawShape object4 = new DrawShape(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("polygon", object4));
                        break;
                    }
                    case 10: {
                        final DrawShapeNode object5 = new DrawShapeNode(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("regular-polygon", object5));
                        break;
                    }
                    case 11: {
                        final DrawingShape object6 = new DrawingShape(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("path", object6));
                        break;
                    }
                    case 12: {
                        final OdfShape object7 = new OdfShape(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("circle", object7));
                        break;
                    }
                    case 13: {
                        final DrawingShape2 object8 = new DrawingShape2(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("ellipse", object8));
                        break;
                    }
                    case 14: {
                        final GroupShape2 object9 = new GroupShape2(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("g", object9));
                        break;
                    }
                    case 15: {
                        final DrawPageElement object10 = new DrawPageElement(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("page-thumbnail", object10));
                        break;
                    }
                    case 16: {
                        final DrawingShape3 object11 = new DrawingShape3(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("frame", object11));
                        break;
                    }
                    case 17: {
                        final ShapeElement2 object12 = new ShapeElement2(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("measure", object12));
                        break;
                    }
                    case 18: {
                        final DrawShapeElement object13 = new DrawShapeElement(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("caption", object13));
                        break;
                    }
                    case 19: {
                        final ConnectorShape object14 = new ConnectorShape(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("connector", object14));
                        break;
                    }
                    case 20: {
                        final ControlShape object15 = new ControlShape(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("control", object15));
                        break;
                    }
                    case 21: {
                        final Scene3D object16 = new Scene3D(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("scene", object16));
                        break;
                    }
                    case 22: {
                        final OdfDrawShape object17 = new OdfDrawShape(reader);
                        PresentationPageProperties.this.shapes.addItem(new NamedValue("custom-shape", object17));
                        break;
                    }
                    // Unknown children are reported as unhandled and not added to the shapes. So
                    // is a child whose local name equals one of the attribute names at 0 to 5.
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }
    
    private void initShapes() {
        this.shapes = new List<NamedValue>();
    }
    
    /**
     * Attributes are written in a fixed order, whatever order they were read in. The shapes follow
     * in list order.
     */
    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(prefix, name, null);
        if (this.headerName != null) {
            writer.writeAttribute("presentation:use-header-name", this.headerName);
        }
        if (this.footerName != null) {
            writer.writeAttribute("presentation:use-footer-name", this.footerName);
        }
        if (this.dateTimeName != null) {
            writer.writeAttribute("presentation:use-date-time-name", this.dateTimeName);
        }
        if (this.pageLayoutName != null) {
            writer.writeAttribute("presentation:presentation-page-layout-name", this.pageLayoutName);
        }
        // Unlike the other attributes, this one is written on every call and has no null check.
        writer.writeAttribute("style:page-layout-name", this.pageLayoutStyleName);
        if (this.styleName != null) {
            writer.writeAttribute("draw:style-name", this.styleName);
        }
        final Iterator iterator = this.shapes.iterator();
        try {
            while (iterator.hasNext()) {
                final NamedValue shape = (NamedValue) iterator.next();
                // The stored name is looked up again, not the value's type, so each name and value
                // type must form the same pair used in the constructor and createShape, or the
                // cast fails. An entry whose name is not in the table matches no case and is
                // skipped without output.
                switch (PresentationPageProperties.ATTRIBUTE_NAMES.indexOf(shape.getName())) {
                    case 6: {
                        ((GraphicProperties)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 7: {
                        ((DrawShape3)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 8: {
                        ((DrawShape4)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 9: {
                        ((DrawShape)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 10: {
                        ((DrawShapeNode)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 11: {
                        ((DrawingShape)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 12: {
                        ((OdfShape)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 13: {
                        ((DrawingShape2)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 14: {
                        ((GroupShape2)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 15: {
                        ((DrawPageElement)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 16: {
                        ((DrawingShape3)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 17: {
                        ((ShapeElement2)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 18: {
                        ((DrawShapeElement)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 19: {
                        ((ConnectorShape)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    case 20: {
                        ((ControlShape)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                    // Only the scene shape is written under the dr3d prefix. Every other shape
                    // uses draw.
                    case 21: {
                        ((Scene3D)shape.getValue()).writeElement("dr3d", writer, shape.getName());
                        continue;
                    }
                    case 22: {
                        ((OdfDrawShape)shape.getValue()).writeElement("draw", writer, shape.getName());
                        continue;
                    }
                }
            }
        }
        finally {
            // Disposal runs in finally, so the iterator is released even when a shape's
            // writeElement throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
    
    /**
     * Creates an empty shape of the kind given by its local name, appends it to the end of the
     * shapes list and returns that same entry for the caller to fill. Names at indices 0 to 5 are
     * attribute names and throw, just as unknown names do.
     */
    public final NamedValue createShape(final String name) {
        NamedValue namedValue;
        switch (PresentationPageProperties.ATTRIBUTE_NAMES.indexOf(name)) {
            case 6: {
                namedValue = new NamedValue("rect", new GraphicProperties());
                break;
            }
            case 7: {
                namedValue = new NamedValue("line", new DrawShape3());
                break;
            }
            case 8: {
                namedValue = new NamedValue("polyline", new DrawShape4());
                break;
            }
            case 9: {
                namedValue = new NamedValue("polygon", new DrawShape());
                break;
            }
            case 10: {
                namedValue = new NamedValue("regular-polygon", new DrawShapeNode());
                break;
            }
            case 11: {
                namedValue = new NamedValue("path", new DrawingShape());
                break;
            }
            case 12: {
                namedValue = new NamedValue("circle", new OdfShape());
                break;
            }
            case 13: {
                namedValue = new NamedValue("ellipse", new DrawingShape2());
                break;
            }
            case 14: {
                namedValue = new NamedValue("g", new GroupShape2());
                break;
            }
            case 15: {
                namedValue = new NamedValue("page-thumbnail", new DrawPageElement());
                break;
            }
            case 16: {
                namedValue = new NamedValue("frame", new DrawingShape3());
                break;
            }
            case 17: {
                namedValue = new NamedValue("measure", new ShapeElement2());
                break;
            }
            case 18: {
                namedValue = new NamedValue("caption", new DrawShapeElement());
                break;
            }
            case 19: {
                namedValue = new NamedValue("connector", new ConnectorShape());
                break;
            }
            case 20: {
                namedValue = new NamedValue("control", new ControlShape());
                break;
            }
            case 21: {
                namedValue = new NamedValue("scene", new Scene3D());
                break;
            }
            case 22: {
                namedValue = new NamedValue("custom-shape", new OdfDrawShape());
                break;
            }
            default: {
                // Example: createShape("square") throws with the message "Wrong element: square".
                throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", name }));
            }
        }
        final NamedValue namedValue2 = namedValue;
        this.shapes.addItem(namedValue2);
        return namedValue2;
    }
    
    /**
     * Sets the value written as style:page-layout-name. The
     * presentation:presentation-page-layout-name value can only come from the reader.
     */
    public final void setPageLayoutName(final String pageLayoutStyleName) {
        this.pageLayoutStyleName = pageLayoutStyleName;
    }
    
    public final String getStyleName() {
        return this.styleName;
    }
    
    public final void setStyleName(final String styleName) {
        this.styleName = styleName;
    }
    
    /**
     * Returns the live list itself. Entries added through it are written by writeElement, as long
     * as their names are in the table.
     */
    public final List<NamedValue> getShapes() {
        return this.shapes;
    }
    
    static {
        // Order matters here. The switches in the constructor, writeElement and createShape all
        // use these positions, so inserting or reordering an entry shifts every case after it.
        ATTRIBUTE_NAMES = new KeywordTable("presentation:use-header-name", "presentation:use-footer-name", "presentation:use-date-time-name", "presentation:presentation-page-layout-name", "style:page-layout-name", "draw:style-name", "rect", "line", "polyline", "polygon", "regular-polygon", "path", "circle", "ellipse", "g", "page-thumbnail", "frame", "measure", "caption", "connector", "control", "scene", "custom-shape");
    }
}
