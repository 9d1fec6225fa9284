/*
 * Turns a laid-out node tree into render results for borders, shading and clipping. buildShape is
 * the main path: it wraps a shape in an offset, optionally clipped result, then fills its children
 * from splitShapes (background and foreground lists) and from each child's own render results.
 * splitShapes walks the children through dispatchBlock, which hands each run of paragraph nodes
 * (flag 8) or cell nodes (flag 32) to a collector that returns the first node it did not consume.
 * Integer positions and sizes are divided by 1000 wherever they become float coordinates. The
 * toBorder and toShading helpers copy style data into Border and Shading objects for these and
 * other callers.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.c.a.w.ref.Ref;

import java.util.ArrayList;

final class BorderFactory
{
	/**
	 * Used by pickBorderColor in place of a darkened color when a rounded style has an automatic
	 * color.
	 */
	private static Color2 mediumGray = new Color2(160, 160, 160);
	/**
	 * Replaces an empty style color as the second color of line styles 26 and 27.
	 */
	private static Color2 fallbackBorderColor = new Color2(240, 240, 240);

	/**
	 * Creates a transform if the result has none, then adds the offset scaled down by 1000, so
	 * 2500 and -500 translate by 2.5 and -0.5.
	 */
	static void applyOffset(EmptyRenderResult result, int offsetX, int offsetY)
	{
		if (null == result.getTransform()) 
			result.setTransform(new Transform3()); 

		int x = offsetX, y = offsetY; 
		result.getTransform().translate(offsetX/1000.0f, offsetY/1000.0f, 0);
	}

	/**
	 * Returns a new list of every non-null getAps result of the shape's direct children, in
	 * sibling order.
	 */
	static ArrayList<RenderResult> collectShapes(ShapeBase shape) throws Exception
	{
		ArrayList<RenderResult> shapes = new ArrayList();
		appendShapes(shapes, shape);
		return shapes;
	}

	static void appendShapes(ArrayList<RenderResult> shapes, ShapeBase shape) throws Exception
	{
		NodeBase part;
		RenderResult aps;
		for (part = shape.getFirstChild();
			part != null;
			part = part.getNextElement())
		{
			if ((aps = part.getAps()) != null)
			{
				ListUtil.addAll(shapes, aps);
			}
		}
	}

	/**
	 * Both refs always get fresh empty lists, so callers may use them even when the shape's flags
	 * are not 2, 16, 1024 or 2048 and nothing is collected.
	 */
	static void splitShapes(ShapeBase shape, Ref<ArrayList<RenderResult>> foreground, Ref<ArrayList<RenderResult>> background) throws Exception
	{
		foreground.set(new ArrayList<RenderResult>());
		background.set(new ArrayList<RenderResult>());

		NodeBase part;
		switch (shape.getFlags())
		{
			case 2:
			case 16:
			case 1024:
			case 2048:
				part = shape.getFirstChild();
				while (part != null)
				{
					// dispatchBlock consumes a whole group of siblings and returns the node after
					// it, so each iteration starts a new group rather than a single child.
					part = dispatchBlock(part, foreground.get(), background.get());
				}
				break;
		}
	}

	/**
	 * Adds border sides for a bordered paragraph box to the grid; a box without borders adds
	 * nothing. As in createCellBorder, width indexes 1, 2, 3 and 0 stand for left, right, top and
	 * bottom.
	 */
	static void addBorderShapes(LayoutBox box, float offsetX, float offsetY, BorderGrid grid) throws Exception
	{
		if (!((ParagraphFormat) box.getContext()).hasBorders())
		{
			return;
		}
		BorderWidths widths = ((ParagraphFormat) box.getContext()).getProps().getBorderWidths();

		float height = box.getHeight()/1000.0f;
		Border border = Border.defaultInstance;
		// In a vertical box, the index-0 border is taken and its rendered width removed from the
		// height, so a 12000 high box with a 0.5 wide border gives 11.5.
		if (box.isVertical())
		{
			border = BorderFactory.toBorderAt(widths, 0);
			height -= border.getRenderedWidth();
		}

		Border bottom = Border.defaultInstance;
		// The index-3 border is drawn only for an aligned box that needs no leading space;
		// otherwise the default border is used for that side.
		if (box.isAligned() && !box.needsLeadingSpace())
		{
			bottom = BorderFactory.toBorderAt(widths, 3);
		}

		float width = box.getWidth()/1000.0f;
		RectF rect = new RectF(offsetX, offsetY, width, height);
		// Arguments follow the rect, left, right, top, bottom order used by the other applyBorders
		// calls, so the index-3 border goes fourth and the index-0 border fifth.
		grid.applyBorders(rect, BorderFactory.toBorderAt(widths, 1), BorderFactory.toBorderAt(widths, 2), bottom, border);
	}

	/**
	 * Collects borders and shading for consecutive paragraph boxes that share one BorderOwner.
	 * Line borders of paragraphs without their own borders accumulate in one shared grid, drawn at
	 * the first node's position; bordered paragraphs draw their box, shading and per-line grids at
	 * their own position.
	 */
	private static NodeBase collectParagraphShapes(LayoutBox node, ArrayList<RenderResult> foreground, ArrayList<RenderResult> background)
		throws Exception
	{
		BorderGrid borderGrid = new BorderGrid(0);
		NodeBase current = node;
		LayoutBox paragraph;
		NodeCursor3 lines;
		LayoutLine line;
		float x, y;
		while (true)
		{
			paragraph = (LayoutBox) current;
			boolean hasBorders = ((ParagraphFormat) paragraph.getContext()).hasBorders();
			if (hasBorders)
			{
				x = paragraph.getHorizontalPosition()/1000.0f;
				y = paragraph.getVerticalPosition()/1000.0f;
				BorderGrid groupBorders = new BorderGrid(0);
				BorderFactory.addBorderShapes(paragraph, 0, 0, groupBorders);
				BorderFactory.addShape(foreground, groupBorders, x, y);
				BorderFactory.addShadingShape(background, paragraph, x, y);
			}
			lines = NodeCursor3.create(paragraph);
			while (lines.moveNext())
			{
				line = (LayoutLine) lines.getCurrent();
				if (hasBorders)
				{
					BorderGrid borderGrid2 = new BorderGrid(0);
					int borderType = ((BorderedPart) line.getContext()).getBorderType();
					boolean applyEachLine;
					// Border type 0 draws every line, type 1 only lines whose parent box is its
					// parent's last child, type 3 only those whose parent is the first child; any
					// other type draws none here.
					switch (borderType)
					{
						case 0:
							applyEachLine = true;
							break;
						case 1:
							applyEachLine = ((LayoutBox) line.getParentComposite())
								.isLastChild();
							break;
						case 3:
							applyEachLine = ((LayoutBox) line.getParentComposite())
								.isFirstChild();
							break;
						default:
							applyEachLine = false;
							break;
					}
					
					if (applyEachLine)
					{
						PageContentRenderer.applyBorders(borderGrid2, line, MergeUtil.computeRect(line));
					}
					else if (
							((LayoutBox) line.getParentComposite())
							.isFirstChild() ||
							borderType == 1)
					{
						BorderFactory.addRunShapes(line, borderGrid2, 0);
					}
					
					float x2 = paragraph.getHorizontalPosition()/1000.0f;
					float y2 = paragraph.getVerticalPosition()/1000.0f;
					BorderFactory.addShape(foreground, borderGrid2, x2, y2);
				}
				else
				{
					PageContentRenderer.applyBorders(borderGrid, line);
				}
			}

			current = current.getNextElement();
			// The group ends at the end of the siblings or at the first node that is not a
			// paragraph box (flag 8).
			if (current == null || current.getFlags() != 8)
			{
				break;
			}
			// Consecutive paragraphs share one border group only while they have the same owner
			if (((BorderOwner) ((ParagraphFormat) ((LayoutBox) current).getContext()).getContext()) !=
				((BorderOwner) ((ParagraphFormat) paragraph.getContext()).getContext()))
			{
				break;
			}
			// Moves the shared grid to a new entry so each paragraph of the group keeps its own
			// borders.
			borderGrid.advanceCurrent();
		}
		x = node.getHorizontalPosition()/1000.0f;
		y = node.getVerticalPosition()/1000.0f;
		BorderFactory.addShape(foreground, borderGrid, x, y);
		// Returns the first unconsumed node, or null, for splitShapes to continue from.
		return current;
	}

	/**
	 * Clears the parent format's cache before reading any line rectangles. Each rectangle is moved
	 * down by the previous shifted bottom: with offset 0, a line at y 10 and height 5 ends at 15,
	 * and a next line at y 20 is placed at 35.
	 */
	static void addRunShapes(LayoutLine line, BorderGrid grid, float offset) throws Exception
	{
		((ParagraphFormat) ((LayoutBox) line.getParentComposite()).getContext())
			.clearCache();

		float currentOffset = offset;
		for (; line != null; line = MergeUtil.getNextLine(line))
		{
			RectF rect = MergeUtil.computeRect(line);
			currentOffset = (rect = new RectF(rect.getX(), rect.getY() + currentOffset, rect.getWidth(), rect
				.getHeight())).getBottom();
			
			PageContentRenderer.applyBorders(grid, line, rect);
			grid.advanceCurrent();

			// The line with special layout is still drawn; only the lines after it are skipped.
			if (line.hasSpecialLayout())
			{
				break;
			}
		}
	}

	/**
	 * A grid that yields no document adds nothing; otherwise the document is translated to the
	 * given position.
	 */
	private static void addShape(ArrayList<RenderResult> foreground, BorderGrid grid, float x, float y)
	{
		EmptyRenderResult shape;
		if ((shape = grid.createDocument()) != null)
		{
			if (null == shape.getTransform()) 
				shape.setTransform(new Transform3());

			shape.getTransform().translate(x, y, 0);
			foreground.add(shape);
		}
	}

	/**
	 * Shading covers the box's layout rectangle; when createShapeItem returns null, nothing is
	 * added.
	 */
	private static void addShadingShape(ArrayList<RenderResult> background, LayoutBox box, float x, float y)
		throws Exception
	{
		Shading shading = ((ParagraphFormat) box.getContext()).getProps().getShading()
			.getShading();
		RectF rect = MergeUtil.layoutRect(box);
		
		ShapeItem2 shapeItem;
		if ((shapeItem = MergeUtil.createShapeItem(rect, shading)) != null)
		{
			if (shapeItem.getTransform() == null)
				shapeItem.setTransform(new Transform3());
				
			shapeItem.getTransform().translate(x, y, 0);
			background.add(shapeItem);
		}
		
	}

	static void addClip(EmptyRenderResult shape, ClipRect clipRect)
	{
		ClipPathRef clip = ClipPathRef.fromClip(ObjectUtil.wrap(clipRect));
		shape.setClipPath(clip);
	}

	/**
	 * Builds a clip whose left edge is moved back by the part's offset inside its container. Under
	 * a flag-2048 container the width is the larger of the part and container widths; otherwise
	 * the containing Paragraph's page width is used.
	 */
	static ClipRect computeClipRect(NodeBase part, int width, int height) throws Exception
	{
		NodeBase container;
		int offset;
		switch ((container = part.findAncestorWithFlag(2049)).getFlags()
			)
		{
			case 2048:
				{
					ShadingContainer shadingContainer = (ShadingContainer) container;
					offset = (int) NodeBase.translateValue(part, 0L, 2048, false, false);
					return new ClipRect(-offset, 0, Math.max(part.getWidth(), shadingContainer.getWidth()), height);
				}
			default:
				{
					Paragraph paragraph = (Paragraph) container;
					int pageWidth = ((BorderOptions) ((CellFormat) paragraph.getContext()).getStyle()).getPageWidth();
					offset = (int) NodeBase.translateValue(part, 0L, 1, false, false);
					return new ClipRect(-offset, 0, pageWidth, height);
				}
		}
	}

	/**
	 * Returns null when the border does not apply to this paragraph or is not visible.
	 */
	static BorderWrapper createCellBorder(Paragraph paragraph) throws Exception
	{
		CellFormat cell = (CellFormat) paragraph.getContext();
		BorderOptions options = (BorderOptions) cell.getStyle();
		
		// Applies-to value 0 always fits; 1 fits only when the cell owner is this paragraph; 2
		// only when it is not; any other value never fits.
		boolean hasInvalidOwner = options.getBorderAppliesTo() != 0 &&
			(options.getBorderAppliesTo() != 1 || cell.getOwner() != paragraph)
			&&
			(options.getBorderAppliesTo() != 2 || cell.getOwner() == paragraph);
		
		BorderWrapper border = new BorderWrapper(BorderAttributes.forKeys(options, 1, 3, 2, 0));
		if (hasInvalidOwner 
				|| !border.isVisible())
		{
			return null;
		}

		border.setFlagSet(options.isFlagSet());
		// Distance mode 0 places the rectangle from the paragraph's own bounds, pushed outward by
		// each side's pixel width; every other mode insets it from the page edges by each side's
		// space.
		switch (options.getBorderDistanceFrom())
		{
			case 0:
				{
					float left = (paragraph.getLeftMargin() - options.getBorderWidths().getWidthValue(1).getPixelWidth())/1000.0f;
					float right = (paragraph.getInnerHeight() + options.getBorderWidths().getWidthValue(2).getPixelWidth())/1000.0f;
					
					int top_notl = paragraph.getLowerBound();
					
					// When the row above is merged vertically, the top moves to the neighbour's
					// position in legacy layout, to its bottom edge for a continuation with
					// overlap allowed, and otherwise to the lower of the two edges, taking the
					// larger value.
					if (Paragraph.isVerticallyMerged(paragraph.getNeighborAbove()))
					{
						top_notl = cell.getTheme().usesLegacyLayout() ? paragraph.getNeighborAbove().getVerticalPosition()
							: (paragraph.getNeighborAbove().isContinuation() && paragraph.getTheme().allowsOverlap()) 
									? paragraph.getNeighborAbove().getBottomEdge() : Math.max(paragraph.getLowerBound(), paragraph.getNeighborAbove().getBottomEdge());
					}
					float top = (top_notl - options.getBorderWidths().getWidthValue(3).getPixelWidth())/1000.0f;

					int bottom_notl = paragraph.getUpperBound();
					// The bottom moves only when there is a row below: overlap layout takes the
					// larger edge, an overlapping continuation takes the neighbour's top, a last
					// row keeps its own bound, and any other row takes the smaller of the two.
					if (paragraph.getNeighborBelow() != null)
					{
						bottom_notl = cell.getTheme().usesOverlapLayout() ? Math.max(paragraph.getUpperBound(), paragraph.getNeighborBelow().getBottomEdge())
							: (paragraph.getNeighborBelow().isContinuation() && paragraph.getTheme().allowsOverlap()) ? paragraph.getNeighborBelow().getVerticalPosition()
							: (paragraph.getNeighborBelow().isLastRow()) ? paragraph.getUpperBound()
							: Math.min(paragraph.getUpperBound(), paragraph.getNeighborBelow().getVerticalPosition());
					}
					float bottom = (bottom_notl + options.getBorderWidths().getWidthValue(0).getPixelWidth())/1000.0f;
					border.addRectangle(new RectF(left, top, right - left, bottom - top));
					break;
				}
			default:
				float left = options.getBorderWidths().getWidthValue(1).getSpace();
				float right = options.getPageWidth()/1000.0f - options.getBorderWidths().getWidthValue(2).getSpace();
				float top = options.getBorderWidths().getWidthValue(3).getSpace();
				float bottom = options.getPageHeight()/1000.0f - options.getBorderWidths().getWidthValue(0).getSpace();
				border.addRectangle(new RectF(left, top, right - left, bottom - top));
				break;
		}
		return border;
	}

	/**
	 * Draws the four sides of a cell border onto a type 3 grid and returns its document, advancing
	 * the grid once before the only applyBorders call, as collectCellShapes does for each
	 * paragraph.
	 */
	static EmptyRenderResult toDrawingShape(BorderWrapper border) throws Exception
	{
		BorderGrid borderGrid = new BorderGrid(3);
		borderGrid.advanceCurrent();
		
		borderGrid.applyBorders(border.getFillType(), border.getLeftBorder(), border.getRightBorder(), border.getTopBorder(), border.getBottomBorder());
		return borderGrid.createDocument();
	}

	/**
	 * The children list reuses the background list, then appends the child render results and
	 * finally the foreground results, so background items come first.
	 */
	static EmptyRenderResult buildShape(ShapeBase shape, boolean alwaysClip) throws Exception
	{
		EmptyRenderResult shape2 = buildShapeFromPart(shape, alwaysClip);
		ArrayList shapes = collectShapes(shape);
		Ref<ArrayList<RenderResult>> shapes2 = new Ref<ArrayList<RenderResult>>(null);
		Ref<ArrayList<RenderResult>> shapes3 = new Ref<ArrayList<RenderResult>>(null);
		splitShapes(shape, shapes2, shapes3);
		ArrayList shapes4 = (ArrayList) shapes2.get();
		ListUtil.addAll(shapes3.get(), shapes);
		ListUtil.addAll(shapes3.get(), shapes4);
		shape2.setChildren(shapes3.get());
		
		return shape2;
	}

	/**
	 * A null state gives a Shading with no values set.
	 */
	static Shading toShading(ShadingState styles)
	{
		Shading shading = new Shading();
		if (styles != null)
		{
			shading.setForeground(styles
				.getForeground());
			shading.setBackground(styles
				.getBackground());
			shading.setTexture(styles
				.getTexture());
		}
		return shading;
	}

	/**
	 * Flag 32 never takes the two-color branch, so the side index -1 is not used for color choice.
	 */
	static Border toBorder(BorderSource style)
	{
		return toBorderWithStyle(style, -1, 32);
	}

	private static Border toBorderAt(BorderWidths widthInfoValues, int index)
	{
		return toBorderWithStyle(widthInfoValues.getWidthValue(index), index, 8);
	}

    /**
     * Copies a style into a new Border; line width is copied only for a nonzero line style. With
     * flag 8 or 16, line styles 26 and 27 become style 1 with two colors, one chosen by side
     * index.
     */
    static Border toBorderWithStyle(BorderSource style, int index, int flag)
	{
		Border border = new Border();
		if (style != null)
		{
			border.setColorInfo(style.getColor());
			border.setDistanceFromText(style.getSpace());
			border.setArtEnabled(style.isFrame());
			border.setShadow(style.getShadow());
			border.setLineStyleRaw(style.getLineStyle());
			if (style.getLineStyle() != 0)
			{
				border.setLineWidth(style.getWidth());
			}

            boolean splitColors;
			if (splitColors = (flag == 16 || flag == 8))
			{
				switch (style.getLineStyle())
				{
					case 26:
					case 27:
						border.setLineStyle(1);
						Color2 firstColor = pickBorderColor(style);
						Color2 secondColor = fallbackIfEmpty(style.getColor());

						// The colors are swapped when flag 8 meets style 26 or flag 16 meets style
						// 27, so flag 8 with style 27 keeps the darkened color on sides 1 and 3.
						if ((flag == 16) !=
							(style.getLineStyle() == 26))
						{
							Color2 tmpColor = firstColor;
							firstColor = secondColor;
							secondColor = tmpColor;
						}

						// Sides 0 and 2 take the second color, sides 1 and 3 the first one
						border.setColorInfo(index != 2 && index != 0
							? (index != 1 && index != 3 ? border.getColorInfo() : firstColor)
							: secondColor);
						break;
				}
			}
		}
		return border;
	}

	/**
	 * A rounded style with an automatic color gets medium gray; any other gets its color darkened.
	 */
	private static Color2 pickBorderColor(BorderSource style)
	{
		return (style.isRounded() && style.getColor().isAuto())
			? mediumGray : darkenColor(style.getColor());
	}

	/**
	 * Halves each component with integer division behind a leading 255, so 201, 100 and 51 become
	 * 100, 50 and 25.
	 */
	private static Color2 darkenColor(Color2 color)
	{
		return new Color2(255, color.getRed() / 2, color.getGreen() / 2,
			color.getBlue() / 2);
	}

	private static Color2 fallbackIfEmpty(Color2 color)
	{
		return color.isEmpty() ? fallbackBorderColor : color;
	}

	/**
	 * Offsets the new result by the part's position and, when asked, clips it to the part's width
	 * and height.
	 */
	static EmptyRenderResult buildShapeFromPart(NodeBase part, boolean alwaysClip) throws Exception
	{
		EmptyRenderResult shape = new EmptyRenderResult();
		BorderFactory.applyOffset(shape, part.getHorizontalPosition(), part.getVerticalPosition());
		if (alwaysClip)
		{
			BorderFactory.addClip(shape, new ClipRect(0, 0, part.getWidth(), part.getHeight()));
		}
		return shape;
	}

	/**
	 * Builds a state manager from the document and the root's settings, then fills it with the
	 * part's shadings.
	 */
	static GraphicsStateManager createGraphicsState(NodeBase part, Document2 document)
	{
		GraphicsStateManager styles = new GraphicsStateManager(document, part.getLayoutRoot().getSettings());
		collectStyles(part, styles);
		return styles;
	}

	/**
	 * Width is the parent paragraph's length over 1000; a zero or negative length gives
	 * Segment.EMPTY. Runs other than the one findRun(true, true) returns get width 0.001. For a
	 * floating paragraph, length 2500, offset 10 and x 20 give start 27.5.
	 */
	static Segment buildStyleCollector(RunPart part, float offset, float x) throws Exception
	{
		ParagraphNode paragraph = (ParagraphNode) part.getParentComposite();
		float width;
		int length;
		if ((width = (length = paragraph.getLength())/1000.0f) > 0)
		{
			if (part != paragraph.findRun(true, true))
			{
				width = 0.001f;
			}
				
			float start = offset;
			if (paragraph.isFloating())
			{
				start += x - width;
			}
			
			return new Segment(start, width);
		}
		else
		{
			return Segment.EMPTY;
		}
	}

	/**
	 * Paragraph boxes (flag 8) and cells (flag 32) each go to their own collector; any other node
	 * throws, naming the node and parent classes.
	 */
	private static NodeBase dispatchBlock(NodeBase part, ArrayList<RenderResult> foreground,
		ArrayList<RenderResult> background) throws Exception
	{
		NodeBase currentItem;
		switch (part.getFlags())
		{
			case 8:
				currentItem = collectParagraphShapes((LayoutBox) part, foreground, background);
				break;
			case 32:
				currentItem = collectCellShapes(part, foreground, background);
				break;
			default:
				throw new IllegalStateException(new StringBuilder("Invalid part '")
					.append(part.getClass().getName())
					.append("' in container '")
					.append(part.getParentComposite().getClass().getName())
					.append("'.")
					.toString());
		}
		return currentItem;
	}

	/**
	 * Collects character shading, tab segments and borders for consecutive cell nodes (flag 32) in
	 * one type 2 grid, returning the first node after them.
	 */
	private static NodeBase collectCellShapes(NodeBase part, ArrayList<RenderResult> foreground,
		ArrayList<RenderResult> background
    )throws Exception
	{
		
		BorderGrid borderGrid = new BorderGrid(2);
		NodeBase currentElement = part;
		boolean isLastCell = false;
		while (!isLastCell)
		{
			ParagraphLayout paragraphLayout = new ParagraphLayout(currentElement);
			if (paragraphLayout.getShading().isVisible() && paragraphLayout.getChars().getCount() > 0)
			{
				ParagraphNode paragraph = (ParagraphNode) currentElement;
				RunPart cellRun;
				int cellMark = (cellRun = paragraph.getRun(true, true)).getSymbol();
				// A hidden table mark in a paragraph of layout mode 2 gets no shading
				boolean isCell = !cellRun.getSettings().showsHiddenText() && cellRun.getFormat()
					.isHidden() && FieldUtil.isTableSymbol(cellRun.getSymbol()) && ((ParagraphStyle) cellRun.getParagraph()
					.getStyle()).getLayoutMode() == 2;
				// Marks that are both note and direction symbols get no shading either.
				boolean isSpecialMark = FieldUtil.isNoteSymbol(cellMark) && FieldUtil.isDirectionSymbol(cellMark);

				// A parent line refreshes its layout before any shape items are created.
				if (currentElement.getParentComposite() instanceof LayoutLine)
				{
					ObjectUtil.cast(currentElement.getParentComposite(), LayoutLine.class).updateLayout();
				}

				if (!isSpecialMark && !isCell)
				{
					for (int i = 0; i < paragraphLayout.getChars().getCount(); i++)
					{
						ShapeItem2 shape = MergeUtil.createShapeItem(paragraphLayout.getChars().getItem(i), 
							paragraphLayout.getShading());
						if (shape != null)
						{
							background.add(shape);
						}
					}
				}
			}
			
			// Tab segments go to the foreground whether or not the cell is shaded.
			for (TabSegment segment : paragraphLayout.getTabs())
			{
				foreground.add(PageContentRenderer.createSegment(segment.packXY(), segment.packXYSum()));
			}
			boolean closeGroup = true;
			if (paragraphLayout.shouldApplyBorders())
			{
				borderGrid.advanceCurrent();
				borderGrid.applyBorders(paragraphLayout.getRect(), paragraphLayout.getLeftBorder(), paragraphLayout
					.getRightBorder(), paragraphLayout.getTopBorder(), paragraphLayout.getBottomBorder());
				// A single-line cell keeps the group open, so its borders merge with the next
				// cell's in one document.
				closeGroup = !paragraphLayout.isSingleLine();
			}
			// The next cell comes from the holder's sibling, not from this node's own sibling.
			currentElement = ((ParagraphNode) currentElement).getHolder().getNextElement();
			isLastCell = currentElement == null || currentElement.getFlags() != 32;
			
			// A document is emitted only when the grid has content and either this cell closed the
			// group or it is the last cell.
			if (borderGrid.hasHead() && (closeGroup || isLastCell))
			{
				foreground.add(borderGrid.createDocument());
			}
		}
		return currentElement;
	}

	/**
	 * Adds shadings in order: the parent container's, then a run's own. When a run has shading,
	 * context shadings are skipped; otherwise each context from innermost outward adds a non-empty
	 * shading from its bordered-part (type 16) or paragraph (type 32) style.
	 */
	private static void collectStyles(NodeBase part, GraphicsStateManager styles)
	{
		boolean collectShading = true;
		ShadingContainer container;
		if ((part.getParentComposite() instanceof ShadingContainer)
			&& (container = (ShadingContainer) part.getParentComposite()).getShading() != null)
		{
			styles.addShading(container.getShading());
		}
		
		RunPart run;
		if (part.getFlags() == 64 && !(run = (RunPart) part).getFormat().getShading().isEmpty())
		{
			styles.addShading(toShading(run.getFormat().getShading()));
			collectShading = false;
		}
		
		if (collectShading)
		{
			for (LayoutNode2 node = part.getContext(); node != null; node = node.getContext())
			{
				
				 switch (node.getType())
				 {
					case 16:
						BorderedPart bp = (BorderedPart) node;
						if ((null != bp.getStyle()) && !((BorderedPartStyle) bp.getStyle()).getShading().isEmpty())
						{
							styles.addShading(toShading(((BorderedPartStyle) bp.getStyle()).getShading()));
						}
						break;
					case 32:
						ParagraphPart pp = (ParagraphPart) node;
						if (!((ParagraphStyle) pp.getStyle()).getShading().isEmpty())
						{
							styles.addShading(toShading(((ParagraphStyle) pp.getStyle()).getShading())); 
						}
						break;
				 }
			}
		}
		
	}
}
