/*
 * Contract for hit testers: build prepares segments from a path, origin, reference point and
 * colors, after which hitTest returns the segment at a point, or null in both shown
 * implementations.
 */
package com.belvovio.signature.internal.vendor.graphics.core.internal.hittest;

import com.belvovio.signature.internal.vendor.graphics.core.internal.segments.HitSegment;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathData;

public interface HitTester
{
	void build(PathData pathData, PointF2 origin, PointF2 refpt, boolean outline, boolean fill, DrawingColor[] colors);
	HitSegment hitTest(float x, float y);
}
