/*
 * Parses attribute text with the ServiceProvider parser for getDefaultType, then passes the raw
 * result to the subclass's wrapParsed to build the typed property. When parsing throws the
 * library's Error, the failure is reported to the ErrorHandler service, if one exists, and
 * getLabel's text is parsed instead.
 */
package com.belvovio.signature.internal.svgproperty;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMInfo;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Error;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ErrorHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.ServiceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class ParsedValueProperty<TProperty, TValue> extends BindableProperty<TProperty>
{
	/**
	 * This initializer runs after the BindableProperty constructor returns. For X extends
	 * SingleValueProperty<P, V> it is V, the type behind the parser key.
	 */
	private Class valueType7 = getTypeArgument(1);

	protected ParsedValueProperty(SVGElement element, String attributeName, String fallbackValue, int priority)
	{
		super(element, attributeName, fallbackValue, priority);
	}

	protected ParsedValueProperty(SVGElement element, String serializedName, String attributeName, String fallbackValue,
								  int priority)
	{
		super(element, serializedName, attributeName, fallbackValue, priority);
	}

	@SuppressWarnings("unchecked")
	@Override
	public TProperty parseValue(String text)
	{
		TValue value = null;
		AttributeParser converter = getBrowsingContext().getService(ServiceProvider.class).getParser(getDefaultType());
		try
		{
			String serializableName = text;
			// Null text is parsed as getLabel's text without any report.
			if (serializableName == null)
			{
				serializableName = getLabel();
			}
			value = (TValue)converter.parse(getBrowsingContext(), serializableName);
		}
		catch (Error e)
		{
			ErrorHandler errorHandler = getBrowsingContext().getService(ErrorHandler.class);
			if (errorHandler != null)
			{
				// The message names the rejected text and the resolved attribute name, for
				// example: Unexpected value "abc" during "width" attribute parsing.
				errorHandler.handleError(new DOMInfo(
						(byte)2,
						StringHelper.format(
								"Unexpected value \"{0}\" during \"{1}\" attribute parsing.",
								new Object[]{text, getAttributeName()}
						),
						e.getName(),
						e,
						null,
						null
				));
			}
			// A failure while parsing the fallback text is not caught here.
			value = (TValue)converter.parse(getBrowsingContext(), getLabel());
		}
		return wrapParsed(value);
	}

	protected abstract TProperty wrapParsed(TValue value);

	@Override
	protected TypeKey createDefaultType()
	{
		return TypeKey.of(valueType7);
	}
}
