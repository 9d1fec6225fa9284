/*
 * Represents an XSL-FO element that carries no formatting-object children. init pulls its border,
 * side, name, color and several numbered properties from a PropertyResolver into fields, and the
 * getters return them unchanged. init must run before the getters return anything but null or
 * zero, and startElement depends on init having read refId to decide whether to report a missing
 * ref-id. Any child in the XSL-FO namespace is reported as unknown and canContain refuses every
 * type, while placeholder collection registers the element itself as one object replacement
 * character in the sink.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class AbstractFoBlock extends com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase implements com.belvovio.signature.internal.c.a.pd.internal.delegating.ParentAccess, com.belvovio.signature.internal.c.a.pd.internal.borders.TreeListener
{
	private com.belvovio.signature.internal.c.a.pd.internal.borders.NameValue nameValue;
	private com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues borderValues;
	/**
	 * Created up front so a non-null Color3 exists before init hands it to the resolved value;
	 * getColor returns this same instance.
	 */
	private com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3 color = new com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3();
	private com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo property1Size;
	private int property2Value;
	private com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo property8Size;
	private int property63Value;
	/**
	 * Stays null until setParentNode is called, since init does not touch it.
	 */
	private com.belvovio.signature.internal.c.a.pd.internal.nodes.ParentNode parentNode;
	private com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo property112Size;
	/**
	 * Read by init; startElement treats null and empty alike as missing.
	 */
	private String refId;
	private com.belvovio.signature.internal.c.a.pd.internal.borders.SideProperties sideProperties;
	
	public AbstractFoBlock(StyleValue styleValue)
	{
		super(styleValue);
	}
	
	@Override
	public void init(com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver resolver)
	{
		// The base init runs first, before any property of this element is read from the resolver.
		super.init(resolver);
		this.nameValue = com.belvovio.signature.internal.c.a.pd.internal.borders.NameValue.parse(resolver);
		this.borderValues = new com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues(resolver);
		this.property1Size = resolver.resolveValue(1).asSize();
		this.property2Value = resolver.resolveValue(2).asInt();
		this.property8Size = resolver.resolveValue(8).asSize();
		this.property63Value = resolver.resolveValue(63).asInt();
        this.property112Size = resolver.resolveValue(112).asSize();
		this.refId = resolver.resolveValue(158).asString();
		this.sideProperties = com.belvovio.signature.internal.c.a.pd.internal.borders.SideProperties.create(resolver);
		// Unlike the lines above, nothing is stored from this call; the resolved value is given
		// this element's name and the color field instead.
		resolver.resolveValue(51).withName(getElementName()).withColor(this.color);
	}
	
	@Override
	public void startElement(String name, com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator locator, com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver resolver)
	{
		super.startElement(name, locator, resolver);
		// Only an element with no content needs a ref-id, so an empty refId on an element with
		// content is not reported.
		if (!hasContent() && StringHelper.isNullOrEmpty(this.refId))
		{
			reportUnsupported("ref-id");
		}
	}
	
	@Override
	public void processElement(com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator locator, String namespace, String name)
	{
		// Children from other namespaces fall through without a report.
		if (StringHelper.equals("http://www.w3.org/1999/XSL/Format", namespace))
		{
			reportUnknown(locator, namespace, name);
		}
	}
	
	@Override
	public boolean canContain(int type)
	{
		// Refusing every type matches processElement, which reports any XSL-FO child.
		return false;
	}
	
	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.borders.NameValue getNameValue()
	{
		return this.nameValue;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues getBorderValues()
	{
		return this.borderValues;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3 getColor()
	{
		return this.color;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.borders.SideProperties getSideProperties()
	{
		return this.sideProperties;
	}
	
	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.nodes.ParentNode getParentNode()
	{
		return this.parentNode;
	}
	
	@Override
	public void setParentNode(com.belvovio.signature.internal.c.a.pd.internal.nodes.ParentNode parentNode)
	{
		this.parentNode = parentNode;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo getProperty1Size()
	{
		return this.property1Size;
	}
	
	public int getProperty2Value()
	{
		return this.property2Value;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo getProperty8Size()
	{
		return this.property8Size;
	}
	
	public int getProperty63Value()
	{
		return this.property63Value;
	}
	
	public com.belvovio.signature.internal.c.a.pd.internal.sizes.FontSizeInfo getProperty112Size()
	{
		return this.property112Size;
	}
	
	public String getRefId()
	{
		return this.refId;
	}
	
	@Override
	protected Stack2<com.belvovio.signature.internal.c.a.pd.internal.text.ReplacementSink> collectPlaceholders(Stack2<com.belvovio.signature.internal.c.a.pd.internal.text.ReplacementSink> source, com.belvovio.signature.internal.c.a.pd.internal.text.ReplacementSink sink)
	{
		// With a null sink nothing is registered; either way the source stack is returned as is,
		// not changed or replaced.
		if (sink != null)
		{
			// U+FFFC (object replacement character) stands in for this element
			sink.addPlaceholder((char)65532, this);
		}
		return source;
	}
}
