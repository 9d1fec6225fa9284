/*
 * Scales a diagram tree in place by one factor. scaleElement stores the factor and walks the node,
 * and the callbacks multiply the coordinates, sizes, clip rectangles, pen widths, gradient
 * geometry and matrices they reach. Nested bounds and path-gradient paths are walked again with
 * the same factor. Points and sizes are read as copies, rebuilt scaled, and written back through
 * the node's setter or copy method. A per-instance dictionary lets a shared font be resized at
 * most once, and only while scaling is enabled.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.drawing9.Brush2;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.LinearGradientBrush2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing9.PathGradientBrush2;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.lang.TypeCast;
import com.belvovio.signature.internal.c.a.s.internal.primitives.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.primitives.SizeF2;

public class DataPoint2 extends DiagramWalker
{
    /**
     * Fonts already handled by this walker. It is never cleared, so a font met again in a later
     * scaleElement call is skipped, and one first seen while scaling was disabled stays unscaled.
     */
    private Dictionary<TextMeasurer2, TextMeasurer2> visited = new Dictionary<TextMeasurer2, TextMeasurer2>();
    /**
     * Factor read by every scale helper; zero until scaleElement sets it.
     */
    private float scale;
    /**
     * Gates only font resizing; all other geometry scales regardless.
     */
    private boolean scaleEnabled;

    /**
     Called when [enter].
    */
    @Override
    public void onEnter(PathPoint og)
    {
    }

    /**
     Called when [enter].
    */
    @Override
    public void onEnter(GraphicsPath2 im)
    {
    }

    /**
     Scales the element.

     @param b The node to scale.
     @param scale The scale.
    */
    public final void scaleElement(DiagramNode b, double scale)
    {
        // The factor must be stored before walking because every callback reads it; at 1.5 a point
        // (4, 10) becomes (6, 15).
        setScale((float)scale);
        walk(b);
    }

    /**
     Called when [enter].
    */
    @Override
    public void onEnter(DrawingStyle n)
    {
        if (n.getTransform() != null)
        {
            scaleMatrix(n.getTransform());
        }

        if (n.getClip() != null)
        {
            // The clip is replaced by a newly built box rather than changed in place.
            n.setClip(scaleTextBox(n.getClip()));
        }

        // The bounds glyph path is walked as a subtree with the same factor.
        if (n.getBounds() != null)
        {
            walk((DiagramNode)n.getBounds());
        }
    }

    public final RectangleF2 scaleRect(RectangleF2 n)
    {
        // Position and size scale alike: (1, 2, 10, 5) at factor 2 becomes (2, 4, 20, 10).
        return new RectangleF2(n.getX() * getScale(), n.getY() * getScale(), n.getWidth() * getScale(),
            n.getHeight() * getScale());
    }

    /**
     Called when [visit].
    */
    @Override
    public void onVisit(TextElement2 x)
    {
        if (x.getBounds() != null)
        {
            walk((DiagramNode)x.getBounds());
        }

        if (x.getTransform() != null)
        {
            scaleMatrix(x.getTransform());
        }

        if (x.getFont() != null)
        {
            scaleFont(x.getFont());
        }

        // Position and padding are written back through setters that copy the scaled values into
        // the element's existing fields.
        x.setPosition(scalePoint(x.getPosition().copy()).copy());
        x.setPadding(scaleSize(x.getPadding().copy()).copy());
    }

    /**
     Called when [leave].
    */
    @Override
    public void onLeave(GlyphPath o)
    {
        // Scales the glyph path's transform, brush, pen width and bounds, each only when present.
        if (o.getTransform() != null)
        {
            scaleMatrix(o.getTransform());
        }

        if (o.getBrush() != null)
        {
            scaleBrush(o.getBrush());
        }

        if (o.getPen() != null)
        {
            scalePen(o.getPen());
        }

        if (o.getBounds() != null)
        {
            walk((DiagramNode)o.getBounds());
        }
    }

    /**
     Called when [visit].
    */
    @Override
    public void onVisit(Polyline ae1)
    {
        // Points are replaced by index, so the list keeps its length and order.
        for (int index = 0; index < ae1.getPoints().size(); index++)
        {
            ae1.getPoints().set_Item(index, scalePoint(((PointF2)ae1.getPoints().get_Item(index)).copy()).copy());
        }
    }

    /**
     Called when [visit].
    */
    @Override
    public void onVisit(Transform2D yx1)
    {
        // A fresh segment collects the four scaled matrix points, and a duplicate of it is copied
        // into the transform.
        BezierSegment2 bezier = new BezierSegment2();
        bezier.copySecondTo(scalePoint(yx1.getMatrix().getSecond().copy()).copy());
        bezier.copyThirdTo(scalePoint(yx1.getMatrix().getThird().copy()).copy());
        bezier.copyFourthTo(scalePoint(yx1.getMatrix().getFourth().copy()).copy());
        bezier.copyFirstTo(scalePoint(yx1.getMatrix().getFirst().copy()).copy());
        yx1.copyMatrixTo(bezier.duplicate());
    }

    /**
     Called when [visit].
    */
    @Override
    public void onVisit(Drawable q)
    {
        if (q.getClip() != null)
        {
            q.setClip(scaleTextBox(q.getClip()));
        }

        q.setLocation(scalePoint(q.getLocation().copy()).copy());
        q.setSize(scaleSize(q.getSize().copy()).copy());
    }

    /**
     Called when [visit].
    */
    @Override
    public void onVisit(NamedElement ek1)
    {
        ek1.copyOriginTo(scalePoint(ek1.getOrigin().copy()).copy());
    }

    /**
     Called when [visit].
    */
    @Override
    public void onVisit(IndexedText g)
    {
        g.copyOriginTo(scalePoint(g.getOrigin().copy()).copy());
    }

    /**
     Called when [visit].
    */
    @Override
    public void onVisit(TextShape3 si1)
    {
        si1.copyOriginTo(scalePoint(si1.getOrigin().copy()).copy());
        si1.setSize(scaleSize(si1.getSize().copy()).copy());
    }

    /**
     Called when [visit].
    */
    @Override
    public void onVisit(Segment e)
    {
        e.copyOriginTo(scalePoint(e.getOrigin().copy()).copy());
        // The origin scales as a point, while the size is a single number multiplied by the
        // factor.
        e.setSize(e.getSize() * getScale());
    }

    /**
     Called when [visit].
    */
    @Override
    public void onVisit(TextShape2 as1)
    {
        as1.copyOriginTo(scalePoint(as1.getOrigin().copy()).copy());
    }

    @Override
    public boolean shouldEnter(KeyedValue zr)
    {
        // Answers true for every keyed value.
        return true;
    }

    private TextBox2 scaleTextBox(TextBox2 y)
    {
        // Keeps text and caption but goes through the bounds/reference/caption constructor, which
        // sets kind, style, slot and the quoted flag afresh.
        return new TextBox2(scaleRect(y.getBounds().copy()).copy(), y.getText(), y.getCaption());
    }

    private void scaleMatrix(Matrix2 matrix)
    {
        // Scale in world space, then undo the scale in local space
        matrix.scale(getScale(), getScale(), 1);
        matrix.scale((float)(1.0 / getScale()), (float)(1.0 / getScale()), 0);
    }

    private void scaleFont(TextMeasurer2 font)
    {
        // A font already seen stops here so shared fonts are not multiplied twice; it is recorded
        // even when scaling is disabled.
        if (visited.containsKey(font))
        {
            return;
        }

        visited.addItem(font, font);
        if (scaleEnabled)
        {
            font.setSize(font.getSize() * getScale());
        }
    }

    private void scaleBrush(BrushBase brush)
    {
        // Brushes that are not Brush2 are left untouched.
        Brush2 brush2 = TypeCast.tryCast(brush, Brush2.class);
        if (brush2 == null)
        {
            return;
        }

        // Every Brush2 gets its transform scaled; type 3 also scales the linear gradient's
        // rectangle, type 4 scales the path gradient's base point and walks its path, and other
        // types stop after the transform.
        scaleMatrix(brush2.getTransform());
        switch (brush.getBrushType())
        {
            case 3:
                {
                    LinearGradientBrush2 linear = (LinearGradientBrush2)brush;
                    linear.copyMatrixTo(scaleRect(linear.getMatrix().copy()).copy());
                    break;
                }
            case 4:
                {
                    PathGradientBrush2 path = (PathGradientBrush2)brush;
                    path.copyBaseTransformTo(scalePoint(path.getBaseTransform().copy()).copy());
                    walk((DiagramNode)path.getPath());
                    break;
                }
            default:
                break;
        }
    }

    private void scalePen(Pen2 pen)
    {
        // A width of 0.5 at factor 4 becomes 2.
        pen.setWidth(pen.getWidth() * getScale());
    }

    private PointF2 scalePoint(PointF2 o)
    {
        return new PointF2(o.getX() * getScale(), o.getY() * getScale());
    }

    private SizeF2 scaleSize(SizeF2 size)
    {
        return new SizeF2(size.getWidth() * getScale(), size.getHeight() * getScale());
    }

    /**
     Sets a value indicating whether [scale enabled].

     @param scaleEnabled true if [scale enabled]; otherwise, false.
    */
    public final void setScaleEnabled(boolean scaleEnabled)
    {
        this.scaleEnabled = scaleEnabled;
    }

    /**
     Gets the scale.

     @return The scale.
    */
    private float getScale()
    {
        return scale;
    }

    private void setScale(float value)
    {
        scale = value;
    }
}
