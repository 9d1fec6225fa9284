/*
 * Base for contexts used while walking an HTML DOM. Each has an optional name, a tree walker over
 * its node and a parent link, while subclasses supply the shared document, renderer config and
 * mutable state. setNode replaces the walker with one rooted at the given node, and
 * getCurrentNode2 reads through that walker, so a context needs a walker before it is asked for
 * its node. createHelper, getGraphics and setGraphics all route through getConfig.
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
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.XslFoBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.visitors.NodeProcessor;

public abstract class TraversalContext
{
	private String name;
	private ITreeWalker walker;
	private TraversalContext parent;
	/**
	 * Parent is set before walker. The walker may be null, which is what ChildContext passes when
	 * it is created without one.
	 */
	public TraversalContext(ITreeWalker walker, TraversalContext parent)
	{
		this(parent);
		setWalker(walker);
	}

	public TraversalContext(TraversalContext parent)
	{
		setParent(parent);
	}

	public abstract HtmlBrowsingContext getDocument();

	public abstract XslFoBuilder getStateFactory();

	public abstract DocumentRenderer getConfig();

	public abstract FlowNodeTracker getCursor();

	public abstract void setCursor( FlowNodeTracker value);

	public abstract CounterContext getRange();

	public abstract void setRange( CounterContext value);

	public abstract QuoteState getBox();

	public abstract void setBox( QuoteState value);

	public abstract Document2 getNodeList();

	public abstract EventNameSet getFormatter();

	public abstract void setFormatter( EventNameSet value);

	public String getName()
	{
		return name;
	}
	public void setName( String value)
	{
		name = value;
	}

	public ITreeWalker getWalker()
	{
		return walker;
	}
	private void setWalker( ITreeWalker value)
	{
		walker = value;
	}

	public TraversalContext getParent()
	{
		return parent;
	}
	private void setParent( TraversalContext value)
	{
		parent = value;
	}

	public abstract TraversalContext createChild(Node node);

	public abstract TraversalContext createChild(ITreeWalker walker);

	/**
	 * Throws NullPointerException if no walker has been set.
	 */
	public Node getCurrentNode2()
	{
		return getWalker().getCurrentNode();
	}
	public void setNode(Node node)
	{
		setWalker(createWalker(node));
	}

	public NodeProcessor createHelper()
	{
		// The config builds the processor for this context through layoutNode.
		return getConfig().layoutNode(this);
	}

	public Node2 getGraphics()
	{
		return getConfig().getTreeBuilder().getGraphics();
	}
	public void setGraphics(Node2 graphics)
	{
		getConfig().getTreeBuilder().setGraphics(graphics);
	}

	/**
	 * The walker comes from the node's own nodeDocument, is rooted at node and uses a V4Header
	 * filter.
	 */
	private ITreeWalker createWalker(Node node)
	{
		// 5 = show elements and text nodes
		return node.nodeDocument.createTreeWalker(node, 5L, new V4Header ());
	}
}
