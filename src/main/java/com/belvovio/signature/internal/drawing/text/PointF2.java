/*
 * Mutable float point mirroring Point2. It adds conversion of one point or a whole array to
 * LibraryPoint. Equality by equals also requires a matching runtime type, while the static equal
 * compares coordinates only. Clone and CloneTo are overridden to go through copy and copyTo.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.platform.drawing.text.system.nodes.LibraryPoint;

@Metadata
public class PointF2 extends TypedBase
{
	/**
	 * Shared origin instance. emptyCopy returns copies so the shared instance stays at (0,0).
	 */
	private static final PointF2 EMPTY = new PointF2();

	public PointF2() {

	}

	public PointF2(float x, float y) {
		this.setX(x);
		this.setY(y);
	}


	public static PointF2 emptyCopy() {
		return EMPTY.copy();
	}

	public boolean isEmpty() {
		// Uses exact float comparison. -0.0f equals 0 under ==, so (-0.0, 0) is empty.
		return this.getX() == 0 && this.getY() == 0;
	}

	private float x;

	public float getX() {
		return this.x;
	}

	public void setX(float value) {
		this.x = value;
	}

	private float y;

	public float getY() {
		return this.y;
	}

	public void setY(float value) {
		this.y = value;
	}

	public static boolean equal(PointF2 point1, PointF2 point2) {
		// Uses float ==, so a point with a NaN coordinate is never equal, not even to itself.
		return point1.getX() == point2.getX() && point1.getY() == point2.getY();
	}


	public static boolean notEqual(PointF2 point1, PointF2 point2) {
		return equal(point1, point2) == false;
	}

	public static LibraryPoint toLibraryPoint(PointF2 floatItem1) {
		return new LibraryPoint(floatItem1.getX(), floatItem1.getY());
	}

	public static LibraryPoint[] toLibraryPoints(PointF2[] points) {
		// Builds a new array of the same length, converting one element at a time. A null element
		// makes toLibraryPoint throw NullPointerException.
		LibraryPoint[] pointsToConvert = new LibraryPoint[points.length];
		for (int i = 0; i < points.length; i++) {
			pointsToConvert[i] = toLibraryPoint(points[i]);
		}
		return pointsToConvert;
	}

	public boolean equals(Object obj) {
		if (TypeUtils.isInstanceOf(obj, PointF2.class)) {
			PointF2 value = TypeUtils.cast(obj, PointF2.class);
			// coordinates and runtime types must both match
			return value.x == this.x && value.y == y
					&& ObjectUtil.getType(value).isEqual(ObjectUtil.getType(this));
		} else {
			return false;
		}
	}

	public int hashCode() {
		// Truncates X into the high 16 bits and keeps Y's low 16 bits in the low half. For
		// example, (1.7, 2.2) gives (1<<16)|2 = 65538, the same hash as (1.2, 2.9).
		return ((int)this.getX() << 16) | ((int)this.getY() & 0xFFFF);
	}

	public String toString() {
		return StringUtils.format(Culture.getFormatCulture(), "{{X={0}, Y={1}}}",
				new Object[]{Float.valueOf(this.getX()), Float.valueOf(this.getY())});
	}

	public void copyTo(PointF2 d) {

		d.x = this.x;
		d.y = this.y;
	}

	public PointF2 copy() {
		PointF2 d = new PointF2();
		copyTo(d);
		return d;
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object arg0) {
		// Throws ClassCastException unless arg0 is a PointF2.
		PointF2 d = (PointF2) arg0;
		copyTo(d);
	}

}
