/*
 * Top of a traversal context chain. It holds the shared document, config, node list and
 * XslFoBuilder, plus the mutable cursor, quote state, counter context and formatter that
 * ChildContext forwards to. It has no parent, and no walker unless setNode is called on it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.traversal;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.DocumentRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.FlowNodeTracker;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.CounterContext;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.QuoteState;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.XslFoBuilder;

public class RootContext extends TraversalContext
{
	private final HtmlBrowsingContext document;
	private final XslFoBuilder stateFactory;
	private final DocumentRenderer config;
	private final Document2 nodeList;
	private FlowNodeTracker cursor;
	private QuoteState box;
	private CounterContext range;
	private EventNameSet formatter;
	public RootContext(HtmlBrowsingContext document, DocumentRenderer config, Document2 nodeList)
	{
		super (null);
		this.document = document;
		// The builder is handed this context, so each root gets its own builder.
		stateFactory = new XslFoBuilder(this);
		this.config = config;
		this.nodeList = nodeList;
	}

	@Override
	public FlowNodeTracker getCursor()
	{
		// Null until setCursor is called; unlike box and range, there is no default.
		return cursor;
	}
	@Override
	public void setCursor( FlowNodeTracker value)
	{
		cursor = value;
	}

	@Override
	public EventNameSet getFormatter()
	{
		return formatter;
	}
	@Override
	public void setFormatter( EventNameSet value)
	{
		formatter = value;
	}

	@Override
	public QuoteState getBox()
	{
		QuoteState b = box;
		// Created on first read; setting null makes the next read create a fresh one.
		if (b == null)
		{
			b = box = new QuoteState();
		}
		return b;
	}
	@Override
	public void setBox( QuoteState value)
	{
		box = value;
	}

	@Override
	public CounterContext getRange()
	{
		CounterContext r = range;
		if (r == null)
		{
			// This root scope is the base from which ChildContext constructors derive their child
			// scopes.
			r = range = new CounterContext();
		}
		return r;
	}
	@Override
	public void setRange( CounterContext value)
	{
		range = value;
	}

	@Override
	public HtmlBrowsingContext getDocument()
	{
		return document;
	}

	@Override
	public Document2 getNodeList()
	{
		return nodeList;
	}

	@Override
	public XslFoBuilder getStateFactory()
	{
		return stateFactory;
	}

	@Override
	public DocumentRenderer getConfig()
	{
		return config;
	}

	@Override
	public TraversalContext createChild(Node node)
	{
		// The root serves as both owner and parent of its direct children.
		ChildContext child = new ChildContext(this, this);
		child.setNode(node);
		return child;
	}
	@Override
	public TraversalContext createChild(ITreeWalker walker)
	{
		return new ChildContext(this, this, walker);
	}
}
