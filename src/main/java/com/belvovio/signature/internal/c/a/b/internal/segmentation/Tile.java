package com.belvovio.signature.internal.c.a.b.internal.segmentation;

import com.belvovio.signature.internal.core.shared.base.internal.classification.PairwiseGraph;

/**
 * Tile.
 */
public class Tile
{
	private int left;
	private int top;
	private int span;
	private PairwiseGraph style;

	/**
	 * Creates tile.
	 * 
	 * @param left Left edge.
	 * @param top Top edge.
	 * @param span Tile span.
	 * @param style Tile style.
	 */
	public Tile(int left, int top, int span, PairwiseGraph style)
	{
		// Values are stored as given, without checks. style keeps the same PairwiseGraph reference
		// the caller passed, so later changes to that object show through getStyle.
		this.left = left;
		this.top = top;
		this.span = span;
		this.style = style;
	}

	public int getLeft()
	{
		return this.left;
	}
	public void setLeft(int value)
	{
		this.left = value;
	}

	public int getTop()
	{
		return this.top;
	}
	public void setTop(int value)
	{
		this.top = value;
	}

	public int getSpan()
	{
		return this.span;
	}
	public void setSpan(int value)
	{
		this.span = value;
	}

	public PairwiseGraph getStyle()
	{
		return this.style;
	}
	public void setStyle(PairwiseGraph value)
	{
		this.style = value;
	}
}
