/*
 * Walks a node tree and gathers one minimum and one maximum over every coordinate, size and pen
 * width it meets. Visit methods feed numbers through includePoint, includeSize, includeBox or
 * includePen into include, which updates the shared minValue, maxValue and hasValue fields. X and
 * y values, widths and heights all fall into the same single range. reset clears this state and
 * starts the walk, so getMin, getMax and hasValues are read after it returns. Nested fill info,
 * brushes, transforms and children are reached by calling accept on them with this visitor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.ShapeElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Visitor that reads dimensions of a figure.
 */
public class BoundsVisitor extends NodeVisitor
{
    /**
     * Holds the smallest value seen; it is meaningful only while hasValue is true, because reset
     * leaves it at 0.
     */
    private float minValue;
    private float maxValue;
    /**
     * Stays false until the first include, which then seeds both min and max with that value.
     */
    private boolean hasValue;

    public BoundsVisitor()
    {
    }

    @Override
    public boolean visitPdfVisitor(PdfVisitor pdfVisitor)
    {
        return true;
    }

    @Override
    public void visitComposite(CompositeElement i)
    {
        if (i.getPen() != null)
        {
            includeMatrix(i.getPen());
        }

        if (i.getBorder() != null)
        {
            // The border's bounds rectangle contributes its edge coordinates.
            includeTransform(i.getBorder());
        }


        if (i.getTransform() != null)
        {
            // The transform is itself a node, so its contents join the same range.
            i.getTransform().accept(this);
        }
    }

    @Override
    public void visitTextRun(TextRun text)
    {
        // Fill info is visited before the brush and font, but the order cannot change the result,
        // since min and max do not depend on order.
        if (text.getFillInfo() != null)
        {
            text.getFillInfo().accept(this);
        }

        if (text.getColor() != null)
        {
            includeBrush(text.getColor());
        }

        if (text.getFont() != null)
        {
            includeFont(text.getFont());
        }

        // The text point and the offset go in as four separate values, not as a rectangle. The
        // offset's width and height are therefore compared as plain numbers rather than added to
        // the position.
        includePoint(text.getTextMatrix().copy());
        includeSize(text.getOffset().duplicate());
    }

    @Override
    public void visitGlyphPath(GlyphPath i)
    {
        if (i.getTransform() != null)
        {
            includeTransform(i.getTransform());
        }

        if (i.getBrush() != null)
        {
            includeBrush(i.getBrush());
        }

        if (i.getPen() != null)
        {
            // Only the pen's width is recorded, as one value.
            includePen(i.getPen());
        }

        if (i.getChild() != null)
        {
            i.getChild().accept(this);
        }
    }

    @Override
    public void visitPolygon(Polygon i)
    {
        // Each point adds its x and its y; an empty polygon adds nothing.
        for (int indexer = 0; indexer < i.getPoints().size(); indexer++)
        {
            includePoint(((FloatPoint) i.getPoints().get_Item(indexer)).copy());
        }
    }

    @Override
    public void visitBezierShape(BezierShape2 i)
    {
        // Control points are included as well, so the range can reach beyond the drawn curve,
        // which lies inside the hull of its four points.
        includePoint(i.getBezier().getControlPoint1().copy());
        includePoint(i.getBezier().getControlPoint2().copy());
        includePoint(i.getBezier().getEndPoint().copy());
        includePoint(i.getBezier().getStartPoint().copy());
    }

    @Override
    public void visitNamedItem(NamedItem i)
    {
        includePoint(i.getPosition().copy());
    }

    @Override
    public void visitMarker(Marker i)
    {
        includePoint(i.getPosition().copy());
    }

    @Override
    public void visitFreeTextField(FreeTextField i)
    {
        includePoint(i.getTransform().copy());
        includeSize(i.getPosition().duplicate());
    }

    @Override
    public void visitMarker2(Marker2 i)
    {
        includePoint(i.getTransform().copy());
        // The marker size is a single number and goes in as one value.
        include(i.getSize());
    }

    @Override
    public void visitTableElement(TableElement2 i)
    {
        includePoint(i.getTransform().copy());
    }

    @Override
    public void visitImage(EmbeddedImage image)
    {
        if (image.getHyperlink() != null)
        {
            includeTransform(image.getHyperlink());
        }

        includePoint(image.getMatrix().copy());
        includeSize(image.getDimensions().duplicate());
    }

    /// <summary>Returns maximum value of the data gathered.</summary>
    public float getMax()
    {
        return maxValue;
    }

    /// <summary>Returns minimum value of the data gathered.</summary>
    public float getMin()
    {
        return minValue;
    }

    /// <summary>Returns True if something has been read. Default is FALSE.</summary>
    public boolean hasValues()
    {
        return hasValue;
    }

    /// <summary>
    /// Resets the gathered values and reads the specified node.
    /// </summary>
    /// <param name="node">The node.</param>
    public void reset(Node2 node)
    {
        // The zeros are placeholders; with hasValue false, the first include overwrites them. A
        // tree with values 5, -2 and 7 gives min -2 and max 7, not 0 and 7. A tree with no values
        // leaves both at 0 and hasValues false.
        this.minValue = 0;
        this.maxValue = 0;
        this.hasValue = false;

        node.accept(this);
    }

    /// <summary>
    /// Includes the box.
    /// </summary>
    /// <param name="box">The box.</param>
    public void includeBox(Rectangle2 box)
    {
        // Only the rectangle's extreme coordinates are added, not its width and height.
        include(box.getMinX());
        include(box.getMinY());
        include(box.getMaxX());
        include(box.getMaxY());
    }

    /// <summary>
    /// Includes the specified value.
    /// </summary>
    /// <param name="value">The value.</param>
    private void include(float value)
    {
        // On an empty visitor, include(3) sets min and max to 3; a following include(-1) lowers
        // min to -1 and leaves max at 3.
        if (!hasValues())
        {
            hasValue = true;
            minValue = value;
            maxValue = value;
        }
        else
        {
            if (value < getMin())
            {
                minValue = value;
            }

            if (value > getMax())
            {
                maxValue = value;
            }
        }
    }

    /// <summary>
    /// Includes the matrix.
    /// </summary>
    /// <param name="matrix">The matrix.</param>
    private static void includeMatrix(AffineMatrix matrix)
    {
    }

    /// <summary>
    /// Includes the font.
    /// </summary>
    /// <param name="metrics">The metrics.</param>
    private static void includeFont(FontMetrics2 metrics)
    {
    }

    /// <summary>
    /// Includes the transform.
    /// </summary>
    /// <param name="transform">The transform.</param>
    private void includeTransform(FontSpec transform)
    {
        includeBox(transform.getBounds().copy());
    }

    /// <summary>
    /// Includes the pen.
    /// </summary>
    /// <param name="pen">The pen.</param>
    private void includePen(Pen3 pen)
    {
        include(pen.getWidth());
    }

    /// <summary>
    /// Includes the brush.
    /// </summary>
    /// <param name="style">The style.</param>
    private void includeBrush(Brush2 style)
    {
        // A brush that is not a DrawingElement adds nothing.
        DrawingElement e = TypeConverter.tryCast(style, DrawingElement.class);
        if (e == null)
        {
            return;
        }

        includeMatrix(e.getTransform());

        // Kind 3 is cast to Pen2 and adds its rectangle. Kind 5 is cast to ShapeElement, adds its
        // stroke point, then visits its own brush recursively. Other kinds add nothing. The casts
        // rely on the kind matching the class; a mismatch throws ClassCastException.
        switch (style.getKind())
        {
            case 3:
                Pen2 pen = (Pen2) style;
                includeBox(pen.getRectangle().copy());
                break;
            case 5:
                ShapeElement shape = (ShapeElement) style;
                includePoint(shape.getStrokeBuffer().copy());
                shape.getBrush().accept(this);
                break;
            default:
                break;
        }
    }

    /// <summary>
    /// Includes the point.
    /// </summary>
    /// <param name="point">The point.</param>
    private void includePoint(FloatPoint point)
    {
        // x and y are included separately into the same range.
        include(point.getX());
        include(point.getY());
    }

    /// <summary>
    /// Includes the size.
    /// </summary>
    /// <param name="size">The size.</param>
    private void includeSize(SizeF2 size)
    {
        // Width and height are treated as values in their own right, not as extents.
        include(size.getWidth());
        include(size.getHeight());
    }
}
