/*
 * XML element type for chart documents. It adds integer attribute reads with defaults, searches of
 * direct children by local name and namespace, and an owner document cast to OpenXmlDocument. The
 * nested factory creates this type for each element a document builds through createFactory.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElementBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNodeBase;

import java.util.Iterator;

class PositionedXmlElement extends XmlElementBase
{
	private static final String[] ANCHOR_TAGS = new String[]{ "tl", "t", "tr", "l", "ctr", "r", "bl", "b", "br", };
	private static final KeywordTable ANCHOR_NAMES = new KeywordTable("tl", "t", "tr", "l", "ctr", "r", "bl", "b", "br");
	static XmlNodeFactory createFactory()
	{
		return new PositionedXmlElementFactory();
	}

	public PositionedXmlElement(String prefix, String localName, String namespaceURI, XmlDocument doc)
	{
		super(prefix, localName, namespaceURI, doc);
	}

	/**
	 * getOwnerDocument is overridden to return this, so both calls give the same cast result.
	 */
	public final OpenXmlDocument getChartDocument()
	{
		return TypeHelper.castTo(super.getOwnerDocument(), OpenXmlDocument.class);
	}

	/**
	 * The attribute text is parsed with LongFormatter; an absent attribute yields the default.
	 */
	public final int getIntAttribute(String namespaceUri, String localName, int defaultValue)
	{
		if (hasAttribute(namespaceUri, localName))
		{
			return LongFormatter.parse(getAttribute(namespaceUri, localName));
		}
		return defaultValue;
	}

	/**
	 * Walks the direct children in order. Children of other types fail the null check and are
	 * skipped. Returns an empty array when nothing matches.
	 */
	public final PositionedXmlElement[] getChildrenByName(String name, String namespace)
	{
		List<PositionedXmlElement> result = new List<PositionedXmlElement>();
		Iterator iterator = iterator();
		while (iterator.hasNext())
		{
			PositionedXmlElement el = TypeHelper.castTo((XmlNodeBase) iterator.next(), PositionedXmlElement.class);
			if ((el != null) && (StringHelper.equals(el.getLocalName(), name)) && (StringHelper
					.equals(el.getNamespaceURI(), namespace)))
			{
				result.addItem(el);
			}
		}
		return result.toArray(new PositionedXmlElement[0]);
	}

	/**
	 * Returns the first matching direct child, or null when none matches.
	 */
	public final PositionedXmlElement getChildByName(String name, String namespace)
	{
		Iterator iterator = iterator();
		while (iterator.hasNext())
		{
			PositionedXmlElement el = TypeHelper.castTo((XmlNodeBase) iterator.next(), PositionedXmlElement.class);
			if ((el != null) && (StringHelper.equals(el.getLocalName(), name)) && (StringHelper
					.equals(el.getNamespaceURI(), namespace)))
			{
				return el;
			}
		}
		return null;
	}

	/**
	 * Converts the attribute text to a number through the given name table, and returns the
	 * default when the attribute is absent.
	 */
	final int getIntAttributeConverted(NameTable tagNames, String namespaceUri, String localName, int defaultValue)
	{
		if (!hasAttribute(namespaceUri, localName))
		{
			return defaultValue;
		}
		return tagNames.nameAt(getAttribute(namespaceUri, localName));
	}

	@Override
	public XmlDocument getOwnerDocument()
	{
		return getChartDocument();
	}

	static class PositionedXmlElementFactory implements XmlNodeFactory
	{
		@Override
		public final XmlElementBase createNode(String newPrefix, String newName, String namespace, XmlDocument newDoc)
		{
			return new PositionedXmlElement(newPrefix, newName, namespace, newDoc);
		}
	}
}
