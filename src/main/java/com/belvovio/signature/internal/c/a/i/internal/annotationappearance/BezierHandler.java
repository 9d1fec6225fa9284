/*
 * Maps a Bezier element, a curve colour plus start, two control and end points, to and from
 * attributes under the type name Bezier. writeBody and readBody use the same five keys, so a
 * renamed key must change in both.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.text2.BezierPoints;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class BezierHandler extends ElementHandler {
	@Override
	protected String getTypeName() {
		return "Bezier";
	}

	@Override
	public boolean accepts(Element2 element) {
		return TypeHelper.isInstance(element, BezierData.class);
	}

	@Override
	protected void writeBody(Element2 element, WriteContext context) {
		BezierData bezier = (BezierData) TypeHelper.<BezierData>castTo(element, BezierData.class);
		AttributeWriter writer = context.attributes();
		writer.writeValue("CurveColor", bezier.getCurveColor());
		BezierPoints points = bezier.getPoints();
		writer.writeValue("StartPoint", points.getStartPoint());
		writer.writeValue("ControlPoint1", points.getControlPoint1());
		writer.writeValue("ControlPoint2", points.getControlPoint2());
		writer.writeValue("EndPoint", points.getEndPoint());
	}

	@Override
	protected Element2 readBody(PropertyReader reader) {
		Color2[] color = new Color2[1];
		// CurveColor is required: when it cannot be read, readBody returns null and no points are
		// read.
		if (reader.readColor("CurveColor", color)) {
			Color2 curveColor = color[0];
			FloatPoint startPoint = new FloatPoint();
			FloatPoint controlPoint1 = new FloatPoint();
			FloatPoint controlPoint2 = new FloatPoint();
			FloatPoint endPoint = new FloatPoint();
			FloatPoint[] refStartPoint = new FloatPoint[]{startPoint};
			FloatPoint[] refControlPoint1 = new FloatPoint[]{controlPoint1};
			FloatPoint[] refControlPoint2 = new FloatPoint[]{controlPoint2};
			FloatPoint[] refEndPoint = new FloatPoint[]{endPoint};
			// The && chain stops at the first point that fails, so later keys are not read; for
			// example, a missing ControlPoint1 leaves ControlPoint2 and EndPoint unread and
			// pointsAvailable false.
			boolean pointsAvailable = reader.readPointObject("StartPoint", refStartPoint)
					&& reader.readPointObject("ControlPoint1", refControlPoint1)
					&& reader.readPointObject("ControlPoint2", refControlPoint2) && reader.readPointObject("EndPoint", refEndPoint);
			// Copies whatever the reader placed in each array slot back into the local points;
			// slots that were not read still hold the original local objects.
			refStartPoint[0].copyTo(startPoint);
			refControlPoint1[0].copyTo(controlPoint1);
			refControlPoint2[0].copyTo(controlPoint2);
			refEndPoint[0].copyTo(endPoint);
			if (pointsAvailable) {
				// The constructor receives placeholder copies of FloatPoint.empty; the four
				// setters below then replace every point with the read values.
				BezierPoints points = new BezierPoints(FloatPoint.empty.copy(), FloatPoint.empty.copy(),
						FloatPoint.empty.copy());
				points.setStartPoint(startPoint);
				points.setControlPoint1(controlPoint1);
				points.setControlPoint2(controlPoint2);
				points.setEndPoint(endPoint);
				return new BezierData(points, curveColor);
			} else {
				// without a complete set of points only the color is kept
				return new BezierData(curveColor);
			}
		} else {
			return null;
		}
	}
}
