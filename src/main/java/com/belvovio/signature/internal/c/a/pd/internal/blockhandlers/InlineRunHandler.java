/*
 * Gathers a run of adjacent sibling elements whose display is a table or list-item value into a
 * BlockNodeClassifier, which InlineElementHandler then inserts. buildWrapper walks the siblings
 * starting at the current node, collects the matches and passes over whitespace-only text unless
 * blockSelector matches. The walk stops at the first node that fits neither case and leaves the
 * walker one step back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.blockhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssNames.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.DisplayMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ParentDisplayMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ParentValueMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class InlineRunHandler extends InlineElementHandler
{
	/** 
 Display values of element siblings that are collected.
 */
	private DisplayMatcher inlineSelector = new DisplayMatcher(Keywords.TABLE, Keywords.TABLE_ROW, Keywords.TABLE_CELL, Keywords.TABLE_ROW_GROUP, Keywords.TABLE_HEADER_GROUP, Keywords.TABLE_FOOTER_GROUP, Keywords.TABLE_CAPTION, Keywords.LIST_ITEM);
	
	/** 
 Display and parent display combinations that are not collected.
 */
	private Condition<TraversalContext> nodeFilter = new DisplayMatcher(Keywords.TABLE_ROW).and(new ParentDisplayMatcher(Keywords.TABLE_ROW_GROUP)).or(new DisplayMatcher(Keywords.TABLE_ROW_GROUP).and(new ParentDisplayMatcher(Keywords.LIST_ITEM, Keywords.TABLE_CAPTION, Keywords.TABLE_FOOTER_GROUP))).or(new DisplayMatcher(Keywords.LIST_ITEM, Keywords.TABLE_CAPTION, Keywords.TABLE_FOOTER_GROUP, Keywords.TABLE, Keywords.TABLE_HEADER_GROUP).and(new ParentDisplayMatcher(Keywords.INLINE_BLOCK))).or(new DisplayMatcher(Keywords.TABLE_CELL).and(new ParentDisplayMatcher(Keywords.TABLE_HEADER_GROUP)));
	
	/**
	 * When this matches the context at the start of a run, whitespace-only text ends the run
	 * instead of being passed over.
	 */
	private ParentValueMatcher blockSelector = new ParentValueMatcher(Keywords.FLEX, Keywords.GRID, Keywords.RUN_IN);
	
	/** 
 Collects the following siblings that match; stops at the first other node and steps the walker back onto it.
 */
	@Override
	protected BlockNodeClassifier buildWrapper()
	{
		// Stored for InlineElementHandler, which names every inserted child context with it.
		currentTagName = getContext().getName();
		boolean isSkipRun = blockSelector.test(getContext());
		BlockNodeClassifier nodeMarks = new BlockNodeClassifier();
		// The do-while tests the current node before moving the walker, so the handled node itself
		// is the first candidate.
		do
		{
			// Example: given the siblings td, whitespace text, td and span, with blockSelector not
			// matching and the td elements displayed as table-cell, both td elements are collected
			// and the whitespace is passed over; at the span the walker steps back onto the second
			// td.
			if (getContext().getCurrentNode2().getNodeType() == Node.ELEMENT_NODE && inlineSelector.test(getContext()) && !nodeFilter.test(getContext()))
			{
				nodeMarks.collect(getContext().getCurrentNode2());
			}
			else if (isSkipRun || ((getContext().getCurrentNode2().getNodeType() & 0xffff) != Node.TEXT_NODE) || !((Text)getContext().getCurrentNode2()).isElementContentWhitespace())
			{
				getContext().getWalker().previousSibling();
				break;
			}
		}
		while (getContext().getWalker().nextSibling() != null);
		return nodeMarks;
	}
}
