/*
 * Builds a linked grid of BorderNode corners from rectangles that each carry four borders, then
 * walks that grid to emit border segments through BorderLayout. Callers feed rectangles with
 * applyBorders, left to right within a row, and call advanceCurrent to move to the row below. Each
 * insertion snaps the top-left corner onto the current row, splits the row chain at the left and
 * right edges, merges one border into the spanned nodes and hangs a corner node below. Nodes in a
 * row are chained by getNext, and rows are joined through sibling links. applyTo, applyLayout and
 * createDocument resolve joins, emit segments, then reset all state so the grid can be filled
 * again.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class BorderGrid
{
	/**
	 * Every node created by newNode or returned by a split is added here; reset clears it along
	 * with the node references.
	 */
	private ArrayList<BorderNode> m_list;

	/**
	 * First node ever created; every traversal starts here, and hasHead reports an empty grid
	 * while it is null.
	 */
	private BorderNode m_head;

	/**
	 * Node at the left edge of the rectangle being inserted; appendNode moves it to the right edge
	 * so the next rectangle in the row starts there.
	 */
	private BorderNode m_node;

	/**
	 * Node after m_node in the current row chain, where the next insertion starts looking.
	 */
	private BorderNode m_cursor;

	/**
	 * Mode 2 turns on normalizeColumns; mode 0 is passed to every BorderLayout.setup call as a
	 * true flag.
	 */
	private int m_layoutMode;

	/**
	 * One layout object, reused for every segment emitted.
	 */
	private BorderLayout m_borderLayout;

	/**
	 * Corner node under the current rectangle; appendNode replaces it with the new bottom corner,
	 * and advanceCurrent clears it so ensureShadow builds a fresh one.
	 */
	private BorderNode m_last;

	// First node of the row that follows the current one.
	private BorderNode m_nextRow;

	BorderGrid(int layoutMode)
	{
		m_layoutMode = layoutMode;
		m_borderLayout = new BorderLayout();
		m_list = new ArrayList<>();
	}

	/**
	 * After insertion, the new corner node takes borderBottom as its up border and borderTop as
	 * its left border.
	 */
	final void applyBorders(com.belvovio.signature.internal.document.layout.internal.FloatRect rc, Border borderLeft, Border borderTop, Border borderRight, Border borderBottom)
	{
		insertRectangle(rc, borderLeft, borderTop, borderRight, borderBottom);
		appendNode(borderTop, borderBottom);
	}

	/**
	 * Order matters: the current node must exist on the rectangle's row before ensureCursor hangs
	 * a first child on it. seekBoundary must place m_node at the left edge before applyBorderAt
	 * walks from it to the right edge. ensureShadow then uses the repositioned m_node.
	 */
	private void insertRectangle(com.belvovio.signature.internal.document.layout.internal.FloatRect rc, Border borderLeft, Border borderTop, Border borderRight, Border borderBottom)
	{
		com.belvovio.signature.internal.document.layout.internal.FloatRect shadowInsetRect = shadowInset(rc, borderLeft, borderTop, borderRight, borderBottom);
		long pt = com.belvovio.signature.internal.document.layout.internal.PackedPoint.pack(shadowInsetRect.getLeft(), shadowInsetRect.getTop());
		ensureCurrent(pt);
		splitCurrent(pt);
		shadowInsetRect.getTop();
		m_node.getPoint();
		ensureCursor(shadowInsetRect.getRightEdge(), borderRight);
		seekBoundary(shadowInsetRect.getLeft());
		applyBorderAt(shadowInsetRect.getRightEdge(), borderRight);
		ensureShadow(shadowInsetRect.getBottom(), borderLeft);
	}

	/**
	 * Needs m_cursor and m_last, which insertRectangle always leaves set. The current node then
	 * steps to m_cursor, and m_last becomes the new corner, so a following rectangle in the same
	 * row reaches ensureShadow's merge branch.
	 */
	private void appendNode(Border borderLeft, Border borderBottom)
	{
		BorderNode shadow = createNodeBetween(borderBottom, borderLeft);
		m_node = m_cursor;
		m_cursor = m_node.getNext();
		m_last = shadow;
	}

	/**
	 * Same insertion, plus a right border and level on the left-edge node and a down border on the
	 * corner below; these must be set before appendNode moves m_node and replaces m_last.
	 */
	final void applyBorders(com.belvovio.signature.internal.document.layout.internal.FloatRect rc, Border borderLeft, Border borderTop, Border borderRight, Border borderBottom, Border borderRightRoot, Border borderBottomShadow, int boundary)
	{
		insertRectangle(rc, borderLeft, borderTop, borderRight, borderBottom);
		m_node.setRightBorder(borderRightRoot);
		m_node.setLevel(boundary);
		m_last.setDownBorder(borderBottomShadow);
		appendNode(borderTop, borderBottom);
	}

	/**
	 * Shrinks the rectangle by the rendered width of each shadowed border, paired as the code
	 * does: a left shadow moves both left and right inward, a top shadow only the right, a right
	 * shadow both top and bottom, and a bottom shadow only the bottom. Example: (0, 0, 100, 50)
	 * with only a 2-wide left shadow gives (2, 0, 98, 50).
	 */
	private static com.belvovio.signature.internal.document.layout.internal.FloatRect shadowInset(com.belvovio.signature.internal.document.layout.internal.FloatRect rc, Border borderLeft, Border borderTop, Border borderRight, Border borderBottom)
	{
		float left = rc.getLeft();
		float top = rc.getTop();
		float right = rc.getRight();
		float bottom = rc.getBottom();
		if (borderLeft.getShadow())
		{
			left += borderLeft.getRenderedWidth();
			right -= borderLeft.getRenderedWidth();
		}

		if (borderTop.getShadow())
		{
			right -= borderTop.getRenderedWidth();
		}

		if (borderRight.getShadow())
		{
			top += borderRight.getRenderedWidth();
			bottom -= borderRight.getRenderedWidth();
		}

		if (borderBottom.getShadow())
		{
			bottom -= borderBottom.getRenderedWidth();
		}

		return new com.belvovio.signature.internal.document.layout.internal.FloatRect(left, top, right, bottom);
	}

	/**
	 * Only the first insertion creates a node here; it sits at the rectangle's top-left point and
	 * becomes m_head.
	 */
	private void ensureCurrent(long pt)
	{
		if (m_node == null)
		{
			m_node = newNode();
			m_node.setPoint(pt);
			m_head = m_node;
		}
	}

	/**
	 * A top lying more than 0.005 below the current node's y starts a new row: a node at that
	 * point is linked as the current node's next sibling, becomes m_nextRow and, through
	 * advanceCurrent, the current node. Smaller differences keep the current row; the same 0.005
	 * tolerance is used for x comparisons below.
	 */
	private void splitCurrent(long pt)
	{
		float dy = com.belvovio.signature.internal.document.layout.internal.PackedPoint.unpackY(pt) - com.belvovio.signature.internal.document.layout.internal.PackedPoint.unpackY(m_node.getPoint());
		if (dy > 0.005f)
		{
			m_nextRow = newNode();
			m_nextRow.setPoint(pt);
			m_node.setNextSibling(m_nextRow);
			m_nextRow.setPrevSibling(m_node);
			m_nextRow.setLeftBorder(Border.DEFAULT_INSTANCE);
			advanceCurrent();
		}
	}

	/**
	 * On a row with nothing after the current node, creates that node at x on the current node's
	 * y, with the given up border, as the current node's first child.
	 */
	private void ensureCursor(float x, Border border)
	{
		if (m_cursor == null)
		{
			m_cursor = newNode();
			m_cursor.setPoint(com.belvovio.signature.internal.document.layout.internal.PackedPoint.pack(x, com.belvovio.signature.internal.document.layout.internal.PackedPoint.unpackY(m_node.getPoint())));
			m_cursor.setUpBorder(border);
			m_node.setFirstChild(m_cursor);
			m_cursor.setParent(m_node);
		}
	}

	/**
	 * Leaves m_node on a node at x = px and m_cursor on the node after it, splitting when no node
	 * lies within 0.005 of px. The walk stops at the first node not left of px, or at one without
	 * a first child. Example: with a chain at x 0, 50 and 100, px 50 stops on 50, giving m_node 50
	 * and m_cursor 100; px 70 stops on 100 and calls splitBeforeX there.
	 */
	private void seekBoundary(float px)
	{
		BorderNode node = m_node;
		BorderNode cursor = node;
		// The x coordinate of a packed point is held in its low 32 bits.
		while (px - Float.intBitsToFloat((int) node.getPoint()) > 0.005f && !node.hasNoFirstChild())
		{
			node = node.getNext();
		}

		if (Math.abs(px - Float.intBitsToFloat((int) node.getPoint())) < 0.005f)
		{
			cursor = node;
			node = node.getNext();
		}
		else if (px > Float.intBitsToFloat((int) node.getPoint()))
		{
			// px lies past the last reachable node, so a node is split off after it; nothing
			// follows, so m_cursor ends null.
			cursor = node.splitAfterX(px);
			ListUtil.add(m_list, cursor);
			cursor.setUpBorder(Border.DEFAULT_INSTANCE);
			node = null;
		}
		else if (node.isRootNode())
		{
			cursor = node.splitBeforeX(px);
			ListUtil.add(m_list, cursor);
			node.setUpBorder(Border.DEFAULT_INSTANCE);
		}
		else
		{
			cursor = node.splitBeforeX(px);
			ListUtil.add(m_list, cursor);
			cursor.setUpBorder(node.getUpBorder());
		}

		m_node = cursor;
		m_cursor = node;
	}

	/**
	 * Walks right from m_cursor, merging border with chooseDominant into the up border of each
	 * node more than 0.005 left of px. It ends with m_cursor on a node at px: an existing one
	 * within 0.005, otherwise one split off after the last node passed, or after m_node when none
	 * was passed.
	 */
	private void applyBorderAt(float px, Border border)
	{
		BorderNode node = m_cursor;
		BorderNode cursor = m_node;
		while ((node != null) && px - Float.intBitsToFloat((int) node.getPoint()) > 0.005f)
		{
			node.setUpBorder(Border.chooseDominant(node.getUpBorder(), border));
			cursor = node;
			node = node.getNext();
		}

		BorderNode node2;
		if (node == null)
		{
			node2 = cursor.splitAfterX(px);
			ListUtil.add(m_list, node2);
			node2.setUpBorder(border);
		}
		else if (Math.abs(px - Float.intBitsToFloat((int) node.getPoint())) < 0.005f)
		{
			node2 = node;
			node.setUpBorder(Border.chooseDominant(node.getUpBorder(), border));
		}
		else
		{
			// The split node inherits the dominant of border and the up border of the node that
			// follows it.
			node2 = cursor.splitAfterX(px);
			ListUtil.add(m_list, node2);
			node2.setUpBorder(Border.chooseDominant(node.getUpBorder(), border));
		}

		m_cursor = node2;
	}

	/**
	 * With no corner yet, creates one under the current node, offset by dy on y, links it as the
	 * next sibling and records it as m_nextRow for advanceCurrent. Otherwise it only merges border
	 * into the existing corner's left border.
	 */
	private void ensureShadow(float dy, Border border)
	{
		if (m_last == null)
		{
			m_last = newNode();
			m_last.setPoint(com.belvovio.signature.internal.document.layout.internal.PackedPoint.pack(Float.intBitsToFloat((int) m_node.getPoint()), com.belvovio.signature.internal.document.layout.internal.PackedPoint.unpackY(m_node.getPoint()) + dy));
			m_last.setLeftBorder(border);
			m_node.setNextSibling(m_last);
			m_last.setPrevSibling(m_node);
			m_nextRow = m_last;
		}
		else
		{
			m_last.setLeftBorder(Border.chooseDominant(m_last.getLeftBorder(), border));
		}
	}

	/**
	 * Placed at m_cursor's x and m_last's y, the node becomes both m_cursor's next sibling and
	 * m_last's first child, linking the right edge to the corner row below.
	 */
	private BorderNode createNodeBetween(Border upBorder, Border leftBorder)
	{
		BorderNode node = newNode();
		node.setPoint(com.belvovio.signature.internal.document.layout.internal.PackedPoint.pack(Float.intBitsToFloat((int) m_cursor.getPoint()), com.belvovio.signature.internal.document.layout.internal.PackedPoint.unpackY(m_last.getPoint())));
		node.setUpBorder(upBorder);
		node.setLeftBorder(leftBorder);
		m_cursor.setNextSibling(node);
		node.setPrevSibling(m_cursor);
		m_last.setFirstChild(node);
		node.setParent(m_last);
		return node;
	}

	/**
	 * Does nothing on an empty grid; otherwise renders into the given document with default
	 * LayoutOptions.
	 */
	final void applyTo(com.belvovio.signature.internal.document.layout.internal.RenderDocument renderer)
	{
		if (hasHead())
		{
			applyLayout(new GraphicsStateManager(renderer, new LayoutOptions()));
		}

	}

	/**
	 * computeBounds runs first because it can move nodes and resolves joins before any segment is
	 * emitted; reset then empties the grid, so calling again without new rectangles does nothing.
	 */
	final void applyLayout(GraphicsStateManager state)
	{
		if (hasHead())
		{
			computeBounds();
			applyRowBorders(state);
			applyColumnBorders(state);
			applyCellBorders(state);
			reset();
		}
	}

	/**
	 * Returns null when no rectangle was added; otherwise runs the same pipeline as applyLayout
	 * into a new RenderDocument.
	 */
	final com.belvovio.signature.internal.document.layout.internal.RenderDocument createDocument()
	{
		com.belvovio.signature.internal.document.layout.internal.RenderDocument renderer = null;
		if (hasHead())
		{
			renderer = new com.belvovio.signature.internal.document.layout.internal.RenderDocument();
			GraphicsStateManager state = new GraphicsStateManager(renderer, new LayoutOptions());
			computeBounds();
			applyRowBorders(state);
			applyColumnBorders(state);
			applyCellBorders(state);
			reset();
		}

		return renderer;
	}

	/**
	 * Shifts every node reached by the row walk vertically by dy.
	 */
	final void resize(float dx, float dy)
	{
		BorderNode row = m_head;
		while (row != null)
		{
			BorderNode current = row;
			while (current != null)
			{
				current.offsetBy(0, dy);
				current = current.getNext();
			}

			row = nextRow(row);
		}

	}

	/**
	 * Scans node and then its getNext chain for the first node that has a next sibling, and
	 * returns that sibling's root. It returns null when the chain ends without one, which ends
	 * every row walk in this class.
	 */
	private static BorderNode nextRow(BorderNode node)
	{
		node.isRootNode();
		BorderNode child = node;
		node = node.getNextSibling();
		BorderNode next = child.getNext();
		while (node == null && next != null)
		{
			child = next;
			node = child.getNextSibling();
			next = child.getNext();
		}

		return node == null ? null : node.getRoot();
	}

	/**
	 * Normalizes first, so joins are resolved on final positions.
	 */
	private void computeBounds()
	{
		normalizeColumns();
		BorderNode row = m_head;
		while (row != null)
		{
			BorderNode current = row;
			while (current != null)
			{
				current.resolveJoin();
				current = current.getNext();
			}

			row = nextRow(row);
		}

	}

	/**
	 * Mode 2 only: walks row heads through next siblings, then gives every head the smallest head
	 * x and gives its next node that x plus the largest width. The width is measured from the
	 * running minimum, so heads (10, next 50) then (5, next 40) give spread max(40, 35) = 40, and
	 * both rows end at 5 and 45. Each head must have a next node.
	 */
	private void normalizeColumns()
	{
		if (m_layoutMode != 2)
		{
			return;
		}
		float minX = 2147483647;
		float spread = -2147483647;
		BorderNode row = m_head;
		while (row != null)
		{
			minX = Math.min(minX, Float.intBitsToFloat((int) row.getPoint()));
			spread = Math.max(spread, Float.intBitsToFloat((int) row.getNext().getPoint()) - minX);
			row.getNext().getNext();
			row = row.getNextSibling();
		}

		row = m_head;
		while (row != null)
		{
			row.setPoint(com.belvovio.signature.internal.document.layout.internal.PackedPoint.pack(minX, com.belvovio.signature.internal.document.layout.internal.PackedPoint.unpackY(row.getPoint())));
			row.getNext().setPoint(com.belvovio.signature.internal.document.layout.internal.PackedPoint.pack(minX + spread, com.belvovio.signature.internal.document.layout.internal.PackedPoint.unpackY(row.getPoint())));
			row = row.getNextSibling();
		}

	}

	/**
	 * Clears every reference, so hasHead turns false and the next applyBorders starts a new grid.
	 */
	private void reset()
	{
		m_list.clear();
		m_head = null;
		m_node = null;
		m_cursor = null;
		m_last = null;
		m_nextRow = null;
	}

	/**
	 * For each node that begins a sibling chain, joins runs along that chain. A start whose next
	 * left border is invisible is dropped; a crossing node is skipped, so the segment extends past
	 * it; any other node closes a segment from the start and becomes the new start.
	 */
	private void applyRowBorders(GraphicsStateManager state)
	{
		BorderNode row = m_head;
		while (row != null)
		{
			BorderNode current = row;
			while (current != null)
			{
				boolean wrapsChild = !current.isFirstSibling();
				if (!wrapsChild)
				{
					BorderNode node = current;
					BorderNode nextCurrent = current.getNextSibling();
					while (nextCurrent != null)
					{
						if (!node.getNextLeftBorder().isVisible())
						{
							node = nextCurrent;
						}
						else if (!nextCurrent.isCrossing())
						{
							m_borderLayout.setup(node, nextCurrent, m_layoutMode == 0, state);
							node = nextCurrent;
						}

						nextCurrent = nextCurrent.getNextSibling();
					}

				}

				current = current.getNext();
			}

			row = nextRow(row);
		}

	}

	/**
	 * Same run-joining along each row's getNext chain, using the start's child up border for
	 * visibility and isSplit to extend past a node.
	 */
	private void applyColumnBorders(GraphicsStateManager state)
	{
		BorderNode row = m_head;
		while (row != null)
		{
			BorderNode node = row;
			BorderNode nextCurrent = row.getNext();
			while (nextCurrent != null)
			{
				if (!node.getChildUpBorder().isVisible())
				{
					node = nextCurrent;
				}
				else if (!nextCurrent.isSplit())
				{
					m_borderLayout.setup(node, nextCurrent, m_layoutMode == 0, state);
					node = nextCurrent;
				}

				nextCurrent = nextCurrent.getNext();
			}

			row = nextRow(row);
		}

	}

	/**
	 * For each node, a visible down border joins it to findPrevAligned, and a visible right border
	 * joins it to findNextAligned, each only when that partner exists.
	 */
	private void applyCellBorders(GraphicsStateManager state)
	{
		BorderNode row = m_head;
		while (row != null)
		{
			BorderNode node = row;
			BorderNode current = row;
			while (current != null)
			{
				if (current.getDownBorder() != null && current.getDownBorder().isVisible() && current.findPrevAligned() != null)
				{
					m_borderLayout.setup(current, current.findPrevAligned(), m_layoutMode == 0, state);
				}

				if (current.getRightBorder() != null && current.getRightBorder().isVisible() && current.findNextAligned() != null)
				{
					m_borderLayout.setup(current, current.findNextAligned(), m_layoutMode == 0, state);
				}

				current = current.getNext();
			}

			row = nextRow(row);
		}

	}

	/**
	 * Every grid node comes from here, so m_list tracks it.
	 */
	private BorderNode newNode()
	{
		BorderNode node = new BorderNode();
		ListUtil.add(m_list, node);
		return node;
	}

	final boolean hasHead()
	{
		return m_head != null;
	}

	/**
	 * No-op before the first rectangle; otherwise moves to m_nextRow and clears m_last, so the
	 * next rectangle builds a fresh corner.
	 */
	final void advanceCurrent()
	{
		if (m_node == null)
		{
			return;
		}

		m_node = m_nextRow;
		m_cursor = m_node.getNext();
		m_last = null;
	}
}
