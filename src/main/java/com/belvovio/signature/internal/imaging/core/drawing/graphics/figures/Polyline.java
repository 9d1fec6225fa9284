/*
 * Open or closed chain of points kept in an ItemList and exposed as straight segments. The
 * constructors and setPoints fill the list, and setClosed sets the flag that isLast() reports.
 * getRanges turns neighbouring points into EndpointPair segments, plus an optional closing one.
 * transform runs a Matrix over all points and writes the results back, so later calls to getRanges
 * see transformed coordinates; subclasses such as BezierPath read the same list through getPoints
 * and interpret it their own way.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.figures;

import com.belvovio.signature.internal.imaging.core.drawing.PointF;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Endpoints;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.api.Matrix;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Range;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RangeSet;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.geometry.pairs.EndpointPair;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.imaging.core.drawing.system.collections.generic.ItemList;

@Metadata()
public class Polyline extends RangeSet implements Endpoints {
    private final ItemList<PointF> points = new ItemList<PointF>();

    private boolean closed;

    public Polyline() {
    }

    public Polyline(PointF[] points) {
        this(points, false);
    }

    /**
     * A null array is rejected here, while setPoints treats null as an empty list.
     */
    public Polyline(PointF[] points, boolean closed) {
    	 if (points == null)
         {
             throw new ArgumentNullException("points");
         }

         this.points.addRange(points);
         this.closed = closed;
    }

    public PointF[] getPoints() {
        return points.toArray(new PointF[0]);
    }

    public void setPoints(PointF[] value) {
        points.clear();
        if (value != null) {
            points.addRange(value);
        }
    }

    @Override
    public boolean isLast() {
        return closed;
    }

    public void setClosed(boolean value) {
        this.closed = value;
    }

	@Override
	public Range[] getRanges() {
        final int count = points.size();
        if (count > 1) {
            // There are at least one range
            Range[] ranges;
            // The closing segment is added only when the ends differ, so a closed path whose last
            // point already equals the first gets no zero-length extra segment. Example: A, B, C
            // closed gives AB, BC and CA, while A, B, A closed gives just AB and BA.
            if (closed && PointF.notEqual(points.get_Item(0), points.get_Item(count - 1))) {
                // Need include closing range
                ranges = new Range[count];
                ranges[ranges.length - 1] = new EndpointPair(points.get_Item(count - 1), points.get_Item(0));
            } else {
                ranges = new Range[count - 1];
            }
            // Fills slots 0 to count - 2; the closing pair, if any, already sits in the last slot.
            for (int i = 1; i < count; i++) {
                ranges[i - 1] = new EndpointPair(points.get_Item(i - 1), points.get_Item(i));
            }
            return ranges;
        } else {
            return new Range[0];
        }
	}
	
	@Override
	public boolean isEmpty() {
        // True only when at least two points exist, the same case in which getRanges returns
        // segments.
        return points.size() > 1;
	}
	
	@Override
	public PointF getStart() {
        // Reads index 0, and getEnd reads the last index, with no empty check, so callers need at
        // least one point.
        return points.get_Item(0);
	}

	@Override
	public PointF getEnd() {
        return points.get_Item(points.size() - 1);
	}

	@Override
	public void transform(Matrix transform) {
        if (transform == null) {
            throw new ArgumentNullException("transform");
        }

        // transformPoints works on an array, so the points are copied out, transformed, and each
        // slot is written back into the list by index.
        PointF[] transformed = points.toArray(new PointF[0]);
        transform.transformPoints(transformed);
        for (int i = 0; i < transformed.length; i++) {
            points.set_Item(i, transformed[i]);
        }
	}

}
