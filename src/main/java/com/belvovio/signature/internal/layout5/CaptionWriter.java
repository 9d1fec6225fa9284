/*
 * Turns a caption element into a Shape. Attributes are translated into a text-box style, graphic
 * formatting is merged into a shape style, and child elements are read into the shape. Both styles
 * are applied before the shape is appended to the parent. The reader's skip-content flag is set
 * for the whole read and cleared after the shape is appended.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

/**
 * Reads a caption element into a Shape and appends the shape to a
 * parent node.
 */
final class CaptionWriter
{
	/**
	 * An entry's position in this table is the case index in writeCaptionAttributes, so reordering
	 * entries requires changing those cases. The table holds 18 names, so indices 2 to 17 are all
	 * names after the first two.
	 */
	private static final KeywordTable attributeNames = new KeywordTable(
			"caption-point-x",
			"caption-point-y",
			"caption-id",
			"class-names",
			"corner-radius",
			"id",
			"layer",
			"name",
			"style-name",
			"text-style-name",
			"transform",
			"z-index",
			"end-cell-address",
			"end-x",
			"end-y",
			"table-background",
			"anchor-page-number",
			"anchor-type");

	/**
	 * Reads a caption and inserts it as a shape.
	 *
	 * @param purlReader   the reader context
	 * @param parent       the node the shape is appended to
	 * @param inheritables attributes applied to the shape, may be null
	 */
	static void writeCaption(ReaderContext purlReader, CompositeNode parent, AttrSet inheritables) throws Exception
	{
		purlReader.setSkipContent(true);

		Shape shape = new Shape(purlReader.getDocument());

		if (inheritables != null)
		{
			inheritables.apply(shape.getShapeAttrs());
		}

		DefaultStyle shapeFilter = new DefaultStyle();

		DefaultStyle textBoxFilter = new DefaultStyle();

		textBoxFilter.set(4155, 48);

		writeCaptionAttributes(purlReader, textBoxFilter);

		ShapeImporter.mergeGraphicFormat(purlReader, shapeFilter);

		readCaptionChildren(purlReader, shape, textBoxFilter);

		// This is set after mergeGraphicFormat, so it overrides whatever the merged formatting
		// stored under key 190.
		shapeFilter.set(190, Boolean.FALSE);

		shape.applyAttrs(shapeFilter);

		textBoxFilter.applyTo(shape.getTextBoxAttrs());

		parent.appendChild(shape);
		purlReader.setSkipContent(false);
	}

	/**
	 * Reads the caption attributes and translates them to shape properties.
	 */
	private static void writeCaptionAttributes(ReaderContext purlReader, DefaultStyle frameFilter)
	{

		purlReader.setStyleName(null);
		XmlElementReader reader = purlReader.getReader();

		// Defaults to 21600 when the style has no value under key 4126. Integer halving gives
		// 10800 for keys 328 and 330, and an odd width such as 21601 also gives 10800.
		int pageWidth = 21600;
		Object pageWidthSource;

		if ((pageWidthSource = frameFilter.get(4126)) != null)
		{
			pageWidth = (Integer) pageWidthSource;
		}

		frameFilter.set(327, 0);
		frameFilter.set(328, pageWidth / 2);
		frameFilter.set(330, pageWidth / 2);

		String localName;

		Object heightSource;

		purlReader.readChildren(reader, frameFilter, "caption");

		while (reader.nextAttribute())
		{
			// Attributes that readFrameElement handles are skipped, so the switch sees only the
			// remaining ones.
			if (purlReader.readFrameElement(purlReader, frameFilter, "caption"))
			{
				continue;
			}

			switch (attributeNames.indexOf(localName = reader.getLocalName()))
			{
			case 0:
				int pageHeight = 21600;

				if ((heightSource = frameFilter.get(4125)) != null)
				{
					pageHeight = (Integer) heightSource;
				}

				// Example: with page height 21600 and 10800.0 under key 4131, the scale is 2.0. If
				// parsePoints yields 5.0, the int result 10 goes to key 331 and 10 / 2 = 5 goes to
				// key 329.
				double verticalScale = pageHeight / (Double) frameFilter.get(4131);
				int capY = (int) (CssLengthParser.parsePoints(reader.getValue()) * verticalScale);

				frameFilter.set(331, capY);
				frameFilter.set(329, capY / 2);

				break;

			case 1:
				double horizontalScale = pageWidth / (Double) frameFilter.get(4132);
				int capX = (int) (CssLengthParser.parsePoints(reader.getValue()) * horizontalScale);

				frameFilter.set(332, capX);

				break;

			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
				// Recognized names other than indices 0 and 1 are reported through warnImportTag
				// rather than applied. Names absent from the table get warnUnexpectedTag.
				purlReader.warnImportTag(256, false, "caption");
				break;

			default:
				purlReader.warnUnexpectedTag("caption", localName);
				break;
			}
		}
	}

	/**
	 * Reads the sub-items of the caption.
	 */
	private static void readCaptionChildren(ReaderContext purlReader, Shape shape, DefaultStyle frameFilter) throws Exception
	{

		XmlElementReader reader = purlReader.getReader();
		String itemName;

		while (reader.nextChild("caption"))
		{
			if (ReaderContext.readShapeElement(purlReader, shape))
			{
				continue;
			}
			if (purlReader.readDescriptionOrTitle(frameFilter))
			{
				continue;
			}
			// Children not claimed as shape elements or as description/title are dropped silently,
			// unless their name is an event attribute; event attributes are reported through
			// warnImportTag.
			if (!ReaderContext.isEventAttribute(itemName = reader.getLocalName()))
			{
				continue;
			}

			purlReader.warnImportTag(1, true, "caption");
		}
	}
}
