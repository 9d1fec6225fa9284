/*
 * Wraps a layout node behind a common set of size, image, link and wrap queries, with create
 * choosing the concrete wrapper from the node type. When a layout item has been assigned to
 * pendingLayout, applyLayout takes its offset into layoutPosition once the item reports being laid
 * out. It then clears pendingLayout whatever the outcome. For an inline shape of nonzero size,
 * that offset is rebuilt before it is stored.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

abstract class ShapeWrapper2
{
	static ShapeWrapper2 create(Node node)
	{
		switch (node.getNodeType())
		{
			// shapes and group shapes
			case 17:
			case 18:
				ShapeBase shape = (ShapeBase)node;
				// Markup language 1 selects the DML wrapper; any other value uses the plain shape
				// wrapper.
				if (shape.getMarkupLanguage() == 1)
					return new DmlShapeWrapper(shape);
				else
					return new ShapeNodeWrapper(shape);
			// office math
			case 35:
				return new OfficeMathWrapper((OfficeMath)node);
			default:
				// Any node type other than 17, 18 or 35 is rejected.
				throw new IllegalStateException("Unexpected node type.");
		}
	}

	abstract void setContainer(ShapeLayoutItem container);

	abstract double getHeight() throws Exception;

	abstract double getWidth() throws Exception;

	/**
	 * Stays 0 until applyLayout finds a laid-out pending item.
	 */
	protected long layoutPosition = 0;

	/**
	 Returns a node this shape represents.
	 */
	abstract Node getNode();

	abstract boolean isInline() throws Exception;

	abstract boolean isImage();

	boolean isTopLevel()
	{
		return false;
	}

	abstract boolean hasImage() throws Exception;

	protected static boolean isImageShape(ShapeBase shape) throws Exception
	{
		return shape.getNodeType() == 18 && ((Shape)shape).hasImage();
	}

	abstract boolean getHidden();

	abstract String getHRef();

	abstract String getTarget();

	abstract String getScreenTip();

	abstract boolean hasChildNodes();

	abstract boolean isWordArt();

	abstract boolean isShape();

	boolean isLayoutBlock()
	{
		return false;
	}

	boolean hasText()
	{
		return false;
	}

	abstract boolean hasChart();

	abstract boolean hasSmartArt();

	abstract int getWrapType();

	boolean isFloating()
	{
		return false;
	}

	/**
	 * applyLayout reads this and then sets it back to null.
	 */
	protected ShapeLayoutItem pendingLayout;

	protected final void applyLayout() throws Exception
	{
		if (pendingLayout != null)
		{
			if (pendingLayout.isLaidOut())
			{
				// getLayoutOffset builds a layout from pendingLayout, so it has to be called
				// before the field is cleared below.
				layoutPosition = getLayoutOffset();

				// Rebuild the value from its high part and its low bits read as a float.
				if (isInlineWithSize())
				{
					layoutPosition = BitConverter2.compose(BitConverter2.getHigh(layoutPosition), Float.intBitsToFloat((int)layoutPosition));
				}
			}
		}

		// Cleared even when no layout was applied, so a later call does nothing until a new item
		// is assigned.
		pendingLayout = null;
	}

	protected long getLayoutOffset() throws Exception
	{
		return ShapeLayout5.createLayout(this.pendingLayout).getInnerBounds().getSize();
	}

	boolean requiresLayout()
	{
		return false;
	}

	private boolean isInlineWithSize()
	{
		ShapeBase shape = ObjectUtil.tryCast(getNode(), ShapeBase.class);
		// The rebuild is skipped for non-shape nodes, floating shapes and shapes whose MergeUtil
		// size is 0.
		if (shape == null)
			return false;

		if (!shape.isInline())
			return false;

		if (MergeUtil.getSize(getNode()) == 0)
			return false;

		return true;
	}
}
