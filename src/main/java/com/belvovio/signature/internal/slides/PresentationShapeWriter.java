/*
 * Writes individual slide shapes as standalone Drs markup parts. createShapeWriter picks a markup
 * element from the source part's content type. writeShape serialises an auto shape, table or
 * SmartArt between beginPart and endPart, and returns false for any other shape. For auto shapes
 * it first replaces the shape's text, portion and paragraph formats, fill, line and style with
 * flattened effective values, writes the shape, and then restores every saved value in a finally
 * block. Before any conversion, registerSlideParts gives a part name to each master, layout and
 * slide the export context has not named yet.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataSourceBase;
import com.belvovio.signature.internal.slides.internal.markup.GraphicFrameElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GroupShape4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GroupShape5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeTree;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideShape;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Extensions;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/**
 * This class is responsible for drawing shapes through the
 * Drs markup.
 */
class PresentationShapeWriter extends AbstractPortionAdapter
{
	/**
	 * The position of a content type in this table drives the switch in createShapeWriter, so
	 * reordering or inserting entries changes which element each type maps to.
	 */
	private static final KeywordTable contentTypes = new KeywordTable(new String[]{
		"application/vnd.ms-office.DrsShape+xml",
		"application/vnd.ms-office.DrsE2oDoc+xml",
		"application/vnd.ms-office.DrsConnector+xml",
		"application/vnd.ms-office.DrsPicture+xml",
		"application/vnd.ms-office.DrsInk+xml"
	});

	public PresentationShapeWriter(RelationshipPart sourcePart, PresentationContext4 context)
	{
		super(sourcePart, context);
	}

	public PresentationShapeWriter(RelationshipPart sourcePart, ExportContext exportContext)
	{
		super(sourcePart, exportContext);
	}

	final DataSourceBase createShapeWriter(SlideComponentRegistry registry)
	{
		// The part is loaded before its content type is read. If onUnsupportedContentType returns
		// instead of throwing, the caller receives null.
		loadPart();
		switch (contentTypes.indexOf(getSourcePart().getContentType().getValue()))
		{
			case 0:
				return new GroupShape5(getDocument());

			case 1:
			{
				// Only the E2o document type also registers the source part with the registry.
				registry.registerShape(getSourcePart());
				return new ShapeTree(getDocument());
			}
			case 2:
				return new GroupShape4(getDocument());
			case 3:
			case 4:
				return new GroupShape5(getDocument());
		}
		onUnsupportedContentType();
		return null;
	}

	/**
	 * Returns true when the shape was written and false when its type is not handled here.
	 */
	final boolean writeShape(IShape shape, SlideRenderContext renderContext)
	{
		if (TypeHelper.isInstance(shape, AutoShape.class))
		{
			AutoShape autoShape = (AutoShape) shape;

			// Original texts and formats, restored after the shape has been written
			List<String> texts = new List<String>();
			List<Object> portionFormats = new List<Object>();
			List<Object> paragraphFormats = new List<Object>();
			// Field paragraph formats are stored in the order they are met, and the restore pass
			// consumes them from the front.
			List<Object> fieldParagraphFormats = new List<Object>();
			if (autoShape.getTextFrame() != null)
			{
				// With autofit type 1, the shape bounds are recomputed before any text or format
				// is replaced.
				if(autoShape.getTextFrame().getTextFrameFormat().getAutofitType() == 1)
					ShapeTextLayout.updateShapeBounds(((TextFrame) autoShape.getTextFrame()).internalFrame);
				// Text is masked whenever the settings mode is anything other than 1.
				boolean hideText = autoShape.getContext().getSettings().getMode() != 1;
				Iterator paragraphIterator = autoShape.getTextFrame().getParagraphs().iterator();
				try
				{
					while (paragraphIterator.hasNext())
					{
						Paragraph paragraph = (Paragraph) paragraphIterator.next();
						Iterator portionIterator = paragraph.getPortions().iterator();
						try
						{
							while (portionIterator.hasNext())
							{
								Portion portion = (Portion) portionIterator.next();
								// The original text is saved for every portion, masked or not, so
								// restore indexes line up one-to-one with portions.
								texts.addItem(portion.getRawText());
								if (hideText)
								{
									// Each character is replaced by a space or an underscore
									TextBuilder2 tb = new TextBuilder2();
									String text = portion.getRawText();
									for (int index = 0; index < text.length(); index++)
									{
										// A character whose uppercase form equals itself becomes a
										// space, and any other character becomes an underscore.
										// For example, "Ab1" traces as 'A' to space, 'b' to '_'
										// and '1' to space, giving " _ ".
										if (StringHelper.areEqual(StringHelper.toUpper(CharHelper.charToString(text.charAt(index))), CharHelper.charToString(text.charAt(index))))
										{
											tb.append(' ');
										}
										else
										{
											tb.append('_');
										}
									}
									portion.setText(tb.toString());
								}

								// The clone is saved before the effective data is applied, so the
								// finally block can put back the portion's own format.
								portionFormats.addItem(portion.getFormatState().cloneFormat());
								portion.getFormatState().applyEffectiveData(
									(IPortionFormatEffectiveData) portion.getFormatState().getEffectiveData());
								// A portion holding a field also has the field's paragraph format
								// flattened, and its nested format is cleared.
								if (portion.hasField())
								{
									ParagraphFormat format = (ParagraphFormat) ((Field) portion.getField()).getFormatContainer().getFormat();
									fieldParagraphFormats.addItem(format.cloneFormat());
									format.applyEffective(format.getEffective());
									format.getNestedFormat().reset();
								}
							}
						}
						finally
						{
							if (TypeHelper.isOfType(portionIterator, IDisposable.class))
							{
								((IDisposable) portionIterator).dispose();
							}
						}
						// The paragraph format is replaced by its effective values and its nested
						// format is reset. The clone taken first is what the restore pass puts
						// back.
						paragraphFormats.addItem(paragraph.getFormatInternal().cloneFormat());
						paragraph.getFormatInternal().applyEffective(paragraph.getFormatInternal().getEffective());
						paragraph.getFormatInternal().getNestedFormat().reset();
					}
				}
				finally
				{
					if (TypeHelper.isOfType(paragraphIterator, IDisposable.class))
					{
						((IDisposable) paragraphIterator).dispose();
					}
				}
				// The text frame is refreshed so that it reflects the substituted text and
				// formats.
				autoShape.refreshTextFrame();
			}
			// Copies of the requested fill and line are taken before either is replaced, and the
			// finally block reinstates them.
			FillFormat requestedFillFormat = ((FillFormat) autoShape.getFillFormat()).copy();
			LineFormat requestedLineFormat = ((LineFormat) autoShape.getLineFormat()).copy();
			IFillFormatEffectiveData effectiveFillFormat = autoShape.getEffectiveFillFormat();
			// The fill is replaced by one built from the effective fill in three cases: a style is
			// present and background fill is off, there is no style and the fill type is -1, or
			// the fill type is above 2.
			if (autoShape.getShapeStyle() != null && !autoShape.getUseBackgroundFill()
				|| autoShape.getShapeStyle() == null && autoShape.getFillFormat().getFillType() == -1 ||
				autoShape.getFillFormat().getFillType() > 2)
			{
				FillFormat format = new FillFormat(autoShape);
				format.setEffectiveFormat(effectiveFillFormat);
				((FillFormat) autoShape.getFillFormat()).setFormat(format);
			}

			ILineFormatEffectiveData effectiveLineFormat = autoShape.getEffectiveLineFormat();
			// The line is flattened whenever a style exists, or when the line's fill type is -1 or
			// above 2.
			if (autoShape.getShapeStyle() != null ||
				autoShape.getLineFormat().getFillFormat().getFillType() == -1 ||
				autoShape.getLineFormat().getFillFormat().getFillType() > 2)
			{
				LineFormat lineFormat = new LineFormat(autoShape);
				lineFormat.setEffectiveFormat(effectiveLineFormat);
				((LineFormat) autoShape.getLineFormat()).setFormat(lineFormat);
			}

			ShapeStyle shapeStyle = null;
			// The style is copied and then removed from the shape, so only explicit formats are
			// written. It is recreated from this copy in the finally block.
			if (autoShape.getShapeStyle() != null)
			{
				shapeStyle = ((ShapeStyle) autoShape.getShapeStyle()).copyStyle();
				autoShape.removeShapeStyle();
			}

			try
			{
				beginPart();
				SlideShape slideShape = new SlideShape();

				// If the first paragraph's default portion font height is exactly 11.0, it is set
				// to NaN before writing.
				if (autoShape.getTextFrame() != null &&
					autoShape.getTextFrame().getParagraphs().getCount() > 0 &&
					autoShape.getTextFrame().getParagraphs().get_Item(0).getParagraphFormat().getDefaultPortionFormat().getFontHeight() ==
						11.0F)
				{
					autoShape.getTextFrame().getParagraphs().get_Item(0).getParagraphFormat().getDefaultPortionFormat().setFontHeight(
						Float.NaN);
				}

				// Part names for masters, layouts and slides are assigned before the shape is
				// converted.
				registerSlideParts(renderContext.getSlideContext());

				AutoShapeConverter.readAutoShape(autoShape, slideShape, renderContext, null);
				// The shape is written with prefix "p" and element name "sp", and then the part is
				// closed.
				slideShape.write("p", getWriter(), "sp");
				endPart();
			}
			finally
			{
				// The restore pass walks portions in the same order as the capture pass. index
				// counts portions across all paragraphs and pIndex counts paragraphs. For example,
				// paragraphs with 2 and 3 portions use index 0–4 and pIndex 0–1.
				if (autoShape.getTextFrame() != null)
				{
					int index = 0;
					int pIndex = 0;
					Iterator paragraphIterator = autoShape.getTextFrame().getParagraphs().iterator();
					try
					{
						while (paragraphIterator.hasNext())
						{
							Paragraph paragraph = (Paragraph) paragraphIterator.next();
							Iterator portionIterator = paragraph.getPortions().iterator();
							try
							{
								while (portionIterator.hasNext())
								{
									Portion portion = (Portion) portionIterator.next();
									portion.setText(texts.get_Item(index));
									// Each portion format is reset before the saved clone is
									// restored, so no flattened values remain.
									portion.getFormatState().reset();
									portion.getFormatState().restoreFormat((BasePortionFormat) portionFormats.get_Item(
										index));
									if (portion.hasField())
									{
										ParagraphFormat format = (ParagraphFormat) ((Field) portion.getField()).getFormatContainer().getFormat();
										format.reset();
										// Field formats are taken from the front of the list and
										// removed, which matches the order in which they were
										// added.
										format.restoreFormat((IParagraphFormat) fieldParagraphFormats.get_Item(0));
										fieldParagraphFormats.removeAt(0);
									}
									index++;
								}
							}
							finally
							{
								if (TypeHelper.isOfType(portionIterator, IDisposable.class))
								{
									((IDisposable) portionIterator).dispose();
								}
							}
							paragraph.getFormatInternal().reset();
							paragraph.getFormatInternal().restoreFormat((IParagraphFormat) paragraphFormats.get_Item(
								pIndex));
							pIndex++;
						}
					}
					finally
					{
						if (TypeHelper.isOfType(paragraphIterator, IDisposable.class))
						{
							((IDisposable) paragraphIterator).dispose();
						}
					}

					autoShape.refreshTextFrame();
				}

				((FillFormat) autoShape.getFillFormat()).setFormat(requestedFillFormat);
				((LineFormat) autoShape.getLineFormat()).setFormat(requestedLineFormat);
				if (shapeStyle != null)
				{
					autoShape.createShapeStyle();
					((ShapeStyle) autoShape.getShapeStyle()).copyFrom(shapeStyle);
				}
			}
			// True is returned only after the finally block has restored the shape.
			return true;
		}

		// Tables and SmartArt are written inside a graphic frame, whose graphic data URI marks
		// which kind it holds.
		if (TypeHelper.isInstance(shape, Table.class) || TypeHelper.isInstance(shape, SmartArt.class))
		{
			beginPart();
			GraphicFrameElement graphicFrame = new GraphicFrameElement();

			registerSlideParts(renderContext.getSlideContext());
			if (TypeHelper.isInstance(shape, Table.class))
			{
				graphicFrame.getTarget().getGraphicData().setUri("http://schemas.openxmlformats.org/drawingml/2006/table");
				TableConverter.applyTableProperties((Table) shape, graphicFrame, renderContext.getSlideContext());
			}
			if (TypeHelper.isInstance(shape, SmartArt.class))
			{
				graphicFrame.getTarget().getGraphicData().setUri("http://schemas.openxmlformats.org/drawingml/2006/diagram");
				SmartArtBuilder.populateSmartArt((SmartArt) shape, graphicFrame, renderContext);
				// A SmartArt frame also takes the shape's unique id as its properties id.
				graphicFrame.getPart().getProperties().setId(shape.getUniqueId());
			}
			// The frame is written with prefix "p" and element name "E2oFrame".
			graphicFrame.writeContent("p", getWriter(), "E2oFrame");
			endPart();
			return true;
		}

		// Shapes of any other type produce no part.
		return false;
	}

	/**
	 * Masters, layouts and slides are named in that order, each from its own counter in the
	 * context. Only unnamed objects draw a number, so already-named ones keep their names and
	 * consume nothing. For example, a counter value of 3 names a master
	 * "/ppt/slideMasters/slideMaster3.xml".
	 */
	private void registerSlideParts(ExportContext exportContext)
	{
		Iterator masterIterator = exportContext.getPresentation().getMasters().iterator();
		try
		{
			while (masterIterator.hasNext())
			{
				MasterSlide slide = (MasterSlide) masterIterator.next();
				if (!exportContext.getPartNames().containsKey(slide))
				{
					exportContext.getPartNames().addItem(slide, StringHelper.concat(new String[]{"/ppt/slideMasters/slideMaster", Int32Extensions.toString(
						exportContext.nextMasterSlideNumber()), ".xml"}));
				}
			}
		}
		finally
		{
			// Each iterator is disposed only when it implements IDisposable, mirroring the pattern
			// used in writeShape.
			if (TypeHelper.isOfType(masterIterator, IDisposable.class))
			{
				((IDisposable) masterIterator).dispose();
			}
		}

		Iterator layoutIterator = exportContext.getPresentation().getLayoutSlides().iterator();
		try
		{
			while (layoutIterator.hasNext())
			{
				LayoutSlide slide = (LayoutSlide) layoutIterator.next();
				if (!exportContext.getPartNames().containsKey(slide))
				{
					exportContext.getPartNames().addItem(slide, StringHelper.concat(new String[]{"/ppt/slideLayouts/slideLayout", Int32Extensions.toString(
						exportContext.nextLayoutSlideNumber()), ".xml"}));
				}
			}
		}
		finally
		{
			if (TypeHelper.isOfType(layoutIterator, IDisposable.class))
			{
				((IDisposable) layoutIterator).dispose();
			}
		}

		Iterator slideIterator = exportContext.getPresentation().getSlides().iterator();
		try
		{
			while (slideIterator.hasNext())
			{
				Slide slide = (Slide) slideIterator.next();
				if (!exportContext.getPartNames().containsKey(slide))
				{
					exportContext.getPartNames().addItem(slide, StringHelper.concat(new String[]{"/ppt/slides/slide", Int32Extensions.toString(
						exportContext.nextSlideNumber()), ".xml"}));
				}
			}
		}
		finally
		{
			if (TypeHelper.isOfType(slideIterator, IDisposable.class))
			{
				((IDisposable) slideIterator).dispose();
			}
		}
	}
}
