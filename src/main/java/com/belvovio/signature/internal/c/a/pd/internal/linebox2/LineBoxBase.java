package com.belvovio.signature.internal.c.a.pd.internal.linebox2;

import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout17.InlineLayout;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Line description in the flow.
 */
public abstract class LineBoxBase
{
	/**
	 * The container inline layout.
	 */
	private InlineLayout layout;

	/**
	 * The height of the line.
	 */
	private int extent = 0;

	/**
	 * The trailing space of the line.
	 */
	private int trailing = 0;

	/**
	 * The spacing before the current box.
	 */
	private int spacing = 0;

	/**
	 * The start offset of the box.
	 */
	private int startOffset;

	/**
	 * The baseline of the line.
	 */
	private int baseline;

	/**
	 * The line spacing.
	 */
	private int lineSpacing;

	/**
	 * The style container for the line. May be null.
	 */
	private LayoutBox styleNode = null;

	/**
	 * Creates a new line description based on the container layout.
	 */
	public LineBoxBase(InlineLayout layout)
	{
		// resetLayoutState runs before any other read of the layout, and its return value becomes
		// the start offset.
		this.layout = layout;
		this.startOffset = layout.resetLayoutState();
		this.lineSpacing = layout.getLineSpacing();
		this.baseline = this.layout.getContentArea().getHeight();

		// A content area of zero height falls back to the style node's height as the baseline.
		if (this.baseline == 0)
		{
			this.baseline = this.layout.getStyleNode().getHeight();
		}

		// The style node accepts the nearest LayoutBox ancestor of any kind; the second lookup
		// only accepts one with nonzero width or that is splittable.
		this.styleNode = findStyleNode(layout, true);
		LayoutBox interfaceBox = findStyleNode(layout, false);

		// The qualifying ancestor's width takes precedence. Without one, a line not starting at
		// offset 0 takes the parent block's max length, and a line at offset 0 keeps spacing 0.
		if (interfaceBox != null)
		{
			this.spacing = interfaceBox.getWidth();
		}
		else if (this.spacing == 0 && this.startOffset != 0)
		{
			this.spacing = layout.getParentLayout().getStyleSet().getFoBlock().getMaxLength();
		}
	}

	/**
	 * The corresponding inline layout.
	 */
	public InlineLayout getLayout()
	{
		return layout;
	}

	/**
	 * The corresponding style node. May be null.
	 */
	public LayoutBox getStyleNode()
	{
		return styleNode;
	}

	/**
	 * Does nothing by default; subclasses may override.
	 */
	public void adjustSpan(LineBoxBase flow, int f, int r)
	{
	}

	/**
	 * Gets the height of the line.
	 */
	public int getExtent()
	{
		return extent;
	}

	/**
	 * Sets the height of the line.
	 */
	public void setExtent(int value)
	{
		extent = value;
	}

	/**
	 * Gets the global offset of the line.
	 */
	public int getLineOffset()
	{
		return this.layout.getOffset();
	}

	/**
	 * Sets the leading of the line.
	 */
	public void setLeading(int value)
	{
		this.layout.setLeading(value);
	}

	/**
	 * Gets the trailing space of the line.
	 */
	public int getTrailing()
	{
		return trailing;
	}

	/**
	 * Sets the trailing space of the line.
	 */
	public void setTrailing(int value)
	{
		trailing = value;
		// Also pushes the value to the layout's trailing offset, so assigning the field directly
		// would leave the two out of step.
		this.layout.setTrailingOffset(value);
	}

	/**
	 * Gets the offset where the line box starts.
	 */
	public int getStartOffset()
	{
		return startOffset;
	}

	/**
	 * Gets the spacing of the box.
	 */
	public int getSpacing()
	{
		return spacing;
	}

	/**
	 * Sets the spacing of the box.
	 */
	public void setSpacing(int value)
	{
		spacing = value;
	}

	/**
	 * The baseline of the line.
	 */
	public int getBaseline()
	{
		return this.baseline;
	}

	public int getLineSpacing()
	{
		return this.lineSpacing;
	}

	/**
	 * Gets the end offset of the line box.
	 */
	public int getEndOffset()
	{
		// Start offset plus trailing space, e.g. start 40 and trailing 12 give 52.
		return trailing + startOffset;
	}

	public int getFloatExtent()
	{
		// Line height plus baseline, e.g. extent 30 and baseline 12 give 42; LineBoxInfo subtracts
		// its own offset from this.
		return this.extent + this.baseline;
	}

	/**
	 * Gets the first ancestor layout box. Unless acceptAny is set, only boxes with a
	 * nonzero width or splittable boxes are taken. May be null.
	 */
	private LayoutBox findStyleNode(LayoutBox2 layout, boolean acceptAny)
	{
		// Lookup begins at the parent, never the layout itself, and returns null once the root is
		// passed without a match.
		LayoutBox2 parent = layout.getParent();

		if (parent == null)
		{
			return null;
		}

		LayoutBox styleNode = TypeConverter.<LayoutBox>tryCast(parent, LayoutBox.class);

		if (styleNode != null && (acceptAny || styleNode.getWidth() != 0 || styleNode.isSplittable()))
		{
			return styleNode;
		}

		return findStyleNode(parent, acceptAny);
	}
}
