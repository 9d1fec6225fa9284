/*
 * Maps a Bezier curve segment to and from a Bezier element. The element holds a CurveColor
 * attribute and four point elements, and the segment is rebuilt from those values on read.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.shaded.rendering.engine.annotation.geometry.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.CurveSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class BezierCurveHandler extends ElementHandler
{
	@Override
	protected String getElementName() {
		return "Bezier";
	}

	@Override
	public boolean canHandle(PathElement element) {
		return TypeUtils.is(element, BezierSegment2.class);
	}

	@Override
	protected void writeProperties(PathElement element, ExportContext context) {
		BezierSegment2 bezierSegment2 = TypeUtils.as(element, BezierSegment2.class);
		AnnotationXmlWriter writer = context.getWriter();
		writer.writeColorAttribute("CurveColor", bezierSegment2.getColor());
    	CurveSegment curve = bezierSegment2.getCurve();
    	writer.writePointElement("StartPoint", curve.getStart());
    	writer.writePointElement("ControlPoint1", curve.getControl1());
    	writer.writePointElement("ControlPoint2", curve.getControl2());
    	writer.writePointElement("EndPoint", curve.getEnd());
	}	

	@Override
	protected PathElement newElement(ShapeAttributeReader shapeAttributeReader) {
		Color2[] tmpColor = new Color2[1];
		// CurveColor gates the whole read: without it newElement returns null and no point is
		// looked at.
		boolean tmpColorResult = shapeAttributeReader.readColor("CurveColor", tmpColor);
		Color2 color = tmpColor[0];
		if (tmpColorResult) {
			PointF2 tmpPoint = new PointF2();
			PointF2 tmpPoint2 = new PointF2();
			PointF2 tmpPoint3 = new PointF2();
			PointF2 tmpPoint4 = new PointF2();
			PointF2[] tmpPoint5 = new PointF2[] { tmpPoint };
			PointF2[] tmpPoint6 = new PointF2[] { tmpPoint2 };
			PointF2[] tmpPoint7 = new PointF2[] { tmpPoint3 };
			PointF2[] tmpPoint8 = new PointF2[] { tmpPoint4 };
			// The points are read in order and && stops at the first one missing. For example, if
			// ControlPoint2 is absent, EndPoint is never read, the result is false, and a
			// colour-only segment is returned below.
			boolean tmpPointResult2 = (shapeAttributeReader.readPoint("StartPoint", tmpPoint5) && shapeAttributeReader.readPoint("ControlPoint1", tmpPoint6) && shapeAttributeReader.readPoint("ControlPoint2", tmpPoint7) && shapeAttributeReader.readPoint("EndPoint", tmpPoint8));
			// Each slot is copied back into its local point, so a PointF2 the reader put in the
			// array still reaches the conversion below.
			tmpPoint5[0].copyTo(tmpPoint);
			tmpPoint6[0].copyTo(tmpPoint2);
			tmpPoint7[0].copyTo(tmpPoint3);
			tmpPoint8[0].copyTo(tmpPoint4);
			if (tmpPointResult2) {
				CurveSegment curve;
                // The curve starts from zero points and each one is replaced by the converted
                // value; the segment then receives a copy of the curve.
                curve = new CurveSegment(Point2.zero(), Point2.zero(), Point2.zero());
				curve.setStart(Point2.fromFloatPoint(tmpPoint));
				curve.setControl1(Point2.fromFloatPoint(tmpPoint2));
				curve.setControl2(Point2.fromFloatPoint(tmpPoint3));
				curve.setEnd(Point2.fromFloatPoint(tmpPoint4));
				return new BezierSegment2(curve.copy(), color);
			}
			// The colour was found but a point is missing, so the segment keeps the colour and
			// gets no curve data from this reader.
			return new BezierSegment2(color);
		}
		return null;
	}

}
