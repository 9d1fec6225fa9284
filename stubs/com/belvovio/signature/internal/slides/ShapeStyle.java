// Stand-in for the embedded presentation engine's ShapeStyle (internal.slides): the style (p:style) of a
// shape, whose line and fill references carry colours, through Apache POI's XmlBeans types.
package com.belvovio.signature.internal.slides;

import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeStyle;
import org.openxmlformats.schemas.drawingml.x2006.main.STFontCollectionIndex;

/**
 * The theme style references of a shape. A shape's own fill and outline take precedence over
 * them.
 */
public class ShapeStyle {
    private final GeometryShape shape;
    private ColorFormat fillColor;
    private ColorFormat lineColor;

    ShapeStyle(GeometryShape shape) {
        this.shape = shape;
    }

    /** A new style: the references without theme entries (index 0) and the minor font. */
    static CTShapeStyle initStyle(CTShapeStyle style) {
        style.addNewLnRef().setIdx(0);
        style.addNewFillRef().setIdx(0);
        style.addNewEffectRef().setIdx(0);
        style.addNewFontRef().setIdx(STFontCollectionIndex.MINOR);
        return style;
    }

    /** Gets the colour of the fill reference. */
    public ColorFormat getFillColor() {
        if (fillColor == null) {
            fillColor = new ColorFormat(new ColorFormat.Host() {
                @Override
                public XmlObject get() {
                    return shape.getOrAddStyle().getFillRef();
                }
            });
        }
        return fillColor;
    }

    /** Gets the colour of the line reference. */
    public ColorFormat getLineColor() {
        if (lineColor == null) {
            lineColor = new ColorFormat(new ColorFormat.Host() {
                @Override
                public XmlObject get() {
                    return shape.getOrAddStyle().getLnRef();
                }
            });
        }
        return lineColor;
    }
}
