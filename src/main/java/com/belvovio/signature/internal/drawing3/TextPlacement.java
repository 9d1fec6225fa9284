package com.belvovio.signature.internal.drawing3;

/**
 * An immutable pair of horizontal and vertical alignments for text in a layout box. Both fields
 * are final, so the shared default can be handed out without copying.
 */
public class TextPlacement
{
	/**
	 *  default textplacement, top left.
	 */
    private static final TextPlacement DEFAULT = new TextPlacement();

	public static TextPlacement getDefault()
	{
		return DEFAULT;
	}

	public HorizontalAlignment2 getHorizontal() {
		return horizontal;
	}

	public VerticalAlignment2 getVertical() {
		return vertical;
	}

	/**
	 * Initialize a textplacement.
	 * @param horizontal Horizontal alignment for text placement
	 * @param vertical Vertical alignment for text placement
	 */
	public TextPlacement(HorizontalAlignment2 horizontal, VerticalAlignment2 vertical)
	{
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

	private final HorizontalAlignment2 horizontal;
	private final VerticalAlignment2 vertical;

	/**
	 * Initialize a textplacement aligned to the top left.
	 */
	public TextPlacement()
	{
		this(HorizontalAlignment2.LEFT, VerticalAlignment2.TOP);
	}
}
