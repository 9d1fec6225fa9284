/*
 * Base inline layout that hands element collection, content checks and slicing up the position
 * tree. Each item's Position2 names an ancestor ElementCollector at level + 1, and runs of
 * consecutive items that share that ancestor go to it as one sub-list. Items that come back are
 * rewrapped with a NonLeafPos pointing at this layout. The break, style, leading/trailing box and
 * reset methods are default hooks that report no break, no style and no box. applySpacing turns a
 * Length2 and a stretch ratio into a SpacingDecoration on a BoxNode, and describe and setOwner
 * forward to the parent position's target.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.SpacingDecoration;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.html.rendering.RenderList;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Box;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.NonLeafPos;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public abstract class AbstractInlineLayout extends Box implements ElementCollector {
	private BoxNode lineBox;
	protected LayoutContext currentNode;
	/**
	 * Starts as Length2.NONE, the same value createStyle returns by default.
	 */
	protected Length2 defaultStyle;

	protected AbstractInlineLayout(final ContentHandlerBase source) {
		super(source);
		this.defaultStyle = Length2.NONE;
	}

	public void setChildren(final RenderList<LayoutBox2> boxes) {
		this.children = boxes;
	}

	protected Length2 createStyle(final boolean startSide, final boolean endSide) {
		return Length2.NONE;
	}

	@Override
	public int getLength() {
		// Reports the following sibling's length rather than one of its own, and 0 when this
		// layout is the last child.
		final LayoutBox2 box = this.getNextSibling();
		return (box != null) ? box.getLength() : 0;
	}

	protected boolean canBreakBefore(final boolean primary) {
		return false;
	}

	protected boolean canBreakAfter(final boolean primary) {
		return false;
	}

	protected ColorValue getLeadingBox() {
		return null;
	}

	protected ColorValue getTrailingBox() {
		return null;
	}

	protected BoxNode getLineBox() {
		return this.lineBox;
	}

	protected void setLineBox(final BoxNode lineBox) {
		this.lineBox = lineBox;
	}

	protected void reset(final boolean mode, final boolean suffix) {
	}

	protected void setCurrentNode(final LayoutContext elementSource) {
		this.currentNode = elementSource;
	}

	protected LayoutContext getCurrentNode() {
		return this.currentNode;
	}

	/**
	 * Pixels come from the style, plus the grow ratio times spaceRatio when stretching or the
	 * shrink ratio times spaceRatio when squeezing. With pixels 4, grow ratio 2.0 and spaceRatio
	 * 1.5 the amount is 4 + 3 = 7. A zero result adds no decoration, and a null style does
	 * nothing.
	 */
	protected void applySpacing(final BoxNode box, final Length2 style, final double spaceRatio) {
		if (style != null) {
			int val = style.getPixels();
			if (spaceRatio > 0.0) {
				val += TypeConverter.castToInt(style.getGrowRatio() * spaceRatio, 14);
			} else if (spaceRatio < 0.0) {
				val += TypeConverter.castToInt(style.getShrinkRatio() * spaceRatio, 14);
			}
			if (val != 0) {
				final SpacingDecoration spacing = new SpacingDecoration();
				spacing.setAmount(val);
				final int index = box.getIndex();
				// The decoration gets an index only when the box reports a non-negative one.
				if (index >= 0) {
					spacing.setIndex(index);
				}
				box.addDecoration(spacing);
			}
		}
	}

	@Override
	public GenericList<RenderItem> collectElements(final GenericList<RenderItem> items) {
		return this.collectElementsAt(items, 0);
	}

	@Override
	public GenericList<RenderItem> collectElementsAt(final GenericList<RenderItem> items, final int level) {
		// Only the last item decides which ancestor collector handles the whole list. If its
		// position is null or has no target at level + 1, the list is returned unchanged.
		final LayoutItem last = (LayoutItem) new ListNavigator(items, items.size()).getLast();
		final int nexted = level + 1;
		final Position2 pos = last.getPosition();
		final ElementCollector target = (pos == null) ? null : ((ElementCollector) pos.getAncestorTarget(nexted));
		if (target == null) {
			return items;
		}
		// The ancestor collects at the deeper level. Any returned item whose ancestor at this
		// level is another collector gets a context built from a NonLeafPos for this layout, while
		// items already under this layout keep theirs.
		final GenericList<RenderItem> nodes = target.collectElementsAt(items, nexted);
		final RenderList navigator = new ListNavigator(nodes);
		while (navigator.hasNext()) {
			final LayoutItem node = (LayoutItem) navigator.next();
			final Position2 position = node.getPosition();
			final ElementCollector elementCollector = (position == null) ? null : ((ElementCollector) position.getAncestorTarget(level));
			if (elementCollector != this) {
				node.setContext(this.createChildContext(new NonLeafPos(this, node.getPosition())));
			}
		}
		return nodes;
	}

	@Override
	public String describe(final Position2 position) {
		// Each call passes the request one step up the position chain, to the parent's target
		// together with the parent position.
		final Position2 parent = position.getParent();
		return ((ElementCollector) parent.getTarget()).describe(parent);
	}

	@Override
	public void setOwner(final Position2 position, final IntCursor indexer) {
		// Forwarded the same way as describe, one step up to the parent position's target.
		final Position2 parent = position.getParent();
		((ElementCollector) parent.getTarget()).setOwner(parent, indexer);
	}

	@Override
	public boolean hasContent(final GenericList<RenderItem> items) {
		return this.hasContentAt(items, 0);
	}

	@Override
	public boolean hasContentAt(final GenericList<RenderItem> items, final int level) {
		// Items are grouped into runs of consecutive entries that share the same collector at
		// level + 1. Each finished run is asked, as a sub-range, whether it has content, and the
		// answers are OR-ed. For collectors [A, A, B], A checks the first two items and B checks
		// the last one.
		final RenderList navigator = new ListNavigator(items);
		ElementCollector enclosing = null;
		int start = 0;
		final int ancestor = level + 1;
		boolean ret = false;
		while (navigator.hasNext()) {
			final Position2 pos = ((LayoutItem) navigator.next()).getPosition();
			final ElementCollector hold = (pos == null) ? null : ((ElementCollector) pos.getAncestorTarget(ancestor));
			if (enclosing == null) {
				enclosing = hold;
			}
			if (hold == enclosing && navigator.hasNext()) {
				continue;
			}
			// A run owned by this layout, or a switch into one, is not asked anything; only the
			// run's owner changes and start is not moved.
			if (enclosing == this || hold == this) {
				enclosing = hold;
			} else if (navigator.hasNext()) {
				ret = ((enclosing != null) ? enclosing.hasContentAt(items.getRange(start, navigator.getPosition() - start), ancestor)
						: false) || ret;
				enclosing = hold;
				start = navigator.getPosition();
			} else if (hold == enclosing) {
				ret = ((enclosing != null) ? enclosing.hasContentAt(items.getRange(start, items.size() - start), ancestor)
						: false) || ret;
			} else {
				ret = enclosing.hasContentAt(items.getRange(start, navigator.getPosition() - start), ancestor) || ret;
				if (hold != null) {
					ret = hold.hasContentAt(items.getRange(navigator.getPosition(), items.size() - navigator.getPosition()), ancestor) || ret;
				}
			}
		}
		return ret;
	}

	@Override
	public GenericList<RenderItem> slice(final GenericList<RenderItem> items, final int index) {
		return this.slice(items, index, 0);
	}

	@Override
	public GenericList<RenderItem> slice(final GenericList<RenderItem> items, final int index, final int level) {
		// Uses the same run grouping as hasContentAt, but without the special case for this
		// layout. Each run is sliced at index by its collector at level + 1, and the pieces are
		// gathered in order. Items are unwrapped through getValue() before their positions are
		// read.
		final RenderList navigator = new ListNavigator(items);
		final int ancestor = level + 1;
		GenericList<RenderItem> unsorted = new GenericList<RenderItem>();
		GenericList ret = new GenericList<>();
		ElementCollector enclosing = null;
		int start = 0;
		while (navigator.hasNext()) {
			final Position2 pos = ((LayoutItem) ((RenderItem) navigator.next()).getValue()).getPosition();
			final ElementCollector hold = (pos == null) ? null : ((ElementCollector) pos.getAncestorTarget(ancestor));
			if (enclosing == null) {
				enclosing = hold;
			}
			if (hold == enclosing && navigator.hasNext()) {
				continue;
			}
			if (navigator.hasNext()) {
				if (enclosing != null) {
					ListUtil.addAllItems(unsorted,
							(GenericList<RenderItem>) enclosing.slice(
									items.getRange(start, navigator.getPosition() - start), index, ancestor));
				}
				enclosing = hold;
				start = navigator.getPosition();
			} else if (hold == enclosing) {
				if (enclosing != null) {
					ListUtil.addAllItems(unsorted,
							(GenericList<RenderItem>) enclosing.slice(
									items.getRange(start, items.size() - start), index, ancestor));
				}
			} else {
				ListUtil.addAllItems(unsorted,
						(GenericList<RenderItem>) enclosing.slice(
								items.getRange(start, navigator.getPosition() - start), index, ancestor));
				if (hold != null) {
					ListUtil.addAllItems(unsorted, (GenericList<RenderItem>) hold.slice(
							items.getRange(navigator.getPosition(),
									items.size() - navigator.getPosition()),
							index, ancestor));
				}
			}
		}
		// Every sliced item, whatever collector produced it, gets a fresh context from a
		// NonLeafPos for this layout before it is returned.
		final RenderList position2 = new ListNavigator(unsorted);
		while (position2.hasNext()) {
			final LayoutItem original = (LayoutItem) ((RenderItem) position2.next()).getValue();
			original.setContext(this.createChildContext(new NonLeafPos(this, original.getPosition())));
			ret.addItem(original);
		}
		return ret;
	}
}
