/*
 * Wraps a layout element with a packed start offset and an index, and reports positions relative
 * to that offset. startOffset holds the horizontal origin in its low 32 bits and the vertical
 * origin in its high 32 bits. getScaleX, getEndOffset and getBounds subtract these halves from the
 * node's or page's coordinates, and the scale values divide the result by 1000. process walks the
 * wrapped container's first child, body and footer boxes, placing each box between the visitor's
 * endBlock and addBlock calls.
 */
package com.belvovio.signature.internal.layout5;

/*internal*/ final class PositionedNode extends ShapeTransform
{
	private long startOffset;
	private int index;

	/*internal*/ PositionedNode(LayoutElement node, long startOffset, int index)
	{
		super(node);
		this.startOffset = 0;
		this.startOffset = startOffset;
		this.index = index;
	}

	@Override
	/*internal*/ final void process(DocumentVisitor visitor)
			throws Exception
	{
		Container3 container = (Container3) sourceNode;
		visitor.visitRun(this);
		// Each of these boxes is skipped when it is null or empty.
		visitBox(visitor, container.getFirstChild());
		visitBox(visitor, container.getBodyBox());
		visitBox(visitor, container.getFooterBox());
		visitor.leaveRun(this);
	}

	private static void visitBox(DocumentVisitor visitor, BlockBox box)
			throws Exception
	{
		if (box == null || box.isEmpty())
		{
			return;
		}
		ShapeTransform transform = new ShapeTransform(box);
		// A vertical position becomes a scale by dividing by 1000; for example, 2500 gives 2.5.
		transform.setScaleY(box.getVerticalPosition() / 1000.0f);
		visitor.endBlock(transform);
		visitBox(visitor, box.getContent());
		BlockBox blockBox = box;
		for (SiblingNode node = (SiblingNode) blockBox.getFirstChild(); node != null; node = (SiblingNode) node.getPreviousSibling())
		{
			visitBox(visitor, node);
		}
		// The fallback box is visited only when it exists and is visible.
		if (box.getFallback() != null && box.getFallback().isVisible())
		{
			visitBox(visitor, box.getFallback());
		}
		visitor.addBlock(transform);
	}

	private static void visitBox(DocumentVisitor visitor, BoxNode node)
			throws Exception
	{
		ShapeTransform transform = new ShapeTransform(node);
		transform.setScaleY(node.getVerticalPosition() / 1000.0f);
		visitor.endBlock(transform);
		visitBox(visitor, node.getFirstChild());
		visitor.addBlock(transform);
	}

	/*internal*/ final int computeOffset()
			throws Exception
	{
		Container3 container;
		if ((container = (Container3) sourceNode).isHidden() || container.isEmpty())
		{
			// Integer.MIN_VALUE means no offset, returned for hidden or empty containers and for
			// tables whose borders are not enabled.
			return Integer.MIN_VALUE;
		}
		Container3 container1 = container;
		CellFormat cell;
		if (!((TableGrid) ((CellFormat) container.getContext()).getBorders()).isEnabled())
		{
			return Integer.MIN_VALUE;
		}
		// Example: horizontal position 5000, low offset 1000 and next column width 800 give n 4000
		// and n2 400. The result is 3600 when the container is not floating, or 4000 plus the
		// width plus 400 when it is floating.
		int n = sourceNode.getHorizontalPosition() - (int) startOffset;
		Container3 container2 = container;
		CellFormat cell1;
		int[] columnWidths = ((TableGrid) ((CellFormat) container.getContext()).getBorders()).getColumnWidths();
		Container3 container3 = container;
		// Half the width of the column that holds the next sibling, which is cast to Container3.
		int n2 = columnWidths[((Container3) container.getNextSibling()).getColumnIndex()] / 2;
		if (container.isFloating())
		{
			return n + sourceNode.getWidth() + n2;
		}
		else
		{
			return n - n2;
		}
	}

	/*internal*/ final int getIndex()
	{
		return index;
	}

	@Override
	/*internal*/ final float getScaleX()
	{
		long offset;
		int n;
		return (n = sourceNode.getHorizontalPosition() - (int) (offset = startOffset)) / 1000.0f;
	}

	@Override
	/*internal*/ final float getScaleY()
			throws Exception
	{
		int endOffset;
		return (endOffset = getEndOffset()) / 1000.0f;
	}

	/*internal*/ final int getEndOffset()
			throws Exception
	{
		long offset;
		// The high 32 bits of startOffset hold the vertical origin.
		return sourceNode.getVerticalPosition() - (int) ((offset = startOffset) >> 32);
	}

	/*internal*/ final com.belvovio.signature.internal.document.layout.internal.ClipRect getBounds(Frame frame)
			throws Exception
	{
		com.belvovio.signature.internal.document.layout.internal.ClipRect bounds = frame.getPage().toRect();
		long offset;
		long offset1;
		return new com.belvovio.signature.internal.document.layout.internal.ClipRect(bounds.getHorizontalPosition() - (int) (offset = startOffset), bounds.getVerticalPosition() - (int) ((offset1 = startOffset) >> 32), bounds.getWidth(), bounds.getHeight());
	}
}
