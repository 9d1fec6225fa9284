/*
 * Lays out a combobox element as a block box, passing state through fields from one phase to the
 * next. initialize derives the row height (layoutHeight) from the font size and leading length, or
 * takes the inherited line height, and may also set contentHeight. createLine turns that height
 * and the border lengths into the stored line box. layout collects child positions and lays them
 * out through a list-backed iterator. buildNode then sizes the cell property group and paint
 * context from contentHeight, layoutHeight, spacing and borders, and builds the result node only
 * once. initialize must therefore run before createLine, and createLine before buildNode, which
 * reads this.line and halfHeight.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.NodeMarker;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.StyleKeys;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.pd.internal.borders.OutlineLinks;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.DataElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.ElementMarker;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.PercentValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakerBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakerHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.NonLeafPos;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SubBreakerPosition;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoCombobox;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Block layout box for a combobox element
 */
public class LineLayout2
	extends BlockLayoutBox
{
	/**
	 * Line height ratio
	 */
	private static final float lineHeightRatio = 1.2f;

	/**
	 * Default height added to the font size
	 */
	private static final int defaultHeight = 750;

	/**
	 * Initial offset
	 */
	private static final int initialOffset = 0;

	/**
	 * Extra extent added for fixed boxes and boxes with extra space
	 */
	private static final int maxExtent = 12000;

	/**
	 * Cell properties keeper
	 */
	private CompositeElement cellProperties = null;

	/**
	 * Spacing calculator
	 */
	private CommonBordersAndPadding spacingCalculator;

	/**
	 * Outline information
	 */
	private OutlineLinks borderInfo;

	/**
	 * Current row height
	 */
	private int layoutHeight = 0;

	/**
	 * Content height
	 */
	private int contentHeight = 0;

	/**
	 * Set when layout starts at offset zero
	 */
	private boolean atStart = false;

	/**
	 * Half of the layout height
	 */
	private int halfHeight = 0;

	/**
	 * Text metrics
	 */
	private TextMetrics fontMetrics;

	/**
	 * Constructor
	 *
	 * @param element Combobox element to process
	 */
	public LineLayout2(FoCombobox element)
	{
		super(element);
	}

	/**
	 * Initialization routine
	 */
	@Override
	public void initialize()
	{
		super.initialize();

		// Spacing and border objects are cached once here; createLine and buildNode read these
		// fields instead of asking again.
		this.spacingCalculator = getSpacingCalculator();
		this.borderInfo = getBorderInfo();
		// For line box type 9, contentHeight stays 0, so buildNode may later derive it from a
		// percent value.
		if (LineBoxLayout.getLineBox(this).getType() != 9)
		{
			this.contentHeight = LineBoxLayout.getLineBox(this).getStyle().getValue();
		}

		FoCombobox combobox = (FoCombobox) this.element;
		// With inline type 9, the height is the font size plus 750, since initialOffset is 0. For
		// example, font size 12000 gives 12750.
		if (AbstractInlineLayout.getType() == 9)
		{
			// Default height
			this.layoutHeight = (initialOffset + getFontMetrics().getFontSize())
					+ defaultHeight;
			if (combobox.getLeadingLength() != null && combobox.getLeadingLength().getStyle().getValue() > 0)
			{
				// A positive leading length L scales the default height. For example, 12750 × 1.2
				// × 2 = 30600, which is then passed to TypeConverter.round with 13.
				this.layoutHeight = TypeConverter.round(
						layoutHeight * lineHeightRatio * ((Integer)combobox.getLeadingLength().getValue()).intValue(),
								13);
			}
		}
		else
		{
			// For any other inline type, the inherited line height is used unchanged.
			this.layoutHeight = AbstractInlineLayout.getLineHeight();
		}
	}

	/**
	 * Lazily resolves the font metrics of the element
	 *
	 * @return Text metrics
	 */
	private TextMetrics getFontMetrics()
	{
		// The metrics are resolved from the combobox properties on first use and cached.
		// initialize, createLine and buildNode therefore all share one object.
		if (this.fontMetrics == null)
		{
			FoCombobox combobox = (FoCombobox) this.element;

			this.fontMetrics = combobox.getLayoutEnvironment()
					.getFontProvider()
					.getFontFactory()
					.getMetrics(combobox.getProperties());
		}

		return this.fontMetrics;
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
		// halfHeight is recorded here and used by buildNode to offset the paint context, so
		// buildNode depends on this method having run.
		this.halfHeight = this.layoutHeight / 2;

		int baseHeight = this.layoutHeight;
		if (isShifted() && borderInfo != null)
		{
			baseHeight += borderInfo.firstRef.getLength();
		}
		// baseHeight only matters for position 84 when the box is not shifted. There it becomes
		// contentEnd, which the check below compares against.
		if (getPositionValue() == 84 && !isShifted())
		{
			this.contentEnd = baseHeight;
		}

		int shift = 0;
		// remaining is the line extent left after the font size. For example, 20000 − 12000 =
		// 8000; with a last border of 500, shift becomes −8500.
		int remaining = this.lineExtent - getFontMetrics().getFontSize();
		if (borderInfo != null)
		{
			shift -= borderInfo.lastRef.getLength() + remaining;
		}

		// The start sits below the row height and the first border, e.g. 12750 + 500 = 13250.
		// remaining is added only when the position is not 84 and the sum stays under contentEnd.
		int start = this.layoutHeight + (borderInfo == null ? 0 : borderInfo.firstRef.getLength());
		if (getPositionValue() != 84 && start + remaining < this.contentEnd)
		{
			start += remaining;
		}

		// The same start − shift value, e.g. 13250 + 8500 = 21750, is passed twice. The line is
		// kept in this.line so buildNode can read its shift.
		this.line = new LineBox(
				start,
				shift,
				start - shift,
				start - shift,
				getParentBox(),
				getPositionValue(), getDisplayValue(),
				getContentArea(),
				context.getLength(), 0, 0);

		return this.line;
	}

	/**
	 * Mark start position
	 *
	 * @param offset Start offset
	 */
	@Override
	public void markStart(int offset)
	{
		super.markStart(offset);
		// Only an offset of exactly zero sets atStart, and nothing here clears it again.
		if (offset == 0)
		{
			this.atStart = true;
		}
	}

	/**
	 * Inner layout process
	 *
	 * @param iter Box iterator
	 * @param context Layout context
	 */
	@Override
	public <T> void layout(BoxIterator<T> iter, LayoutContext context)
	{
		// Seek proper layout start, construct navigator
		GenericList list = new GenericList<>();
		LayoutBox2 lastBox = null;
		Position2 lastTarget = null;
		SubBreakerPosition subBreaker = null;

		while (iter.hasNext())
		{
			Position2 pos = iter.next();
			Position2 target = pos;
			// A non-leaf position is replaced by its parent, so the parent box is what gets laid
			// out.
			if (TypeConverter.isInstance(pos, NonLeafPos.class))
			{
				target = pos.getParent();
			}

			if (TypeConverter.isInstance(pos, SubBreakerPosition.class))
			{
				// At most one SubBreakerPosition is accepted; a second one throws CssException.
				if (subBreaker != null)
				{
					throw new CssException("Only one SubBreakerPosition allowed");
				}
				subBreaker = (SubBreakerPosition)pos;
			}
			else if (target == null || TypeConverter.isInstance(target, BreakerHelper.EndMarker.class))
			{
				// Null targets and end markers are dropped and never reach the list.
				continue;
			}
			else
			{
				// lastBox and lastTarget end up as the last collected entry. They drive flag 128
				// and the end-of-breaker check.
				list.addItem(target);
				lastBox = target.getTarget();
				lastTarget = target;
			}
		}

		flushPending();

		// Layout child boxes
		setLayoutFlags(true, true, lastTarget == null || isBreakerAtEnd(lastTarget));
		LayoutBox2 finalBox = null;

		// Either the collected children are laid out or the sub-breaker is finished, never both.
		if (subBreaker == null)
		{
			BoxIterator navigator = new BoxIterator<>(
					new ListNavigator<>(list));

			LayoutBox2 box;
			while ((box = navigator.nextBox()) != null)
			{
				// Flag 128 is set only for the last collected box, and only when the context is
				// first.
				context.setFlag(128,
						context.isFirst() && box == lastBox);

				// Flags are restored after each child so a child's changes don't leak. Flag 256 is
				// then set, so every child after the first sees it.
				int savedFlags = context.getFlags();
				box.layout(navigator, context);
				context.setFlags(savedFlags);
				context.setFlag(256, true);
				finalBox = box;
			}

			// The paint context receives the result node, and the cell properties built by
			// buildNode are appended to the container.
			if (getPaintContext() != null)
			{
				getPaintContext().setContent(getResultNode());
				getContainer().append(this.cellProperties);
			}
		}
		else
		{
			((BreakerBase)subBreaker.getBreaker()).finish();
		}

		// Indicate end of content
		setLayoutFlags(false, true, lastTarget == null || isBreakerAtEnd(lastTarget));
		// After the loop, flag 128 holds only when the context is first and no child was laid out.
		context.setFlag(128,
				context.isFirst() && finalBox == null);
	}

	/**
	 * Overridden to add extra extent when there is extra space
	 *
	 * @param context Layout context
	 * @return Full extent
	 */
	@Override
	protected int computeExtent(LayoutContext context)
	{
		// For example, an extent of 30000 with extra space becomes 42000.
		int extent =  super.computeExtent(context);
		if (hasExtraSpace())
		{
			return extent + maxExtent;
		}
		else
		{
			return extent;
		}
	}

	/**
	 * Build <code>Node</code>
	 *
	 * @param container Parent node
	 * @return Result node
	 */
	@Override
	public BoxNode buildNode(BoxNode container)
	{
		// The node is built once; later calls return the existing result node unchanged.
		if (getResultNode() == null)
		{
			FoCombobox combobox = (FoCombobox) this.element;

			attach(new DataElement(container));

			this.cellProperties = new CompositeElement();
			// The paint context becomes a child of the cell property group.
			this.cellProperties.addChild((BoxNode)getPaintContext());

			// Initialize font and height
			this.cellProperties.setOffset(0);
			ContentStreamWriter.writeFlag(this.cellProperties, this.element.getLeftOffset());
			ContentStreamWriter.writeGlyphCode(this.cellProperties, this.element.getTopOffset());
			ContentStreamWriter.writeFontReference(this.cellProperties, getFontMetrics());
			ContentStreamWriter.writeFlag(this.cellProperties, this.element.getRightOffset());

			// Hidden control flag
			if (combobox.getStyle() != null)
			{
				// Property 239 records whether the style type equals 149.
				boolean hiddenControl =
					combobox.getStyle().getType() == 149;
				this.cellProperties.setProperty(
						239, hiddenControl);
			}

			// Compute extent
			if (isFixed())
			{
				// A fixed box adds 12000 to both its height and its char spacing, on top of the
				// width, offsets and border lengths. The paint context then copies the height.
				this.cellProperties.setHeight(getWidth() +
						this.spacingCalculator.getTopOffset(false, this) +
						this.borderInfo.parentRef.getLength() + this.borderInfo.nextRef.getLength() +
						maxExtent);
				this.cellProperties.setProperty(
						236, true);
				ContentStreamWriter.writeCharSpacing(this.cellProperties,
						getWidth() + this.spacingCalculator.getStartWidth(false, this) +
						this.spacingCalculator.getEndWidth(false, this) + maxExtent);

				getPaintContext().setHeight(this.cellProperties.getHeight());
			}
			else
			{
				// If no content height was set and the line box is a percent value, it is taken
				// from the width. For example, 50% of 40000 gives 20000, rounded with 14.
				if (this.contentHeight == 0 && TypeConverter.isInstance(
						LineBoxLayout.getLineBox(this),
						PercentValue.class))
				{
					this.contentHeight = TypeConverter.round((
							((PercentValue)LineBoxLayout.getLineBox(this)).
							getPercent() * getWidth()) / 100d, 14);
				}

				// Float mode 220 leaves the top offset out of the height.
				if (floatMode == 220)
				{
					this.cellProperties.setHeight(this.contentHeight +
							this.borderInfo.parentRef.getLength() +
							this.borderInfo.nextRef.getLength());
				}
				else
				{
					this.cellProperties.setHeight(this.contentHeight +
							this.spacingCalculator.getTopOffset(false, this) +
							this.borderInfo.parentRef.getLength() + this.borderInfo.nextRef.getLength());
				}

				this.cellProperties.setProperty(236, false);
				// With float mode 220, the start and end widths are subtracted rather than added.
				// For example, 20000 with widths of 1000 each gives 18000 instead of 22000.
				if (floatMode == 220)
				{
					ContentStreamWriter.writeCharSpacing(this.cellProperties,
							this.contentHeight -
							this.spacingCalculator.getStartWidth(false) -
							this.spacingCalculator.getEndWidth(false));
				}
				else
				{
					ContentStreamWriter.writeCharSpacing(this.cellProperties,
							this.contentHeight +
							this.spacingCalculator.getStartWidth(false, this) +
							this.spacingCalculator.getEndWidth(false, this));
				}

				// The paint context height is the content height alone, without borders.
				getPaintContext().setHeight(this.contentHeight);
			}

			ContentStreamWriter.writeGlyphCode(this.cellProperties, 210);
			if (combobox.getLeadingLength() != null
					&& combobox.getLeadingLength().getStyle().getValue() > 0)
			{
				this.cellProperties
						.setProperty(238,
								combobox
										.getLeadingLength().getValue());
			}

			// When shifted, the leading and the cell width are both layoutHeight plus the after
			// and before widths, and the paint context copies that width. Otherwise the paint
			// width is layoutHeight alone.
			if (isShifted())
			{
				ContentStreamWriter.writeLeading(
						this.cellProperties,
						this.layoutHeight + this.spacingCalculator.getAfterWidth(false, this) +
						this.spacingCalculator.getBeforeWidth(false, this));

				this.cellProperties.setWidth(
						this.layoutHeight + this.spacingCalculator.getAfterWidth(false, this) +
						this.spacingCalculator.getBeforeWidth(false, this));
				getPaintContext().setWidth(this.cellProperties.getWidth());
				this.cellProperties.setProperty(237, true);
			}
			else
			{
				ContentStreamWriter.writeLeading(
						this.cellProperties,
						this.layoutHeight + this.spacingCalculator.getAfterWidth(false, this) +
						this.spacingCalculator.getBeforeWidth(false, this));

				getPaintContext().setWidth(this.layoutHeight);
				this.cellProperties.setProperty(237, false);
			}

			// Extra top offset taken from the line box
			int extra = 0;
			// The extra top offset reads the shift of the line stored by createLine. It is skipped
			// when there is no parent box or the parent type is 14.
			if (getParentBox() != null && getParentBox().getType() != 14)
			{
				extra = this.line.getShift();
			}

			// The left offset is the start width plus the measured parent border. The top offset
			// below adds the before width, the measured first border and the line shift.
			this.cellProperties.setProperty(StyleKeys.LEFT_OFFSET,
					this.spacingCalculator.getStartWidth(false) +
						this.borderInfo.parentRef.measure(this));

			this.cellProperties.setProperty(StyleKeys.TOP_OFFSET,
					this.spacingCalculator.getBeforeWidth(false) +
						this.borderInfo.firstRef.measure(this) + extra);

			// Paint context for the cell
			getPaintContext().setProperty(StyleKeys.IS_FLOW, true);
			ContentStreamWriter.writeFlag(getPaintContext(), this.element.getLeftOffset());
			ContentStreamWriter.writeGlyphCode(getPaintContext(), this.element.getTopOffset());
			ContentStreamWriter.writeMargins(getPaintContext(),
					this.spacingCalculator, false, false, false, false, this);
			ContentStreamWriter.writeTextBlock(getPaintContext(), this.spacingCalculator, this);
			getPaintContext().setBeforeOffset(getAnchorValue());
			getPaintContext().setBounds(new Rectangle2(
					0.0f, 0.0f, getWidth(), getHeight()));

			// A box that did not start at offset zero, is not shifted and sits above the row
			// height is moved down by half the row height. For example, 12750 gives 6375.
			if (!atStart && !isShifted() && getCurrentOffset() < this.layoutHeight)
			{
				getPaintContext().setOffset(this.halfHeight);
			}

			attach(new ElementMarker());
			getResultNode().setOffset(this.spacingCalculator.getBeforeWidth(false, this));
			getResultNode().setProperty(StyleKeys.IS_PLACED, true);

			ContentStreamWriter.writeFlag(getResultNode(), this.element.getLeftOffset());
			ContentStreamWriter.writeGlyphCode(getResultNode(), this.element.getTopOffset());
			// The result node is added to the container between the ElementMarker and NodeMarker
			// attachments.
			getContainer().add(getResultNode());
			attach(new NodeMarker());

			getResultNode().addStyle(getStyle());

			// The cell properties are appended last, after the result node has been styled.
			appendCell(this.cellProperties);
		}

		return getResultNode();
	}
}
