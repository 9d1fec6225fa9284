/*
 * Copies the draw:layer and draw:text-style-name attribute values onto an OdCustomShape. It
 * returns early when root is not a custom shape or the element is null.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.objects.graphic.OdCustomShape;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.imaging.internal.loading.OneBppIndexedSource;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.core.shared.imaging.internal.xsd.XmlElementNode;

public class CustomShapeImporter extends GraphicObjectConverter
{

	@Override
	protected void convert(OneBppIndexedSource data, OdObject root, XmlElementNode sourceNode)
	{
		OdCustomShape shape = TypeHelper.asType(root, OdCustomShape.class);
		if (shape == null)
		{
			return;
		}
		if (sourceNode == null)
		{
			return;
		}
		// Values are stored exactly as getAttributeValue returns them, with no check on whether
		// the attribute was present.
		shape.setLayer(TransformParser.getAttributeValue(sourceNode.getAttributes(), "draw:layer"));
		shape.setTextStyleName(TransformParser.getAttributeValue(sourceNode.getAttributes(), "draw:text-style-name"));
	}
}
