/*
 * Rounded rectangle that reports start and end points computed by GeometryUtils.pointAt from three
 * of its corners, and a closed flag through isLast(). Segment listing is not supported, and
 * getRanges always throws NotSupportedException.
 */
package com.belvovio.signature.internal.imaging.core.drawing.graphics.figures;

import com.belvovio.signature.internal.imaging.core.drawing.PointF;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Endpoints;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.api.GeometryUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Range;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata()
public final class ClosedRoundedRectangle extends RoundedRectangle implements Endpoints {
    private boolean closed;

	@Override
	public Range[] getRanges() {
        throw new NotSupportedException();
	}
	
	@Override
	public PointF getStart() {
        // The start passes radiusX as the last argument to pointAt, while getEnd passes radiusX +
        // radiusY against the same three corners.
        return GeometryUtils.pointAt(getTopLeft(), getTopRight(), getBottomLeft(), getRadiusX());		
	}

	@Override
	public PointF getEnd() {
        return GeometryUtils.pointAt(getTopLeft(), getTopRight(), getBottomLeft(), getRadiusX() + getRadiusY());
	}
	
	@Override
	public boolean isLast(){
		return closed;
	}
}
