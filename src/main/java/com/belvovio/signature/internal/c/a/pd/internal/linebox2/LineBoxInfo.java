package com.belvovio.signature.internal.c.a.pd.internal.linebox2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.InlineBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Per-line float information: optional left and right float line boxes and the offset their
 * heights are measured from.
 */
public class LineBoxInfo
{
	/**
	 * Reference to the left line box if existing.
	 */
	private LineBoxBase left = null;

	/**
	 * Reference to the right line box if existing.
	 */
	private LineBoxBase right = null;

	/**
	 * The offset of the current line box.
	 */
	private int offset;

	/**
	 * The line index.
	 */
	private int index;

	private boolean clipped = false;
	private boolean clipComputed = false;
	private boolean floatOnly;

	public LineBoxInfo(int i, LineBoxBase left, LineBoxBase right, int maxOffset)
	{
		this.offset = 0;
		this.floatOnly = false;
		this.right = right;
		this.left = left;
		this.index = i;
		// Float heights are measured relative to maxOffset.
		this.offset = maxOffset;
	}

	/**
	 * No floats: hasFloats is false and every height is 0.
	 */
	public LineBoxInfo(int i)
	{
		this.offset = 0;
		this.index = i;
	}

	public LineBoxInfo(int i, boolean floatOnly)
	{
		this.offset = 0;
		this.index = i;
		this.floatOnly = floatOnly;
	}

	private static boolean hasClippingAncestor(LayoutBox2 layout)
	{
		if (layout == null)
		{
			return false;
		}

		// The content of every InlineBlock on the path must be an FoBlock, or the cast throws
		// ClassCastException.
		InlineBlock blk = TypeConverter.<InlineBlock>tryCast(layout, InlineBlock.class);

		if (blk != null && ((FoBlock) blk.getContent()).getClipMarker() == 93)
		{
			return true;
		}

		return hasClippingAncestor(layout.getParent());
	}

	/**
	 * Returns true if the current layout has floats
	 */
	public boolean hasFloats()
	{
		return left != null || right != null;
	}

	/**
	 * Gets the index of the current line.
	 */
	public int getIndex()
	{
		return this.index;
	}

	public void setIndex(int value)
	{
		index = value;
	}

	public boolean isFloatOnly()
	{
		return floatOnly;
	}

	public boolean hasClipping()
	{
		// Computed once and cached; left and right are only assigned in constructors, so the
		// cached value stays valid.
		if (!clipComputed)
		{
			clipped = (left != null && hasClippingAncestor(left.getLayout())) || (right != null && hasClippingAncestor(right.getLayout()));
			clipComputed = true;
		}

		return this.clipped;
	}

	/**
	 * Returns true, if there are float objects on the left side.
	 */
	public boolean hasLeft()
	{
		return left != null;
	}

	/**
	 * Returns true, if there are float objects on the right side.
	 */
	public boolean hasRight()
	{
		return right != null;
	}

	/**
	 * Gets the minimum height from the top offset taking floats into account.
	 */
	public int minHeight()
	{
		// A missing side is ignored, as in maxHeight; with no floats the result is 0.
		if (hasLeft() && hasRight())
		{
			return MathHelper.min(leftHeight(), rightHeight());
		}
		return hasLeft() ? leftHeight() : rightHeight();
	}

	/**
	 * Gets the maximum height from the top offset taking floats into account.
	 */
	public int maxHeight()
	{
		if (hasLeft() && hasRight())
		{
			return MathHelper.max(leftHeight(), rightHeight());
		}
		else if (hasLeft())
		{
			return leftHeight();
		}
		else if (hasRight())
		{
			return rightHeight();
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Gets the height of the left float.
	 */
	public int leftHeight()
	{
		// Float extent minus offset, e.g. extent 42 and offset 30 give 12; negative when the
		// extent lies above the offset.
		return left != null ? left.getFloatExtent() - offset : 0;
	}

	/**
	 * Gets the height of the right float.
	 */
	public int rightHeight()
	{
		return right != null ? right.getFloatExtent() - offset : 0;
	}
}
