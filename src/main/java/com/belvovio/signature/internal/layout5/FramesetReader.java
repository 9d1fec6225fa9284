/*
 * Reads frameset markup from the builder's reader into a Frameset tree. readFramesets handles the
 * children of a frameset element and picks a branch for each by its index in the shared keyword
 * table. Splitbar, layout, size and title set properties on the current node, while frame and
 * nested frameset elements each add a new child Frameset and recurse. readSplitbar and readFrame
 * use the same loop for their own elements, and unknown elements go to handleUnsupportedElement.
 * Size strings are split into a unit and a number, and scroll values map to a scroll kind.
 */
package com.belvovio.signature.internal.layout5;

final class FramesetReader
{
	/**
	 * Unit suffix characters that are trimmed from a size string before its number is parsed;
	 * setSize chooses the unit from these same characters.
	 */
	private static char[] unitChars = new char[] { '*', '%' };

	/**
	 * The case labels below are positions in this list, counted from 0: for example, "frameset" is
	 * 5, "longDesc" is 17 and "auto" is 20. Reordering or inserting entries therefore changes the
	 * meaning of every switch in this class.
	 */
	private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable keywords = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("framesetSplitbar",
			"frameLayout", "sz", "title", "frame",
			"frameset", "flatBorders", "noBorder",
			"color", "w", "name",
			"sourceFileName", "scrollbar", "noResizeAllowed", "linkedToFile",
			"marH", "marV", "longDesc",
			"on", "off", "auto");

	static void readFramesets(DocumentBuilderBase builder, Frameset frameset, boolean hasFileIdReferences)
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		// Each pass handles one child element while the reader reports it is still inside the
		// frameset element.
		while (reader.atElement("frameset"))
		{
			switch (keywords.lookup(reader.getLocalName()))
			{
				case 0:
					readSplitbar(builder, frameset);
					break;
				case 1:
					frameset.setLayout(StyleNameUtil.parseFrameLayout(reader.getAttribute("val", null)));
		
					break;
				case 2:
					setSize(frameset, reader.getAttribute("val", null));
		
					break;
				case 3:
					frameset.setTitle(reader.getAttribute("val", null));
					break;
				// A frame element becomes a leaf child Frameset filled by readFrame, while a
				// nested frameset (case 5) becomes a child whose own children are read
				// recursively.
				case 4:
					{
						Frameset childFrameset = new Frameset();
						frameset.getChildFramesets().add(childFrameset);
						readFrame(builder, childFrameset, hasFileIdReferences);
						break;
					}
				case 5:
					{
						Frameset childFrameset = new Frameset();
						frameset.getChildFramesets().add(childFrameset);
						readFramesets(builder, childFrameset, hasFileIdReferences);
						break;
					}
				default:
					reader.handleUnsupportedElement();
					break;
			}
		}
	}

	private static void readSplitbar(DocumentBuilderBase builder, Frameset frameset)
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		ComplianceSettings options = builder.getFieldOptions();
		while (reader.atElement("framesetSplitbar"))
		{
			switch (keywords.lookup(reader.getLocalName()))
			{
				// flatBorders and noBorder both set a border style parsed from the element's own
				// local name, and only when its boolean value is true; a false value leaves the
				// style unchanged.
				case 6:
				case 7:
					boolean val = reader.readBoolValue();
					if (val)
					{
						frameset.setBorderStyle(StyleNameUtil.parseBorderStyle(reader.getLocalName()));
					}
		
					break;
				case 8:
					frameset.setBorderColor(RtfFormatUtil.parseColor(reader.getAttribute("val", null)));
		
					break;
				case 9:
					// The border width is read using the builder's compliance settings.
					frameset.setBorderWidth(reader.readSizeAttribute(options));
					break;
				default:
					reader.handleUnsupportedElement();
					break;
			}
		}
	}

	private static void readFrame(DocumentBuilderBase builder, Frameset frameset, boolean hasFileIdReferences)
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		while (reader.atElement("frame"))
		{
			switch (keywords.lookup(reader.getLocalName()))
			{
				case 2:
					setSize(frameset, reader.getAttribute("val", null));
		
					break;
				case 3:
					frameset.setTitle(reader.getAttribute("val", null));
					break;
				case 10:
					frameset.setName(reader.getAttribute("val", null));
					break;
				case 11:
					String uri;
					// When the document uses file id references, the id attribute is resolved to a
					// name through the builder; otherwise the val attribute is used directly as
					// the source.
					if (hasFileIdReferences)
					{
						uri = builder.resolveName(reader.getAttribute("id", null));
					}
					else
					{
						uri = reader.getAttribute("val", null);
					}
					frameset.setSource(uri);
					break;
				case 12:
					setScrollType(frameset, reader.getAttribute("val", null));
					break;
				case 13:
					frameset.setNoResizeAllowed(reader.readBoolValue());
					break;
				case 14:
					frameset.setLinkedToFile(reader.readBoolValue());
					break;
				case 15:
					frameset.setMarginWidth(reader.readIntValue());
					break;
				case 16:
					frameset.setMarginHeight(reader.readIntValue());
					break;
				// longDesc is accepted and ignored, so it never reaches handleUnsupportedElement.
				case 17:
					break;
				default:
					reader.handleUnsupportedElement();
					break;
			}
		}
	}

	private static void setScrollType(Frameset frameset, String value)
	{
		// on maps to kind 1, off to 2 and auto to 0. Any other value found in the table, or any
		// value not in it, throws IllegalStateException naming the value.
		switch (keywords.lookup(value))
		{
			case 18:
				frameset.setScrollKind(1); /*FramesetScrollKind.Yes*/
				break;
			case 19:
				frameset.setScrollKind(2); /*FramesetScrollKind.No*/
				break;
			case 20:
				frameset.setScrollKind(0); /*FramesetScrollKind.Auto*/
				break;
			default:
				throw new IllegalStateException(com.belvovio.signature.internal.document.layout.internal.StringUtil.format("Invalid scroll type value {0}.", value));
		}
	}

	private static void setSize(Frameset frameset, String size)
	{
		// The unit is chosen from the last character only. For example, "30%" gives Percent with
		// value 30, "2*" gives Relative with value 2, and "144" gives Points with value 144.
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil.endsWith(size, "%", com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL))
		{
			frameset.setSizeUnit(2); /*FramesetSizeUnit.Percent*/
		}
		else if (com.belvovio.signature.internal.document.layout.internal.StringUtil.endsWith(size, "*", com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL))
		{
			frameset.setSizeUnit(3); /*FramesetSizeUnit.Relative*/
		}
		else
		{
			frameset.setSizeUnit(1); /*FramesetSizeUnit.Points*/
		}

		frameset.setSizeValue(com.belvovio.signature.internal.document.layout.internal.NumberParser.parseNumber(com.belvovio.signature.internal.document.layout.internal.StringUtil.trimChars(size, unitChars)));
	}
}
