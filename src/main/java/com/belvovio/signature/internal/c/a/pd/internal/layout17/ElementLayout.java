package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.ElementNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.StyleKeys;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.ElementGroup;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.AbstractFoBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;

/**
 * Abstract base class for block-level elements
 */
public abstract class ElementLayout
	extends LayoutBase
{
	/**
	 * Element being laid out
	 */
	protected AbstractFoBlock element2;

	/**
	 * Font metrics attached to the current element
	 */
	protected TextMetrics fontMetrics;

	/**
	 * When set, the element reference is not registered with the root after layout
	 */
	protected boolean hasCustomFill = false;

	/**
	 * Constructor
	 *
	 * @param element Element to process
	 */
	public ElementLayout(AbstractFoBlock element)
	{
		super(element);
		// Kept as AbstractFoBlock so block-specific getters need no cast.
		this.element2 = element;
	}

	/**
	 * Initialization routine
	 */
	@Override
	public void initialize()
	{
		// Initialize font metrics
		this.fontMetrics = element2.getLayoutEnvironment()
			.getFontProvider()
			.getFontFactory()
			.getMetrics((element2.getStyleProps()));

		// Set border style
		setBorder(element2.getBorderProps());
	}

	/**
	 * Create new line box
	 *
	 * @param context Layout context
	 * @return Line box
	 */
	@Override
	protected LineBox createLine(LayoutContext context)
	{
		// The margin is resolved against this box at the moment the line is created.
		return new LineBox(this.fontMetrics, element2.getMarginLength().resolve(this), element2
				.getWidthLength(), element2.getWidthMode(), element2.getHeightLength(),
				element2.getHeightMode(), context.getLength());
	}

	/**
	 * Lays out the content and registers the element reference with the root
	 *
	 * @param iter Box iterator
	 * @param context Layout context
	 */
	@Override
	public <T> void layout(BoxIterator<T> iter, LayoutContext context)
	{
		super.layout(iter, context);

		// Subclasses that set hasCustomFill skip registration; otherwise areaNode must be an
		// ElementNode for the cast to succeed.
		if (!this.hasCustomFill)
		{
			getRoot().setRef(this.element2.getRefId(),
					(ElementNode)areaNode);
		}
	}

	/**
	 * Apply some properties to the resulting node
	 *
	 * @param group Group to use
	 */
	protected void applyProperties(ElementGroup group)
	{
		ContentStreamWriter.writeFlag(group, this.element2.getLeftOffset());
		ContentStreamWriter.writeFlag(group, this.element2.getRightOffset());
		ContentStreamWriter.writeGlyphCode(group, this.element2.getTopOffset());
		// Width is ascent minus cap height, e.g. 900 - 700 = 200; length is the full ascent.
		group.setWidth(this.fontMetrics.getAscent() - this.fontMetrics.getCapHeight());
		group.setLength(this.fontMetrics.getAscent());
		ContentStreamWriter.writeFontReference(group, this.fontMetrics);
		group.setProperty(StyleKeys.IS_BLOCK, this.element2.getStyleFlags().getDirection());
		ContentStreamWriter.writeFlag(group, this.element2.getDisplayMode());
		ContentStreamWriter.writeFlag(group, this.element2.getSideProps());
	}

	/**
	 * Measure given <code>String</code>
	 *
	 * @param str <code>String</code> to measure
	 * @return Measure result
	 */
	protected int measureText(String str)
	{
		// Sums per-character widths with no pair adjustment. An empty string gives 0, and a null
		// string throws NullPointerException.
		int width = 0;
		for (int i = 0; i < str.length(); i++)
		{
			width += this.fontMetrics.measureChar(str.charAt(i));
		}
		return width;
	}

	/**
	 * Get element spacing
	 *
	 * @return Spacing value of the element
	 */
	protected int getSpacing()
	{
		return this.element2.getSpacingValue();
	}
}
