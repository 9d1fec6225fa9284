/*
 * Represents a color-profile element. When the resolver supplies its properties, it keeps a source
 * string, a name string and an enumerated rendering intent, which callers read back through the
 * getters. Child validation rejects any child in the XSL-FO namespace and lets elements from other
 * namespaces through.
 */
package com.belvovio.signature.internal.pd.internal.xslfo;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ColorProfile extends ContentHandlerBase
{
	private String src;
	private String name;
	private int renderingIntent;

	public ColorProfile(StyleValue parent)
	{
		super(parent);
	}

	@Override
	public void readProperties(PropertyResolver propertyResolver)
	{
		// These fields hold whatever the resolver returns, and they stay null or zero until
		// readProperties has run.
		src = propertyResolver.getProperty(181).getString();
		name = propertyResolver.getProperty(52).getString();
		renderingIntent = propertyResolver.getProperty(162).getEnum();
	}

	@Override
	public void validateChildNode(Locator locator, String namespaceURI, String lName)
	{
		if (StringHelper.stringEquals("http://www.w3.org/1999/XSL/Format", namespaceURI))
			reportInvalidChild(locator, namespaceURI, lName);
	}

	public String getName()
	{
		return name;
	}

	@Override
	public String getLocalName()
	{
		return "color-profile";
	}

	@Override
	public int getNameId()
	{
		return 11;
	}

	public String getSrc()
	{
		return src;
	}

	public int getRenderingIntent()
	{
		return renderingIntent;
	}
}
