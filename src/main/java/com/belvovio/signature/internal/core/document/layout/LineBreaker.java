/*
 * Breaks a math group into rows that fit within maxWidth, replacing the group's children with a
 * single MathMatrix whose children are the rows. When any child is a TextNode4, the children
 * between those nodes form separate rows, the TextNode4 nodes are dropped, and each row is wrapped
 * on its own. Wrapping walks the children left to right with a running cursor. It holds items in a
 * pending list and defers a trailing space so that the space can move to the next row. This
 * pending state lives in the fields and is shared by every call made through one wrap.
 */
package com.belvovio.signature.internal.core.document.layout;

import java.util.ArrayList;

final class LineBreaker 
{
	/**
	 * NaN disables wrapping, because overflows returns false for it.
	 */
	private float maxWidth = Float.NaN;
	private ArrayList<LayoutItem3> pendingItems;
	private LayoutItem3 pendingSpace;
	private float pendingSpaceWidth;
	private float lineWidth;
	/**
	 * Set once a relation symbol is pushed as the pending space. Until the next overflow, items
	 * that fit are held pending instead of placed.
	 */
	private boolean afterRelation;

	private LineBreaker(float maxWidth)
	{
		pendingItems = new ArrayList<LayoutItem3>();
		this.maxWidth = maxWidth;
	}

	static void wrap(LayoutItem3 group, float maxWidth) throws Exception
	{
		LineBreaker lineBreaker = new LineBreaker(maxWidth);
		if (hasBreakChildren(group))
		{
			lineBreaker.splitAtBreaks(group);
		}
		else
		{
			lineBreaker.wrapChildren(group);
		}
	}

	private void splitAtBreaks(LayoutItem3 group) throws Exception
	{
		OfficeMath math = group.getMath();
		DocumentContext3 ctx = group.getDocumentContext();
		MathMatrix parent = new MathMatrix(ctx, math);
		LayoutItem3 current;
		parent.addChild(current = new LayoutItem3(ctx, math));
		for (LayoutItem3 child : group.getChildren())
		{
			LayoutItem3 elem;
			if ((elem = child) instanceof TextNode4)
			{
				wrapChildren(current);
				parent.addChild(current = new LayoutItem3(ctx, math));
			}
			else
			{
				current.addChild(elem);
			}
		}
		wrapChildren(current);
		group.getChildren().clear();
		group.getChildren().add(parent);
	}

	private void wrapChildren(LayoutItem3 group) throws Exception
	{
		if (!overflows(group))
		{
			return;
		}
		OfficeMath math = group.getMath();
		DocumentContext3 ctx = group.getDocumentContext();
		MathMatrix parent = new MathMatrix(ctx, math);
		LayoutItem3 current;
		(current = new LayoutItem3(ctx, math)).setWidth(60f);
		parent.addChild(current);
		float cursor = 0f;
		for (LayoutItem3 child : group.getChildren())
		{
			cursor = place(cursor, child, parent, true);
		}
		flushPending(parent.getLastElement(), true);
		group.getChildren().clear();
		group.getChildren().add(parent);
	}

	private float place(float cursor, LayoutItem3 item, MathMatrix parent, boolean first)
	{
		float result = cursor;
		// An item that fits, or that cannot be split, is placed whole; otherwise its children are
		// placed one by one.
		if (result + item.getSize().getWidth() < maxWidth || !item.isCollapsible())
		{
			result = placeAtomic(result, item, parent);
		}
		else
		{
			// Before a top-level item is split, pending content moves to a fresh row when the
			// current row already holds something.
			if (result > 0f && currentWidth() > 0 && first && pendingSpace != null)
			{
				LayoutItem3 current;
				(current = new LayoutItem3(parent.getDocumentContext(), parent.getMath())).setWidth(0f);
				parent.addChild(current);
				result = parent.getFirstElement().getOffset() + flushPending(current, false);
			}
			for (LayoutItem3 child : item.getChildren())
			{
				result = place(result, child, parent, false);
			}
		}
		return result;
	}

	private float placeAtomic(float cursor, LayoutItem3 item, MathMatrix parent)
	{
		float result = cursor;
		OfficeMath math = parent.getMath();
		DocumentContext3 ctx = parent.getDocumentContext();
		LayoutItem3 contentRow = parent.getFirstElement();
		LayoutItem3 current;
		current = parent.getLastElement();
		// Example with maxWidth 100: cursor 60, pending width 10 and an item of 20 give 90, which
		// fits, so pending items and the space are flushed before the item. An item of 40 would
		// give 110 and take the else branch.
		if (result + currentWidth() + item.getSize().getWidth() <= maxWidth)
		{
			if (!item.isSpace() && !afterRelation)
			{
				result += flushPending(current, true);
				current.addChild(item);
				result += item.getSize().getWidth();
			}
			else
			{
				pushItem(item);
			}
		}
		else
		{
			// Pending non-space items stay on the current row if they still fit, and their space
			// stays pending for the next flush.
			if (result + currentWidth() < maxWidth && pendingSpace != null)
			{
				result += flushPending(current, false);
			}
			else
			{
				(current = new LayoutItem3(ctx, math)).setWidth(0f);
				parent.addChild(current);
				result = contentRow.getOffset() + flushPending(current, false);
			}
			// If the item plus the held space still does not fit, a new row starts with that space
			// followed by the item.
			if (result + pendingSpaceWidth + item.getSize().getWidth() > maxWidth)
			{
				(current = new LayoutItem3(ctx, math)).setWidth(0f);
				parent.addChild(current);
				result = contentRow.getOffset() + flushPending(current, true);
			}
			else
			{
				result += flushPending(current, true);
			}
			current.addChild(item);
			result += item.getSize().getWidth();
			// An item wider than the remaining room still goes on the row, and the content row's
			// width is then set to 0.
			if (maxWidth < result)
			{
				contentRow.setWidth(0f);
			}
			afterRelation = false;
		}
		return result;
	}

	private void pushItem(LayoutItem3 item)
	{
		// A space followed by another item is no longer trailing, so it joins the pending list and
		// its width counts toward lineWidth.
		if (pendingSpace != null)
		{
			com.belvovio.signature.internal.document.layout.internal.ListUtil.add(pendingItems, pendingSpace);
			pendingSpace = null;
			lineWidth += pendingSpaceWidth;
			pendingSpaceWidth = 0f;
		}
		if (item.isSpace())
		{
			pendingSpace = item;
			pendingSpaceWidth = item.getSize().getWidth();
			afterRelation |= isRelation(item);
		}
		else
		{
			com.belvovio.signature.internal.document.layout.internal.ListUtil.add(pendingItems, item);
			lineWidth += item.getSize().getWidth();
		}
	}

	private float flushPending(LayoutItem3 current, boolean allowSpace)
	{
		// Returns the width added to the row; the held space counts only when it is flushed too.
		float result = lineWidth;
		for (LayoutItem3 pendingItem : pendingItems)
		{
			current.addChild(pendingItem);
		}
		pendingItems.clear();
		lineWidth = 0f;
		if (allowSpace && pendingSpace != null)
		{
			current.addChild(pendingSpace);
			pendingSpace = null;
			result += pendingSpaceWidth;
			pendingSpaceWidth = 0f;
		}
		return result;
	}

	private static boolean isRelation(LayoutItem3 item)
	{
		MathTextNode text;
		return (text = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.as(item, MathTextNode.class)) != null &&
			relationPattern.matches(text.getText());
	}

	private boolean overflows(LayoutItem3 group) throws Exception
	{
		if (Float.isNaN(maxWidth))
		{
			return false;
		}
		if (group.getChildren().size() <= 1)
		{
			return false;
		}
		float total = 0f;
		for (LayoutItem3 child : group.getChildren())
		{
			LayoutItem3 item;
			(item = child).measure();
			total += item.getSize().getWidth();
		}
		if (total > maxWidth)
		{
			return true;
		}
		return false;
	}

	private static boolean hasBreakChildren(LayoutItem3 group)
	{
		for (LayoutItem3 child : group.getChildren())
		{
			LayoutItem3 item;
			if ((item = child) instanceof TextNode4)
			{
				return true;
			}
		}
		return false;
	}

	private float currentWidth()
	{
		return lineWidth + pendingSpaceWidth;
	}

	private static com.belvovio.signature.internal.document.layout.internal.PatternMatcher relationPattern =
		new com.belvovio.signature.internal.document.layout.internal.PatternMatcher("[<=>\u2243\u2244\u2247\u2248\u2249\u224a\u2260\u2261\u2262\u2264\u2265\u2266\u2267\u226a\u226b]", 0);
}
