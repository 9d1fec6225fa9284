/*
 * Layout item for a single element that adds one marker node to a line, with optional start and
 * end spacing taken from borders. layoutChildren resolves the element, builds its LineState and
 * LayoutSpec, and returns one LineItemList holding start spacing, the element node and end
 * spacing. If no element resolves, it marks itself finished and returns null. layoutItems emits
 * the same sequence as a flat list, once per finished-flag reset. layoutElements writes offset,
 * baseline and border data onto the element, so it and layoutItems need layoutChildren to have
 * built the spec first.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutContextBase;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutMarker;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutSpacer;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineBreakElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineItemList;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.layout2.Element2;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthMetrics;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class ConnectionSite extends LayoutContextBase implements InsertionMode
{
	/**
	 * Set through setElement and read again in layoutChildren through resolveElement.
	 */
	protected Element2 element = null;
	/**
	 * When null, no spacing items are added and no indents or frame offsets are written.
	 */
	protected CommonBordersAndPadding borders = null;
	/**
	 * Built in layoutChildren and shared with the spec; applyState reads its indent.
	 */
	protected LineState state = null;
	protected boolean finished = false;
	/**
	 * Built in layoutChildren; layoutItems and applyIndent read its metrics.
	 */
	protected LayoutSpec spec = null;
	
	public ConnectionSite(AbstractFoNode root)
	{
		super(root);
	}
	
	public ConnectionSite()
	{
	}
	
	/**
	 * Retrieves a layout element.
	 * 
	 * @return Layout element.
	 */
	public Element2 resolveElement(LayoutState2 state)
	{
		// The state argument is not read here; overrides may use it to compute the element.
		return element;
	}
	
	/**
	 * Sets a layout element.
	 * 
	 * @param value Layout element.
	 */
	public final void setElement(Element2 value)
	{
		element = value;
	}
	
	@Override
	public void applyNode(Node2 source)
	{
	}
	
	@Override
	public Node2 ensureFormat(Node2 node)
	{
		// Returns null for every node instead of formatting it.
		return null;
	}
	
	protected final void setBorders(CommonBordersAndPadding value)
	{
		borders = value;
	}

	protected LengthMetrics getMetrics(int state)
	{
		// The level argument is not read; the metrics come from the element's current offset, so
		// element must already be set.
		return LengthMetrics.of(element.getOffset());
	}
	
	protected Element2 getElement()
	{
		return element;
	}

	@Override
	public void layoutElements(Enumerator<LayoutPosition> iterator, LayoutState2 state)
	{
		beginLayout();
		Element2 element = getElement();
		// An element with zero width and height gets no offset, indent or border data, but the
		// positions are still drained below.
		boolean condition = element.getWidth() > 0 || element.getHeight() > 0;
		if (condition)
		{
			applyState(element, state);
			applyIndent(element, state);
			if (borders != null)
			{
				PropertyWriter.writeIndents(element, borders, false, false, this);
				PropertyWriter.writeFrameOffsets(element, borders, this);
			}
			clearRecorder.clear(element);
		}
		
		// drain the remaining positions
		while (iterator.hasNext())
		{
			iterator.next();
		}
	}
	
	protected final void applyState(Element2 element, LayoutState2 layout)
	{
		// The offset comes from the line state built in layoutChildren; the layout argument is not
		// read.
		element.setOffset(state.getIndent());
	}
	
	protected LineState createState(LayoutState2 state)
	{
		// ContentLayoutBase overrides this to build the state from its FO element.
		return state.getDefaultState();
	}
	
	protected final void applyIndent(Element2 element, LayoutState2 layout)
	{
		// Negative and positive indents are scaled by separate factors from the spec metrics; an
		// indent of 0 adds nothing. For example, an indent of 2.0 with a positive scale of 5.0
		// adds a rounded 10.
		int indent = 0;
		double value = layout.getIndent();
		if (value < 0.0)
			indent += TypeHelper.round(Double.valueOf(value * spec.metrics.getNegativeScale()), 14);
		else if (value > 0.0)
			indent += TypeHelper.round(Double.valueOf(value * spec.metrics.getPositiveScale()), 14);
		
		// The baseline is the metrics base value shifted by the scaled indent, and the same indent
		// is stored as the current scale.
		element.setBaseline(spec.metrics.getBaseValue() + indent);
		element.setScaleCurrent(indent);
	}
	
	@Override
	public List<RenderContext2> layoutChildren(LayoutState2 state, int level)
	{
		// A null element ends this site at once and yields null instead of an item list.
		element = resolveElement(state);
		if (element == null)
		{
			setFinished(true);
			return null;
		}
		
		// State, metrics and spec are rebuilt on each call, and the spec always starts at level 0
		// with no break before.
		this.state = createState(state);
		LengthMetrics metrics = getMetrics(state.getLevel());
		spec = new LayoutSpec((short)0, metrics, false, this.state);
		LayoutNode list = new LineItemList();
		addStartSpacing(list);
		// The node carries the base value and a marker at index 0 pointing back to this site; the
		// last flag is false here and true in layoutItems.
		list.addItem(new ElementNode(spec.metrics.getBaseValue(), this.state, wrapMarker(new LayoutMarker(this, 0)), false));
		addEndSpacing(list);
		// This keeps layoutItems from emitting the element again until hasMoreLines clears the
		// flag.
		setFinished(true);
		
		// The whole line item list is returned as a single entry.
		List items = new List<RenderContext2>();
		items.addItem(list);
		return items;
	}
	
	@Override
	public List<RenderContext2> layoutList(List<RenderContext2> items)
	{
		return items;
	}

	@Override
	public List<RenderContext2> layoutNested(List<RenderContext2> items, int level)
	{
		return layoutList(items);
	}

	@Override
	public String getText(LayoutPosition position)
	{
		return StringHelper.EMPTY;
	}

	@Override
	public void visitRun(LayoutPosition position, GapCursor kind)
	{
	}

	@Override
	public boolean hasMoreLines(List<RenderContext2> items)
	{
		// Clearing the flag lets the next layoutItems call emit the element again; no further
		// lines are reported.
		setFinished(false);
		return false;
	}
	
	@Override
	public boolean processBreaks(List<RenderContext2> items, int level)
	{
		return hasMoreLines(items);
	}
	
	@Override
	public final List<RenderContext2> layoutRange(List<RenderContext2> items, int start, int count)
	{
		// count is ignored, and start is passed on as the second argument of layoutItems.
		return layoutItems(items, start);
	}
	
	@Override
	public List<RenderContext2> layoutItems(List<RenderContext2> items, int level)
	{
		// Returns null instead of an empty list once the element has been emitted.
		if (isFinished())
			return null;
		
		List result = new List<RenderContext2>();
		addStartSpacing(result);
		result.addItem(new ElementNode(spec.metrics.getBaseValue(), spec.state, wrapMarker(new LayoutMarker(this, 0)), true));
		addEndSpacing(result);
		setFinished(true);
		
		return result;
	}
	
	protected void addStartSpacing(List<RenderContext2> list)
	{
		if (borders == null)
			return;
		
		// The value is the sum of the two start widths reported by borders. When it is positive, a
		// spacer and a break element of that width are added; for example, widths 2 and 3 give a
		// 5-wide element. Both markers use index -1, unlike the element marker at 0.
		int value = borders.getStartWidth(false) + borders.getStartWidth(false, this);
		if (value > 0)
		{
			list.addItem(new LayoutSpacer(0, 1000, false, new LayoutMarker(this, -1), true));
			list.addItem(new LineBreakElement(value, 0, 0, new LayoutMarker(this, -1), true));
		}
	}
	
	protected void addEndSpacing(List<RenderContext2> list)
	{
		if (borders == null)
			return;
		
		// Mirrors addStartSpacing, using the two end widths.
		int value = borders.getEndWidth(false) + borders.getEndWidth(false, this);
		if (value > 0)
		{
			list.addItem(new LayoutSpacer(0, 1000, false, new LayoutMarker(this, -1), true));
			list.addItem(new LineBreakElement(value, 0, 0, new LayoutMarker(this, -1), true));
		}
	}

	/**
	 * Holds the level, metrics, break flag and line state used while the element is laid out.
	 */
	protected static class LayoutSpec
	{
		public short level;
		public LengthMetrics metrics;
		public boolean breakBefore;
		public LineState state;
		
		public LayoutSpec(short level, LengthMetrics metrics, boolean breakBefore, LineState state)
		{
			this.level = level;
			this.metrics = metrics;
			this.breakBefore = breakBefore;
			this.state = state;
		}
	}
}
