/*
 * Turns a path into a fan of triangular hit zones, each spanning the stored origin and a pair of
 * neighbouring path points. load stores the flags and origin, then buildSegments picks the zone
 * type. It calls onSegmentAdded right after adding each zone, so subclasses see zones in list
 * order.
 */
package com.belvovio.signature.internal.compat.ported.shared.internal.outlines;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathData;
import com.belvovio.signature.internal.compat.ported.shared.internal.geomutil.GeometryUtil;

import java.util.ArrayList;
import java.util.List;

abstract class OutlineBase implements Outline {
	private boolean closed;
	private boolean reversed;
	private PointF2 origin;
	protected List<com.belvovio.signature.internal.compat.ported.shared.internal.zones.HitZone> segments;

	@Override
	public void load(final PathData p, final PointF2 origin, final PointF2 apex, final boolean reversed, final boolean closed, final ColorValue[] colors) {
		// These must be set before buildSegments runs, because it reads closed, reversed and
		// origin from the fields.
		this.closed = closed;
		this.reversed = reversed;
		this.origin = origin;

		this.segments = this.buildSegments(apex, p, colors);
	}

	private List<com.belvovio.signature.internal.compat.ported.shared.internal.zones.HitZone> buildSegments(final PointF2 apex, final PathData p, final ColorValue[] vertexColors) {
		final PointF2[] points = p.getPoints();
		final boolean useBlendedTriangleZones = this.closed && !this.reversed;
		final List<com.belvovio.signature.internal.compat.ported.shared.internal.zones.HitZone> segments = new ArrayList<com.belvovio.signature.internal.compat.ported.shared.internal.zones.HitZone>();
		for (int i = 0; i < points.length; i++) {
			// nn wraps the last point back to the first, so four points give the pairs 0-1, 1-2,
			// 2-3 and 3-0, whatever the closed flag is.
			final int nn = i < points.length - 1 ? i + 1 : 0;

			final PointF2 a = points[i];
			final PointF2 b = points[nn];
			// Skip degenerate segments.

			final double d = GeometryUtil.triangleArea(this.origin, a, b);

			// A triangle of area 0.25 or less gets no zone and no hook call, so the zone list can
			// be shorter than the point list.
			if (d <= 0.25) continue;

			com.belvovio.signature.internal.compat.ported.shared.internal.zones.HitZone segment = null;

			if (useBlendedTriangleZones) {
				segment = new com.belvovio.signature.internal.core.engine.shared.internal.hittest.BlendedTriangleZone(this.origin, a, b, apex);
			} else {
				// Only this branch reads colours, those of points i and nn, so vertexColors needs
				// an entry for every path point when the path is open or reversed.
				segment = new com.belvovio.signature.internal.core.engine.shared.internal.hittest.TriangleZone(this.origin, a, b, vertexColors[i], vertexColors[nn]);
			}

			segments.add(segment);

			this.onSegmentAdded(segment, this.origin, a, b);
		}

		return segments;
	}

	protected void onSegmentAdded(final com.belvovio.signature.internal.compat.ported.shared.internal.zones.HitZone feed, final PointF2 feed2, final PointF2 a, final PointF2 b) {
	}
}
