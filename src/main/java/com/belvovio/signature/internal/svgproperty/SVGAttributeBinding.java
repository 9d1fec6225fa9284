/*
 * Base binding between an SVG element attribute and a value. It registers itself with its element
 * when constructed, resolves which of two attribute names to read, and reports its priority
 * through getOrder.
 */
package com.belvovio.signature.internal.svgproperty;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.AttributeBinding;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class SVGAttributeBinding<T> extends AttributeBinding<SVGElement, T> implements AttributeSource
{
	private String alternateName;
	private int order;

	protected SVGAttributeBinding(SVGElement element, String attributeName, String fallbackValue, int priority)
	{
		this(element, attributeName, fallbackValue, null, priority);
	}

	protected SVGAttributeBinding(SVGElement element, String serializedName, String attributeName,
								  String fallbackValue, int priority)
	{
		super(element, serializedName, attributeName);
		// fallbackValue is kept as an alternate attribute name, not as a value.
		alternateName = fallbackValue;
		order = priority;
		((SVGElement)getElement()).addSVGAttributeBinding(this);
	}

	@Override
	public String getAttributeName()
	{
		String attributeName = super.getAttributeName();
		// The primary name wins if present, otherwise the alternate if it is non-empty and
		// present, otherwise the primary even though it is absent. For example, a missing "href"
		// with "xlink:href" present resolves to "xlink:href".
		if (((SVGElement)getElement()).hasAttribute(attributeName))
		{
			return attributeName;
		}
		if (!StringHelper.isNullOrEmpty(alternateName) && ((SVGElement)getElement()).hasAttribute(alternateName))
		{
			return alternateName;
		}
		return attributeName;
	}

	@Override
	public String getValueText()
	{
		return getValue6();
	}

	@Override
	public int getOrder()
	{
		return order;
	}
}
