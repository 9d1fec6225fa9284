/*
 * Contract for an outline: load builds hit zones from a path, origin, apex, flags and colours, and
 * hitTest returns the zone at a point.
 */
package com.belvovio.signature.internal.compat.ported.shared.internal.outlines;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathData;

public interface Outline {

	void load(PathData p, PointF2 origin, PointF2 apex, boolean reversed, boolean closed, ColorValue[] colors);

	com.belvovio.signature.internal.compat.ported.shared.internal.zones.HitZone hitTest(float x, float y);

}
