// Stand-in for the embedded presentation engine's GeometryShape (internal.slides), over Apache POI's
// XSLFSimpleShape: its shape properties (fill, outline) and style.
package com.belvovio.signature.internal.slides;

import org.apache.poi.xslf.usermodel.XSLFSimpleShape;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeStyle;
import org.openxmlformats.schemas.presentationml.x2006.main.CTConnector;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture;
import org.openxmlformats.schemas.presentationml.x2006.main.CTShape;

/** A shape with a geometry, a fill and an outline (auto shapes, pictures, connectors). */
public class GeometryShape extends Shape implements IGeometryShape {
    private FillFormat fillFormat;
    private LineFormat lineFormat;
    private ShapeStyle shapeStyle;

    GeometryShape(Slide slide, XSLFSimpleShape shape) {
        super(slide, shape);
    }

    @Override
    void rebind(org.apache.poi.xslf.usermodel.XSLFShape value) {
        super.rebind(value);
        fillFormat = null;
    }

    XSLFSimpleShape getSimpleShape() {
        return (XSLFSimpleShape) getXslfShape();
    }

    /** The shape properties (p:spPr) of the shape. */
    CTShapeProperties getSpPr() {
        XmlObject xml = getXslfShape().getXmlObject();
        if (xml instanceof CTShape) {
            return ((CTShape) xml).getSpPr();
        }
        if (xml instanceof CTPicture) {
            return ((CTPicture) xml).getSpPr();
        }
        if (xml instanceof CTConnector) {
            return ((CTConnector) xml).getSpPr();
        }
        throw new com.belvovio.signature.internal.c.a.ms.System.NotSupportedException("The shape has no shape properties.");
    }

    /** The style (p:style) of the shape, made when it has none. */
    CTShapeStyle getOrAddStyle() {
        XmlObject xml = getXslfShape().getXmlObject();
        if (xml instanceof CTShape) {
            CTShape s = (CTShape) xml;
            return s.isSetStyle() ? s.getStyle() : ShapeStyle.initStyle(s.addNewStyle());
        }
        if (xml instanceof CTPicture) {
            CTPicture s = (CTPicture) xml;
            return s.isSetStyle() ? s.getStyle() : ShapeStyle.initStyle(s.addNewStyle());
        }
        if (xml instanceof CTConnector) {
            CTConnector s = (CTConnector) xml;
            return s.isSetStyle() ? s.getStyle() : ShapeStyle.initStyle(s.addNewStyle());
        }
        throw new com.belvovio.signature.internal.c.a.ms.System.NotSupportedException("The shape has no style.");
    }

    @Override
    public IFillFormat getFillFormat() {
        if (fillFormat == null) {
            fillFormat = new FillFormat(getSpPr(), getSlide());
        }
        return fillFormat;
    }

    @Override
    public LineFormat getLineFormat() {
        if (lineFormat == null) {
            lineFormat = new LineFormat(this);
        }
        return lineFormat;
    }

    @Override
    public ShapeStyle getShapeStyle() {
        if (shapeStyle == null) {
            shapeStyle = new ShapeStyle(this);
        }
        return shapeStyle;
    }
}
