/*
 * Imports one style element into a property holder. The family attribute picks the holder type;
 * the element's attributes are read next, then its child property elements, and finally the holder
 * is added to the page stack with the table flag. Attribute and child names are all resolved
 * through one keyword table, whose indices the switches depend on.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class StyleImporter
{
	/**
	 * lookup gives each name's position in this list: 0 to 11 are the child property elements, 12
	 * to 23 the families and 24 to 34 the style attributes. Inserting or reordering a name shifts
	 * every case number after it.
	 */
	private static final KeywordTable STYLE_NAMES = new KeywordTable(
		"text-properties", "paragraph-properties", "section-properties", "table-properties",
		"table-column-properties", "table-row-properties", "table-cell-properties",
		"graphic-properties", "chart-properties", "ruby-properties", "drawing-page-properties",
		"map", "text", "paragraph", "section", "table", "table-column", "table-row",
		"table-cell", "graphic", "chart", "ruby", "presentation", "drawing-page", "family",
		"master-page-name", "default-outline-level", "parent-style-name", "data-style-name", "auto-update",
		"class", "list-level", "list-style-name", "next-style-name", "percentage-data-style-name");

	static void importStyle(ReaderContext h, boolean defaultStyle)
	{
		CssInlineStyle reader;
		// The element's own name is taken before reading attributes and children, because the
		// reader then moves on and reports those names instead; it bounds the child loop and
		// labels the warnings.
		String localName = (reader = h.getReader()).getLocalName();
		TextPropertyHolder style;
		// Presentation and drawing-page families yield null after a warning, so the element's
		// attributes and children are not read and nothing is added.
		if ((style = createStyleFamily(h, reader.getAttribute("family", null))) == null)
		{
			return;
		}

		importStyleAttributes(h, localName, style);
		importStyleChildren(h, localName, style);
		h.getPageStack().add(style, h.isInTable(), defaultStyle);
	}

	private static void importStyleChildren(ReaderContext h, String tag, TextPropertyHolder style)
	{
		CssInlineStyle reader = h.getReader();

		// Each pass handles the current child; a property block read into a holder of another
		// family type does nothing, since the cast yields null.
		while (reader.isInside(tag))
		{
			switch (STYLE_NAMES.lookup(reader.getLocalName()))
			{
				case 0:
				{
					TextStyleReader.applyTextProperties(h,
						ObjectUtil.as(style, TextRunState.class));
					break;
				}

				case 1:
				{
					RenderState3 paragraphStyle;
					if ((paragraphStyle = ObjectUtil.as(style, RenderState3.class)) != null)
					{
						ParagraphPropertiesReader.applyParagraphProperties(h, paragraphStyle);
					}
					break;
				}

				case 2:
				{
					OwnedStyleNode sectionStyle;
					if ((sectionStyle = ObjectUtil.as(style, OwnedStyleNode.class)) != null)
					{
						SectionPropertiesReader2.readSectionProperties(h, sectionStyle);
					}
					break;
				}

				case 3:
				{
					CellProperties tableStyle;
					if ((tableStyle = ObjectUtil.as(style, CellProperties.class)) != null)
					{
						StyleElementReader.read(h, tableStyle);
					}
					break;
				}

				case 4:
				{
					ColumnProperties columnStyle;
					if ((columnStyle = ObjectUtil.as(style, ColumnProperties.class)) != null)
					{
						StyleElementReader.read(h, columnStyle);
					}
					break;
				}

				case 5:
				{
					ChildSlot rowStyle;
					if ((rowStyle = ObjectUtil.as(style, ChildSlot.class)) != null)
					{
						StyleElementReader.read(h, rowStyle);
					}
					break;
				}

				case 6:
				{
					ParentRefHolder cellStyle;
					if ((cellStyle = ObjectUtil.as(style, ParentRefHolder.class)) != null)
					{
						StyleElementReader.read(h, cellStyle);
					}
					break;
				}

				case 7:
				{
					// Graphic properties fill a GraphicStyle fully, but on a paragraph style only
					// their fill is applied.
					if (style instanceof GraphicStyle)
					{
						GraphicStyleReader.read(h, (GraphicStyle)style);
					}
					else if (style instanceof RenderState3)
					{
						ParagraphPropertiesReader.applyFill(h, (RenderState3)style);
					}
					break;
				}

				case 8:
				{
					CacheHolder chartStyle;
					if ((chartStyle = ObjectUtil.as(style, CacheHolder.class)) != null)
					{
						ChartPropertiesReader.readChartProperties(h, chartStyle);
					}
					break;
				}

				case 9:
				{
					NumberedNode rubyStyle;
					if ((rubyStyle = ObjectUtil.as(style, NumberedNode.class)) != null)
					{
						// ruby-align is parsed into the value; ruby-position is read, but its
						// value is thrown away.
						rubyStyle.setValue(
							AlignmentConverter.parse(h.getReader().getAttribute("ruby-align", null)));
						h.getReader().getAttribute("ruby-position", null);
					}
					// This warning is raised for every ruby-properties child, even when the style
					// is not a ruby style.
					h.warnImportElement(256, false, "style:ruby-properties", "style:ruby-position");
					break;
				}

				// Drawing-page properties and map children are not read; only an import warning
				// naming the style element is raised.
				case 10:
				case 11:
				{
					h.warnImportTag(256, true, tag);
					break;
				}

				default:
				{
					// Unknown children are skipped whole so the loop can move on to the next
					// sibling.
					reader.skipElement();
					break;
				}
			}
		}
	}

	private static TextPropertyHolder createStyleFamily(ReaderContext h, String family)
	{
		// For example, family "table-row" looks up to 17 and yields a ChildSlot.
		switch (STYLE_NAMES.lookup(family))
		{
			case 12: // text
				return new TextRunState();

			case 13: // paragraph
				return new RenderState3();

			case 14: // section
				return new OwnedStyleNode();

			case 15: // table
				return new CellProperties();

			case 16: // table-column
				return new ColumnProperties();

			case 17: // table-row
				return new ChildSlot();

			case 18: // table-cell
				return new ParentRefHolder();

			case 19: // graphic
				return new GraphicStyle();

			case 20: // chart
				return new CacheHolder();

			case 21: // ruby
				return new NumberedNode();

			case 22: // presentation
			case 23: // drawing-page
			{
				h.emitWarning(1, StringUtil.format(
					"'style:style' and 'style:default-style' elements are not imported when their 'style:family' attribute is equal to: '{0}'.", family));
				return null;
			}

			default:
				// Names that are not families throw here, including property names such as
				// "text-properties", which look up to 0.
				throw new IllegalStateException(StringUtil.format("Unknown style family '{0}'.", family));
		}
	}

	private static void importStyleAttributes(ReaderContext h, String tag, TextPropertyHolder style)
	{
		CssInlineStyle reader;
		(reader = h.getReader()).resetAttributes();

		while (reader.hasNextAttribute())
		{
			// Attributes that the shared reader already handles are not passed to the switch
			// below.
			if (!ReaderContext.readCommonAttributes(reader, style))
			{
				String value = reader.getValue();
				
				switch (STYLE_NAMES.lookup(reader.getLocalName()))
				{
					case 24: // family
						style.setTitle(value);
						break;

					case 25: // master-page-name
						style.setAlias(ValueConverter2.decodeUnderscoreEscapes(value));
						break;

					case 26: // default-outline-level
						// Outline levels are stored zero-based: "3" becomes line index 2. Values
						// that are not numeric, and styles that are not paragraph styles, are
						// ignored.
						if (style instanceof RenderState3 && StringUtil2.isNumeric(value))
						{
							((RenderState3)style).setLineIndex(NumberParser.parseInt(value) - 1);
						}
						break;

					case 27: // parent-style-name
						style.setDescription(ValueConverter2.decodeUnderscoreEscapes(value));
						break;

					case 28: // data-style-name
						style.setName12(ValueConverter2.decodeUnderscoreEscapes(value));
						break;

					case 29: // auto-update
					case 30: // class
					case 31: // list-level
					case 32: // list-style-name
					case 33: // next-style-name
					case 34: // percentage-data-style-name
						// These attributes are known but not imported, so they raise an import
						// warning; any other name is reported as unexpected.
						h.warnImportTag(256, false, tag);
						break;

					default:
						h.warnUnexpectedTag(tag, reader.getLocalName());
						break;
				}
			}
		}
	}
}
