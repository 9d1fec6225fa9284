/*
 * Fills an OdAngleEllipse from a draw element's attributes. After the type and null checks, it
 * reads the start and end angles as floats and maps draw:kind to a section type. It then stores
 * the angles, adjusting the start angle and replacing a zero end angle. Only the convert hook of
 * GraphicObjectConverter is overridden.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.objects.graphic.OdAngleEllipse;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.imaging.internal.loading.OneBppIndexedSource;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.core.shared.imaging.internal.xsd.XmlElementNode;

public class AngleEllipseImporter extends GraphicObjectConverter
{

	@Override
	protected void convert(OneBppIndexedSource data, OdObject root, XmlElementNode sourceNode)
	{
		OdAngleEllipse ellipse = TypeHelper.asType(root, OdAngleEllipse.class);
		if (ellipse == null)
		{
			return;
		}
		if (sourceNode == null)
		{
			return;
		}

		float startAngle = TransformParser.getFloatAttribute(sourceNode.getAttributes(), "draw:start-angle", StringFormatter.EMPTY);
		float endAngle = TransformParser.getFloatAttribute(sourceNode.getAttributes(), "draw:end-angle", StringFormatter.EMPTY);

		// kind
		ellipse.setKind(TransformParser.getSectionType(TransformParser.getAttributeValue(sourceNode.getAttributes(), "draw:kind")));
		// Import angles, invert them if needed
		ellipse.setStartAngle((startAngle != 0) ? 360 - startAngle : 0);
		// An end angle of 0 is stored as 360, so a zero pair becomes start 0 and end 360, a full
		// sweep. A start of 90 is stored as 270, while a start of 0 stays 0.
		ellipse.setEndAngle((endAngle != 0) ? endAngle : 360);
	}
}
