/*
 * Rebuilds a deep copy of a node tree taken from a RenderContext under this element. init reads
 * the retrieve-class-name value and remembers the parent resolver. renderTree later calls
 * copyContent, which walks the context's root through the recursive copyInto and starts each
 * copied element with a fresh child resolver derived from that parent resolver. A LocatedException
 * raised while copying is passed to the error handler instead of leaving renderTree, and any child
 * in the XSL-FO namespace is reported as unknown.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class AbstractFoElement extends com.belvovio.signature.internal.c.a.pd.internal.delegating.ElementBuilder
{
	private com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver parentResolver;
	private String retrieveClassName;
	
	public AbstractFoElement(StyleValue styleValue)
	{
		super(styleValue);
	}
	
	@Override
	public void init(com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver resolver)
	{
		super.init(resolver);
		this.retrieveClassName = resolver.resolveValue(165).asString();
		// A missing or empty class name is reported as unsupported, but init still continues and
		// stores it.
		if (StringHelper.isNullOrEmpty(this.retrieveClassName))
		{
			reportUnsupported("retrieve-class-name");
		}
		// Kept so that copied content resolves its properties against this element's parent rather
		// than against this element.
		this.parentResolver = resolver.getParent();
	}
	
	private com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver createChildResolver(com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase child, com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver result)
	{
		return getEnvironment().getChildFactory().createChild(child, result);
	}
	
	// Copies fromChild and its descendants under toChild.
	private void copyInto(StyleValue fromChild, StyleValue toChild, RenderContext ctx, com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver resolver)
	{
		if (fromChild != null)
		{
			StyleValue newChild = fromChild.copyNode(toChild, true);
			if (TypeConverter.isInstance(fromChild, com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase.class))
			{
				// Each copied element gets its own child resolver built from the incoming one, so
				// deeper copies inherit from this copy.
				com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver newResolver = createChildResolver((com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase)newChild, resolver);
				// The context is told which source node is being copied before the copy is
				// started.
				ctx.enter(fromChild);
				// The copy starts with this element's locator, so diagnostics raised for copies
				// point here.
				newChild.startElement(fromChild.getName(), getLocator(), newResolver);
				unsafeAppend(newChild, toChild);
				// The copy's type decides which parts of the source are recursed into, and each
				// recursion passes the new resolver.
				int switch_ = newChild.getType();
					switch (switch_)
					{
						case 41:
						{
	
							// Type 41 sources are treated as NodeWrapper: their child-node list is
							// copied first, then the first child.
							copyInto(((NodeWrapper)fromChild).getChildNodes(), newChild, ctx, newResolver);
							copyInto(fromChild.getFirstChild(), newChild, ctx, newResolver);
							break;
						}
						case 71:
						{
							com.belvovio.signature.internal.c.a.pd.internal.layout13.FoList list = (com.belvovio.signature.internal.c.a.pd.internal.layout13.FoList)fromChild;
							// For an FoList, the label, body and footer are copied in that order,
							// all before the first child.
							copyInto(new ListNavigator(list.getLabel()), newChild, ctx, newResolver);
							copyInto(list.getBody(), newChild, ctx, newResolver);
							copyInto(list.getFooter(), newChild, ctx, newResolver);
							copyInto(fromChild.getFirstChild(), newChild, ctx, newResolver);
							break;
						}
						default:
						{
							copyInto(fromChild.getFirstChild(), newChild, ctx, newResolver);
							break;
						}
					}
	
			}
			else if (TypeConverter.isInstance(fromChild, com.belvovio.signature.internal.c.a.pd.internal.delegating.TextNode.class))
			{
				((com.belvovio.signature.internal.c.a.pd.internal.delegating.TextNode)newChild).init(resolver);
				// The text copy was initialised with the incoming resolver rather than a child
				// resolver, and only then appended.
				unsafeAppend(newChild, toChild);
			}
			else if (TypeConverter.isInstance(fromChild, com.belvovio.signature.internal.c.a.pd.internal.delegating.XmlNamespaceElement.class))
			{
				unsafeAppend(newChild, toChild);
			}
			// finish runs after any append and, for elements, after all recursive copies have
			// completed.
			newChild.finish();
		}
	}
	
	private <T> void copyInto(RenderList<T> source, StyleValue dst, RenderContext ctx, com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver resolver)
	{
		if (source != null)
		{
			// A null list is a no-op; each item is cast to StyleValue and copied with its
			// descendants under dst.
			while (source.hasNext())
			{
				StyleValue node = TypeConverter.cast(source.next(), StyleValue.class);
				copyInto(node, dst, ctx, resolver);
			}
		}
	}
	
	private void copyContent(RenderContext ctx)
	{
		copyInto(ctx.getRoot(), this, ctx, this.parentResolver);
		// Runs only after the whole tree has been copied under this element.
		attachElement(this, (StyleValue)null);
	}
	
	public void renderTree(RenderContext ctx)
	{
		// Any pending context left from earlier is dropped, together with its node, before
		// copying.
		if (pendingContext != null)
		{
			pendingNode = null;
			pendingContext = null;
		}
		// With no root in the context nothing is copied.
		if (ctx.getRoot() != null)
		{
			try
			{
				copyContent(ctx);
			}
			catch (com.belvovio.signature.internal.c.a.pd.internal.fop.LocatedException exception)
			{
				// Reported with the context's node name and this element's locator; exceptions of
				// other types still propagate.
				getErrorHandler().report(this, ctx.getNodeName(), exception, getLocator());
			}
		}
	}
	
	public String finishCursor()
	{
		return this.retrieveClassName;
	}
	
	@Override
	public void processElement(com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator locator, String namespace, String name)
	{
		if (StringHelper.equals("http://www.w3.org/1999/XSL/Format", namespace))
		{
			reportUnknown(locator, namespace, name);
		}
	}
}
