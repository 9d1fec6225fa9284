/*
 * Sets an OdLine's two end points from the element's line attributes and derives its rectangle
 * from them. The start point is the rectangle's origin and end minus start is its size. Nothing is
 * done when root is not a line or the element is null.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.objects.graphic.OdLine;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.imaging.internal.loading.OneBppIndexedSource;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.core.shared.imaging.internal.xsd.XmlElementNode;

public class LineImporter extends GraphicObjectConverter
{

	@Override
	protected void convert(OneBppIndexedSource data, OdObject root, XmlElementNode sourceNode)
	{
		OdLine line = TypeHelper.asType(root, OdLine.class);
		if (line == null)
		{
			return;
		}
		if (sourceNode == null)
		{
			return;
		}

		PointF startPoint = new PointF();
		PointF endPoint = new PointF();
		// One-element arrays act as out-parameters for getLinePoints; their slots are copied back
		// into the locals afterwards.
		PointF[] startPointArray = new PointF[]{startPoint};
		PointF[] endPointArray = new PointF[]{endPoint};
		TransformParser.getLinePoints(sourceNode.getAttributes(), startPointArray, endPointArray);
		startPointArray[0].CloneTo(startPoint);
		endPointArray[0].CloneTo(endPoint);
		line.setPoint1(startPoint.Clone());
		line.setPoint2(endPoint.Clone());
		// The size is not normalised. For example, (0,10) to (30,4) gives x 0, y 10, width 30 and
		// height -6.
		line.setRectangle(new RectangleF(line.getPoint1().getX(), line.getPoint1().getY(), line.getPoint2().getX() - line.getPoint1().getX(), line.getPoint2().getY() - line.getPoint1().getY()));
	}
}
