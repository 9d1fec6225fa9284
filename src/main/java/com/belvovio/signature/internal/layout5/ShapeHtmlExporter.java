/*
 * Writes a document shape into an HTML tree, either as an img element sized from a layout
 * rectangle or as a span holding decoded text. The private writeShape drives each call: it may
 * insert a floating wrapper span, opens insert/delete revision markup, writes the body, closes the
 * revisions, and then closes the span. The body writers share writeShapeAttributes, which gathers
 * vertical-align, border, wrap/position and z-index declarations into one CssDeclarations and
 * hands it to the style sink. The awmapIndex counter and the elementIndexMap persist across calls
 * on one instance, so image map names and floating span positions depend on earlier shapes written
 * by the same exporter.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Handles exporting of shapes (images and drawings) to HTML.
 * 
 */
final class ShapeHtmlExporter
{
	private FieldContext context;
	private StyleSink styleSink;
	private RevisionFormatter revisionWriter;
	private HtmlSaveOptions options;
	private SaveContext zOrderProvider;
	private DocumentTextBox warnings;
	private KindleUrlBuilder fileNameProvider;
	/**
	 * Counter for image map names: the first map gets awmap1, the next awmap2, so names stay
	 * distinct within one exporter.
	 */
	private int awmapIndex;
	/**
	 * Maps an open element to the floating span last inserted under it, so later floating spans
	 * for the same element reuse that span's index instead of 0.
	 */
	private HashMap<Element2, Element2> elementIndexMap;

	/**
	 * Initializes a new instance of the ShapeHtmlExporter class.
	 */
	ShapeHtmlExporter(FieldContext ctx, StyleSink styleSink,
			RevisionFormatter revisionWriter, HtmlSaveOptions opts,
			SaveContext zOrderProvider, DocumentTextBox warnings,
			KindleUrlBuilder fileNameProvider)
	{
		this.context = ctx;
		this.styleSink = styleSink;
		this.revisionWriter = revisionWriter;
		this.options = opts;
		this.zOrderProvider = zOrderProvider;
		this.warnings = warnings;
		this.fileNameProvider = fileNameProvider;
		elementIndexMap = new HashMap<Element2, Element2>();
	}

	final void writeShape(ShapeBase shape, byte[] imageBytes, RectF largestRect)
			throws Exception
	{
		// Decodes the bytes with the default text encoding, and the private overload writes the
		// result as span text rather than as an img source; the 37 passed here is not read on that
		// text path.
		String encodedContent = TextEncoding.getDefault().decode(imageBytes);
		writeShape(shape, false, encodedContent, 37, largestRect, null, true);
	}

	final void writeShape(ShapeBase shape, boolean inAnchor, String imageUri,
			int saveFormat, RectF largestRect, EmptyRenderResult layoutInfo)
			throws Exception
	{
		writeShape(shape, inAnchor, imageUri, saveFormat, largestRect,
				layoutInfo, false);
	}

	/**
	 * Builds inline CSS style for Shape.
	 */
	final CssDeclarations buildShapeStyle(Shape shape)
	{
		shape.getShapeData().getAttributes();
		// The div started below stays open after this method returns; writeShapeBody closes it
		// after the img and the style are written, so any other caller must also end it.
		CssDeclarations inlineStyle = new CssDeclarations();

		// Shape alignment
		getHtmlWriter().start("div", 0);
		{
			ShapeAttributes2 shapeData = shape.getShapeData()
					.getAttributes();

			// Alignment is emitted only when the opacity level is 1 or 2; other values add no
			// text-align and no align attribute.
			if (shapeData.getOpacityLevel() == 1
					|| shapeData.getOpacityLevel() == 2)
			{
				String alignment = WordStyleMapper
						.frameAlignmentName(shapeData.getOpacityLevel());

				// Non-HTML5 output also gets the legacy align attribute, while both modes get the
				// CSS text-align.
				if (!options.isHtml5())
				{
					getHtmlWriter().attribute("align", alignment);
				}

				inlineStyle.addText("text-align", alignment);
			}
		}

		// Левый и правый отступ
		if (shape.getParentParagraph() != null)
		{
			ParagraphFormat format = shape.getParentParagraph()
					.getParagraphFormat();
			// In right-to-left paragraphs the indents swap sides: with left indent 10 and right
			// indent 20 under bidi, margin-left becomes 20 and margin-right 10.
			double leftMargin = format.getBidi() ? format.getRightIndent()
					: format.getLeftIndent();
			double rightMargin = format.getBidi() ? format.getLeftIndent()
					: format.getRightIndent();

			inlineStyle.addLength("margin-left", leftMargin, 4);
			inlineStyle.addLength("margin-right", rightMargin, 4);
		}

		return inlineStyle;
	}

	/**
	 * Determines if shape has a visible border.
	 */
	static boolean hasVisibleBorder(Shape shape)
	{
		// Only shape types 75, -2 and 201 can report a border; every other type returns false at
		// once.
		if (shape.getShapeType() != 75 
				&& shape.getShapeType() != -2 
				&& shape.getShapeType() != 201)
		{
			return false;
		}

		// Check if Stroke is visible
		Stroke stroke = shape.getStroke();

		// A stroke counts only when it is on and its ARGB value is non-zero. In that case image
		// borders are never consulted and the markup language alone decides.
		if (stroke.getOn() && stroke.getForeColorValue().getArgb() != 0)
		{
			return shape.getMarkupLanguage() == 1;
		}

		// Otherwise check ImageData.Borders
		if (shape.getWrapType() != 0)
		{
			return false;
		}

		ImageData imageData = shape.getImageData();

		if (imageData == null)
		{
			return false;
		}

		BorderCollection borders = imageData.getBorders();

		// Any single border with a visible line style is enough; an empty collection falls through
		// to false.
		for (Border border : borders)
		{
			if (BorderStyler2.isVisibleStyle(border.getLineStyle()))
			{
				return true;
			}
		}

		return false;
	}

	// Private implementation

	private void writeShape(ShapeBase shape, boolean inAnchor,
			String imageUri, int saveFormat, RectF largestRect,
			EmptyRenderResult layoutInfo, boolean isInNotSaveAsImageMode)
			throws Exception
	{
		ShapeEntry shapeResult = null;
		// Set only when a layout result exists for a floating (wrap type 3) shape inside an open
		// element; it later tells writeShapeAttributes to skip z-index, because the span already
		// carries it.
		boolean isFloatingSpanOpened = false;

		// Floating shapes inside an open element get a wrapping span
		if (getHtmlWriter().current() != null 
				&& shape.getWrapType() == 3)
		{
			// Check if shape result exists
			shapeResult = context.getShapeResult(shape);

			if (shapeResult != null)
			{
				writeFloatingSpan(shape);
				isFloatingSpanOpened = true;
			}
		}

		// Write revisions
		if (shape.getRevisions().hasInsertRevision())
		{
			// Revision markup opens before the body so the shape's content sits inside it;
			// revisionWriter.finish below closes whatever was opened here.
			revisionWriter.markInserted(false,
					options.getExportRoundtripInformation(),
					shape.getRevisions().getInsertRevision().getAuthor(),
					shape.getRevisions().getInsertRevision().getDate(),
					false);
		}

		if (shape.getRevisions().hasDeleteRevision())
		{
			revisionWriter.markDeleted(false,
					options.getExportRoundtripInformation(),
					shape.getRevisions().getDeleteRevision().getAuthor(),
					shape.getRevisions().getDeleteRevision().getDate(),
					false);
		}

		// Write the body of the image tag
		if (isInNotSaveAsImageMode)
		{
			// The text path writes the given string as span content with no size, alt or image map
			// handling.
			writeWrappedSpan(shape, imageUri, largestRect,
					shapeResult, isFloatingSpanOpened);
		}
		else
		{
			writeShapeBody(shape, inAnchor, imageUri, saveFormat,
					largestRect, layoutInfo, shapeResult, isFloatingSpanOpened);
		}

		// Close all opened revisions
		revisionWriter.finish();

		// Node type 18 shapes with wrap type 1 are followed by a br, which starts a new line after
		// the image.
		if (shape.getNodeType() == 18
				&& shape.getWrapType() == 1)
		{
			getHtmlWriter().start("br", 1);
			getHtmlWriter().end("br");
		}

		// Closed last, so the floating span encloses the revision markup, the body and any
		// trailing br.
		if (isFloatingSpanOpened)
		{
			getHtmlWriter().end("span");
		}
	}

	private void writeShapeBody(ShapeBase shape, boolean inAnchor,
			String imageUri, int saveFormat, RectF largestRect,
			EmptyRenderResult layoutInfo, ShapeEntry shapeResult,
			boolean isFloatingSpanOpened) throws Exception
	{
		// Layout is prepared before sizing so the shape's geometry reflects the current document
		// state.
		shape.prepareLayout();

		// Check if it's a horizontal line
		CssDeclarations inlineStyle = null;
		// Only horizontal rules are cast to Shape; for them buildShapeStyle opens a div, which is
		// closed after the img at the end of this method.
		ShapeAttributes2 hrData = shape.isHorizontalRule()
				? ((Shape) shape).getShapeData().getAttributes()
				: null;

		if (hrData != null)
		{
			inlineStyle = buildShapeStyle((Shape) shape);
		}

		// Write the element
		getHtmlWriter().start("img", 1);

		// Normalize URI for HTML5
		String halign = options.isHtml5()
				? UriHelper.normalizeUri(imageUri)
				: imageUri;

		// Override halign for Kindle format
		if (options.getSaveFormat() == 53
				&& saveFormat == 37)
		{
			// For save format 53 with an input format of 37, halign is replaced by the name that
			// fileNameProvider returns, so the imageUri passed in is ignored.
			halign = fileNameProvider.nextFlowSvg();
		}

		// Handle CID URLs for MHTML
		if (options.getSaveFormat() == 51
				&& options.getExportCidUrlsForMhtmlResources())
		{
			// Guards against a doubled prefix when halign is already a cid reference.
			if (!HrefBuilder.isCidReference(halign))
			{
				halign = "cid:" + halign;
			}
		}

		// Save format 54 writes the source into recindex instead of src.
		String srcAttribute = options.getSaveFormat() == 54 ? "recindex" : "src";

		getHtmlWriter().attribute(srcAttribute, halign);

		// Calculate scaled size; width in the low and height in the high 32 bits
		long packedSize = BitmapRenderer.computeScaledSize(
				largestRect.getPackedSize(), 1.0f, 96.0f, 96.0f,
				FileFormatUtil.toFileFormat(saveFormat));

		// Set width
		if (hrData != null && !MathUtils.isNaN(hrData.getOpacityPercent()))
		{
			getHtmlWriter().attribute("width",
					NumberParser.format((int) hrData.getOpacityPercent()) + "%");
		}
		else
		{
			// Casting to int keeps the low 32 bits, the width; e.g. a packed size with width 200
			// and height 100 yields 200 here and 100 from the unsigned shift below.
			getHtmlWriter().intAttribute("width", (int) packedSize);
		}

		// Set height
		getHtmlWriter().intAttribute("height", (int) (packedSize >>> 32));

		// Set alt
		getHtmlWriter().attribute("alt", shape.getAlternativeText());

		// Check if we need an image map
		boolean hasImageMap = hasImageMap(shape);
		String mapName = "awmap";

		// A map name is claimed only when a map will be written, so the counter rises once per
		// mapped image.
		if (hasImageMap)
		{
			// Pre-increment makes the first name awmap1, never awmap0.
			awmapIndex++;
			mapName = StringUtil.concat(mapName, NumberParser.format(awmapIndex));
			getHtmlWriter().attribute("usemap", "#" + mapName);
		}

		// Write shape attributes
		writeShapeAttributes(shape, inAnchor, largestRect, shapeResult,
				isFloatingSpanOpened, hasImageMap);

		// Handle floating vertical alignment context
		if (shape.getWrapType() == 3
				&& shape.getParentParagraph() != null
				&& shape.getParentParagraph().getParentNode() instanceof Cell)
		{
			Cell cell = (Cell) shape.getParentParagraph().getParentNode();

			// The wrapper task is queued only when the row has a numeric height and the cell's
			// vertical alignment is non-zero.
			if (cell.getParentRow() != null
					&& !MathUtils.isNaN(cell.getParentRow().getRowFormat().getHeight())
					&& cell.getCellFormat().getVerticalAlignment() != 0)
			{
				context.processBlock(
						new CellWrapperTask(getHtmlWriter().current()));
			}
		}

		// Horizontal rules split the current paragraph
		if (inlineStyle != null)
		{
			// Queued on the img element still open here, before end("img") closes it.
			context.processBlock(
					new ParagraphSplitter(getHtmlWriter().current()));
		}

		getHtmlWriter().end("img");

		// Write image map
		if (hasImageMap)
		{
			getHtmlWriter().start("map", 0);
			getHtmlWriter().attribute("name", mapName);
			writeImageMapAreas(layoutInfo);
			getHtmlWriter().end("map");
		}

		// Write inline style for HR and close div
		if (inlineStyle != null)
		{
			// The horizontal rule's style is written after the img and map, just before the div
			// from buildShapeStyle is closed.
			styleSink.write(inlineStyle);
			getHtmlWriter().end("div");
		}

		// Warn if using usemap in html5 in anchor
		if (inAnchor && hasImageMap && options.isHtml5())
		{
			// Written only as a warning; the usemap attribute has already been emitted.
			warnings.warn(268435456,
					"The element img with the attribute usemap appears as a descendant of the a element that doesn't conform to HTML5 standard.");
		}
	}

	private void writeWrappedSpan(ShapeBase shape, String text,
			RectF largestRect, ShapeEntry shapeResult,
			boolean isFloatingSpanOpened) throws Exception
	{
		// The span gets the same position, border and wrap styling as an img would, but no image
		// map and no anchor border reset.
		getHtmlWriter().start("span", 0);
		writeShapeAttributes(shape, false, largestRect, shapeResult,
				isFloatingSpanOpened, false);
		getHtmlWriter().writeText(text, true);
		getHtmlWriter().end("span");
	}

	private void writeShapeAttributes(ShapeBase shape, boolean inAnchor,
			RectF largestRect, ShapeEntry shapeResult,
			boolean isFloatingSpanOpened, boolean hasImageMap)
			throws Exception
	{
		CssDeclarations style = new CssDeclarations();

		// Handle vertical alignment
		ParagraphFormat format;
		boolean isEquation;

		// A shape counts as an equation if it has an office math node or is an OLE object whose
		// ProgId equals "equation", compared ignoring case.
		if (zOrderProvider.getOfficeMath(shape) != null)
		{
			isEquation = true;
		}
		else if (shape.isOleObject())
		{
			isEquation = StringUtil.equalsWith(
					shape.getShapeData().getOleFormat().getProgId(), "equation",
					StringComparison.ORDINAL_IGNORE_CASE);
		}
		else
		{
			isEquation = false;
		}

		if (isEquation)
		{
			style.add(new NamedEntry("vertical-align", CssValue.middle));
		}
		else
		{
			format = shape.getParentParagraph() != null
					? shape.getParentParagraph().getParagraphFormat()
					: null;
			// Paragraph alignments 4 and 2, and shapes with no parent paragraph, add no
			// vertical-align.
			if (format != null
					&& format.getVerticalAlignment() != 4
					&& format.getVerticalAlignment() != 2)
			{
				style.add(new NamedEntry("vertical-align",
						CssLength.alignmentValue(
								format.getVerticalAlignment())));
			}
		}

		// Apply border style
		applyBorderStyle(shape, inAnchor || hasImageMap, style,
				options.getExportRoundtripInformation());

		// Apply wrap style
		applyWrapStyle(shape, largestRect, shapeResult, style);

		// Add z-index unless the floating span already has it
		if (shape.getWrapType() == 3 && !isFloatingSpanOpened)
		{
			// When the floating span was opened, writeFloatingSpan already added z-index to the
			// span, so it is not repeated on the inner element.
			addZIndexStyle(shape, style);
		}

		// An empty declaration set is not written, so shapes without styling carry no style
		// output.
		if (style.getCount() > 0)
		{
			styleSink.write(style);
		}
	}

	private static void applyBorderStyle(ShapeBase shape, boolean enclosedInVoidElement,
			CssDeclarations style, boolean exportWordDocRoundtripInfo) throws Exception
	{
		boolean applied = false;

		// This mirrors hasVisibleBorder: a shown stroke is converted to a Border, otherwise inline
		// shapes (wrap type 0) use their image borders.
		if (shape.getNodeType() == 18 && hasVisibleBorder((Shape) shape))
		{
			Shape shp = (Shape) shape;
			Stroke stroke = shp.getStroke();
			// Both sides of the cast go through hasVisibleBorder first, so non-Shape node types
			// never reach here.
			if (stroke.getOn() && stroke.getForeColorValue().getArgb() != 0)
			{
				// Create Border from the stroke's dash style
				Border border = new Border();
				border.setLineStyle(mapDashStyle(stroke.getDashStyle()));
				border.setLineWidthLenient(stroke.getWeight());
				border.setColorInfo(stroke.getForeColorValue());
				applied = BorderStyler2.applyBorder(border, style, exportWordDocRoundtripInfo);
			}
			else if (shp.getWrapType() == 0)
			{
				ImageData imageData = shp.getImageData();
				if (imageData != null)
				{
					applied = BorderStyler2.applyBorders(style, imageData.getBorders(), false, false, exportWordDocRoundtripInfo);
				}
			}
		}

		// An image inside an anchor or image map with no border of its own gets an explicit border
		// none.
		if (!applied && enclosedInVoidElement)
		{
			style.setBorder(CssValue.none, null, null);
		}
	}

	// Convert DashStyle encoded stroke line style to the word line style.
	private static int mapDashStyle(int dashStyle)
	{
		// Several inputs share a result, e.g. 2 and 5 both give 6, and 8 and 9 both give 8;
		// unlisted values fall back to 1, as 0 does.
		switch (dashStyle)
		{
			case 0:
				return 1;
			case 1:
				return 22;
			case 2:
				return 6;
			case 3:
				return 8;
			case 4:
				return 9;
			case 5:
				return 6;
			case 6:
				return 7;
			case 7:
				return 7;
			case 8:
				return 8;
			case 9:
				return 8;
			case 10:
				return 9;
			default:
				return 1;
		}
	}

	private void applyWrapStyle(ShapeBase shape, RectF largestRect,
			ShapeEntry shapeResult, CssDeclarations style)
	{
		switch (shape.getWrapType())
		{
			case 2:
			case 4:
			case 5:
				{
					// Wrap types 2, 4 and 5 stay in flow with relative position; the layout
					// rectangle's offsets are added to the top and left distances.
					style.addText("position", "relative");

					double top = shape.getDistanceTop() +
							largestRect.getTopOffset();
					double right = shape.getDistanceRight();
					double bottom = shape.getDistanceBottom();
					double left = shape.getDistanceLeft() +
							largestRect.getLeftOffset();

					style.setMargins(top, right, bottom, left);

					// The shape's left must exceed this value before it can float right.
					double spaceFromLeft = 54;

					if (shape.getHorizontalAlignment() == 0
							&& shape.getRelativeHorizontalPosition() == 2
							&& shape.getParentParagraph() != null
							&& !ListInfo.forParagraph(
									shape.getParentParagraph()).isListItem()
							&& !shape.getParentParagraph().isInCell())
					{
						Section section = (Section) shape.getAncestor(2);

						// Example: left 100, width 400, page right edge 468 gives 100 > 54 and
						// 100+400+18 = 518 > 468, so the shape floats right.
						if (shape.getLeft() > spaceFromLeft
								&& shape.getLeft() + shape.getWidth() + 18 > section
										.getPageSetup().getPageRightEdge())
						{
							// The shape is on the right
							style.addText("float", "right");
						}
						else
						{
							style.addText("float", "left");
						}
					}
					else
					{
						// Outside the page-relative case, horizontal alignment 3 floats right and
						// every other value floats left.
						style.addText("float",
								(shape.getHorizontalAlignment() == 3) ? "right" : "left");
					}
					break;
				}
			case 3:
				{
					style.addText("position", "absolute");
					boolean rtl = shape.getParentParagraph() != null
							&& shape.getParentParagraph().getParagraphFormat().getBidi();

					// With a layout result the offsets come from its transform; without one they
					// come from TableUtil's absolute positions plus the rectangle's offsets.
					if (shapeResult != null)
					{
						double left = shapeResult.getTransform().getLeftOffset();

						if (shape.getParentParagraph() != null)
						{
							// The base offset is a long whose low 32 bits hold a float's bit
							// pattern, so it is reinterpreted rather than converted numerically.
							left += Float.intBitsToFloat((int) shapeResult.getBaseOffset());
							ListInfo listInfo = ListInfo.forParagraph(
									shape.getParentParagraph());
							left -= listInfo.getLeftIndent();

							// A list item with a first-line indent of zero or less keeps that
							// indent; for any other paragraph it is subtracted.
							if (!listInfo.isListItem() || listInfo.getFirstLineIndent() > 0)
							{
								left -= listInfo.getFirstLineIndent();
							}

							Cell cell = ((Cell) shape.getAncestor(7));
							if (cell != null)
							{
								left -= cell.getCellFormat().getLeftPadding();
							}
						}

						// In right-to-left paragraphs the horizontal offset becomes margin-right
						// instead of margin-left.
						style.addLength(rtl ? "margin-right" : "margin-left",
								left, 4);
						style.addLength("margin-top",
								shapeResult.getTransform().getTopOffset(),
								4);
					}
					else
					{
						double left = TableUtil.absoluteLeft(shape)
								+ largestRect.getLeftOffset();

						if (shape.getParentParagraph() != null)
						{
							ListInfo listInfo = ListInfo.forParagraph(
									shape.getParentParagraph());
							// Without a layout result only list items subtract their left indent;
							// first-line indent and cell padding are not used.
							if (listInfo.isListItem())
								left -= listInfo.getLeftIndent();
						}

						double top = TableUtil.absoluteTop(shape)
								+ largestRect.getTopOffset();

						style.addLength(rtl ? "margin-right" : "margin-left",
								left, 4);
						style.addLength("margin-top", top, 4);
					}
					break;
				}
		}

		// Roundtrip information adds -aw- properties for any wrap type, including those the switch
		// above skips.
		if (options.getExportRoundtripInformation())
		{
			style.addText("-aw-wrap-type",
					WordStyleMapper.wrapTypeName(shape.getWrapType()));
			style.addText("-aw-rel-hpos",
					WordStyleMapper.relativeToName(
							shape.getRelativeHorizontalPosition()));
			style.addText("-aw-rel-vpos",
					WordStyleMapper.verticalRelativeToName(
							shape.getRelativeVerticalPosition()));
			style.addLength("-aw-top-pos", shape.getTop(), 4);
			style.addLength("-aw-left-pos", shape.getLeft(), 4);
		}
	}

	private void addZIndexStyle(ShapeBase shape, CssDeclarations style)
	{
		// The z-index is the shape's index from the save context, so stacking follows that order.
		style.addNumber("z-index", zOrderProvider.getShapeIndex(shape));
	}

	private static boolean hasImageMap(ShapeBase shape)
	{
		// Check for fields of type 88 inside the shape
		for (Iterator iterator = shape.getChildNodes(22, true).iterator(); iterator.hasNext();)
		{
			// Children of node type 22 are cast to FieldStart; the first field of type 88 is
			// enough.
			FieldStart field = (FieldStart) iterator.next();
			if (field.getFieldType() == 88)
			{
				return true;
			}
		}

		// Check for shapes with hyperlinks
		for (ShapeBase childShape : shape.getChildNodes(18, true))
		{
			// Any nested node type 18 shape with a non-empty href also needs a map.
			if (StringUtil2.isNotEmpty(childShape.getHRef()))
			{
				return true;
			}
		}

		return false;
	}

	private void writeImageMapAreas(EmptyRenderResult shapeLayout)
			throws Exception
	{
		// Each collected group is one link target, and every rectangle in it becomes its own area.
		ArrayList links = HyperlinkCollector.collectLinks(shapeLayout);
		for (Iterator iterator = links.iterator(); iterator.hasNext();)
		{
			SegmentGroup segmentGroup = (SegmentGroup) iterator.next();
			for (RectF segmentRect : segmentGroup.getSegments())
			{
				getHtmlWriter().start("area", 1);
				getHtmlWriter().attribute("shape", "rect");

				// HTML5 output normalizes the target and adds an empty alt, which each area needs
				// in that mode.
				String target = options.isHtml5()
						? UriHelper.normalizeUri(segmentGroup.getTarget())
						: segmentGroup.getTarget();
				getHtmlWriter().attribute("href", target);

				if (options.isHtml5())
				{
					getHtmlWriter().attribute("alt", "");
				}

				// The corners come from position plus size: x 10, y 20, width 30, height 40 give
				// 10,20,40,60 before the 96 dpi pixel conversion.
				double x1 = segmentRect.getX();
				double y1 = segmentRect.getY();
				double x2 = segmentRect.getX() + segmentRect.getWidth();
				double y2 = segmentRect.getY() + segmentRect.getHeight();

				getHtmlWriter().attribute("coords",
						StringUtil.format("{0},{1},{2},{3}",
								NumberParser.format(ObjectUtil.toPixels(x1, 96.0)),
								NumberParser.format(ObjectUtil.toPixels(y1, 96.0)),
								NumberParser.format(ObjectUtil.toPixels(x2, 96.0)),
								NumberParser.format(ObjectUtil.toPixels(y2, 96.0))));

				getHtmlWriter().end("area");
			}
		}
	}

	private static final KeywordTable blockTagSet = new KeywordTable(
			"p", "h1", "h2", "h3", "h4", "h5", "h6");

	private static boolean isBlockTag(Element2 elem)
	{
		// The seven tags sit at indexes 0 to 6; any other result means the element is not a block
		// tag.
		switch (blockTagSet.indexOf(elem.getName()))
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				return true;
			default:
				break;
		}

		return false;
	}

	private void writeFloatingSpan(ShapeBase shape)
	{
		// The element that is open before the insert is the key under which the new span is
		// remembered.
		Element2 current = getHtmlWriter().current();
		Element2 refNode = ObjectUtil.get(elementIndexMap, current);
		int elementIndex = refNode != null ? refNode.getIndex() : 0;

		Element2 container = new Element2("span");
		container.setIndex(6);

		// The span is inserted at the index of the span last inserted for this element, or 0 when
		// there was none.
		getHtmlWriter().insertElement(elementIndex, container);
		elementIndexMap.put(current, getHtmlWriter().current());

		CssDeclarations style = new CssDeclarations();
		String positionName = "position";
		// Save format 52 positions the span relatively; every other format uses absolute.
		String positionValue = options.getSaveFormat() == 52
				? "relative" : "absolute";

		style.addText(positionName, positionValue);

		String displayName = "display";
		String displayValue = "block";

		style.addText(displayName, displayValue);

		String alignName = "text-align";
		String alignValue;

		if (shape.getParentParagraph() != null
				&& shape.getParentParagraph().getParagraphFormat().getBidi())
		{
			alignValue = "right";
		}
		else
		{
			alignValue = "left";
		}

		style.addText(alignName, alignValue);

		String heightName = "height";

		// A zero height keeps the span from taking vertical space in the flow.
		style.addLength(heightName, 0.0, 4);

		addZIndexStyle(shape, style);

		current = getHtmlWriter().current();

		// Compensate the top margin of the nearest block element
		while (current != null)
		{
			// The walk stops at the nearest p or h1 to h6 ancestor, even when it has no
			// margin-top.
			if (isBlockTag(current))
			{
				Declaration marginTop = current.getStyle().getDeclaration("margin-top");

				if (marginTop != null)
				{
					marginTop.getValue().getCount();
					CssValue unitValue = marginTop.getValue().getFirst();

					// Only a value of type 4 is read as a length; its negation cancels the block's
					// top margin, e.g. 12pt becomes -12pt.
					if (unitValue.getValueType() == 4)
					{
						UnitValue unitValue2 = (UnitValue) unitValue;

						style.addLength("margin-top",
								-unitValue2.getDoubleValue(),
								unitValue2.getUnit());
					}
				}
				break;
			}

			current = current.getOwner();
		}

		styleSink.write(style);
	}

	private TreeWriter getHtmlWriter()
	{
		// The writer is fetched from the context on every call rather than stored, so it follows
		// whatever builder the context holds.
		return context.getBuilder();
	}
}
