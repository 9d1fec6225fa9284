/*
 * Multiplies the coordinates, sizes and widths in a node tree by one factor and writes the results
 * back into the nodes. scaleBy stores the factor in the by field and then sends this visitor
 * through the tree; scaleByRatio first derives the factor from two integers. Each visit method
 * replaces points, sizes, boxes and font-spec bounds with scaled values from scalePoint, scaleSize
 * and scaleBox. Visit methods recurse into nested fill info, brushes and children through accept.
 * The fonts dictionary persists across calls on the same instance so that no font metrics object
 * is scaled twice.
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
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Scales a figure.
 * 
 */
public class ScaleVisitor extends NodeVisitor
{
    /**
     * Holds the current factor, set only through scaleBy. A tree visited directly uses the last
     * factor set, or 0 on a new instance.
     */
    private float by;
    /**
     * Gates only font size scaling in scaleLine; scalePen scales pen widths regardless of this
     * flag.
     */
    private boolean scaleLineWidth;
    /**
     * Fonts already processed. This is never cleared, so a font met again in a later scaleBy call
     * keeps its size even when the factor differs.
     */
    private IDictionary2<FontMetrics2, FontMetrics2> fonts = new Dictionary2<FontMetrics2, FontMetrics2>();

    public ScaleVisitor()
    {

    }

    @Override
    public void visitVertex(Vertex node)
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
            scaleMatrix(i.getPen());
        }

        if (i.getBorder() != null)
        {
            // scaleTransform returns a new FontSpec, so the result must be stored back through the
            // setter for the change to persist.
            i.setBorder(scaleTransform(i.getBorder()));
        }


        if (i.getTransform() != null)
        {
            // The transform is a node and is scaled recursively with the same factor.
            i.getTransform().accept(this);
        }
    }

    @Override
    public void visitTextRun(TextRun text)
    {
        if (text.getFillInfo() != null)
        {
            text.getFillInfo().accept(this);
        }

        if (text.getColor() != null)
        {
            scaleStyle(text.getColor());
        }

        if (text.getFont() != null)
        {
            // Font metrics can be shared by several runs; scaleLine changes each object at most
            // once.
            scaleLine(text.getFont());
        }

        // The scaled point and offset are written back through the run's own setters.
        text.applyTextMatrix(scalePoint(text.getTextMatrix().copy()).copy());
        text.setOffset(scaleSize(text.getOffset().duplicate()).duplicate());
    }

    @Override
    public void visitGlyphPath(GlyphPath i)
    {
        if (i.getTransform() != null)
        {
            i.setTransform(scaleTransform(i.getTransform()));
        }

        if (i.getBrush() != null)
        {
            scaleStyle(i.getBrush());
        }

        if (i.getPen() != null)
        {
            // The pen width is scaled even when isStrokeScaled is false.
            scalePen(i.getPen());
        }

        if (i.getChild() != null)
        {
            i.getChild().accept(this);
        }
    }

    @Override
    public void visitPathFigure(PathFigureElement i)
    {

    }

    @Override
    public void visitPolygon(Polygon i)
    {
        for (int indexer = 0; indexer < i.getPoints().size(); indexer++)
        {
            // Each point is replaced at its own index, so the list keeps its length and order.
            i.getPoints().set_Item(indexer, scalePoint(((FloatPoint) i.getPoints().get_Item(indexer)).copy()).copy());
        }
    }

    @Override
    public void visitBezierShape(BezierShape2 i)
    {
        // A fresh curve receives all four scaled points and is then copied into the shape.
        BezierCurve c = new BezierCurve();

        c.copyControlPoint1To(scalePoint(i.getBezier().getControlPoint1().copy()).copy());
        c.copyControlPoint2To(scalePoint(i.getBezier().getControlPoint2().copy()).copy());
        c.copyEndPointTo(scalePoint(i.getBezier().getEndPoint().copy()).copy());
        c.copyStartPointTo(scalePoint(i.getBezier().getStartPoint().copy()).copy());
        i.copyBezierTo(c.copy());

    }

    @Override
    public void visitNamedItem(NamedItem i)
    {
        i.setPosition(scalePoint(i.getPosition().copy()).copy());
    }

    @Override
    public void visitMarker(Marker i)
    {
        i.setPosition(scalePoint(i.getPosition().copy()).copy());
    }

    @Override
    public void visitFreeTextField(FreeTextField i)
    {
        i.applyTransform(scalePoint(i.getTransform().copy()).copy());
        i.setPosition(scaleSize(i.getPosition().duplicate()).duplicate());

    }

    @Override
    public void visitMarker2(Marker2 i)
    {
        i.applyTransform(scalePoint(i.getTransform().copy()).copy());
        // The size is a scalar and is multiplied directly; with factor 2, a size of 6 becomes 12.
        i.setSize(i.getSize() * getScale());

    }

    @Override
    public void visitTableElement(TableElement2 i)
    {
        i.applyTransform(scalePoint(i.getTransform().copy()).copy());
    }

    @Override
    public void visitImage(EmbeddedImage image)
    {
        if (image.getHyperlink() != null)
        {
            image.setHyperlink(scaleTransform(image.getHyperlink()));
        }

        image.setMatrix(scalePoint(image.getMatrix().copy()).copy());
        image.setDimensions(scaleSize(image.getDimensions().duplicate()).duplicate());
    }

    /// <summary>Gets the scale factor.</summary>
    private float getScale()
    {
        return by;
    }

    /// <summary>
    /// Sets the value.
    /// </summary>
    /// <param name="value">The value.</param>
    private void setScale(float value)
    {
        by = value;
    }

    /// <summary>Determines whether font sizes are scaled too. Default is FALSE.</summary>
    public boolean isStrokeScaled()
    {
        return scaleLineWidth;
    }

    /// <summary>
    /// Sets the value.
    /// </summary>
    /// <param name="value">The value.</param>
    public void setStrokeScaled(boolean value)
    {
        scaleLineWidth = value;
    }

    /// <summary>
    /// Scales the box.
    /// </summary>
    /// <param name="box">The box.</param>
    public Rectangle2 scaleBox(Rectangle2 box)
    {
        // Position is scaled along with size, so the box also moves away from the origin; (10, 20,
        // 30, 40) by 2 becomes (20, 40, 60, 80).
        Rectangle2 r = new Rectangle2(
                box.getX() * getScale(),
                box.getY() * getScale(),
                box.getWidth() * getScale(),
                box.getHeight() * getScale());

        return r;
    }

    /// <summary>
    /// Scales the transform.
    /// </summary>
    /// <param name="transform">The transform.</param>
    private FontSpec scaleTransform(FontSpec transform)
    {
        // The name is kept and only the bounds change.
        return new FontSpec(scaleBox(transform.getBounds().copy()).copy(), transform.getName());
    }

    /// <summary>
    /// Scales the matrix.
    /// </summary>
    /// <param name="matrix">The matrix.</param>
    private void scaleMatrix(AffineMatrix matrix)
    {
        matrix.multiply(getScale(), getScale(), 1);
        matrix.multiply((float) (1d / getScale()), (float) (1d / getScale()), 0);
    }

    /// <summary>
    /// Scales the font size, once per font.
    /// </summary>
    /// <param name="metrics">The metrics.</param>
    private void scaleLine(FontMetrics2 metrics)
    {
        // The metrics object is recorded before the flag is checked. A font first seen while
        // isStrokeScaled was false is therefore skipped in later calls, even after the flag is
        // set.
        if (fonts.containsKey(metrics))
        {
            return;
        }
        else
        {
            fonts.addItem(metrics, metrics);
        }

        if (isStrokeScaled())
        {
            // With factor 1.5, a 12-point font becomes 18.
            metrics.setSize(metrics.getSize() * getScale());
        }
    }

    /// <summary>
    /// Scales the style.
    /// </summary>
    /// <param name="style">The style.</param>
    private void scaleStyle(Brush2 style)
    {
        // A brush that is not a DrawingElement is left untouched.
        DrawingElement e = TypeConverter.tryCast(style, DrawingElement.class);
        if (e == null)
        {
            return;
        }

        scaleMatrix(e.getTransform());

        // Kind 3 is cast to Pen2 and kind 5 to ShapeElement; a mismatched class throws
        // ClassCastException, and other kinds are left as they are.
        switch (style.getKind())
        {
            case 3:
                Pen2 pen = (Pen2) style;
                pen.setTransform(scaleBox(pen.getRectangle().copy()).copy());

                break;

            case 5:
                ShapeElement shape = (ShapeElement) style;
                shape.copyStrokeTo(scalePoint(shape.getStrokeBuffer().copy()).copy());
                // The shape's own brush is scaled recursively with the same factor.
                shape.getBrush().accept(this);
                break;

            default:
                break;
        }
    }

    /// <summary>
    /// Scales the pen.
    /// </summary>
    /// <param name="pen">The pen.</param>
    private void scalePen(Pen3 pen)
    {
        pen.setWidth(pen.getWidth() * getScale());
    }

    /// <summary>
    /// Scales the point.
    /// </summary>
    /// <param name="point">The point.</param>
    private FloatPoint scalePoint(FloatPoint point)
    {
        // Scaling is about the origin: (4, -2) with factor 3 becomes (12, -6).
        return new FloatPoint(point.getX() * getScale(), point.getY() * getScale());
    }

    /// <summary>
    /// Scales the size.
    /// </summary>
    /// <param name="size">The size.</param>
    private SizeF2 scaleSize(SizeF2 size)
    {
        return new SizeF2(size.getWidth() * getScale(), size.getHeight() * getScale());
    }


    /// <summary>
    /// Scales the specified node by ratio divided by current.
    /// </summary>
    /// <param name="node">The node.</param>
    /// <param name="current">The divisor.</param>
    /// <param name="ratio">The dividend.</param>
    public void scaleByRatio(Node2 node, int current, int ratio)
    {
        // The division is done in double, so 96 over 72 gives about 1.333 rather than an integer
        // 1. A current of 0 yields an infinite or NaN factor, which every coordinate then carries.
        this.scaleBy(node, (double) ratio / current);
    }

    /// <summary>
    /// Scales the specified node.
    /// </summary>
    /// <param name="node">The node.</param>
    /// <param name="ratio">The ratio.</param>
    public void scaleBy(Node2 node, double ratio)
    {
        // The factor is narrowed to float and stored before the walk, because every visit method
        // reads it through getScale.
        this.setScale((float) ratio);
        node.accept(this);
    }
}
