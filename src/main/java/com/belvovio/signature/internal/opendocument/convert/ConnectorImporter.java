/*
 * Builds an OdConnector from a draw element. It reads the two end points and derives a bounding
 * rectangle from them. It then scales the svg:d path by the ratio of that rectangle to the
 * element's view box and stores the parsed path commands. TransformParser supplies the attribute
 * values and PathExecutor turns the path string into commands.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.objects.graphic.OdConnector;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.imaging.internal.loading.OneBppIndexedSource;
import com.belvovio.signature.internal.core.shared.imaging.internal.opendocument.render.PathExecutor;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.core.shared.imaging.internal.xsd.XmlElementNode;

public class ConnectorImporter extends GraphicObjectConverter
{

	@Override
	protected void convert(OneBppIndexedSource data, OdObject root, XmlElementNode sourceNode)
	{
		OdConnector connector = TypeHelper.asType(root, OdConnector.class);
		if (connector == null)
		{
			return;
		}
		if (sourceNode == null)
		{
			return;
		}
		String svgString = TransformParser.getAttributeValue(sourceNode.getAttributes(), "svg:d");
		PointF startPoint = new PointF();
		PointF endPoint = new PointF();
		// The points are wrapped in one-element arrays so getLinePoints can hand results back
		// through them. The slots are then copied back into the locals, whether or not the call
		// replaced the instances.
		PointF[] startPointArr = new PointF[]{startPoint};
		PointF[] endPointArr = new PointF[]{endPoint};
		TransformParser.getLinePoints(sourceNode.getAttributes(), startPointArr, endPointArr);
		startPointArr[0].CloneTo(startPoint);
		endPointArr[0].CloneTo(endPoint);
		// Clones are stored, so the connector holds its own point instances rather than the
		// locals.
		connector.setPoint1(startPoint.Clone());
		connector.setPoint2(endPoint.Clone());
		// Width and height are end minus start and are not normalised. For example, (10,20) to
		// (4,30) gives x 10, y 20, width -6 and height 10.
		connector.setRectangle(new RectangleF(connector.getPoint1().getX(), connector.getPoint1().getY(), connector.getPoint2().getX() - connector.getPoint1().getX(), connector.getPoint2().getY() - connector.getPoint1().getY()));

		// Scale factors relative to the view box.
		Rectangle viewBox = TransformParser.getViewBox(sourceNode.getAttributes());
		// Each scale stays 1 on an axis whose view box size is not positive, so no division by
		// zero happens there.
		double xScale = 1;
		double yScale = 1;
		if (viewBox.getWidth() > 0)
		{
			// abs removes the sign that a reversed connector gives its rectangle. For example, a
			// width of -6 over a view box 12 wide gives 0.5.
			xScale = MathUtils.abs(connector.getRectangle().getWidth() / viewBox.getWidth());
		}
		if (viewBox.getHeight() > 0)
		{
			yScale = MathUtils.abs(connector.getRectangle().getHeight() / viewBox.getHeight());
		}
		// The path is parsed with the per-axis scales and an empty origin point.
		connector.setPathCommands(PathExecutor.parsePath(svgString, connector, xScale, yScale, PointF.getEmpty(), true));
		if (connector.getPathCommands().length > 0)
		{
			// The first command is marked as using absolute coordinates. The length check skips
			// this when svg:d produced no commands.
			connector.getPathCommands()[0].setAbsoluteCoordinates(true);
		}
	}
}
