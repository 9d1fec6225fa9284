/*
 * Turns a shape's path into a list of closed polygons. The shape is prepared first: a stroked
 * shape is replaced by its offset outline. The path is then walked as a PathVisitor. visitLine
 * starts a fresh polygon and removal list, visitShape and visitGlyph append points, and
 * visitLineEnd prunes points and merges the polygon into the result, so each subpath needs
 * visitLine first. Last, the input shape's transform is applied and every polygon is closed.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.CubicCurve;
import com.belvovio.signature.internal.document.layout.internal.CurvePoints;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.HalfPlane;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PathVisitor;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.ShapeOffset;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

final class PathFlattener2 implements PathVisitor
{
    private DocumentCopier converter = new DocumentCopier();
    private Polygon points;
    private ColumnInfo2 removalIndexes;
    private PathList result;

    static PathList flatten(ShapeItem2 shape) throws Exception
    {
        return new PathFlattener2().flattenPath(shape);
    }

    private PathList flattenPath(ShapeItem2 shape) throws Exception
    {
        result = new PathList();

        ShapeItem2 processedShape = prepareShape(shape);
        // A shape with no arrowhead on either its stroke or itself gives a list with one empty
        // polygon, and its path is not walked.
        if (!hasArrowhead(processedShape))
            return new PathList(new Polygon());

        processedShape.getPath().accept(this);
        if (shape.getTransform() != null)
            result.transform(shape.getTransform());
        result.closeAll(true);

        return result;
    }

    @Override
    public final boolean visitLine(GraphicsPath2 path)
    {
        points = new Polygon();
        removalIndexes = new ColumnInfo2();
        return true;
    }

    @Override
    public final boolean visitLineEnd(GraphicsPath2 path)
    {
        removeRedundant();
        result.addMerged(points);
        return true;
    }

    @Override
    public final boolean visitShape(FieldNodeList polyline)
    {
        points.addPoints(polyline.getPoints());
        return true;
    }

    @Override
    public final boolean visitGlyph(CubicCurve bezier)
    {
        CurvePoints bezierPoints = bezier.getCurvePoints();

        // Each segment adds both control points and records the index of the second one; only the
        // last segment's end point is added. Example: with one point present and two segments,
        // indexes 2 and 4 are recorded, and the polygon ends with six points.
        for (int i = 0; i < bezierPoints.getCount(); i++)
        {
            points.addRawPoint(bezierPoints.getControl1(i));
            points.addRawPoint(bezierPoints.getControl2(i));
            removalIndexes.add(points.size() - 1);
        }

        points.addRawPoint(bezierPoints.getEndPoint(bezierPoints.getCount() - 1));
        return true;
    }

    private ShapeItem2 prepareShape(ShapeItem2 shape) throws Exception
    {
        if (shape.getStroke() == null)
            return shape;

        ShapeItem2 copy = DocumentCopier.copy(shape, false, false);
        copy.setStroke(new StrokeStyle(Color2.TRANSPARENT));
        copy.getStroke().setWidth(1F);

        boolean hasArrowhead = shape.getArrowhead() != null || shape.getPath().isClosed();

        // A zero stroke width becomes 0.75 for the offsets. With an arrowhead or a closed path,
        // however, a zero width returns the thin copy unchanged.
        float width = shape.getStroke().getWidth() == 0 ? 0.75f : shape.getStroke().getWidth();

        if (hasArrowhead && shape.getStroke().getWidth() == 0)
            return copy;

        ShapeItem2 outline = ShapeOffset.offset(copy, -0.5f * width);
        if (hasArrowhead)
            return outline;

        return combineOutline(shape.getStroke().getWidth(), copy, outline);
    }

    private static ShapeItem2 combineOutline(float width, ShapeItem2 shape, ShapeItem2 result) throws Exception
    {
        ShapeItem2 cp = ShapeOffset.offset(shape, 0.5F * width);
        ShapeItem2 lout = LayoutCopier.copyLayout(cp);

        // Every subpath of the outward copy except the last is appended to the result. The last
        // one's segments are inserted, in order, at the front of the result's first subpath.
        for (int i = 0; i < lout.getPath().getCount(); i++)
        {
            if (i == lout.getPath().getCount() - 1)
            {
                GraphicsPath2 lastPath = (GraphicsPath2) lout.getPath().getSubPaths().get(i);
                GraphicsPath2 resultFirst = (GraphicsPath2) result.getPath().getSubPaths().get(0);

                for (int k = 0; k < lastPath.getCount(); k++)
                {
                    resultFirst.getSegments().add(k, lastPath.getSegments().get(k));
                }
            }
            else
            {
                ListUtil.add(result.getPath().getSubPaths(), lout.getPath().getSubPaths().get(i));
            }
        }

        return result;
    }

    private void removeRedundant()
    {
        removeMarkedPoints();
        removeCollinearPoints();
    }

    private void removeMarkedPoints()
    {
        ColumnInfo2 markedIndexes = findRedundantPoints();
        // Subtracting i corrects for earlier removals, since each one shifts later points left;
        // this relies on the indexes rising. Example: marks 3 and 7 remove point 3, then point 6.
        for (int i = 0; i < markedIndexes.getCount(); i++)
            points.removePoint(markedIndexes.get(i) - i);
    }

    private ColumnInfo2 findRedundantPoints()
    {
        ColumnInfo2 indexes = new ColumnInfo2();
        // Each recorded index is a second control point. It has a predecessor (its first control
        // point) and a successor (the next control point or the final end point).
        for (int i = 0; i < removalIndexes.getCount(); i++)
        {
            int idx = removalIndexes.get(i);
            boolean isClosed = ObjectUtil.isClosedPath(points.toPackedArray());
            if (isTurn(points.getPoint(idx - 1).getPacked(),
                    points.getPoint(idx).getPacked(),
                    points.getPoint(idx + 1).getPacked(),
                    isClosed))
                indexes.add(idx);
        }

        return indexes;
    }

    private static boolean isTurn(long prev, long cur, long next, boolean isClosed)
    {
        HalfPlane pl = new HalfPlane(prev, next);
        boolean contains = pl.contains(cur);
        contains = !contains;
        // The low 32 bits of a packed point hold its x coordinate as float bits.
        boolean isReversed = Float.intBitsToFloat((int) prev) - Float.intBitsToFloat((int) next) > 0F;

        // A closed path reports a turn when exactly one of contains and isReversed holds; an open
        // path reports the opposite. Example: prev x = 5 and next x = 2 make isReversed true, so
        // an open path turns only if contains is true.
        if (isClosed)
            return contains ^ isReversed;

        if ((isReversed && contains) || (!isReversed && !contains))
            return true;

        return false;
    }

    private void removeCollinearPoints()
    {
        if (points.size() < 2)
            return;

        ColumnInfo2 removals = new ColumnInfo2();
        int n = points.size();

        // Drops each interior point that sits at the same position as its predecessor in the
        // original order, keeping the first and last points. Example: A, A, B, B becomes A, B, B.
        for (int i = 1; i < n - 1; i++)
        {
            if (ObjectUtil.isSamePosition(points.getPoint(i - 1).getPacked(), points.getPoint(i).getPacked()))
                removals.add(i);
        }

        for (int i = 0; i < removals.getCount(); i++)
            points.removePoint(removals.get(i) - i);

        // A last point that matches the first is dropped, but only while more than two points
        // remain.
        if (points.size() > 2 && ObjectUtil.isSamePosition(points.getPoint(0).getPacked(), points.getPoint(points.size() - 1).getPacked()))
            points.removePoint(points.size() - 1);
    }

    private static boolean hasArrowhead(ShapeItem2 shape)
    {
        if (shape.getStroke() != null && isArrowhead(shape.getStroke().getArrowhead()))
            return true;

        return isArrowhead(shape.getArrowhead());
    }

    private static boolean isArrowhead(Drawable arrowhead)
    {
        if (arrowhead == null)
            return false;

        ArrowHead arrow = ObjectUtil.castTo(arrowhead, ArrowHead.class);
        // A drawable that castTo does not turn into an ArrowHead still counts; an ArrowHead counts
        // only with a nonzero style type.
        return arrow == null || arrow.getStyle().getType() != 0;
    }
}
