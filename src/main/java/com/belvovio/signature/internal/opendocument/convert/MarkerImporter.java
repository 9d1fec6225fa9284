/*
 * Reads a marker definition into an OdMarker: its draw:name and its svg:d path. The path is parsed
 * with scales that map the view box to 11.820001 units on each axis. Only the readAttributes hook
 * of ObjectConverter is overridden.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.objects.graphic.OdMarker;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.imaging.internal.loading.OneBppIndexedSource;
import com.belvovio.signature.internal.core.shared.imaging.internal.opendocument.render.PathExecutor;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.core.shared.imaging.internal.xsd.XmlElementNode;

public class MarkerImporter extends ObjectConverter
{

	@Override
	protected void readAttributes(OneBppIndexedSource data, OdObject root, XmlElementNode sourceNode)
	{
		OdMarker marker = TypeHelper.asType(root, OdMarker.class);
		if (marker == null)
		{
			return;
		}
		String svgString = TransformParser.getAttributeValue(sourceNode.getAttributes(), "svg:d");
		marker.setName(TransformParser.getAttributeValue(sourceNode.getAttributes(), "draw:name"));

		RectangleF bounds = RectangleF.to_RectangleF(TransformParser.getViewBox(sourceNode.getAttributes()));
		// Each axis is scaled separately, so a non-square view box is stretched. For example, a
		// view box 20 wide gives an xScale of about 0.591.
		float xScale = 11.820001f / bounds.getWidth();
		float yScale = 11.820001f / bounds.getHeight();
		// The path is parsed with these scales and an empty origin point.
		marker.setPathCommands(PathExecutor.parsePath(svgString, marker, xScale, yScale, PointF.getEmpty(), true));
	}
}
