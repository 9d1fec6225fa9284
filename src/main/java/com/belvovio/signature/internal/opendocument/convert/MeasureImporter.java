/*
 * Places a measure's dimension line. convert reads the two measured points into point3 and point4.
 * positionMeasureLine then shifts both points sideways by an offset built from the style, giving
 * point1 and point2. The rectangle is sized to the shifted line's length and the font height.
 * positionMeasureLine reads point3 and point4, so they must be set before it is called.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.objects.graphic.OdMeasure;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.imaging.internal.loading.OneBppIndexedSource;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.OdGraphicsUtil;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.core.shared.imaging.internal.xsd.XmlElementNode;

public class MeasureImporter extends GraphicObjectConverter
{	
	@Override
	protected void convert(OneBppIndexedSource data, OdObject root, XmlElementNode sourceNode)
	{
		OdMeasure odMeasure = TypeHelper.asType(root, OdMeasure.class);
		if (odMeasure == null)
		{
			return;
		}
		if (sourceNode == null)
		{
			return;
		}

		// Import measure line
		PointF[] startPoint = new PointF[]{null};
		// The slots start as null and are stored exactly as getLinePoints leaves them, without the
		// copy step the line importer uses.
		PointF[] endPoint = new PointF[]{null};
		TransformParser.getLinePoints(sourceNode.getAttributes(), startPoint, endPoint);

		// Save measure points.
		odMeasure.setPoint3(startPoint[0]);
		odMeasure.setPoint4(endPoint[0]);
		// Re-position measure line
		positionMeasureLine(OdGraphicsUtil.angleBetween(startPoint[0], endPoint[0]), odMeasure);
		// Both points are shifted by the same offset, so this equals the distance between the
		// measured points. For example, points 100 apart with a 12-unit font give a 100 by 12
		// rectangle at 0,0.
		float rectWidth = OdGraphicsUtil.distanceBetween(odMeasure.getPoint1(), odMeasure.getPoint2());
		float textHeight = odMeasure.getStyle().getFont().getHeight();
		float rectHeight = textHeight;
		odMeasure.setRectangle(new RectangleF(0, 0, rectWidth, rectHeight));
	}

	private void positionMeasureLine(float angle, OdMeasure odMeasure)
	{
		// The offset is the measure line distance plus 31.520002 plus the larger of the two guide
		// lengths; a zero distance gives the same sum. For example, distance 10 with guides 5 and
		// 8 gives 49.520002.
		float deltaPoints = ((odMeasure.getStyle().getMeasureLineDistance() != 0) ? (odMeasure.getStyle().getMeasureLineDistance() + 31.520002f) : 31.520002f)
				+ (odMeasure.getStyle().getEndGuide() > odMeasure.getStyle().getStartGuide() ? odMeasure.getStyle().getEndGuide() : odMeasure.getStyle().getStartGuide());
		// Subtracting 90 turns the offset perpendicular to the line, and 0.017453292 converts
		// degrees to radians. For example, an angle of 0 gives cos 0 and sin -1, so each point's y
		// grows by deltaPoints.
		float radians = (angle - 90) * 0.017453292f;
		float alpha = (float)MathUtils.cos(radians);
		float beta = (float)MathUtils.sin(radians);
		float xOff = alpha * deltaPoints;
		float yOff = beta * deltaPoints;
		// The same offset is subtracted from both measured points, so the shifted line keeps the
		// original length and direction.
		PointF start = new PointF(odMeasure.getPoint3().getX() - xOff, odMeasure.getPoint3().getY() - yOff);
		PointF end = new PointF(odMeasure.getPoint4().getX() - xOff, odMeasure.getPoint4().getY() - yOff);
		odMeasure.setPoint1(start);
		odMeasure.setPoint2(end);
	}
}
