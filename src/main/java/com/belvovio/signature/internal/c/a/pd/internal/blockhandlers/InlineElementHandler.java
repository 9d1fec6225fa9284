/*
 * Turns an element and the nodes a subclass gathers into child traversals placed around a block in
 * the output state. shouldProcess first asks buildWrapper for a BlockNodeClassifier. It then
 * inserts that classifier's markers and node lists in a fixed order, opening a styled block, or
 * calling skipInline instead when the handler is an InlineRunHandler. Each inserted node gets its
 * own child context, named by currentTagName and attached through its helper, and finishElement
 * closes the state with one finish call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.blockhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssNames.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.StyleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.visitors.PseudoElementDecorator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public abstract class InlineElementHandler extends PseudoElementDecorator
{
	/** 
 Name given to the child contexts of inserted nodes.
 */
	protected String currentTagName;
	
	protected abstract BlockNodeClassifier buildWrapper();
	
	@Override
	public boolean shouldProcess(Element element)
	{
		// buildWrapper runs before any insertion, so a subclass can set currentTagName there and
		// every child context created below carries that name.
		BlockNodeClassifier nodeMarks = buildWrapper();
		if (nodeMarks.getFirstMarker() != null)
		{
			insertNode(nodeMarks.getFirstMarker());
		}
		if (TypeConverter.isInstance(this, InlineRunHandler.class))
		{
			getContext().getStateFactory().skipInline();
		}
		else
		{
			StyleBuilder style = new StyleBuilder();
			// Visibility becomes VISIBLE only when neither the element's visibility nor its
			// background-image is NONE; if either one is NONE, the block is hidden.
			style.setVisibility((!CSSValue.op_Equality(CssValues.getCssValue(element, PropertyId.VISIBILITY), Keywords.NONE) && !CSSValue.op_Equality(CssValues.getCssValue(element, PropertyId.BACKGROUND_IMAGE), Keywords.NONE)) ? Keywords.VISIBLE : Keywords.NONE);
			getContext().getStateFactory().beginBlock(element).withStyle(style);
		}
		// Block nodes are inserted only when the element's own visibility is exactly VISIBLE, a
		// value read from the element rather than from the style built above.
		if (CSSValue.op_Equality(CssValues.getCssValue(element, PropertyId.VISIBILITY), Keywords.VISIBLE))
		{
			insertNodes(nodeMarks.getBlockNodes());
		}
		if (nodeMarks.getLastMarker() != null)
		{
			insertNode(nodeMarks.getLastMarker());
		}
		insertNodes(nodeMarks.getInlineNodes());
		if (nodeMarks.getTrailingMarker() != null)
		{
			insertNode(nodeMarks.getTrailingMarker());
		}
		return false;
	}
	
	private void insertNode(Node node)
	{
		TraversalContext i = getContext().createChild(node);
		i.setName(currentTagName);
		i.createHelper().attach(i);
	}
	
	private void insertNodes(GenericList<Node> nodes)
	{
		Iterator iterator = nodes.iterator();
		try
		{
			while (iterator.hasNext())
			{
				insertNode((Node)iterator.next());
			}
		}
		finally
		{
			// The iterator is disposed in finally, so it is released even when inserting a node
			// throws.
			if (TypeConverter.isInstance(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}
	}
	
	@Override
	public void finishElement(Element element)
	{
		getContext().getStateFactory().finish();
	}
}
