/*
 * Base class for SVG elements. It holds a class-attribute wrapper, a lazily parsed inline style,
 * and a list of attribute bindings that the document reads when building override styles. Ancestor
 * walks find the nearest svg element, which supplies the SVG context, and the nearest svg or
 * symbol element as the viewport. Read-only and never-rendered state come from node flags, and the
 * focus, blur and tab-index members do nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IElementCSSInlineStyle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svgproperty.SVGBinding;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGElement")
public class SVGElement extends Element implements IElementCSSInlineStyle
{
	/**
	 * Wrapper over the class attribute, returned as an animated string by
	 * getClassName_SVGElement_New.
	 */
	private final StringAttribute className;
	/**
	 * Filled on the first getStyle call and stays null until then.
	 */
	private ICSSStyleDeclaration inlineStyle;
	
	public SVGElement(NodeName name, Document2 document)
	{
		super(name, document);
		this.className = new StringAttribute(this, "class");
		EventMap.add(EventNameSet.EMPTY);
	}
	
	/**
	 * Delegates to the nearest svg ancestor, so an element with no svg ancestor gets null.
	 */
	public SVGPropertyBase getSVGContext()
	{
		SVGSVGElement svg = getOwnerSVGElement();
		if (svg != null)
		{
			return svg.getSVGContext();
		}
		return null;
	}
	
	public boolean isReadOnly()
	{
		return flags.isSet(Node.NodeFlags.READ_ONLY_FLAG);
	}
	
	public boolean isRendered()
	{
		if (flags.isSet(Node.NodeFlags.NEVER_RENDERED_BIT))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Bindings kept in insertion order with duplicates allowed; the getter hands out this same
	 * list rather than a copy.
	 */
	private GenericList<SVGBinding> bindings = new GenericList<SVGBinding>();
	
	public void addSVGAttributeBinding(SVGBinding binding)
	{
		bindings.addItem(binding);
	}
	
	public GenericList2<SVGBinding> getSVGAttributeBindings()
	{
		return bindings;
	}
	
	@SuppressWarnings({"WeakerAccess"})
	@DOMNameAttribute(name = "id")
	public String getId_SVGElement_New()
	{
		// Returns an empty string rather than null when there is no id attribute.
		if (hasAttribute("id"))
		{
			return getAttribute("id");
		}
		return StringHelper.EMPTY;
	}
	
	@SuppressWarnings({"WeakerAccess"})
	@DOMNameAttribute(name = "id")
	public void setId_SVGElement_New(String value)
	{
		// A read-only element rejects an id change with a no-modification-allowed DOM error before
		// the attribute is touched.
		if (flags.isSet(Node.NodeFlags.READ_ONLY_FLAG))
		{
			throw DomExceptions.createNoModificationAllowedError();
		}
		setAttribute("id", value);
	}
	
	/**
	 * The walk starts at the parent, so an svg element never reports itself. The match is by tag
	 * name and the closest svg wins, so of two nested svg ancestors the inner one is returned.
	 */
	@DOMNameAttribute(name = "ownerSVGElement")
	public SVGSVGElement getOwnerSVGElement()
	{
		Element parent = getParentElement();
		while (parent != null)
		{
			if ("svg".equals(parent.getTagName()))
			{
				return (SVGSVGElement)parent;
			}
			parent = parent.getParentElement();
		}
		return null;
	}
	
	/**
	 * Same walk as getOwnerSVGElement, but it also stops at a symbol ancestor, whichever of the
	 * two is closer.
	 */
	@DOMNameAttribute(name = "viewportElement")
	public SVGElement getViewportElement()
	{
		Element parent = getParentElement();
		while (parent != null)
		{
			if ("svg".equals(parent.getTagName()) || "symbol".equals(parent.getTagName()))
			{
				return (SVGElement)parent;
			}
			parent = parent.getParentElement();
		}
		return null;
	}
	
	@DOMNameAttribute(name = "className")
	public SVGAnimatedString getClassName_SVGElement_New()
	{
		return (SVGAnimatedString)className.getValue();
	}
	
	@Override
	public ICSSStyleDeclaration getStyle()
	{
		// Parsed once and cached, so later edits to the style attribute are not picked up here. A
		// missing or null attribute parses as an empty declaration, and &quot; is turned back into
		// a double quote before parsing.
		if (inlineStyle == null)
		{
			String content = StringHelper.EMPTY;
			if (hasAttribute("style"))
			{
				content = getAttribute("style");
				
				if (content == null)
				{
					content = StringHelper.EMPTY;
				}
				if (StringHelper.indexOf(content, '&') != -1)
				{
					content = StringHelper.replace(content, "&quot;", "\"");
				}
			}
			inlineStyle = nodeDocument.getBrowsingContext().getStorage().parseStyleDeclaration(content, this);
		}
		return inlineStyle;
	}
	
	/**
	 * Always 0, and the setter below ignores its argument.
	 */
	@DOMNameAttribute(name = "tabIndex")
	public long getTabIndex()
	{
		return 0;
	}
	
	@DOMNameAttribute(name = "tabIndex")
	public void setTabIndex(@SuppressWarnings("UnusedParameters") long value)
	{
	}
	
	@DOMNameAttribute(name = "focus")
	public void focus()
	{
	}
	
	@DOMNameAttribute(name = "blur")
	public void blur()
	{
	}
}
