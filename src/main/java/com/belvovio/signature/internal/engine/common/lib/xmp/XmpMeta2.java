/*
 * Models the x:xmpmeta wrapper element: a toolkit name plus extra attributes inherited from
 * XmpElementBase. getXmlValue produces a template with a {0} placeholder, which XmpMetadata.toXml
 * later fills with the RDF block. The namespace declaration and the toolkit attribute are written
 * from fixed text and from toolkitName. addAttribute refuses both of them, so neither is written
 * twice.
 */
package com.belvovio.signature.internal.engine.common.lib.xmp;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;

import java.util.Iterator;
import java.util.Locale;

public final class XmpMeta2 extends XmpElementBase implements XmpValue2
{
	/**
	 * Written as the x:xmptk attribute; it may be null, and metaEquals treats null like empty.
	 */
	private String toolkitName;

	public XmpMeta2(String toolkitName)
	{
		super();
		this.toolkitName = toolkitName;
	}

	public XmpMeta2()
	{
		this((String) null);
	}

	public void setAdobeXmpToolkit(String toolkitName)
	{
		this.toolkitName = toolkitName;
	}

	@Override
	public void addAttribute(String attName, String attValue)
	{
		// An attribute is dropped if its name is xmlns:x, or if its value equals the namespace
		// written for xmlns:x below, whatever its name.
		if (("xmlns:x".equals(attName)) || ("adobe:ns:meta/".equals(attValue)))
		{
			return;
		}

		if ("x:xmptk".equals(attName))
		{
			return;
		}

		super.addAttribute(attName, attValue);
	}

	@Override
	public String getXmlValue()
	{
		CharBuffer builder = new CharBuffer();
		builder.appendFormat("<{0} ", new Object[]{"x:xmpmeta"});
		builder.appendFormat("xmlns:x=\"{0}\" ", new Object[]{"adobe:ns:meta/"});
		builder.appendFormat("{0}=\"{1}\"", "x:xmptk", this.toolkitName);

		Iterator enumerator = this.attributes.getEntryEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				DictionaryEntry2<String, String> item = (DictionaryEntry2<String, String>) enumerator.next();
				// Each extra attribute is written as a space, name="value" and another space, so
				// with toolkit T and attribute a=b the tag reads <x:xmpmeta xmlns:x="…"
				// x:xmptk="T" a="b" >.
				builder.appendFormat(" {0}=\"{1}\" ", item.getKey(), item.getValue());
			}
		}
		finally
		{
			if (TypeUtils.isInstance(enumerator, Disposable.class))
			{
				((Disposable) enumerator).dispose();
			}
		}

		builder.append(">");
		// the enclosed content is formatted into this placeholder later
		builder.appendPlaceholder("{0}");

		builder.appendFormat("</{0}>", new Object[]{"x:xmpmeta"});
		return builder.toString();
	}

	public boolean metaEquals(XmpMeta2 other)
	{
		if (other == null)
		{
			return false;
		}

		boolean result = false;
		// Toolkit names match when both are null or empty, or when both are non-empty and equal
		// under StringUtils.equalsWith mode 5. If one is empty and the other is not, result stays
		// false.
		if (StringUtils.isNullOrEmpty(this.toolkitName) && StringUtils.isNullOrEmpty(other.toolkitName))
		{
			result = true;
		}

		else if (!StringUtils.isNullOrEmpty(this.toolkitName) && !StringUtils.isNullOrEmpty(other.toolkitName))
		{
			result = StringUtils.equalsWith(this.toolkitName, other.toolkitName, (short) 5);
		}

		if (!result)
		{
			return false;
		}

		return this.attributesEqual(other);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (ObjectUtil.isSame(this, obj))
		{
			return true;
		}

		// Requires exactly the same runtime class before any field is compared.
		if (ObjectUtil.typeOf(this) != ObjectUtil.typeOf(obj))
		{
			return false;
		}

		XmpMeta2 other = TypeUtils.tryCast(obj, XmpMeta2.class);
		return this.metaEquals(other);
	}

	@Override
	public int hashCode()
	{
		int hash = 5 * super.hashCode();

		if (this.toolkitName != null)
		{
			// Upper-casing and then lower-casing the name makes names that differ only in letter
			// case hash alike.
			hash += this.toolkitName.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
		}

		return hash;
	}

}
