/*
 * Represents a quadratic Bézier path segment with two points. It can be deep-copied, added to a
 * graphics path as a curve built from values the plane layout computes, and written as a DrawingML
 * a:quadBezTo element with both points in order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CubicCurve;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

final class QuadBezierSegment implements Copyable, Cloneable {
	private ValuePair3 start;
	private ValuePair3 end;

	QuadBezierSegment(ValuePair3[] segment) {
		// Null slots are replaced by new points, so start and end are never null after
		// construction; the array must hold at least two elements.
		this.start = segment[0] != null ? segment[0] : new ValuePair3();
		this.end = segment[1] != null ? segment[1] : new ValuePair3();
	}

	@Override
	public final Copyable copy() {
		// Object.clone copies fields shallowly, so both points are copied afterwards to make the
		// clone independent of this segment.
		QuadBezierSegment clone = (QuadBezierSegment) this.memberwiseClone();
		if (this.start != null) {
			clone.start = this.start.copy();
		}

		if (this.end != null) {
			clone.end = this.end.copy();
		}

		return clone;
	}

	@Override
	public final void addSegment(PlaneLayout layout, GraphicsPath2 path) {
		long beziSegStart = layout.getSeriesLayout(this.start);
		long beziSegEnd = layout.getSeriesLayout(this.end);
		// The curve starts at the layout's current value, and that value is then set to the end
		// point so the next segment continues from here; reading it after setLength would start
		// the curve at the end point.
		CubicCurve seg = new CubicCurve(layout.getLength(), beziSegStart, beziSegEnd);
		ListUtil.add(path.getSegments(), seg);
		layout.setLength(beziSegEnd);
	}

	@Override
	public final void writeTo(WordprocessingXmlWriter w) {
		w.writeStartElement("a:quadBezTo");
		w.writePoint(this.start);
		w.writePoint(this.end);
		w.writeEndElement("a:quadBezTo");
	}

	private Object memberwiseClone() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this path only turns the checked exception into
			// an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
