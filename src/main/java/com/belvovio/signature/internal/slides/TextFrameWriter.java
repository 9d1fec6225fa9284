/*
 * Copies a text frame's effective layout and its paragraphs into ODF-style output elements. Both
 * public entry points check their arguments and pick or create a style. They then call
 * writeGraphicProperties to fill that style, and writeParagraphs to build paragraph and list
 * elements through a NamedValueFactory that creates children under the right parent.
 * writeParagraphs keeps a map from each open list element to its depth, so bulleted paragraphs at
 * changing depths produce nested lists. ParagraphBuilder writes each paragraph's own content.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ContentElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphProperties2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class TextFrameWriter
{
	/**
	 * Writes into an existing style looked up by the forRender name; addTextElements decides where
	 * new paragraph and list elements go.
	 */
	public static void writeTextFrame(TextFrame textFrame, final NamedValue.NamedValueFactory addTextElements, String forRender, OdpStyleWriter coordinates)
	{
		if (textFrame == null)
		{
			throw new ArgumentNullException("textFrame");
		}
		if (addTextElements == null)
		{
			throw new ArgumentNullException("addTextElements");
		}

		// The lookup result is cast to OdfStyle and used directly, so forRender must name an
		// existing OdfStyle.
		writeGraphicProperties(textFrame, (OdfStyle) coordinates.getStyles().get_Item(forRender));
		writeParagraphs(textFrame, addTextElements, coordinates);
	}

	/**
	 * Reports whether the paragraph is bulleted, and always stores a bullet type in bulletType[0],
	 * a one-element output array. A directly set bullet wins when it is enabled and its type is
	 * above 0. Otherwise the effective type is used, and only a value above 0 counts.
	 */
	public static boolean hasBullet(Paragraph paragraph, byte[] bulletType)
	{
		if (paragraph.getParagraphFormatImpl().getBulletFormatImpl().isEnabled() && paragraph.getParagraphFormatImpl().getBulletFormatImpl().getType() > 0)
		{
			bulletType[0] = paragraph.getParagraphFormatImpl().getBulletFormatImpl().getType();
			return true;
		}
		bulletType[0] = paragraph.getParagraphFormatImpl().getEffective().getBullet().getType();
		if (bulletType[0] > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Creates a fresh presentation style with prefix pr for the frame element; paragraphs are
	 * added as children of contentElement.
	 */
	public static void writeFrameElements(TextFrame textFrame, final ContentElement contentElement, DrawingShape3 frameElement, OdpStyleWriter coordinates)
	{
		if (textFrame == null)
		{
			throw new ArgumentNullException("textFrame");
		}
		if (frameElement == null)
		{
			throw new ArgumentNullException("frameElement");
		}

		OdfStyle presentationStyle = coordinates.createStyle("pr", 10);
		frameElement.setPresentationStyleName(presentationStyle.getStyleName());
		// When the effective frame format reports nothing set, a separate P paragraph style with
		// fontIndependentLineSpacing 1 becomes the frame's text style.
		if (!textFrame.getFrameFormat().getEffectiveFormat().isFormatSet())
		{
			OdfStyle paragraphStyle = coordinates.createStyle("P", 2);
			frameElement.setTextStyleName(paragraphStyle.getStyleName());
			ParagraphProperties2 paragraphProperties = (ParagraphProperties2) paragraphStyle.addChildProperties("paragraph-properties").getElement();
			paragraphProperties.setFontIndependentLineSpacing((byte) 1);
		}
		writeGraphicProperties(textFrame, presentationStyle);

		writeParagraphs(textFrame, new NamedValue.NamedValueFactory()
		{
			@Override
			public String getDelegateId()
			{
				// The id pairs contentElement's identity hash with a fixed string, so factories
				// over different content elements get different ids.
				return System.identityHashCode(contentElement) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfdraw_CT_TextBoxElementData.AddContentElements(System.String)";
			}

			@Override
			public NamedValue create(String elementName)
			{
				return contentElement.createElement(elementName);
			}
		}, coordinates);
	}

	/**
	 * Maps codes 0 to 3 onto 1 to 4, so 2 becomes 3. Every other value gives 0, which
	 * writeGraphicProperties treats as nothing to write.
	 */
	static int toOdfListType(byte lstType)
	{
		switch (lstType)
		{
			case 0:
			{
				return 1;
			}
			case 1:
			{
				return 2;
			}
			case 2:
			{
				return 3;
			}
			case 3:
			{
				return 4;
			}
		}
		return 0;
	}

	/**
	 * Creates one paragraph element per paragraph and groups consecutive bulleted paragraphs into
	 * list elements.
	 */
	private static void writeParagraphs(TextFrame textFrame, NamedValue.NamedValueFactory addTextElements, OdpStyleWriter coordinates)
	{
		boolean wasPresentation;
		// A frame with no paragraphs gets no list or paragraph elements at all.
		if (textFrame.getParagraphs().getCount() == 0)
		{
			return;
		}

		// Maps each list element in the current open chain to the paragraph depth it holds; it is
		// cleared whenever a new top-level list starts.
		Dictionary<ListElement2, Short> listLevels = new Dictionary<ListElement2, Short>();
		ListElement2 currentList = null;
		// -1 means no paragraph has been seen yet.
		byte currentListType = (byte)-1;
		// True when the frame's component is a Cell; the value is only passed through to
		// ParagraphBuilder.
		wasPresentation = TypeHelper.isInstanceOf(textFrame.getSlideComponent(), Cell.class);
		Iterator stringp = textFrame.getParagraphs().iterator();
		try
		{
			while (stringp.hasNext())
			{
				Paragraph paragraph = (Paragraph)stringp.next();
				byte[] bulletType = new byte[1];
				boolean hasBullet = hasBullet(paragraph, bulletType);
				short li = 0;
				// A new top-level list starts when there is no current list, the current list has
				// no items yet, or the bullet type differs from the previous paragraph's. Starting
				// fresh for an empty list matters because nesting reads the list's last item.
				if (hasBullet && (currentList == null || currentList.getListItems().length == 0 || (currentListType != -1 && bulletType[0] != currentListType)))
				{
					currentList = (ListElement2) addTextElements.create("list").getElement();
					listLevels.clear();
					listLevels.set_Item(currentList, paragraph.getParagraphFormat().getDepth());
				}
				else if (hasBullet)
				{
					// A deeper paragraph gets a child list inside the current list's last item.
					// Example with depths 0, 1, 1, 0 and one bullet type: the first paragraph
					// opens list A at 0, the second nests list B in A's last item, the third stays
					// in B, and the fourth goes back to A.
					if (listLevels.get_Item(currentList) < paragraph.getParagraphFormat().getDepth())
					{
						currentList = (ListElement2) currentList.getListItems()[currentList.getListItems().length-1]
							.createElement("list").getElement();
						listLevels.set_Item(currentList, paragraph.getParagraphFormat().getDepth());
					}
					else if (listLevels.get_Item(currentList) > paragraph.getParagraphFormat().getDepth())
					{
						// A shallower paragraph gets the open list recorded at exactly its depth,
						// and deeper entries are dropped; the result is null if no list matches.
						currentList = removeDeeperLists(paragraph.getParagraphFormat().getDepth(), listLevels);
					}
					// li is the current list's recorded depth, or 0; ParagraphBuilder receives li
					// + 1.
					li = currentList == null ? (short) 0 : listLevels.get_Item(currentList);
				}
				else
				{
					// A paragraph without a bullet ends the list chain, so the next bulleted
					// paragraph opens a new top-level list.
					currentList = null;
				}

				// the paragraph builder may replace the current list through this holder
				ListElement2[] listHolder = { currentList };
				ParagraphBuilder.appendParagraph(paragraph, textFrame, wasPresentation, listHolder, li + 1, addTextElements, coordinates);
				currentList = listHolder[0];

				// The possibly replaced list is recorded at this paragraph's depth, which keeps
				// the next paragraph's depth comparisons correct.
				if (currentList != null)
					listLevels.set_Item(currentList, paragraph.getParagraphFormat().getDepth());
				// Stored for non-bulleted paragraphs too, where the value is 0 or below.
				currentListType = bulletType[0];
			}
		}
		finally
		{
			// The iterator is disposed only if it implements IDisposable.
			if (TypeHelper.isInstanceOf(stringp, IDisposable.class))
			{
				((IDisposable) stringp).dispose();
			}
		}
	}

	/**
	 * Makes a single pass over the map. The entry whose depth equals minLevel is returned, the
	 * last one if several match; deeper entries are removed and shallower ones stay. Returns null
	 * when no entry has exactly minLevel.
	 */
	private static ListElement2 removeDeeperLists(short minLevel, Dictionary<ListElement2, Short> listLevels)
	{
		ListElement2 level = null;
		List<ListElement2> ls = new List<ListElement2>();
		Iterator stringp = listLevels.iterator();
		try
		{
			while (stringp.hasNext())
			{
				KeyValuePair<ListElement2, Short> entry = (KeyValuePair<ListElement2, Short>)stringp.next();
				if (entry.getValue() == minLevel)
				{
					level = entry.getKey();
				}
				else if (entry.getValue() > minLevel)
				{
					ls.addItem(entry.getKey());
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(stringp, IDisposable.class))
			{
				((IDisposable) stringp).dispose();
			}
		}
		// Removal runs only after the first loop ends, so the dictionary is not changed while it
		// is being iterated.
		Iterator stringp2 = ls.iterator();
		try
		{
			while (stringp2.hasNext())
			{
				ListElement2 el = (ListElement2)stringp2.next();
				listLevels.removeItemByKey(el);
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(stringp2, IDisposable.class))
			{
				((IDisposable) stringp2).dispose();
			}
		}
		return level;
	}

	/**
	 * Fills the style's graphic-properties element. An existing element is reused; otherwise a new
	 * one is built and attached at the end.
	 */
	private static void writeGraphicProperties(final TextFrame textFrame, final OdfStyle style)
	{
		boolean modified = false;
		GraphicProperties2 graphicProperties = ColorValueConverter.findNamedObject(GraphicProperties2.class, "graphic-properties", style.getStyleProperties());
		if (graphicProperties == null)
		{
			graphicProperties = new GraphicProperties2();
		}

		TextFrameEffectiveFormat textFrameEffectiveFormat = textFrame.getFrameFormat().getEffectiveFormat();
		// Anchoring is written only for effective codes 0 to 3; other codes leave it unset.
		int anchoringType = toOdfListType(textFrameEffectiveFormat.getAnchoringType());
		if (anchoringType != 0)
		{
			graphicProperties.setAnchoringType(anchoringType);
			modified = true;
		}

		double leftInset = textFrameEffectiveFormat.getMarginLeft();
		double rightInset = textFrameEffectiveFormat.getMarginRight();
		double topInset = textFrameEffectiveFormat.getMarginTop();
		double bottomInset = textFrameEffectiveFormat.getMarginBottom();

		// For a GeometryShape whose group ancestor has timing data, the insets grow by the gap
		// between the shape's frame and its transformed offset and size.
		GeometryShape gs = TypeHelper.tryCast(textFrame.getSlideComponent(), GeometryShape.class);
		if (gs != null)
		{
			AnimatedShapeProperties gatt = TypeHelper.tryCast(gs.refreshGroupAncestors(), AnimatedShapeProperties.class);
			if (gatt != null && gatt.getTiming() != null)
			{
				PointF3 shpPosition = new PointF3(), shpSize = new PointF3();
				ShapeStyleFlags flags = new ShapeStyleFlags();
				// output values come back through one-element arrays and are copied into the locals
				PointF3[] positionHolder = { shpPosition };
				PointF3[] sizeHolder = { shpSize };
				ShapeStyleFlags[] flagsHolder = { flags };
				ShapeTransformHelper.readOffsetsAndExtents(gatt.getTiming(), positionHolder, sizeHolder, flagsHolder);
				positionHolder[0].cloneTo(shpPosition);
				sizeHolder[0].cloneTo(shpSize);
				flagsHolder[0].cloneTo(flags);

				ColorTransformState shapeTransform = new ColorTransformState();
				shpPosition.toPointF().cloneTo(shapeTransform.matrixA);
				shpSize.toPointF().cloneTo(shapeTransform.matrixB);

				ColorTransformState shpTransformChain =
					gs.getShapeContext().transformFrame(shapeTransform).duplicate();

				IShapeFrame frame = gs.getFrame();

				// Example: frame x 100 and width 200 with a transformed x of 110 and width 180
				// adds 10 to the left inset, and 300 minus 290, also 10, to the right inset.
				leftInset += shpTransformChain.matrixA.x - frame.getX();
				topInset += shpTransformChain.matrixA.y - frame.getY();

				rightInset += (frame.getX() + frame.getWidth()) - (shpTransformChain.matrixA.x + shpTransformChain.matrixB.x);
				bottomInset += (frame.getY() + frame.getHeight()) - (shpTransformChain.matrixA.y + shpTransformChain.matrixB.y);
			}
		}

		// A NaN margin is skipped, so no attribute is written for it.
		if (!DoubleHelper.isNaN(leftInset))
		{
			graphicProperties.setMarginLeft(ColorValueConverter.formatInches(leftInset));
			modified = true;
		}
		if (!DoubleHelper.isNaN(rightInset))
		{
			graphicProperties.setMarginRight(ColorValueConverter.formatInches(rightInset));
			modified = true;
		}
		if (!DoubleHelper.isNaN(topInset))
		{
			graphicProperties.setMarginTop(ColorValueConverter.formatInches(topInset));
			modified = true;
		}
		if (!DoubleHelper.isNaN(bottomInset))
		{
			graphicProperties.setMarginBottom(ColorValueConverter.formatInches(bottomInset));
			modified = true;
		}
		// The wrap option is 2 when text wraps and 1 otherwise; either branch marks the style as
		// modified.
		if (textFrameEffectiveFormat.getWrapText())
		{
			graphicProperties.setWrapOption(2);
			modified = true;
		}
		else
		{
			graphicProperties.setWrapOption(1);
			modified = true;
		}

		// Vertical text type 1 on anything but a Cell sets writing mode 3 in paragraph-properties,
		// which is created through the style if it is missing.
		if (!TypeHelper.isInstanceOf(textFrame.getSlideComponent(), Cell.class) && textFrameEffectiveFormat.getTextVerticalType() == 1)
		{
			ParagraphProperties2 paragraphProperties = ColorValueConverter.findOrCreateNamedObject(ParagraphProperties2.class,
																						   "paragraph-properties", style.getStyleProperties(), new NamedValue.NamedValueFactory()
			{
				@Override
				public String getDelegateId()
				{
					return System.identityHashCode(style) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
				}

				@Override
				public NamedValue create(String elementName)
				{
					return style.addChildProperties(elementName);
				}
			});
			paragraphProperties.setWritingMode(3);
			modified = true;
		}

		if (modified)
		{
			// A second lookup checks whether graphicProperties came from the style. Only a newly
			// built one is added, so this method does not attach a second graphic-properties
			// element.
			GraphicProperties2 gp = (GraphicProperties2) ColorValueConverter.findNamedObject(GraphicProperties2.class, "graphic-properties", style.getStyleProperties());
			if (gp == null)
			{
				style.addChild(new NamedValue("graphic-properties", graphicProperties));
			}
		}
	}
}
