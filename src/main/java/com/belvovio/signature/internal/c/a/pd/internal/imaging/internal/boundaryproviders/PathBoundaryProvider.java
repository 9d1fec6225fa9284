/*
 * Bounds a path by treating each span's start and end as an x and y point, widened by half the
 * line weight read through the style's getAngle. With a style, sharp joins between interior spans
 * and any start or end cap shapes add more points, at zero weight. These extra points don't set
 * the found flag, which is already set because they need at least two spans.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundaryproviders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundary.BoundaryProviderBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.functions.Functions.ImageFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.linq.ImageFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.vectors.AngleMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.vectors.Vector2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.PointConverter;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Paint2;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.PathData;
import com.belvovio.signature.internal.c.a.pd.internal.records2.Span;

public class PathBoundaryProvider extends BoundaryProviderBase<PathData>
{

	public PathBoundaryProvider(PathData spec)
	{
		super(spec);
	}

	@Override
	public void collectPoints(Paint2 style, PointF2[] min, PointF2[] max, boolean[] hasPoints)
	{
		// Without a style the weight is zero and only the raw span points count.
		float lineWeight = style != null ? style.getAngle() : 0;

        Span[] spans = spec.getSpans();
        for (Span span : spans)
        {
            // The min array goes to expandMax and the max array to expandMin, which lower and
            // raise them.
            expandMax(min, span.getStart(), span.getEnd(), lineWeight);
            expandMin(max, span.getStart(), span.getEnd(), lineWeight);
            hasPoints[0] = true;
        }

        if (style != null)
        {
            if (style.getIndex() == 0)
            {
                // Only interior spans, from the second to the next to last, can be joins, so with
                // fewer than three spans the loop doesn't run; flagged spans and spans whose count
                // isn't 1 or 2 are skipped.
                int end = spans.length - 1;
                for (int f = 1; f < end; f++)
                {
                    Span span = spans[f];
                    if (span.isFlag() || !(span.getCount() == 2 || span.getCount() == 1))
                    {
                        continue;
                    }

                    addJoinPoints(span, spans[f - 1], spans[f + 1], style.getAngle(), min, max);
                }
            }

            // A cap needs a neighbouring span for its direction, so a single-span path gets none.
            if (spans.length > 1)
            {
                if (style.getStart() != null || style.getEnd() != null)
                {

                        if (style.getStart() != null)
                        {
                            Span span1 = spans[0];
                            Span span2 = spans[1];
                            addCapPoints(style.getStart(), style.getAngle(), span1, span2, min, max);
                        }

                        if (style.getEnd() != null)
                        {
                            // For the end cap the last span is the anchor and the one before it
                            // gives the direction, mirroring the start cap.
                            int spansLength = spans.length;
                            Span span1 = spans[spansLength - 1];
                            Span span2 = spans[spansLength - 2];
                            addCapPoints(style.getEnd(), style.getAngle(), span1, span2, min, max);
                        }

                }

            }
        }

	}

	private void addJoinPoints(Span joinSpan, Span prev, Span next, float angle, PointF2[] min, PointF2[] max)
	{
        // v1 and v2 point from the join to its previous and next spans; a zero dot product, as at
        // a right angle, adds nothing.
        Vector2 v1 = new Vector2(prev.getStart() - joinSpan.getStart(), prev.getEnd() - joinSpan.getEnd());
        Vector2 v2 = new Vector2(next.getStart() - joinSpan.getStart(), next.getEnd() - joinSpan.getEnd());
        float beta = v2.dot(v1);
        if (NumberFormatter.isZero(beta))
        {
            return;
        }

        // With weight 4 and beta 8, the root is 2 and extRatio is 4 / 2 / 2 = 1; a NaN or zero
        // ratio adds nothing.
        float extRatio = angle / 2 / (float) MathUtils.sqrt(beta / 2);
        if (NumberFormatter.isNaN(extRatio) || NumberFormatter.isZero(extRatio))
        {
            return;
        }

        Vector2 ext = v1.rotate(beta / 2, extRatio).normalize();

        float x = joinSpan.getStart() + ext.x;
        float y = joinSpan.getEnd() + ext.y;
        expandMax(min, x, y, 0);
        expandMin(max, x, y, 0);
	}

	private void addCapPoints(PathData data, float lineWeight, Span start, Span end, PointF2[] min, PointF2[] max)
	{
        // alpha is the direction from the neighbour to the anchor; anchor (10,10) with neighbour
        // (10,0) gives atan2(10,0), which is 90 degrees.
        float alpha = (float) MathUtils.atan2(start.getEnd() - end.getEnd(), start.getStart() - end.getStart());
        final ClipPath path = new ClipPath();
        // The cap shape is scaled by twice the line weight with y mirrored, rotated to alpha, then
        // moved to the anchor.
        path.scale(2 * lineWeight, -2 * lineWeight, 1);
        path.rotate((float) AngleMath.toDegrees(alpha), 1);
        path.translate(start.getStart(), start.getEnd(), 1);

        PointF2[] dataPoints = (PointF2[]) ImageFactory.asEnumerable(PointF2.class, ArrayUtils.asList(data.getSpans()))
                .select(new ImageFilter<Span, PointF2>()
                {
                    @Override
                    public PointF2 convert(Span span)
                    {
                        return PointConverter.fromSpan(span);
                    }
                })
                .toArray();
        // The cap's span coordinates, converted to points and transformed, are included with zero
        // weight.
        path.transformPoints(dataPoints);
        for (PointF2 point : dataPoints)
        {
            expandMax(min, point.getX(), point.getY(), 0);
            expandMin(max, point.getX(), point.getY(), 0);
        }
	}
}
