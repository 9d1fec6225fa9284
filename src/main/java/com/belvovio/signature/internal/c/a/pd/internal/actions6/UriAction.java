package com.belvovio.signature.internal.c.a.pd.internal.actions6;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

import java.util.Iterator;

/**
 * This class contains values for document links to a uniform resource locator in Internet
 */
public class UriAction
{
	private String uri;
	private String base;
	private String target;

	/**
	 * Returns uniform resource locator in Internet which holds target resource.
	 * @return Uniform resource locator
	 */
	final String getUri()
	{
		return this.uri;
	}

	/**
	 * Sets uniform resource locator in Internet which holds target resource.
	 * @param value Uniform resource locator
	 */
	final void setUri(String value)
	{
		this.uri = value;
	}

	/**
	 * Get base URI.
	 * @return Base URI
	 */
	final String getBase()
	{
		return this.base;
	}

	/**
	 * Set base URI.
	 * @param value Base URI
	 */
	final void setBase(String value)
	{
		this.base = value;
	}

	final String getTarget()
	{
		return this.target;
	}

	final void setTarget(String value)
	{
		this.target = value;
	}

	/**
	 * Never returns null. Each field stays null when its attribute is absent.
	 */
	public static UriAction parse(XmlNode node)
	{
		UriAction uaction = new UriAction();
		readEntries(node, uaction);

		return uaction;
	}

	/**
	 * Only URI, Base and Target are read and other attributes are skipped. A repeated name
	 * overwrites the earlier value.
	 */
	private static void readEntries(XmlNode xn, UriAction uAction)
	{
		Iterator x0 = xn.getAttributes().iterator();
		try
		{
			while (x0.hasNext())
			{
				XmlAttribute2 xa = (XmlAttribute2)x0.next();
				if (StringExtensions.equals(xa.getName(), "URI", (short)5))
				{
					uAction.setUri(xa.getValue());
					continue;
				}

				if (StringExtensions.equals(xa.getName(), "Base", (short)5))
				{
					uAction.setBase(xa.getValue());
					continue;
				}

				if (StringExtensions.equals(xa.getName(), "Target", (short)5))
				{
					uAction.setTarget(xa.getValue());
					continue;
				}
			}
		}
		finally
		{
			// Runs in finally, so the iterator is released even when reading an attribute throws.
			if (TypeConverter.is(x0, Disposable.class))
			{
				((Disposable)x0).dispose();
			}
		}
	}
}
