/*
 * Computes the layout geometry and formatting data for a paragraph, starting from the
 * ParagraphNode held as sourceNode and from its owning Paragraph and style. Integer positions and
 * widths are divided by 1000 to give float values. Borders, bounds, segments, tab segments,
 * outline entries, the end node, the height and the marker check are computed on first request and
 * cached in fields, so later calls reuse that result. Bounds, segments and tab segments walk from
 * the source node through previous siblings until they reach the end node found by findEndNode.
 * Along the way, clampOffset may stretch a node's extent down to the parent's shading level.
 */
package com.belvovio.signature.internal.document.model.layout;

import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.CommentSegments;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import java.util.ArrayList;

final class ParagraphLayout extends ShapeTransform
{
	/**
	 * A negative sentinel meaning the height has not been computed. isHeightUnset treats any value
	 * below zero as unset, so a computed negative height is recomputed on every call.
	 */
	private float m_fCachedHeight = -3.4028235E+38f;
	/**
	 * An empty rectangle means the bounds are not yet built, and getBounds keeps rebuilding them
	 * while they stay empty.
	 */
	private RectF m_rcBounds = RectF.EMPTY;
	/**
	 * Starts with no segments. getSegments rebuilds whenever the count is zero, so a build that
	 * yields nothing is repeated on each call.
	 */
	private CommentSegments m_segments = new CommentSegments();
	private Border m_topBorder;
	private Border m_bottomBorder;
	private Border m_leftBorder;
	private Border m_rightBorder;
	/**
	 * Holds three states for hasMarkerRun: 0 means not yet checked, 1 means a marker was found and
	 * -1 means none was found.
	 */
	private int m_eMarker;
	/**
	 * The cached result of findEndNode, read through getEndNode so the search runs only once.
	 */
	private ParagraphNode m_endNode;
	private ArrayList<OutlineEntry> m_outlineEntries;
	private ArrayList<TabSegment> m_tabSegments;

	ParagraphLayout(NodeBase node) {super(node);}

	@Override
	final void process(NodeVisitor visitor) throws Exception
	{
		// enterField runs before any run is visited and addField runs only after the walk, so the
		// visitor sees the field's runs between the two calls.
		visitor.enterField(this);
		long prevLocation =  ((ParagraphNode) this.sourceNode).getLocation();
		NodeBase node = (NodeBase) ((ParagraphNode) this.sourceNode);
		// Walks forward from the source node and stops at the first node owned by a different
		// paragraph, or at the end of the chain.
		for (node = node; node != null; node = (NodeBase) node.getNextElement())
		{
			if (node.getOwner() != ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()))
				break;
			// Each node gets its own FieldRunVisitor, and all of them share the location read from
			// the source node before the loop.
			FieldRunVisitor fieldVisitor = new FieldRunVisitor(node, prevLocation);
			fieldVisitor.process(visitor);
		}
		// Records where the walk stopped: the first node of the next paragraph, or null at the end
		// of the chain.
		nextNode = node;
		visitor.addField(this);
	}

	final Shading getShading()
	{ return BorderFactory.toShading(((ParagraphFormat2) ((Paragraph) ((ParagraphNode) this.sourceNode).getOwner()).getStyle()).getShadingData());}

	final ArrayList<OutlineEntry> getOutlineEntries() throws Exception
	{
		// Only a non-null list is cached. An ineligible paragraph returns null each time, and an
		// empty label list returns null without caching, so both cases are re-evaluated on later
		// calls.
		if (m_outlineEntries == null)
		{
			if (this.isOutlineEligible())
			{
				ListNumberingContext listContext =  ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getLayoutRoot();
				ArrayList labels = listContext.getParagraphLabels((Paragraph) ((ParagraphNode)this.sourceNode).getOwner());
				if (labels == null || labels.size() == 0)
					return null;
				// create outline entries and fill it with labels
				m_outlineEntries = new ArrayList<OutlineEntry>();
				// Outline level 9 sets isOutline, and then every label is a list label. Otherwise
				// label 0 is the outline label and is appended after the others.
				boolean isOutline = ((ParagraphFormat2) ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getStyle()).getOutlineLevel() == 9 ? true : false;
				int i = isOutline ? 0 : 1;
				// add only list-generated labels
				for (i = i; i < labels.size(); i++)
				{
					// Label i pairs with level value i, shifted back by one when label 0 is
					// reserved. Example: labels A, 1, a with an outline level other than 9 give
					// (levels[0], 1), (levels[1], a), and then (outline level, A).
					int nLevel = (Integer) ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getLevelValues().get(i - ((isOutline) ? 0 : 1));
					ListUtil.add(m_outlineEntries, new OutlineEntry(nLevel, (String) labels.get(i)));
				}
				// add outline label
				if (!isOutline && labels.size() > 0)
					ListUtil.add(m_outlineEntries, new OutlineEntry(((ParagraphFormat2) ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getStyle()).getOutlineLevel(), (String) labels.get(0)));
			}
		}
		return m_outlineEntries;
	}

	final boolean hasVisibleBorder() throws Exception
	{
		// A suppressed paragraph reports no border even if its format has visible ones.
		if (((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).isSuppressed())
			return false;
		if (((ParagraphNode)this.sourceNode).getFormat().getTopBorder().isVisible())
			return true;
		if (((ParagraphNode)this.sourceNode).getFormat().getBottomBorder().isVisible())
			return true;
		if (((ParagraphNode)this.sourceNode).getFormat().getLeftBorder().isVisible())
			return true;
		// The right border is read from the end node's format, as in getRightBorder, while the
		// other three come from the source node.
		if (this.getEndNode().getFormat().getRightBorder().isVisible())
			return true;
		return false;
	}

	final boolean hasFrame() throws Exception
	{
		return this.getEndNode().getFormat().isFrameEnabled(true);
	}

	private TabStopCollection getTabStops()
	{
		// get all tab stops
		TabStopCollection tabStops = new TabStopCollection();
		int[] arrPosition;
		ParagraphFormat2 format = (ParagraphFormat2) ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getStyle();
		// With no explicit tab stops, the returned collection stays empty.
		if (0 < format.getTabStopProperty().getPathIndices().length)
		{
			// create explicitly defined tab stops
			arrPosition = ((ParagraphFormat2) ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getStyle()).getTabStopProperty().getPathIndices();
			float[] arrFloat = new float[arrPosition.length];
			for (int i = 0; i < arrPosition.length; i++)
				arrFloat[i] = (float) arrPosition[i] / (float) 1000;
			int[] types = ((ParagraphFormat2) ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getStyle()).getTabStopProperty().getExtras();
			int[] pos = ((ParagraphFormat2) ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getStyle()).getTabStopProperty().getCoordinates();
			// The three arrays are read in parallel, so the extras and coordinates arrays must be
			// at least as long as the path indices.
			for (int i = 0; i < ((ParagraphFormat2) ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getStyle()).getTabStopProperty().getPathIndices().length; i++)
				tabStops.add(arrFloat[i], pos[i], types[i]);
		}
		return tabStops;
	}

	final boolean hasMarkerRun() throws Exception
	{
		if (m_eMarker == 0)
		{
			// The last run found by findRun is searched for the value 13, and the outcome is
			// stored as 1 or -1 so the search runs once.
			RunPart lastRun = ((ParagraphNode)this.sourceNode).findRun(true, false);
			m_eMarker = (lastRun != null && lastRun.findMatch(false,
				new int[] {13}) != null) ? 1 : -1;
		}
		if (m_eMarker > 0)
			return true;
		return false;
	}

	final Border getTopBorder() throws Exception
	{
		if (m_topBorder == null)
			m_topBorder = BorderFactory.toBorder(((ParagraphNode)this.sourceNode).getFormat().getTopBorder());
		return m_topBorder;
	}

	final Border getBottomBorder() throws Exception
	{
		if (m_bottomBorder == null)
			m_bottomBorder = BorderFactory.toBorder(((ParagraphNode)this.sourceNode).getFormat().getBottomBorder());
		return m_bottomBorder;
	}

	final Border getLeftBorder() throws Exception
	{
		if (m_leftBorder == null)
			m_leftBorder = BorderFactory.toBorder(((ParagraphNode)this.sourceNode).getFormat().getLeftBorder());
		return m_leftBorder;
	}

	final Border getRightBorder() throws Exception
	{
		if (m_rightBorder == null)
			m_rightBorder = BorderFactory.toBorder(this.getEndNode().getFormat().getRightBorder());
		return m_rightBorder;
	}

	final RectF getLayoutRect() throws Exception
	{ return new RectF(this.computeLeft(), this.computeTop(),
		this.computeWidth(), this.computeHeight());}

	private float computeHeight() throws Exception
	{
		if (this.isHeightUnset())
		{
			// The height spans from the source node's top to the end node's position plus its
			// trailing offset. Example: a source at 2000 and an end node at 5000 with a trailing
			// offset of 200 give (5200 - 2000) / 1000 = 3.2.
			int bottom = this.getEndNode().getVerticalPosition() + this.getEndNode().getSpacing().getTrailingOffset();
			m_fCachedHeight = (float) (bottom - ((ParagraphNode)this.sourceNode).getVerticalPosition()) / (float) 1000;
		}
		return m_fCachedHeight;
	}

	private boolean isHeightUnset()
	{
		if (m_fCachedHeight < 0f)
			return true;
		return false;
	}

	/**
	 * Absolute nodes use their own position. Otherwise the paragraph indent plus the parent left
	 * margin is used. Example: 720 + 1000 gives 1.72, minus the left border width.
	 */
	private float computeLeft() throws Exception
	{
		int position = ((ParagraphNode)this.sourceNode).getHorizontalPosition();
		if (!((ParagraphNode)this.sourceNode).isAbsolutePositioned())
			position = ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getIndent() + ((ParagraphNode)this.sourceNode).getParentComposite().getLeftMargin();
		float left = (float) position / (float) 1000;
		left -= this.getLeftBorder().getTotalWidth();
		return left;
	}

	private float computeTop() throws Exception
	{
		// Adds the leading offset to the vertical position. Example: 3000 + 250 gives 3.25.
		int top = ((ParagraphNode)this.sourceNode).getVerticalPosition() + ((ParagraphNode)this.sourceNode).getSpacing().leadingOffset;
		return (float) top / (float) 1000;
	}

	private float computeWidth() throws Exception
	{
		int right = ((ParagraphNode)this.sourceNode).getRightEdge();
		// Takes the larger of the source node's right edge and the right edge of the paragraph's
		// last node, so the width covers the widest line.
		right = Math.max(right, ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getLastNode().getRightEdge());
		float width = (float) right / (float) 1000;
		// The width is measured from the left edge returned by computeLeft, which already has the
		// left border removed. Example: a right edge of 8000 and a left of 1.72 give 6.28 before
		// the border width is added.
		width -= this.computeLeft();
		width += this.getBottomBorder().getTotalWidth();
		return width;
	}

	final CommentSegments getSegments() throws Exception
	{
		if (m_segments.getCount() == 0)
			m_segments = this.buildSegments();
		return m_segments;
	}

	final RectF getBounds() throws Exception
	{
		if (m_rcBounds.isEmpty())
			m_rcBounds = this.buildBounds();
		return m_rcBounds;
	}

	final ArrayList<TabSegment> getTabSegments() throws Exception
	{
		if (m_tabSegments == null)
			m_tabSegments = this.buildTabSegments();
		return m_tabSegments;
	}

	private ParagraphNode getEndNode()
	{
		// Computed lazily, so callers go through getEndNode rather than reading the field.
		if (m_endNode == null)
			m_endNode = ((ParagraphNode)this.sourceNode).findEndNode();
		return m_endNode;
	}

	final int getOutlineLevel()
	{ return  ((ParagraphFormat2) ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getStyle()).getOutlineLevel();}

	final int getListLevel()
	{ return  ((ParagraphFormat2) ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getStyle()).getNumbering().getLevel();}

	final boolean isKeepTogether()
	{return  ((ParagraphFormat2) ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getStyle()).isKeepTogether();}

	final int getNumberStyle()
	{ return  ((ParagraphFormat2) ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getStyle()).getNumbering().getNumberStyle();}

	final int getParagraphHashCode()
	{ return  ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).hashCode();}

	final boolean isRightToLeft()
	{ return  ((ParagraphFormat2) ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getStyle()).isRightToLeft();}

	private boolean isOutlineEligible() throws Exception
	{
		if (((ParagraphNode)this.sourceNode).isOutlineExcluded())
			return false;
		// Only paragraphs at a context or outline boundary qualify, and at outline level 9 they
		// also need at least one level value.
		if (((ParagraphNode)this.sourceNode).isNextContextBoundary() || ((ParagraphNode)this.sourceNode).isOutlineBoundary())
		{
			if (this.getOutlineLevel() == 9 && ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner()).getLevelValues().size() <= 0)
				return false;
			return true;
		}
		return false;
	}

	final Paragraph getParagraph()
	{ return  ((Paragraph) ((ParagraphNode)this.sourceNode).getOwner());}

	private RectF buildBounds() throws Exception
	{
		// The padded rect is relative to its node, so it is shifted by the node's position before
		// any edges are compared.
		ClipRect rect = ((ParagraphNode)this.sourceNode).getFormat().getPaddedRect();
		ClipRect leftRect = translateRect(((ParagraphNode)this.sourceNode).getHorizontalPosition(), ((ParagraphNode)this.sourceNode).getVerticalPosition(), rect);
		ClipRect rightRect = this.getEndNode().getFormat().getPaddedRect();
		ClipRect tempRect1 = translateRect(this.getEndNode().getHorizontalPosition(), this.getEndNode().getVerticalPosition(), rightRect);
		// Only the end node's height passes through clampOffset, because that rect supplies the
		// bottom edge.
		ClipRect bottomRect = new ClipRect(tempRect1.getHorizontalPosition(), tempRect1.getVerticalPosition(), tempRect1.getWidth(),
			clampOffset(tempRect1.getVerticalPosition(), tempRect1.getHeight(), this.getEndNode()));
		// Forms the union of both rects: the leftmost and rightmost edges, the top from the source
		// node and the bottom from the end node.
		int left = Math.min(leftRect.getLeftEdge(), bottomRect.getLeftEdge());
		int top = leftRect.getTopEdge();
		int right = Math.max(leftRect.getRightEdge(), bottomRect.getRightEdge());
		int bottom = bottomRect.getBottomEdge();
		// Both vertical edges are shifted by the source node's depth, while the horizontal edges
		// are not.
		bottom += ((ParagraphNode)this.sourceNode).getDepth();
		top += ((ParagraphNode)this.sourceNode).getDepth();
		return ObjectUtil.toRectF(ClipRect.fromEdges(left, top, right, bottom));
	}

	private CommentSegments buildSegments() throws Exception
	{
		CommentSegments segments = new CommentSegments();
		ParagraphNode node = (ParagraphNode) ((ParagraphNode)this.sourceNode);
		// Adds one rectangle per node, going from the source node back through previous siblings
		// and stopping after the end node. If the end node is never met, the walk ends when a node
		// has no previous sibling.
		while (node != null)
		{
			ClipRect rect = node.getFormat().getRect();
			ClipRect tempRect = translateRect(node.getHorizontalPosition(), node.getVerticalPosition(), rect);
			ClipRect tempRect1 = new ClipRect(tempRect.getHorizontalPosition(), tempRect.getVerticalPosition(), tempRect.getWidth(),
				this.clampOffset(tempRect.getVerticalPosition(), tempRect.getHeight(), node));
			// Each rectangle's top and bottom are shifted by that node's depth.
			segments.add(ObjectUtil.toRectF(ClipRect.fromEdges(tempRect1.getLeftEdge(), tempRect1.getTopEdge()
				+ node.getDepth(), tempRect1.getRightEdge(), tempRect1.getBottomEdge() + node.getDepth())));
			if (node == this.getEndNode())
				break;
			node = (ParagraphNode) node.getPreviousSibling();
		}
		return segments;
	}

	private ArrayList<TabSegment> buildTabSegments() throws Exception
	{
		ArrayList<TabSegment> list = new ArrayList<TabSegment>();
		float[] tabPositions = this.getTabStops().getPositions();
		if (tabPositions.length == 0)
			return list;
		float offset = 0f;
		// When the source node sits on a layout line, every tab position is shifted right by that
		// line's left margin.
		if (((ParagraphNode)this.sourceNode).hasLayoutLine())
			offset = (float) ((LayoutLine) ((ParagraphNode)this.sourceNode).getParentComposite()).getLeftMargin() / (float) 1000;
		ParagraphNode node = (ParagraphNode) ((ParagraphNode)this.sourceNode);
		Paragraph previous;
		while (node != null)
		{
			// A node is skipped only when it is a previous-context boundary, the run found by
			// findRunAt holds a section symbol, and the paragraph before this one has an enabled
			// frame.
			if (!node.isPreviousContextBoundary() || !FieldUtil.isSectionSymbol(node.findRunAt(true, true).getSymbol())
				|| (previous = ObjectUtil.safeCast(this.getParagraph().getPreviousSibling(), Paragraph.class)) == null
				|| !previous.getFrameInfo().isEnabled())
			{
				IntRange range = node.getFormat().getRange();
				range = translateRange(node.getVerticalPosition(), range);
				// The clamp applies only when neither the shading nor the node's right border is
				// visible, and it replaces the range's length with the result of clampOffset.
				if (!this.getShading().isVisible() && !node.getFormat().getRightBorder().isVisible())
				{
					int length = this.clampOffset(range.getStart(), range.getLength(), node);
					range = new IntRange(range.getStart(), range.getStart() + length);
				}
				// Start and width come from the range translated by the node's vertical position,
				// with the start also shifted by the node's depth.
				float start = (float) (range.getStart() + node.getDepth()) / (float) 1000;
				float width = (float) range.getLength() / (float) 1000;
				for (int i = 0; i < tabPositions.length; i++)
				{
					float value = tabPositions[i];
					// Right-to-left paragraphs measure tab stops from the right edge. Example: a
					// node width of 6000 and a tab at 1.5 give 4.5.
					if (((ParagraphFormat2) ((Paragraph) node.getOwner()).getStyle()).isRightToLeft())
						value = (float) node.getWidth() / (float) 1000 - value;
					// add to list
					ListUtil.add(list, new TabSegment(value + offset, start, width));
				}
				if (node == this.getEndNode())
					break;
				node = (ParagraphNode) node.getPreviousSibling();
			}
			else
			{
				// the previous paragraph holds an enabled frame: skip this node
				node = (ParagraphNode) node.getPreviousSibling();
			}
		}
		return list;
	}

	private static ClipRect translateRect(int left, int top, ClipRect rect)
	{	return new ClipRect(rect.getHorizontalPosition() + left, rect.getVerticalPosition() + top,
		rect.getWidth(), rect.getHeight());}

	private static IntRange translateRange(int offset, IntRange range)
	{ return new IntRange(range.getStart() + offset, range.getEnd() + offset);}

	private int clampOffset(int x, int offset, ParagraphNode node) throws Exception
	{
		int shadeCeil;// Находим параметр для положения фона параграфа для последней ячейки
		// The extent is extended only for the last child of a parent whose flags equal 2048, whose
		// parent has no previous sibling or an empty one, and whose paragraph does not pass the
		// field-boundary check.
		if (node.isLastChild() && node.getParentComposite().getFlags() == 2048
			&& (node.getParentComposite().getPreviousSibling() == null
			|| ((CompositeNode) node.getParentComposite().getPreviousSibling()).isEmpty()))
		{
			if (!ParagraphLayout.isFieldBoundary(node))
			{
				shadeCeil = ((ShadingContainer) this.getEndNode().getParentComposite()).getShadingLevel();
				// If the extent plus the end node's minimum gap still fits at or under the shading
				// level, the extent is stretched to reach that level. Example: x 1000, offset 500,
				// gap 100 and level 2000 give 1600 ≤ 2000, so the offset becomes 1000. In every
				// other case the offset is returned unchanged.
				if (x + offset
					+ this.getEndNode().getSpacing().minGap <= shadeCeil)
					offset = shadeCeil - x;
			}
		}
		return offset;
	}

	private static boolean isFieldBoundary(ParagraphNode startNode) throws Exception
	{
		boolean result = false;
		// Scans backward from the paragraph's tail node, casting each node to RunPart.
		NodeIterator it = startNode.getStory().getNodeCollection().getIterator();
		it.moveTo(((Paragraph) startNode.getOwner()).getTailNode());
		// scan text for boundary field character
		while (it.movePrevious())
		{
			RunPart run = (RunPart) it.getCurrent();
			// Stops with false once a run's level count differs from that of the start node's
			// first child.
			if (((RunPart) startNode.getFirstChild()).countLevels() != run.countLevels())
				break;
			if (FieldUtil.isSectionSymbol(run.getSymbol()))
			{
				// The first section symbol found decides the result, which is true only if that
				// run is a field end.
				result = run.isFieldEnd();
				break;
			}
		}
		return result;
	}
}
