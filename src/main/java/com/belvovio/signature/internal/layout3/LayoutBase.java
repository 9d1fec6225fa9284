package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.borders.BorderArea;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutContextBase;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.Marker;
import com.belvovio.signature.internal.c.a.s.internal.layout.TextElement;
import com.belvovio.signature.internal.layout2.Placeholder;
import com.belvovio.signature.internal.c.a.s.internal.listutil.ListHelper;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthMetrics;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents a base class for internal layout elements.
 */
public abstract class LayoutBase extends LayoutContextBase implements InsertionMode
{
	protected LengthMetrics metrics = LengthMetrics.DEFAULT;
	private Node2 node;
	protected LayoutState2 layoutState;

	/**
	 * Initializes a new instance of the <see cref="LayoutBase"/> class.
	 * 
	 * @param root The root node.
	 */
	protected LayoutBase(AbstractFoNode root)
	{
		super(root);
	}
	
	@Override
	public int getWidth()
	{
		// The width is taken from the parent, or 0 when there is no parent.
		LayoutItem parent = getParent();
		if (parent != null)
			return parent.getWidth();
		
		return 0;		
	}

	/**
	 * Determines if it's possible to break.
	 * 
	 * @param before Indicates whether it's before or after the content.
	 * 
	 * @return Returns true if a break is allowed, otherwise false.
	 */
	protected boolean isBreakAllowed(boolean before)
	{
		return false;
	}

	/**
	 * Returns true in case it is to break after the content, otherwise false.
	 * 
	 * @param before Indicates whether it's before or after the content.
	 * 
	 * @return Returns true in case it is to break after the content, otherwise false.
	 */
	protected boolean isBreakAfter(boolean before)
	{
		return false;
	}

	/**
	 * Gets the start padding and/or borders.
	 * 
	 * @return Gets the start padding and/or borders.
	 */
	protected BorderArea getStartArea()
	{
		return null;
	}

	/**
	 * Gets the end padding and/or borders.
	 * 
	 * @return Gets the end padding and/or borders.
	 */
	protected BorderArea getEndArea()
	{
		return null;
	}
	
	/**
	 * Returns node.
	 * 
	 * @return Node.
	 */
	protected final Node2 getNode()
	{
		return node;
	}

	/**
	 * Sets node.
	 * 
	 * @param value The value.
	 */
	protected final void setNode(Node2 value)
	{
		node = value;
	}

	protected void adjustFlags(boolean before, boolean after)
	{
	}

	protected final void setLayoutState(LayoutState2 value)
	{
		layoutState = value;
	}

	/**
	 * Returns layoutState.
	 * 
	 * @return The current layoutState.
	 */
	protected final LayoutState2 getLayoutState()
	{
		return layoutState;
	}

	/**
	 * Applies the specified indentation value.
	 * 
	 * @param target Target context.
	 * @param metrics Metrics.
	 * @param value Value.
	 */
	protected final void applyIndent(Node2 target, LengthMetrics metrics, double value)
	{
		if (metrics != null)
		{
			// The placeholder width starts at the base value and adds the scaled indent. For
			// example, base 0, positive scale 4 and value 2.5 give a width of 10.
			int fraction = metrics.getBaseValue();
			if (value > 0.0)
				fraction += TypeHelper.round(Double.valueOf(metrics.getPositiveScale() * value), 14);
			else if (value < 0.0)
				fraction += TypeHelper.round(Double.valueOf(metrics.getNegativeScale() * value), 14);
			
			// When the total is 0, no placeholder is added.
			if (fraction != 0)
			{
				Placeholder ghost = new Placeholder();
				ghost.setWidth(fraction);
				int index = target.getIndex();
				// The index is copied only when the target has a non-negative index.
				if (index >= 0)
					ghost.setIndex(index);
				
				target.addPlaceholder(ghost);	
			}
		}
	}
	
	/**
	 * Contructs a list of layout elements using the specified layout environment.
	 * 
	 * @param items Layout environment.
	 * 
	 * @return List of layout elements.
	 */
	@Override
	public final List<RenderContext2> layoutList(List<RenderContext2> items)
	{
		return layoutNested(items, 0);
	}

	/**
	 * Layouts a nested list of layout objects using the specified environment.
	 * 
	 * @param items List of layout objects.
	 * @param level Layout level.
	 * 
	 * @return Nested list of layout objects.
	 */
	@Override
	public final List<RenderContext2> layoutNested(List<RenderContext2> items, int level)
	{
		// The enumerator starts at the end, so only the last item's position decides which nested
		// layout receives the whole list. Every item must be a TextElement.
		ListEnumerator<RenderContext2> iterator1 = new ListEnumerator<RenderContext2>(items, items.size());
		TextElement last = (TextElement)iterator1.previous();
		int nextLevel = level + 1;
		LayoutPosition position = last.getPosition();
		InsertionMode section = (position == null) ? null : (InsertionMode)position.getElementAt(nextLevel);
		// When no layout owns the next level, the items are returned unchanged.
		if (section == null)
			return items;
		
		List result = section.layoutNested(items, nextLevel);
		ListCursor iterator2 = new ListEnumerator<RenderContext2>(result);
		while (iterator2.hasNext())
		{
			TextElement element = (TextElement)iterator2.next();
			position = element.getPosition();
			InsertionMode section2 = (position == null) ? null : (InsertionMode)position.getElementAt(level);
			// Items owned at this level by another layout are wrapped in this layout's marker;
			// items already owned by this layout are left as they are.
			if (section2 != this)
			{
				Marker composite = new Marker(this, element.getPosition());
				element.replaceWith(wrapMarker(composite));
			}
		}
		
		return result;
	}

	/**
	 * Returns the text of the specified position.
	 * 
	 * @param position Layout position.
	 * 
	 * @return Returns the text for the specified position.
	 */
	@Override
	public final String getText(LayoutPosition position)
	{
		// Both text lookup and visiting move one level down and delegate to the element found
		// there.
		position = position.getNext();
		return ((InsertionMode)position.getElement()).getText(position);
	}

	/**
	 * Visits a text with specified position and context.
	 * 
	 * @param position Layout position.
	 * @param kind Gap context.
	 */
	@Override
	public final void visitRun(LayoutPosition position, GapCursor kind)
	{
		position = position.getNext();
		((InsertionMode)position.getElement()).visitRun(position, kind);
	}

	/**
	 * Processes the breaks for the specified items, starting at level 0.
	 * 
	 * @param items List of layout objects.
	 * 
	 * @return If a break occurs.
	 */
	@Override
	public final boolean hasMoreLines(List<RenderContext2> items)
	{
		// Break processing always starts at level 0.
		return processBreaks(items, 0);
	}

	/**
	 * Process the breaks for the specified layout context and level.
	 * 
	 * @param items List of layout environment.
	 * @param level Layout level.
	 * @return If a break occurs.
	 */
	@Override
	public final boolean processBreaks(List<RenderContext2> items, int level)
	{
		ListCursor iterator = new ListEnumerator<RenderContext2>(items);
		int nextLevel = level + 1;
		InsertionMode current = null;
		int startIndex = 0;
		boolean breaks = false;
		// Consecutive items with the same owner at the next level form a run, and each run goes to
		// its owner. Runs owned by this layout are skipped to avoid recursing into itself. Results
		// are OR-ed together.
		while (iterator.hasNext())
		{
			TextElement element = (TextElement)iterator.next();
			LayoutPosition position = element.getPosition();
			InsertionMode section = (position == null) ? null : (InsertionMode)position.getElementAt(nextLevel);
			if (current == null)
				current = section;
			
			if (section == current && iterator.hasNext())
				continue;
			
			if (current == this || section == this)
			{
				current = section;
				continue;
			}
			
			if (iterator.hasNext())
			{
				breaks |= current.processBreaks(items.getRange(startIndex, iterator.getLastIndex() - startIndex), nextLevel);
				current = section;
				startIndex = iterator.getLastIndex();
			}
			else if (section == current)
			{
				// When the last item continues the current run, the run extends to the end of the
				// list; a null owner contributes nothing.
				breaks |= current != null && current.processBreaks(items.getRange(startIndex, items.size() - startIndex), nextLevel);
			}
			else
			{
				// When the last item starts a new owner, the preceding run and the final item are
				// handled separately.
				breaks |= current.processBreaks(items.getRange(startIndex, iterator.getLastIndex() - startIndex), nextLevel);
				if (section != null)
					breaks |= section.processBreaks(items.getRange(iterator.getLastIndex(), items.size() - iterator.getLastIndex()), nextLevel);
			}
		}
		
		return breaks;
	}

	/**
	 * Lays out the specified items, starting from the top nesting level.
	 * 
	 * @param items List of layout objects.
	 * @param start Value passed through to the nested layouts.
	 * 
	 * @return The laid out items.
	 */
	@Override
	public List<RenderContext2> layoutItems(List<RenderContext2> items, int start)
	{
		// Starts at nesting level 0.
		return layoutRange(items, start, 0);
	}

	/**
	 * Lays out the specified items by handing each run of items to the nested layout that owns it.
	 * 
	 * @param items List of layout objects.
	 * @param start Value passed through to the nested layouts.
	 * @param count Nesting level of this layout.
	 * 
	 * @return The laid out items, wrapped with this layout's marker.
	 */
	@Override
	public List<RenderContext2> layoutRange(List<RenderContext2> items, int start, int count)
	{
		ListCursor iterator = new ListEnumerator<RenderContext2>(items);
		int nextLevel = count + 1;
		List target = new List<RenderContext2>();
		List usedTarget = new List<RenderContext2>();
		InsertionMode current = null;
		int startIndex = 0;
		// Items are grouped into runs by their owner at the next level, as in processBreaks, but
		// runs owned by this layout are not skipped.
		while (iterator.hasNext())
		{
			TextElement element = (TextElement)((RenderContext2)iterator.next()).getCanvas();
			LayoutPosition position = element.getPosition();
			InsertionMode section = (position == null) ? null : (InsertionMode)position.getElementAt(nextLevel);
			if (current == null)
				current = section;
			
			if (section == current && iterator.hasNext())
				continue;
			
			if (iterator.hasNext())
			{
				ListHelper.addAll(target, current.layoutRange(items.getRange(startIndex, iterator.getLastIndex() - startIndex), start, nextLevel));
				current = section;
				startIndex = iterator.getLastIndex();
			}
			else
			{
				// When the last item shares the current owner, the remaining items are passed on
				// as one run.
				if (section == current)
				{
					if (current != null)
						ListHelper.addAll(target, current.layoutRange(items.getRange(startIndex, items.size() - startIndex), start, nextLevel));
					continue;
				}
				
				ListHelper.addAll(target, current.layoutRange(items.getRange(startIndex, iterator.getLastIndex() - startIndex), start, nextLevel));
				// A final item with no owner at the next level is dropped from the result.
				if (section != null)
					ListHelper.addAll(target, section.layoutRange(items.getRange(iterator.getLastIndex(), items.size() - iterator.getLastIndex()), start, nextLevel));
			}
		}
		
		// Unlike layoutNested, every returned element is wrapped in this layout's marker.
		iterator = new ListEnumerator<RenderContext2>(target);
		while (iterator.hasNext())
		{
			TextElement element = (TextElement)((RenderContext2)iterator.next()).getCanvas();
			Marker composite = new Marker(this, element.getPosition());
			element.replaceWith(wrapMarker(composite));
			usedTarget.addItem(element);
		}
		
		return usedTarget;
	}
}
