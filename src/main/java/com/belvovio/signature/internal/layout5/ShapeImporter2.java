/*
 * Imports an OpenDocument drawing element as a Shape and appends it to a parent node. appendShape
 * turns content skipping on, reads the element's attributes, merges graphic formatting, walks the
 * child elements, applies the formatting to the shape, appends it, and finally turns skipping off.
 * Recognized geometry attributes and unknown attributes produce import warnings rather than being
 * applied.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeImporter2
{
	// Fields
private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable shapeAttributeNames = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("r", "end-angle", "kind", "start-angle", "cx", "cy", "rx", "ry");

	// Methods
static void  appendShape(OdfImporter reader, CompositeNode parentNode, PropertyCollection3 shapeAttrs, java.lang.String shapeType) throws Exception
	{
		reader.setSkipContent(true);
		java.lang.String startName = reader.getReader().getLocalName();
		Shape shape = new Shape(reader.getDocument());
		// When a collection is passed, the new shape's attributes are added to it before any
		// parsing.
		if (shapeAttrs != null)
			shapeAttrs.add(shape.getAttributes());
		DefaultStyle attrs = new DefaultStyle();
		DefaultStyle shapeAttrs2 = new DefaultStyle();
		// Attribute 4155 is preset to 3 in shapeAttrs2 before the parsed attributes go in.
		shapeAttrs2.setLocalValue(4155, (int) 3);
		parseShapeAttributes(reader, shapeAttrs2, shapeType);
		ShapeImporter.mergeGraphicFormat(reader, attrs);
		parseShapeChildren(reader, startName, shape, shapeAttrs2);
		// Graphic formatting gathered in attrs is applied to the shape, while shapeAttrs2, which
		// collected the parsed data, then takes the shape's rendered attributes.
		shape.applyAttributes(attrs);
		shapeAttrs2.mergeFrom(shape.getRenderedAttributes());
		parentNode.appendChild(shape);
		reader.setSkipContent(false);
	}

private static void  parseShapeChildren(OdfImporter reader, java.lang.String startTag, Shape shape, DefaultStyle attrs) throws Exception
	{
		CssInlineStyle xml;
		// Each child is offered first to readShapeElement and then to readDescriptionOrTitle; a
		// child neither handles draws a warning only when its local name is an event attribute.
		for (xml = reader.getReader(); xml.moveToNextChild(startTag); )
			if (!OdfImporter.readShapeElement(reader, shape) && !reader.readDescriptionOrTitle(attrs) && OdfImporter.isEventAttribute(xml.getLocalName()))
				reader.warnImportTag(1, true, startTag);
	}

private static void  parseShapeAttributes(OdfImporter reader, DefaultStyle attrs, java.lang.String shapeType)
	{
		reader.setStyleName(null);
		CssInlineStyle xml = reader.getReader();
		reader.readChildren(xml, attrs, shapeType);
		// Each attribute that readFrameElement does not consume is looked up by local name.
		while (xml.moveNext())
		{
			if (reader.readFrameElement(reader, attrs, shapeType))
				continue;
			// Case labels follow the order of names in shapeAttributeNames, so reordering that
			// table changes which branch each attribute takes.
			switch (shapeAttributeNames.indexOf(xml.getLocalName()))
			{
				case 0: //"r"
					// "r" draws a warning only when the shape type is exactly "circle"; on any
					// other type it is ignored.
					if ("circle".equals(shapeType))
						reader.warnImportTag(1, false, shapeType);
					break;
				case 1: //"end-angle"
				case 2: //"kind"
				case 3: //"start-angle"
				case 4: //"cx"
				case 5: //"cy"
				case 6: //"rx"
				case 7: //"ry"
					// The remaining seven names all share warning code 256.
					reader.warnImportTag(256, false, shapeType);
					break;
				default:
					reader.warnUnexpectedTag(shapeType, xml.getLocalName());
					break;
			}

		}
	}
}
