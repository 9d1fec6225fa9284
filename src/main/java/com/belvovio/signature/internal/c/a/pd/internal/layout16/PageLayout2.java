/*
 * Drives page-level line breaking on top of LineBreaker2 by handing content to a float layout
 * (breaker), laying out the footnote and after-float boxes attached to each collected ContentBox,
 * and building separator static areas when such boxes appear. Break classes from the layout
 * context become new blocks or column-span switches in handleBreakValue, and page-index parity
 * decides the remaining cases. The firstRun and pageStarted flags let layoutSegment and
 * beginSegment skip the break value on the first segment and avoid setting the page twice for one
 * segment. placeRun either places a run directly or takes a breakable path that re-breaks the
 * lines and may move the remainder to the next page.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.FlowState;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.html.rendering.RenderList;
import com.belvovio.signature.internal.c.a.pd.internal.xslfo.XslFoBlock;
import com.belvovio.signature.internal.c.a.pd.internal.xslfo.XslFoItem;

public class PageLayout2 extends LineBreaker2
{

	/**
	 * Owning line layout, and the source of the style, page index, output and text run for almost
	 * every step.
	 */
	private LineLayout context;
	/**
	 * Read from parent.getLayoutHelper once at construction, while getFloatInfo asks the context
	 * again on each call.
	 */
	private FloatInfo layoutState;
	/**
	 * Cleared by the first layoutSegment or beginSegment call, so the opening segment applies no
	 * break value.
	 */
	private boolean firstRun = true;
	/**
	 * Set after layoutSegment or layoutBreakable has called setPage, so the next beginSegment
	 * skips its own setPage; beginSegment then clears it.
	 */
	private boolean pageStarted;
	private LayoutNode footnoteArea = null;
	private LayoutNode floatArea = null;
	/**
	 * Turned on by break class 5 and off by 95 in handleBreakValue, and passed to every setPage
	 * call.
	 */
	private boolean columnSpanActive;
	/**
	 * Produces the fragments, reports completion for hasNextSegment, and is attached to each
	 * footnote and float box before that box is laid out.
	 */
	private FloatLayout breaker = null;
	/**
	 * Stays null until a footnote separator block is found; layoutInline then rebuilds it with the
	 * live context.
	 */
	private StaticContentArea footnoteRenderer = null;
	private StaticContentArea floatRenderer = null;

	// set when the pending break is of type 5 on character code 48
	private boolean hasPendingBreak;

	public PageLayout2(LineLayout parent)
	{
		context = parent;
		layoutState = parent.getLayoutHelper();
		breaker = parent.getLayoutFactory().createFloatLayout(parent, context.getStyle().getMode());
	}

	@Override
	protected void enterContext(LayoutContext l)
	{
		l.setStyle(context.getContext().getOutput().getMargin());
	}

	@Override
	protected LayoutBox2 getCurrentStyle()
	{
		return context;
	}

	@Override
	protected FloatInfo getFloatInfo()
	{
		return context.getLayoutHelper();
	}

	public void layoutFrom(int pos, LayoutContext l)
	{
		layoutLines(pos, false, l);
	}

	@Override
	protected LineBreaker.LineListener getCollapseInfo()
	{
		return new ChildCallback(this);
	}

	@Override
	protected int adjustPosition(LayoutContext p, int pos)
	{
		// Reset on every call so that a break from an earlier position does not carry over.
		hasPendingBreak = false;
		// A nonzero break type replaces the position, so a break type of 5 with char code 48
		// returns 5 and sets the flag, while a break type of 0 returns pos unchanged.
		if (p.getBreakType() != 0)
		{
			pos = p.getBreakType();
			hasPendingBreak = (p.getBreakType() == 5) && (p.getCharCode() == 48);
		}
		return pos;
	}

	@Override
	protected int collectAt(LayoutContext p, int pos)
	{
		return layoutSegment(p, pos, null, null, null);
	}

	@Override
	protected int layoutSegment(LayoutContext p, int pos, Position2 flowenv, LayoutBox2 layoutbox,
			GenericList<RenderItem> frag)
	{
		// Here pos is used as a break class, and the first segment skips it.
		if (!firstRun)
		{
			handleBreakValue(pos);
		}
		firstRun = false;
		pageStarted = true;
		layoutState.setPage(context.getPageIndex(), context.getContext().getOutput().getWidth(), columnSpanActive);
		return super.layoutSegment(p, pos, flowenv, layoutbox, frag);
	}

	/**
	 * Walks the fragment and lays out each ContentBox's before list as FootnoteBox items and its
	 * after list as FloatBox items with breaker. Each result is appended back through addBefore or
	 * addAfter. Returns true if any before list was present and sets needSeparator[0] if any after
	 * list was present; a null fragment returns false with the flag cleared.
	 */
	private boolean collectFootnotes(GenericList<RenderItem> frag, LayoutContext p, boolean[] needSeparator)
	{
		boolean retval = false;
		needSeparator[0] = false;
		if (frag != null)
		{
			RenderList<RenderItem> iter = new ListNavigator<RenderItem>(frag);
			while (iter.hasNext())
			{
				RenderItem ri = iter.next();
				PosBase pos = ri.getPosition();
				// The cast runs before the type check, but cb is used only inside the isInstance
				// branch.
				ContentBox cb = TypeConverter.castTo(pos, ContentBox.class);
				if (TypeConverter.isInstance(pos, ContentBox.class))
				{
					if (cb.hasBefore())
					{
						retval = true;
						// A copy of p keeps the same space and takes its style from the value of
						// property 58.
						LayoutContext c = new LayoutContext(p);
						c.setSpace(p.getSpace());
						c.setStyle(context.getContext().getProperty(58).getValue());
						GenericList footnotes = cb.getBefore();
						RenderList i2 = new ListNavigator<>(footnotes);
						while (i2.hasNext())
						{
							FootnoteBox b = (FootnoteBox) i2.next();
							b.setFloatLayout(breaker);
							b.prepare();
							cb.addBefore(b.layout(c, breakClass));
						}
					}
					if (cb.hasAfter())
					{
						needSeparator[0] = true;
						LayoutContext c = new LayoutContext(p);
						c.setSpace(p.getSpace());
						c.setStyle(context.getContext().getProperty(58).getValue());
						GenericList floats = cb.getAfter();
						RenderList i2 = new ListNavigator<>(floats);
						while (i2.hasNext())
						{
							FloatBox fb = (FloatBox) i2.next();
							fb.setFloatLayout(breaker);
							fb.prepare();
							cb.addAfter(fb.layout(c, breakClass));
						}
					}
				}
			}
		}
		return retval;
	}

	/**
	 * When no separator block exists, nothing changes. Otherwise a static area is laid out with a
	 * null context and its spec becomes footnoteLength.
	 */
	private void createFootnoteArea()
	{
		XslFoBlock xfb = context.getStyle().findBlock("xsl-footnote-separator");
		if (xfb != null)
		{
			footnoteArea = new LayoutNode();
			footnoteArea.setValue(context.getContext().getProperty(58).getValue());
			this.footnoteRenderer = context.getLayoutFactory().createStaticArea(context, xfb, footnoteArea);
			footnoteRenderer.layoutStaticContent(null);
			footnoteLength = Length2.create(footnoteArea.getSpec());
		}
	}

	/**
	 * Works the same way for the before-float separator, and only when an after-float list was
	 * seen.
	 */
	private void createFloatSeparator(boolean needSeparator)
	{
		if (needSeparator)
		{
			XslFoBlock xfb = context.getStyle().findBlock("xsl-before-float-separator");
			if (xfb != null)
			{
				floatArea = new LayoutNode();
				floatArea.setValue(context.getContext().getProperty(58).getValue());
				this.floatRenderer = context.getLayoutFactory().createStaticArea(context, xfb, floatArea);
				floatRenderer.layoutStaticContent(null);
				floatLength = Length2.create(floatArea.getSpec());
			}
		}
	}

	@Override
	protected GenericList<RenderItem> collectItems(LayoutContext p, int breakClass)
	{
		GenericList<RenderItem> frag = null;
		// Calls breaker.layout until it returns a non-null fragment or reports completion; if
		// breaker is already complete, frag stays null and no separators are built.
		while (!breaker.isComplete())
		{
			if (frag == null)
			{
				frag = breaker.layout(p, breakClass);
			}
			else
			{
				break;
			}
		}

		int iCount = 0;
		boolean[] needSeparator = new boolean[] { false };
		boolean bHasFootnotes = collectFootnotes(frag, p, needSeparator);

		if (bHasFootnotes)
		{
			createFootnoteArea();
		}
		createFloatSeparator(needSeparator[0]);

		return frag;
	}

	@Override
	protected GenericList<RenderItem> collectItemsFallback(LayoutContext p, int breakClass, Position2 flowenv,
			LayoutBox2 layoutbox)
	{
		GenericList<RenderItem> frag = null;
		// Unlike collectItems, the do-while calls layout at least once even when breaker is
		// already complete.
		do
		{
			frag = breaker.layout(p, breakClass, flowenv, layoutbox);
		} while (!breaker.isComplete() && frag == null);

		int iCount = 0;
		boolean[] needSeparator = new boolean[] { false };
		boolean bHasFootnotes = collectFootnotes(frag, p, needSeparator);

		if (bHasFootnotes)
		{
			createFootnoteArea();
		}
		createFloatSeparator(needSeparator[0]);

		return frag;
	}

	@Override
	protected int getBreakClass()
	{
		return context.getTextRun().getSource().getProperty(58).getIntValue();
	}

	@Override
	protected boolean hasNextSegment()
	{
		return !breaker.isComplete();
	}

	@Override
	protected <T> void layoutInline(BoxIterator<T> boxes, LayoutContext p)
	{
		// The separators are rebuilt only if one was created earlier, and this time they are laid
		// out with p instead of null.
		if (footnoteRenderer != null)
		{
			XslFoBlock xfb = context.getStyle().findBlock("xsl-footnote-separator");
			footnoteArea = new LayoutNode();
			footnoteArea.setValue(context.getContext().getProperty(58).getValue());
			footnoteRenderer = context.getLayoutFactory().createStaticArea(context, xfb, footnoteArea);
			footnoteRenderer.layoutStaticContent(p);
		}
		if (floatRenderer != null)
		{
			XslFoBlock xfb = context.getStyle().findBlock("xsl-before-float-separator");
			floatArea = new LayoutNode();
			floatArea.setValue(context.getContext().getProperty(58).getValue());
			floatRenderer = context.getLayoutFactory().createStaticArea(context, xfb, floatArea);
			floatRenderer.layoutStaticContent(p);
		}
		breaker.layoutBoxes(boxes, p);
	};

	@Override
	protected void placeRun(LineBreaker b, int seg, BreakSegment p, BreakSegment pos)
	{
		// A pending break always takes the breakable path; otherwise that path is used only for
		// the last segment of a breakable style.
		if (hasPendingBreak)
		{
			layoutBreakable(b, seg, p, pos);
			return;
		}
		boolean breakable = context.getStyle().isBreakable();
		if (!hasNextSegment() && breakable)
		{
			layoutBreakable(b, seg, p, pos);
			return;
		}
		placeRunFully(b, seg, p, pos);
	}

	/**
	 * Places lines up to the break index from layoutState and derives the leading from the last
	 * placed line's ratio plus one. It then sets the page and re-breaks with a LineBreakItem when
	 * a break is pending, or with a LineBreaker on a restarted page otherwise. Finally it places
	 * either the re-broken result or a span that moves on to the next page.
	 */
	private void layoutBreakable(LineBreaker b, int seg, BreakSegment p, BreakSegment pos)
	{
		int leading = 0;
		int breakIndex = layoutState.getBreakAfter(seg);
		if (breakIndex > 0)
		{
			placeRunFully(b, breakIndex, p, pos);
			// With breakIndex 4, the last placed line is at index 3; a ratio of 2 there gives a
			// leading of 3, and handleBreakValue(104) follows.
			SegmentInfo bi = (SegmentInfo) b.getLineInfos().get_Item (breakIndex - 1);
			leading = bi.getRatio() + 1;
			if (leading > 0)
				handleBreakValue(104);
		}
		pageStarted = true;
		int page = context.getPageIndex();
		layoutState.setPage(page, context.getContext().getOutput().getWidth(), columnSpanActive);
		pos.leading = leading;
		LineBreaker br;
		if (hasPendingBreak)
		{
			br = new LineBreakItem(getCurrentStyle(), getFloatInfo(), getCollapseInfo(), breakClass, 73, footnoteLength,
					floatLength, getBreakLength(), context.getContext().getBlock().getMargin());
		}
		else
		{
			// The page content is captured before resetToPage so that its layout value can be
			// copied onto the restarted page's content.
			LayoutMetrics ls = layoutState.getTextRun(false, page).getRun().getPageContent();
			resetToPage(page);
			layoutState.getTextRun(false, page).getRun().getPageContent().getLayout()
					.setValue(ls.getLayout().getValue());
			br = new LineBreaker(getCurrentStyle(), getFloatInfo(), getCollapseInfo(), b.getItems(), b.getLimit(),
					footnoteLength, floatLength, getBreakLength(), false, false);
		}
		int y = br.breakLine(pos, leading, 1.0, true, LineBreakBase.BreakCacheBase);
		// the broken lines fit when they stay within the block's margin value
		boolean accept = (y <= context.getContext().getBlock().getLayout().getMargin().getValue());
		if (!hasPendingBreak)
		{
			// When the lines do not fit, the lines from breakIndex are placed as a span and the
			// block restarts on the next page. For example, seg 10 with breakIndex 4 gives a span
			// of 6, and the lines from br are not placed.
			if (!accept)
			{
				placeRunSpan(b, breakIndex, seg - breakIndex, p, pos);
				resetToPage(page + 1);
				context.setTextRun(context.startBlock(true));
				return;
			}
			else
			{
				context.setTextRun(layoutState.getTextRun(false, page));
			}
		}
		placeRunFully(br, y, p, pos);
	}

	/**
	 * Starts the block at the given page and stores the returned index as layoutState's break
	 * index.
	 */
	private void resetToPage(int firstPage)
	{
		int br = context.startBlockAt(firstPage);
		layoutState.setBreakIndex(br);
	}

	@Override
	protected void beginSegment(BreakSegment p, int breakClass)
	{
		if (context.getTextRun() == null)
			throw new InvalidOperationException2("curPage must not be null");
		// Applies the break class and sets the page only when layoutSegment or layoutBreakable has
		// not already done so for this segment.
		if (!pageStarted)
		{
			if (!firstRun)
			{
				handleBreakValue(breakClass);
			}
			layoutState.setPage(context.getPageIndex(), context.getContext().getOutput().getWidth(), columnSpanActive);
		}
		pageStarted = false;
		firstRun = false;
	}

	@Override
	protected void endLayout()
	{
		context.getContext().getWriter().flush();
	};

	/**
	 * For lines order..flags, lays out each right-float list after BreakerHelper.reverseRange and
	 * then appends floatArea to the block tail. For lines startIndex..breakCount, it does the same
	 * with the left floats and then stores the flow offset and the footnote area.
	 */
	@Override
	protected void placeItem(LineBreaker l, SegmentInfo b)
	{
		if (b.order <= b.flags)
		{
			for (int i = b.order; i <= b.flags; i++)
			{
				GenericList floats = l.getRightFloats(i);
				int first = 0;
				int last = floats.size() - 1;

				BreakerHelper.reverseRange(floats, first, last, -1);

				LayoutContext c = new LayoutContext(0, null);

				layouter.layoutRange(null, new SubRange<>(floats, first, last + 1), c);
			}
			context.getContext().getBlock().getTail().add(floatArea);
		}
		if (b.startIndex < b.breakCount || b.lastIndex <= b.depth)
		{
			for (int i = b.startIndex; i <= b.breakCount; i++)
			{
				GenericList floats = l.getLeftFloats(i);
				// Only the first list starts at lastIndex and only the last ends at depth. With
				// startIndex 2, breakCount 4, lastIndex 3 and depth 1, list 2 runs from 3 to its
				// end, list 3 is whole, and list 4 covers 0 to 1.
				int first = (i == b.startIndex ? b.lastIndex : 0);
				int end = (i == b.breakCount ? b.depth : floats.size() - 1);
				BreakerHelper.reverseRange(floats, first, end, -1);
				LayoutContext c = new LayoutContext(0, null);
				layouter.layoutRange(null, new SubRange<>(floats, first, end + 1), c);
			}

			FlowState fs = context.getContext().getBlock().getFlow();
			// Space left below the flow. For example, block height 800, flow 500, tail 100 and a
			// footnote spec of 40 give an offset of 160.
			int offset = context.getContext().getBlock().getHeight() - fs.getHeight()
					- context.getContext().getBlock().getTail().getHeight();
			if (this.footnoteArea != null)
				offset -= this.footnoteArea.getSpec();

			fs.setOffset(offset);
			fs.setFootnote(footnoteArea);
		}

		context.getContext().getOutput().flush();
	}

	@Override
	protected LayoutBox2 getContainerStyle()
	{
		return this.breaker;
	}

	@Override
	protected void logBreakers(GenericList<RenderItem> frag)
	{
		TraceDispatcher.notifyListeners(frag, "breaker", context.getDocument().getName());
	}

	/**
	 * Classes -1, 9, 28 and 104 start a block or clear a pending default space; 5 and 95 switch
	 * the reference space and columnSpanActive; any other class is decided by the parity rules
	 * below.
	 */
	private void handleBreakValue(int breakClass)
	{
		TextRunHolder curPage = context.getTextRun();
		switch (breakClass)
		{
		case -1:
		case 9:
		case 28:
		case 104:
		{
			PageViewport vp = curPage.getRun();
			// Needs both a count above 1 on property 58 and a default-space priority of 1.
			boolean spanActive = ((XslFoItem) curPage.getSource().getProperty(58)).getCount() > 1
					&& vp.getDefaultSpace().getPriority() == 1;
			if (spanActive)
			{
				context.startBlock(false).getRun().getRefSpace(true);
			}
			else
			{
				if (vp.getDefaultSpace().isPending())
				{
					vp.getDefaultSpace().reset();
				}
				else
				{
					context.startBlock(false);
				}
			}
			return;
		}
		case 5:
		{
			curPage.getRun().getRefSpace(true);
			columnSpanActive = true;
			return;
		}
		case 95:
		{
			curPage.getRun().getRefSpace(false);
			columnSpanActive = false;
			return;
		}
		default:
		{
			if (shouldBreakBefore(breakClass))
			{
				context.startBlock(true);
			}
			if (shouldBreakAfter(breakClass))
			{
				context.startBlock(false);
			}
		}
		}
	}

	private boolean shouldBreakBefore(int pos)
	{
		// Applies only to classes other than 104 while the viewport state is inactive, where an
		// even page index accepts 44 and an odd one accepts 100. For example, page index 3 with
		// class 100 gives true.
		if (pos != 104 && !context.getTextRun().getRun().getViewportState().isActive())
		{
			if ((context.getPageIndex() % 2) == 0)
			{
				return pos == 44;
			}
			else
			{
				return pos == 100;
			}
		}
		return false;
	}

	private boolean shouldBreakAfter(int pos)
	{
		// While the viewport state is inactive, every class returns true, so an inactive even page
		// with class 44 starts a block both before and after. While it is active, parity is the
		// reverse of shouldBreakBefore.
		if (context.getTextRun().getRun().getViewportState().isActive())
		{
			if (pos == 104)
				return false;
			if ((context.getPageIndex() % 2) == 0)
			{
				return pos == 100;
			}
			else
			{
				return pos == 44;
			}
		}
		return true;
	}

	/**
	 * A fresh instance comes from each getCollapseInfo call. onEvent finds the text run at pos,
	 * picks a renderer by the source node's name, and renders at ppos on that run's page
	 * reference.
	 */
	private static class ChildCallback implements LineBreaker.LineListener
	{

		private PageLayout2 owner;

		public ChildCallback(PageLayout2 parent)
		{
			owner = parent;
		}

		@Override
		public void onEvent(int pos, int ppos, ContentHandlerBase h)
		{
			TextRunHolder child = owner.layoutState.findTextRun(false, pos, FloatInfo.DEFAULT);
			XslFoItem i = (XslFoItem) child.getSource().getProperty(58);
			BlockRenderer r = BlockRendererFactory.createRenderer(i.getNode().getName());
			// kind 57 on either side marks an inline block
			boolean inline = i.getKind() == 57 || i.getTargetKind() == 57;
			r.render(this, i.getPosition(), child.getRun().getPageRef(), ppos, inline, true, i.getFlags());
		}
	}

}
