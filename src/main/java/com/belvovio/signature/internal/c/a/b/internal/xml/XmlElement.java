/*
 * Holds an element's prefix and namespace URI, both required non-empty, and a map of named
 * attribute values. name() turns the attributes into text: one tag per non-null value, named after
 * the attribute, with the value escaped as text and followed by a newline. The prefix and URI do
 * not appear in that output.
 */
package com.belvovio.signature.internal.c.a.b.internal.xml;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.common.lib.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringComparer2;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.Dictionary2;

import java.util.Iterator;

/**
 * Represents an element in an Xml sequence. 
*/
public class XmlElement extends NamedBase
{

	private final String prefix;

	private final String namespaceUri;

	/** 
	 The attributes.
	 
	*/
	protected final Dictionary2<String, Object> attributes;

	/** 
	 Constructor.
	 
	 @param prefix Element prefix.
	 @param namespaceUri Element URI.
	*/
	public XmlElement(String prefix, String namespaceUri)
	{
		// Both null and empty strings are rejected with ArgumentNullException2.
		if (StringHelper.isNullOrEmpty(prefix))
		{
			throw new ArgumentNullException2("prefix");
		}
		if (StringHelper.isNullOrEmpty(namespaceUri))
		{
			throw new ArgumentNullException2("namespaceUri");
		}

		this.prefix = prefix;
		this.namespaceUri=namespaceUri;

		// Ordinal comparison matches keys character by character, so "Title" and "title" are
		// separate attributes.
		this.attributes = new Dictionary2<String, Object>(StringComparer2.getOrdinal());
	}

	/** 
	 Gets element prefix.
	*/
	public final String getPrefix()
	{
		return this.prefix;
	}

	/** 
	 Gets element URI.
	*/
	public final String getNamespaceUri()
	{
		return this.namespaceUri;
	}
	/** 
	 Sets attribute.
	 
	 @param name Attribute name.
	 @param value Attribute value.
	*/
	public final void setAttribute(String name, Object value)
	{
		// A repeated name overwrites the earlier value. A null value is stored but skipped by
		// name().
		if (!attributes.containsKey(name))
		{
			attributes.add(name, value);
		}
		else
		{
			attributes.set(name, value);
		}
	}
	/** 
	 Gets the string representation of current object in a sequence.
	 
	 @return Object in a string format.
	*/
	@Override
	public String name()
	{
		StringBuilderHelper sb = new StringBuilderHelper();
		 Iterator iterator = attributes.entryIterator();
		 try
		 {
		while (iterator.hasNext())
		{
			BucketEntry pair = (BucketEntry)iterator.next();
			if (pair.getValue() != null)
			{
				// For example, attribute "size" with value 5 yields "<size>5</size>" plus a
				// newline. The key is written without escaping.
				sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{pair.getKey(), escapeText(String.valueOf(pair.getValue())), '\n'});
			}
		}
		 } finally {
		// The iterator is released in finally, whether or not the loop throws.
		if (TypeHelper.isInstance(iterator, Releasable.class))
		{
			((Releasable) iterator).release();
		}
		 }
		return sb.toString();
	}

	private static String escapeText(String s)
	{
		// "&" is replaced first so the entities added by later replacements are not escaped again,
		// for example "a<b&c" becomes "a&lt;b&amp;c".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
