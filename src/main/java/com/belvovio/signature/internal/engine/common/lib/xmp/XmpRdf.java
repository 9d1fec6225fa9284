/*
 * Represents the rdf:RDF element, whose attributes are namespace declarations keyed by bare
 * prefix. The constructor registers the RDF syntax namespace. registerNamespaceUri and
 * getNamespaceUri both pass the prefix through NamespaceUtils.extractXmlnsName before using the
 * attribute map. getXmlValue emits a template with a {0} placeholder, which XmpMetadata.toXml
 * fills with rdf:Description blocks.
 */
package com.belvovio.signature.internal.engine.common.lib.xmp;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.common.lib.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.lib.core.system.helpers.NamespaceUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;

import java.util.Iterator;

public final class XmpRdf extends XmpElementBase implements XmpValue2
{
	public XmpRdf()
	{
		// Every instance therefore declares the rdf prefix that the rdf:RDF, rdf:Description and
		// rdf:li tags rely on.
		this.registerNamespaceUri("xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
	}

	// Adds a namespace URI for the given prefix
	public void registerNamespaceUri(String prefix, String namespaceUri)
	{
		if (StringUtils.isNullOrEmpty(prefix))
		{
			throw new ArgumentNullException2("prefix", "Prefix is not provided");
		}

		if (StringUtils.isNullOrEmpty(namespaceUri))
		{
			throw new ArgumentNullException2("prefix", "Prefix is not provided");
		}

		// Registering a prefix again replaces its URI. The stored key is later written after a
		// literal xmlns:, so it has to be the name that extractXmlnsName returns.
		super.addAttribute(NamespaceUtils.extractXmlnsName(prefix), namespaceUri);
	}

	// Returns the namespace URI for the given prefix, or null
	public String getNamespaceUri(String prefix)
	{
		if (StringUtils.isNullOrEmpty(prefix))
		{
			throw new ArgumentNullException2("prefix", "Prefix is not provided");
		}

		// Uses the same translation as registration, so a prefix given in the same form finds its
		// URI; an unknown prefix gives null.
		return super.getAttribute(NamespaceUtils.extractXmlnsName(prefix));
	}

	@Override
	public String getXmlValue()
	{
		CharBuffer builder = new CharBuffer();
		builder.appendChar('\n');
		builder.appendFormat("<{0}", new Object[]{"rdf:RDF"});
		Iterator enumerator = this.attributes.getEntryEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				DictionaryEntry2<String, String> item = (DictionaryEntry2<String, String>) enumerator.next();
				// Each declaration is written as a space followed by xmlns:key="uri".
				builder.appendFormat(" xmlns:{0}=\"{1}\"", item.getKey(), item.getValue());
			}
		}
		finally
		{
			if (TypeUtils.isInstance(enumerator, Disposable.class))
			{
				((Disposable) enumerator).dispose();
			}
		}

		// The result reads: a newline, <rdf:RDF xmlns:rdf="…" … >, a newline, the {0} placeholder,
		// then </rdf:RDF>.
		builder.append(" >");

		builder.appendChar('\n');
		// the schema descriptions are formatted into this placeholder later
		builder.appendPlaceholder("{0}");
		builder.appendFormat("</{0}>", new Object[]{"rdf:RDF"});
		return builder.toString();
	}
}
