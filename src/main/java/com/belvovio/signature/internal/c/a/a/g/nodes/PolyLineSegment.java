package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

@Metadata
public class PolyLineSegment extends PathElement implements Copyable, Transformable
{
    private Color2 strokeStyle = Color2.Black;
    private ItemList2<Point2> points = new ItemList2<Point2>();

    /**
     * Creates line segment
     */
    public PolyLineSegment()
    {
    }

    /**
     * Creates line segment
     *
     * @param strokeStyle The style of stroke coloring.
     */
    public PolyLineSegment(Color2 strokeStyle)
    {
        this.strokeStyle = strokeStyle;
    }

    /**
     * Creates line segment
     *
     * @param p1 The first point
     * @param p2 The last point
     */
    public PolyLineSegment(Point2 p1, Point2 p2)
    {
        points.addItem(p1);
        points.addItem(p2);
    }

    public PolyLineSegment(float[] coords)
    {
        // An odd trailing coordinate is ignored. For example, 5 values give 2 points.
        int N = coords.length / 2;

        for (int i = 0; i < N; i++)
        {
            points.addItem(new Point2(coords[i * 2], coords[(i * 2) + 1]));
        }
    }

    /**
     * Creates poly line segment
     *
     * @param pts The points to create segment.
     */
    public PolyLineSegment(Point2[] pts)
    {
        for (Point2 p2 : pts)
        {
            // Points are stored by reference, so later changes to the caller's points show in this
            // segment.
            this.points.addItem(p2);
        }
    }

    /**
     * Creates poly line segment
     *
     * @param pts The points to create segment.
     * @param strokeStyle The style of stroke coloring.
     */
    public PolyLineSegment(Point2[] pts, Color2 strokeStyle)
    {
        this(pts);
        this.strokeStyle = strokeStyle;
    }

    /**
     * Gets the points of the poly line.
     *
     * @return The points of the poly line.
     */
    public ItemList2<Point2> getPoints()
    {
        return points;
    }

    /**
     * Gets the style of stroke coloring.
     *
     * @return The style of stroke coloring.
     */
    public Color2 getStrokeStyle()
    {
        return strokeStyle;
    }

    @Override
    public void accept(ElementVisitor visitor)
    {
        if (this.isVisible())
        {
            visitor.visit(this);
        }
    }

    /**
     * Applies transform to the segment.
     *
     * @param mtr Transform, which will applied to the segment.
     */
    @Override
    public void transform(Matrix2 mtr)
    {
        Point2[] pts = new Point2[points.size()];
        for (int i = 0; i < pts.length; i++)
        {
            pts[i] = points.get_Item(i);
        }

        // The points are moved into an array for transformPoints, and whatever the array holds
        // afterwards is written back slot by slot.
        mtr.transformPoints(pts);
        for (int i = 0; i < pts.length; i++)
        {
            points.set_Item(i, pts[i]);
        }
    }

    /**
     * Copies segment.
     *
     * @return Returns a copy of the instance.
     */
    @Override
    public PathElement copy()
    {
        // The stroke color is shared. The points are rebuilt from x and y only, so z becomes 0 in
        // the copy.
        PolyLineSegment result = new PolyLineSegment(strokeStyle);
        for (int i = 0; i < points.size(); i++)
        {
            Point2 p = points.get_Item(i);
            result.points.addItem(new Point2(p.getX(), p.getY()));
        }

        return result;
    }

    @Override
    public void applyTransform(Point2[] boundMin, Point2[] boundMax, Matrix2 mtr, boolean val)
    {
        // The base implementation does nothing.
        super.applyTransform(boundMin, boundMax, mtr, false);

        // Apply transform to all points. Keep trace of graphics bounds.
        if (mtr == null)
            mtr = new Matrix2();
        // The caller must seed boundMin[0] and boundMax[0]; this loop only widens them. A null
        // matrix is replaced by a default Matrix2.
        for (int j = 0; j < getPoints().size(); j++)
        {
            Point2 point = mtr.transform(getPoints().get_Item(j));
            boundMin[0].setX(MathHelper.min(boundMin[0].getX(), point.getX()));
            boundMin[0].setY(MathHelper.min(boundMin[0].getY(), point.getY()));
            boundMax[0].setX(MathHelper.max(boundMax[0].getX(), point.getX()));
            boundMax[0].setY(MathHelper.max(boundMax[0].getY(), point.getY()));
            // Transformed points are written back only when val is true. Otherwise the segment is
            // only measured.
            if (val)
            {
                getPoints().set_Item(j, point);
            }
        }
    }


    @Override
    public String toString()
    {
        return StringUtils.format("ApsPolyLineSegement LineColor = \"{0}\", Points = \"{1}\"", new Object[] { getStrokeStyle(), pointsToString(getPoints().toArray(new Point2[0])) });
    }

    private static String pointsToString(Point2[] points)
    {
        if (points == null)
        {
            return StringUtils.EMPTY;
        }

        String s = StringUtils.EMPTY;
        for (Point2 point : points)
        {
            s = StringUtils.concat(s, point + ";");
        }

        // Drops the trailing ';'. An empty array gives an empty string.
        if (s.length() > 1)
        {
            s = StringUtils.remove(s, s.length() - 1);
        }

        return s;
    }
}
