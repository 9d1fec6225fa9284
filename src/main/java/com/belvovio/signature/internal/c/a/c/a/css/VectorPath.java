/*
 * A path node that holds child graphics objects through its base class, together with a fill
 * style, a brush, a transform, a link to a next path, an order value and owner bounds. Static
 * factories build closed triangles, ellipses made of four Bezier curves, rectangles, lines and
 * polygons. accept either walks the children between enterPath and exitPath on the visitor or, for
 * brushes that need expanding, visits generated fill shapes clipped to this path in place of the
 * children. isClosed reports the closed flag of the last child and descends into nested paths.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.drawing2d.ArcTransform;
import com.belvovio.signature.internal.drawing.model.drawing2d.GradientBrush;
import com.belvovio.signature.internal.shapes4.system.FormulaCasting;

public class VectorPath extends PathNodeBase implements ContentNode
{
    /**
     * A non-null fill is what makes isFilled true.
     */
    private StrokeStyle fill;
    private Brush2 child;
    private ArcTransform transform;
    private VectorPath next;
    private int order = 0;
    /**
     * These bounds are handed to GradientFactory when a gradient or tile brush is expanded; they
     * stay an empty rectangle until setOwner is called.
     */
    private RectangleF2 owner = RectangleF2.empty();


    public VectorPath()
    {
    }


    public VectorPath(StrokeStyle fill)
    {
        this.fill = fill;
    }


    /**
     * Gives the same result as ofRectangle: one path child built from the rectangle, with no fill
     * set.
     */
    public VectorPath(RectangleF2 boundaries)
    {
        add((GraphicsObject)PathSink.fromRectangle(boundaries));
    }


    public StrokeStyle getFill()
    {
        return fill;
    }


    public void setFill(StrokeStyle fill)
    {
        this.fill = fill;
    }


    public Brush2 getChild()
    {
        return child;
    }


    public void setChild(Brush2 child)
    {
        this.child = child;
    }



    @Override
    public ArcTransform getTransform()
    {
        return transform;
    }


    public void setTransform(ArcTransform transform)
    {
        this.transform = transform;
    }


    @Override
    public VectorPath getNext()
    {
        return next;
    }


    public void setNext(VectorPath next)
    {
        this.next = next;
    }


    @Override public boolean isFilled()
    {
        return getFill() != null;
    }


    public int getOrder()
    {
        return order;
    }


    public void setOrder(int order)
    {
        this.order = order;
    }


    @Override
    public void accept(FontVisitor visitor) throws Exception
    {
        // Expansion is skipped for a CaptureVisitor and for visitors whose skipsBrushExpansion is
        // true; those visitors get the plain enterPath, children, exitPath walk.
        if (isWrappable(visitor))
        {
            final Brush2 colorShape = getChild();
            if (colorShape != null &&
                    (colorShape instanceof GradientBrush && !(visitor instanceof CaptureVisitor)
                            || colorShape instanceof RadialGradient
                            || colorShape instanceof StringFormat2))
            {
                // Brushes the output cannot express directly are replaced by generated shapes clipped to this path.
                Brush3 renderTiles;
                if (colorShape instanceof GradientBrush)
                {
                    renderTiles = GradientFactory.createFillShapes((GradientBrush)colorShape, getOwner());
                }
                else if (colorShape instanceof RadialGradient)
                {
                    renderTiles = GradientFactory.createRadialGradient((RadialGradient)colorShape);
                }
                else
                {
                    renderTiles = GradientFactory.renderTiles((StringFormat2)colorShape, getOwner());
                }

                final Brush3 frame = new Brush3();
                frame.setClipPath(this);
                // The generated shapes get this path's transform. The wrapping Brush3 clips them
                // to this path and is visited in place of the path's own children.
                renderTiles.setTransform(getTransform());
                frame.add((GraphicsObject)renderTiles);
                frame.accept(visitor);
                return;
            }
        }

        visitor.enterPath(this);
        super.accept(visitor);
        visitor.exitPath(this);
    }


    public static VectorPath ofTriangle(PointF2 p1, PointF2 p2, PointF2 p3)
    {
        final VectorPath shape = new VectorPath();
        final PathSink path = new PathSink();
        path.setClosed(true);
        shape.add((GraphicsObject)path);
        // All three vertices go into one line segment as x,y pairs, and the closed flag on the
        // path lets the writer close back to the first point.
        path.addSegment(new LineSegment2(new float[] {p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY()}));
        return shape;
    }


    // Approximates the ellipse with four cubic Bezier curves.
    public static VectorPath ofEllipse(RectangleF2 boundaries)
    {
        // This is half of the common 0.5522848 circle factor, because it multiplies the full width
        // and height. For a 100 by 50 box, the control points sit 27.61 and 13.81 away from the
        // on-curve points.
        final float KAPPA = 0.2761424f;
        final VectorPath path = new VectorPath();
        final PathSink pathSink = new PathSink();
        pathSink.setClosed(true);
        path.add((GraphicsObject)pathSink);

        final PointF2 radius = new PointF2(boundaries.getWidth() * KAPPA, boundaries.getHeight() * KAPPA);
        final PointF2 center = new PointF2(boundaries.getX() + boundaries.getWidth() / 2f,
                boundaries.getY() + boundaries.getHeight() / 2f);

        final PointF2[] pts = new PointF2[13];
        for (int i = 0; i < 13; i++)
        {
            pts[i] = new PointF2();
        }
        // Points 0, 3, 6, 9 and 12 lie on the ellipse at the left, top, right, bottom and left
        // again, and the rest are control points. For box (0,0,100,50): 0 = (0,25), 1 = (0,11.19),
        // 2 = (22.39,0), 3 = (50,0).
        pts[0].setX(boundaries.getX());
        pts[1].setX(boundaries.getX());
        pts[11].setX(boundaries.getX());
        pts[12].setX(boundaries.getX());
        pts[5].setX(boundaries.getRight());
        pts[6].setX(boundaries.getRight());
        pts[7].setX(boundaries.getRight());
        pts[2].setX(center.getX() - radius.getX());
        pts[10].setX(center.getX() - radius.getX());
        pts[4].setX(center.getX() + radius.getX());
        pts[8].setX(center.getX() + radius.getX());
        pts[3].setX(center.getX());
        pts[9].setX(center.getX());
        pts[2].setY(boundaries.getY());
        pts[3].setY(boundaries.getY());
        pts[4].setY(boundaries.getY());
        pts[8].setY(boundaries.getBottom());
        pts[9].setY(boundaries.getBottom());
        pts[10].setY(boundaries.getBottom());
        pts[7].setY(center.getY() + radius.getY());
        pts[11].setY(center.getY() + radius.getY());
        pts[1].setY(center.getY() - radius.getY());
        pts[5].setY(center.getY() - radius.getY());
        pts[0].setY(center.getY());
        pts[12].setY(center.getY());
        pts[6].setY(center.getY());
        // Steps of three make four curves, each starting where the previous one ended, with point
        // 12 repeating point 0.
        for (int i = 0; i < 12; i += 3)
        {
            final BezierCurve b = new BezierCurve();
            b.setStart(pts[i + 0]);
            b.setControl1(pts[i + 1]);
            b.setControl2(pts[i + 2]);
            b.setEnd(pts[i + 3]);
            pathSink.addSegment(new CubicSegment(b));
        }

        return path;
    }


    public static VectorPath ofRectangle(RectangleF2 b)
    {
        final VectorPath path = new VectorPath();
        path.add((GraphicsObject)PathSink.fromRectangle(b));
        return path;
    }


    public static VectorPath ofLine(PointF2 s, PointF2 e)
    {
        final VectorPath path = new VectorPath();
        path.add((GraphicsObject)PathSink.fromLine(s, e));
        return path;
    }


    public static VectorPath ofPolygon(PointF2[] points, boolean isClosed)
    {
        final VectorPath shape = new VectorPath();
        shape.add((GraphicsObject)PathSink.fromPolygon(points, isClosed));
        return shape;
    }


    public boolean isClosed()
    {
        // An empty path counts as open.
        if (getCount() == 0)
        {
            return false;
        }

        // Only the last child is checked. A nested VectorPath is checked the same way recursively,
        // and any other child type counts as open.
        final GraphicsObject last = get(getCount() - 1);
        final PathSink path = FormulaCasting.tryCast(last, PathSink.class);
        if (path != null)
        {
            return path.isClosed();
        }

        final VectorPath mst = FormulaCasting.tryCast(last, VectorPath.class);
        if (mst != null)
        {
            return mst.isClosed();
        }

        return false;
    }


    public RectangleF2 getOwner()
    {
        return owner;
    }


    public void setOwner(RectangleF2 owner)
    {
        this.owner = owner;
    }


    private boolean isWrappable(FontVisitor visitor)
    {
        return !(visitor instanceof CaptureVisitor) && !visitor.skipsBrushExpansion();
    }
}
