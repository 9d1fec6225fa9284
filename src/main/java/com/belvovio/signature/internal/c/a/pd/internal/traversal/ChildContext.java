/*
 * Context for a nested step of a traversal. It forwards reads and writes of document, state
 * factory, config, node list, cursor, quote state and formatter to the owner context, so children
 * with the same owner share them. Only the counter context is its own, made at construction as a
 * child scope of the parent's. createChild passes the same owner on and uses this as parent.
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

public class ChildContext extends TraversalContext
{
	private final TraversalContext owner;
	private CounterContext range;
	public ChildContext(TraversalContext owner, TraversalContext parent)
	{
		this(owner, parent, (ITreeWalker)null);
	}

	public ChildContext(TraversalContext owner, TraversalContext parent, ITreeWalker walker)
	{
		super(walker, parent);
		this.owner = owner;
		// parent must be non-null here, because its counter context is asked for a child scope; a
		// RootContext creates its own on first request.
		setRange(parent.getRange().createChildScope());
	}

	@Override
	public HtmlBrowsingContext getDocument()
	{
		return owner.getDocument();
	}

	@Override
	public XslFoBuilder getStateFactory()
	{
		return owner.getStateFactory();
	}

	@Override
	public DocumentRenderer getConfig()
	{
		return owner.getConfig();
	}

	@Override
	public Document2 getNodeList()
	{
		return owner.getNodeList();
	}


	@Override
	public FlowNodeTracker getCursor()
	{
		return owner.getCursor();
	}
	@Override
	public void setCursor( FlowNodeTracker value)
	{
		// The write goes to the owner, so a cursor set here is seen by every context sharing that
		// owner.
		owner.setCursor(value);
	}

	@Override
	public CounterContext getRange()
	{
		return range;
	}
	@Override
	public void setRange( CounterContext value)
	{
		range = value;
	}

	@Override
	public QuoteState getBox()
	{
		return owner.getBox();
	}
	@Override
	public void setBox( QuoteState value)
	{
		owner.setBox(value);
	}

	@Override
	public EventNameSet getFormatter()
	{
		return owner.getFormatter();
	}
	@Override
	public void setFormatter( EventNameSet value)
	{
		owner.setFormatter(value);
	}

	@Override
	public TraversalContext createChild(Node node)
	{
		// The walker is set after construction through setNode, rooted at node.
		ChildContext child = new ChildContext(owner, this);
		child.setNode(node);
		return child;
	}
	@Override
	public TraversalContext createChild(ITreeWalker walker)
	{
		return new ChildContext(owner, this, walker);
	}
}
