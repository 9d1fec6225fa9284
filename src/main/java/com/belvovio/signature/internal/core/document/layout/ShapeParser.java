/*
 * Reads a graphic element from the reader and returns the shape parsed from its graphicData, or
 * null when none is recognized. Each level loops over the reader's current element and maps the
 * child's local name to an index in tagNames. It then either hands the reader to a dedicated
 * parser or skips the element as unsupported. In parseGraphic, parseGraphicData and parseChoice,
 * the first recognized child ends the loop with its result.
 */
package com.belvovio.signature.internal.core.document.layout;

final class ShapeParser 
{
	private WordmlDocumentReader reader;

	private ShapeParser(WordmlDocumentReader wpp)
	{
		this.reader = wpp;
	}

	static ShapeBase parse(WordmlDocumentReader wpp) throws Exception
	{
		ShapeParser parser = new ShapeParser(wpp);
		return parser.parseGraphic();
	}

	private ShapeBase parseGraphic() throws Exception
	{
		while (reader.getOptions().isElement("graphic"))
		{
			switch (tagNames.lookup(reader.getOptions().getLocalName()))
			{
				case 0:
				{
					return parseGraphicData();
				}
				default:
				{
					reader.getOptions().handleUnsupportedElement();
					break;
				}
			}
		}
		return null;
	}

	private ShapeBase parseGraphicData() throws Exception
	{
		// While the start tag is current, only the name 'uri' is accepted silently; every other
		// name is reported through warn.
		while (reader.getOptions().isStartTag())
		{
			switch (tagNames.lookup(reader.getOptions().getLocalName()))
			{
				case 1:
				{
					break;
				}
				default:
				{
					reader.getOptions().warn(
						16777216, 2, com.belvovio.signature.internal.document.layout.internal.StringUtil
						.format("Tag or attribute with name '{0}' is unexpected.", reader.getOptions().getLocalName()));
					break;
				}
			}
		}
		// Child names map to parsers: contentPart to BlipFillParser, pic to PictureReader, chart
		// to ChartParser, lockedCanvas and wpc to the locked-canvas parser, relIds to
		// SmartArtParser, wsp and sp to ShapeReader, and wgp and grpSp to the group parser.
		while (reader.getOptions().isElement("graphicData"))
		{
			switch (tagNames.lookup(reader.getOptions().getLocalName()))
			{
				case 11:
				{
					return BlipFillParser.read(reader);
				}
				case 4:
				{
					return PictureReader.read(reader);
				}
				case 12:
				{
					return parseAlternateContent();
				}
				case 5:
				{
					return ChartParser.read(reader);
				}
				case 2:
				case 3:
				{
					return GroupShapeParser.parseLockedCanvas(reader);
				}
				case 6:
				{
					return SmartArtParser.read(reader);
				}
				case 7:
				case 8:
				{
					return ShapeReader.create(reader);
				}
				case 9:
				case 10:
				{
					return GroupShapeParser.parseGroup(reader);
				}
				default:
				{
					reader.getOptions().handleUnsupportedElement();
					break;
				}
			}
		}
		return null;
	}

	private Shape parseAlternateContent() throws Exception
	{
		Shape shape = null;
		// Fallback is always skipped and each Choice is parsed, so when there are several Choice
		// elements the last result is returned.
		while (reader.getOptions().isElement("AlternateContent"))
		{
			switch (tagNames.lookup(reader.getOptions().getLocalName()))
			{
				case 14:
				{
					reader.getOptions().handleUnsupportedElement();
					break;
				}
				case 13:
				{
					shape = parseChoice();
					break;
				}
				default:
				{
					reader.getOptions().getLocalName();
					reader.getOptions().handleUnsupportedElement();
					break;
				}
			}
		}
		return shape;
	}

	private Shape parseChoice() throws Exception
	{
		String type = reader.getOptions().getLocalName();
		// Loops within the element whose name was current on entry, and only a contentPart inside
		// it yields a shape.
		while (reader.getOptions().isElement(type))
		{
			switch (tagNames.lookup(reader.getOptions().getLocalName()))
			{
				case 11:
				{
					return BlipFillParser.read(reader);
				}
				default:
				{
					reader.getOptions().getLocalName();
					reader.getOptions().handleUnsupportedElement();
					break;
				}
			}
		}
		return null;
	}

	/**
	 * Indexes follow this order, from 0 for graphicData to 14 for Fallback, and the case labels
	 * above depend on it.
	 */
	private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable tagNames = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("graphicData", "uri", "lockedCanvas", "wpc", "pic", "chart", "relIds", "wsp", "sp", "wgp",
		"grpSp", "contentPart", "AlternateContent", "Choice", "Fallback");
}
