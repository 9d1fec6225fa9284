/*
 * Adds a bounding-box prefilter to the outline hit test. Each zone that OutlineBase builds
 * triggers onSegmentAdded, which stores an enlarged box in segments2 at the same index as the zone
 * in segments. hitTest checks a box before it asks that box's zone, and it reads segments, so load
 * must run first.
 */
package com.belvovio.signature.internal.compat.ported.shared.internal.outlines;

import com.belvovio.signature.internal.c.a.s.internal.geometry.PathData;
import com.belvovio.signature.internal.compat.ported.shared.internal.drawing.ConnectionSite;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.compat.ported.shared.internal.geomutil.GeometryUtil;

import java.util.ArrayList;

public class HitTester extends OutlineBase {
	private final ArrayList<ConnectionSite> segments2 = new ArrayList<ConnectionSite>();

	@Override
	public void load(final PathData p, final PointF2 origin, final PointF2 apex, final boolean reversed, final boolean closed, final ColorValue[] colors) {
		// Boxes from an earlier load no longer match the zones built by this one.
		this.segments2.clear();
		// The clear must come before super.load, because building the new zones refills segments2
		// through onSegmentAdded.
		super.load(p, origin, apex, reversed, closed, colors);
	}

	@Override
	protected void onSegmentAdded(com.belvovio.signature.internal.compat.ported.shared.internal.zones.HitZone feed, final PointF2 a, final PointF2 b, final PointF2 c) {
		final ConnectionSite segment = GeometryUtil.getBounds(a, b, c);
		segment.inflate(1.0f, 1.0f);
		this.segments2.add(segment);
	}
	
	@Override
	public com.belvovio.signature.internal.compat.ported.shared.internal.zones.HitZone hitTest(final float x, final float y) {
		// Exact hit first, then a tolerant pass.
		for (int i = this.segments.size() - 1; i >= 0; i--) {
			// Scanning from the last zone down lets a later zone win where zones overlap. i
			// indexes both lists, which stay aligned because each added zone gets exactly one box.
			final ConnectionSite segment = this.segments2.get(i);
			if (segment.contains(x, y)) {
				final com.belvovio.signature.internal.compat.ported.shared.internal.zones.HitZone feed = this.segments.get(i);
				if (feed.containsPoint(x, y)) {
					return feed;
				}
			}
		}
		// The tolerant pass runs only when no zone contained the point exactly. If it also finds
		// nothing, null is returned.
		for (int i = this.segments.size() - 1; i >= 0; i--) {
			final ConnectionSite segment = this.segments2.get(i);
			if (segment.contains(x, y)) {
				final com.belvovio.signature.internal.compat.ported.shared.internal.zones.HitZone feed = this.segments.get(i);
				if (feed.containsPointSoft(x, y)) {
					return feed;
				}
			}
		}
		return null;
	}
}
