/*
 * Lays out a static-content area whose children go into one of two separator boxes, chosen by the
 * layout context's name. For contexts named "xsl-footnote-separator" or
 * "xsl-before-float-separator", the float separator from the second constructor receives children
 * and supplies position and size. Otherwise the footnote separator built from the source area in
 * the first constructor does. layoutStaticContent reads these values, runs a nested
 * StaticContentLayout that never breaks, and writes a trace through an AreaTracer when that layout
 * recorded a nonzero extent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.FootnoteSeparatorBox;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout17.FloatPlaceholder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xslfo.AreaContext;
import com.belvovio.signature.internal.pd.internal.xslfo.SingleChildNode;
import com.belvovio.signature.internal.c.a.pd.internal.xslfo.SourceArea;

/**
 * Represents a static content node in the XSL-FO tree.
 */
public class StaticContentArea extends LayoutBox
{
	/**
	 * Set only by the first constructor; it stays null with a float separator, and
	 * layoutStaticContent checks for that before tracing.
	 */
	private SourceArea sourceArea;
	/**
	 * Receives children outside the two separator contexts; finishLayout sets it back to null.
	 */
	private FootnoteSeparatorBox footnoteSeparator;
	//
	// <summary>
	// The separator instance to measure and write to during layout.
	// </summary>
	//
	private LayoutNode floatSeparator;

	//
	// <summary>
	// The starting position.
	// </summary>
	//
	private int position = 0;

	//
	// <summary>
	// The computed extent.
	// </summary>
	//
	private int extent = -1;

	/**
	 Initializes a new instance of the <see cref="StaticContentArea" /> class.
	 **/
	public StaticContentArea(LineLayout lineLayout, AreaContext parent, SourceArea area)
	{
		super(parent);
		init(lineLayout);

		this.sourceArea = area;
		// Relies on sourceArea being assigned on the line before.
		this.footnoteSeparator = getFactory().createSeparator(this.sourceArea.getSourceNode());
	}

	/**
	 Initializes a new instance of the <see cref="StaticContentArea" /> class.
	 **/
	public StaticContentArea(LineLayout lineLayout, AreaContext parent, LayoutNode separator)
	{
		super(parent);
		init(lineLayout);

		// sourceArea and footnoteSeparator remain null here; appendToFragment and getSeparator
		// read this field only under the two separator context names.
		this.floatSeparator = separator;
	}

	/**
	 @param context The current layout context.
	 @param offset The float context offset.
	 **/
	@Override
	public GenericList<RenderItem> layout(LayoutContext context, int offset)
	{
		// Static content is laid out through layoutStaticContent, so this general entry point
		// always throws.
		throw new InvalidOperationException();
	}

	/**
	 * After this runs, footnoteSeparator is null, so getSeparator returns null outside the
	 * separator contexts.
	 */
	@Override
	public <T> void finishLayout(BoxIterator<T> iterator, LayoutContext context)
	{
		ShapeContext.layoutChildren(this, iterator, context);
		finishChildren();
		this.footnoteSeparator = null;
	}

	/**
	 * Routes the child by context name, and both targets require it to be a LayoutNode; the float
	 * path appends to the separator's fragment while the footnote path adds a direct child.
	 */
	@Override
	public void appendToFragment(BoxNode child)
	{
		if (StringExtensions.equals(getLayoutContext().getName(), "xsl-footnote-separator") || StringExtensions.equals(getLayoutContext().getName(), "xsl-before-float-separator"))
		{
			this.floatSeparator.appendToFragment((LayoutNode)child);
			return;
		}

		this.footnoteSeparator.addChild((LayoutNode)child);
	}

	/**
	 * Ignores currentParent and returns the same box that appendToFragment writes into.
	 */
	@Override
	public BoxNode getSeparator(BoxNode currentParent)
	{
		if (StringExtensions.equals(getLayoutContext().getName(), "xsl-footnote-separator") || StringExtensions.equals(getLayoutContext().getName(), "xsl-before-float-separator"))
		{
			return this.floatSeparator;
		}

		return this.footnoteSeparator;
	}

	/**
	 @param context The current layout context.
	 **/
	public void layoutStaticContent(LayoutContext context)
	{
		// height is read from the separator's inner width and stored as the extent; pageRelative
		// becomes the nested layout's width.
		int position;
		int pageRelative;
		int height;

		boolean empty = false;

		if (StringExtensions.equals(getLayoutContext().getName(), "xsl-footnote-separator") || StringExtensions.equals(getLayoutContext().getName(), "xsl-before-float-separator"))
		{
			position = this.floatSeparator.getColumnIndex();
			height = this.floatSeparator.getInnerWidth();

			//skip the separator without width
			if (height == 0)
			{
				// A zero-width separator still runs the layout, but the flag suppresses the trace
				// afterwards.
				empty = true;
			}
			// In separator contexts, the layout width is the constant 13 rather than a source area
			// width.
			pageRelative = 13;
		}
		else
		{
			position = footnoteSeparator.getColumnIndex();
			height = footnoteSeparator.getInnerWidth();
			pageRelative = this.sourceArea.getWidth();
		}

		setPosition(position);
		setComputedWidth(height);

		// The position doubles as the nested layout's column index.
		StaticContentLayout layout = new StaticContentLayout(this, position, pageRelative);
		layout.run(height, empty, context);

		if (!layout.hasContent() ||
				empty || this.sourceArea == null)
		{
			// Nothing was laid out, or there is no source area, so there is nothing to trace.
			return;
		}

		// The trace is labelled with the name of the container's first style.
		String name = getContainer().getStyles().getFirst().getName();
		AreaTracer tracer = TraceFactory.create(getLayoutContext().getContext().getFirstBox());
		// A value of 57 in either the style type or the link type marks the trace as a link.
		boolean isLink = sourceArea.getStyleType() == 57 || sourceArea.getLinkType() == 57;

		tracer.write(this, sourceArea.getSpacing(), name,
				layout.getAccumulated(), isLink, true, getLayoutContext().getDepth());
	}

	/**
	 * Throws ClassCastException if owner is not an AreaContext.
	 */
	public AreaContext getLayoutContext()
	{
		return (AreaContext)(this.owner);
	}

	@Override
	public int getPosition()
	{
		return this.position;
	}

	@Override
	public void setPosition(int value)
	{
		this.position = value;
	}

	@Override
	public int getExtent()
	{
		return this.extent;
	}

	/**
	 * Stores the value that getExtent returns, which stays -1 until layoutStaticContent runs.
	 */
	private void setComputedWidth(int value)
	{
		this.extent = value;
	}

	/**
	 * All three break and keep settings report DEFAULT for static content.
	 */
	@Override
	public LengthMode getBreakBefore()
	{
		return LengthMode.DEFAULT;
	}

	@Override
	public LengthMode getBreakAfter()
	{
		return LengthMode.DEFAULT;
	}

	@Override
	public LengthMode getKeepTogether()
	{
		return LengthMode.DEFAULT;
	}

	/**
	 * Line breaker that never breaks, pulls children from parentArea, and records the laid-out
	 * extent in accumulated.
	 */
	private static class StaticContentLayout extends LineBreaker2
	{
		private StaticContentArea parentArea;
		private int columnIndex;
		private int width;
		private int accumulated = 0;

		public StaticContentLayout(StaticContentArea parentArea, int columnIndex, int width)
		{
			super();
			this.parentArea = parentArea;
			this.columnIndex = columnIndex;
			this.width = width;
		}

		@Override
		protected void logBreakers(GenericList<RenderItem> items)
		{
			String cont = parentArea.getLayoutContext().getName();
			// For context name "a" and suffix "b", the tag value becomes "a-b"; a null or empty
			// suffix leaves the name unchanged.
			String suffix = ((SingleChildNode)parentArea.getParentArea().getFirst()).getSuffix();
			if ((suffix != null) && (suffix.length() > 0))
			{
				cont = StringExtensions.concat(cont, StringExtensions.concat(new String[]{"-", suffix}));
			}

			ContentLayouter.addTag(items, "static-content", cont);
		}

		@Override
		protected boolean allowsBreak()
		{
			// Returning false keeps all static content on one unbroken segment.
			return false;
		}

		public boolean hasContent()
		{
			return this.accumulated != 0;
		}

		public int getAccumulated()
		{
			return this.accumulated;
		}

		@Override
		protected LineBreaker.LineListener getCollapseInfo()
		{
			return new ExtentListener(this);
		}

		@Override
		protected LayoutBox2 getCurrentStyle()
		{
			return parentArea;
		}

		@Override
		protected LayoutContext createContext(LayoutContext context)
		{
			LayoutContext lc = super.createContext(context);

			// Static content starts at its own column position.
			lc.setColumnIndex(this.columnIndex);
			return lc;
		}

		@Override
		protected GenericList<RenderItem> collectItems(LayoutContext context, int position)
		{
			GenericList<RenderItem> result = new GenericList<RenderItem>();
			LayoutBox2 lb;
			// Drains the parent's items until nextItem returns null, giving each one a fresh
			// context derived from the current one.
			while ((lb = this.parentArea.nextItem()) != null)
			{
				LayoutContext lc = new LayoutContext(0, context);
				lc.setStyle(context.getStyle());
				lc.setColumnIndex(context.getContentWidth());
				lc.setWidth(context.getAvailableWidth());

				GenericList<RenderItem> list = null;
				boolean isPlaceholder = TypeConverter.is(lb, FloatPlaceholder.class);
				if (!lb.isSkipped())
				{
					list = lb.layout(lc, position);
				}

				// Float placeholders are laid out but not merged into the result.
				if (list != null && !isPlaceholder)
				{
					this.parentArea.mergeInto(list, result);
				}
			}

			BreakerHelper.finishItems(result);
			// Runs once, after all children are merged and finished.
			this.parentArea.setMarginTop(true);
			return result;
		}

		@Override
		protected int getWidth()
		{
			return this.width;
		}

		@Override
		protected boolean hasNextSegment()
		{
			// Stops segmenting once the parent area is marked skipped.
			return !this.parentArea.isSkipped();
		}

		@Override
		protected <T> void finishLayout(BoxIterator<T> it, LayoutContext context)
		{
			ShapeContext.layoutChildren(this.parentArea, it, context);
		}

		@Override
		protected void placeRun(LineBreaker breaker, int count, BreakSegment prev, BreakSegment next)
		{
			// Only runs of more than one line add to accumulated; for example, endIndex 120 with a
			// measured 80 adds 40.
			if (count > 1)
			{
				BreakInfo bi = (BreakInfo) breaker.getLineInfos().get_Item(0);
				int measure = Breaks.measure(next, next.leading, bi.getRatio());
				this.accumulated += (breaker.endIndex - measure);
			}

			// Line infos are cleared before the run is placed as a single line.
			breaker.clearLineInfos();
			placeRunFully(breaker, 1, prev, next);
		}

		@Override
		protected void placeItem(LineBreaker breaker, BreakInfo info)
		{
		}

		@Override
		protected LayoutBox2 getContainerStyle()
		{
			return null;
		}

		private static class ExtentListener implements LineBreaker.LineListener
		{
			private StaticContentLayout owner;

			public ExtentListener(StaticContentLayout owner)
			{
				this.owner = owner;
			}

			@Override
			public void onExtent(int newline, int extent, ContentHandlerBase area)
			{
				// Keeps only the first nonzero extent reported; if the first report is 0, a later
				// one can still replace it.
				if (owner.accumulated == 0)
				{
					owner.accumulated = extent;
				}
			}
		}
	}
}
