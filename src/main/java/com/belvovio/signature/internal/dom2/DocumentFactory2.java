/*
 * Acts as a factory tied to one DocumentLoader, building documents, document-type tokens, style
 * sets, and stream and writer objects, and passing the owner to those that take it. It holds one
 * DeviceContext and one ElementFactory made in the constructor, so every style set comes from the
 * same DeviceContext and getStyleCache always returns the same ElementFactory. Feature queries are
 * answered from a fixed keyword table.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.htmldom.ElementFactory;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.Html401StrictDoctype;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Document2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Resolver;
import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Token;
import com.belvovio.signature.internal.core.api.shared.internal.parsing.LineWriter;
import com.belvovio.signature.internal.core.api.shared.internal.parsing.ResourceHolder;
import com.belvovio.signature.internal.core.api.shared.internal.parsing.StreamSource2;
import com.belvovio.signature.internal.c.a.s.internal.io2.Formatter2;
import com.belvovio.signature.internal.c.a.s.internal.io2.Provider;
import com.belvovio.signature.internal.c.a.s.internal.io2.ResourceStream;
import com.belvovio.signature.internal.c.a.s.internal.io2.StreamFactory;
import com.belvovio.signature.internal.c.a.s.internal.io2.StreamHandler;
import com.belvovio.signature.internal.c.a.s.internal.styles.AdjustValue;
import com.belvovio.signature.internal.c.a.s.internal.styles.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.styles.StyleSet;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.xmlwriter.XmlTextWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class DocumentFactory2 
	implements 
		AdjustValue,
		Provider,
		Resolver
{
	private DeviceContext styleCache;
	private ElementFactory styleFactory;
	private DocumentLoader owner;
	/**
	 * Feature names that hasFeature accepts; the version argument is never consulted.
	 */
	private static final KeywordTable KNOWN_FEATURES = 
		new KeywordTable("CORE", "CSS", "LS");
	
	public DocumentFactory2(DocumentLoader owner)
	{
		this.styleCache = new DeviceContext();
		this.styleFactory = new ElementFactory();
		this.owner = owner;
	}
	
	@Override
	public boolean hasFeature(String feature, String version)
	{
		// A table index of 0, 1 or 2 means the name is listed and supported; any other result
		// returns false.
		switch (KNOWN_FEATURES.indexOf(feature))
		{
			case 0:
			case 1:
			case 2:
			{
				return true;
			}
			default:
			{
				return false;
			}
		}
	}

	/**
	 * Builds an Html401StrictDoctype token from the target, data and namespace, with its last two
	 * arguments null.
	 */
	public Token createProcessingInstruction(String target, String data, String nameSpaceURI)
	{
		return new Html401StrictDoctype(target, data, nameSpaceURI, null, null);
	}

	@Override
	public final Document2 createElement(String type, String directory, Token loader)
	{
		// Each call makes a new HtmlDocument owned by the loader and passes type to its node
		// factory's setNamespace with an empty first argument.
		XmlDocument2 dummy = new com.belvovio.signature.internal.c.a.s.internal.html.HtmlDocument(owner);
		dummy.getNodeFactory().setNamespace(StringHelper.EMPTY, type);
		// A null loader leaves the new document without a document type.
		if (loader != null)
		{
			dummy.setDocumentType(loader);
		}
		return dummy;
	}

	@Override
	public final Object getFeature(String feature, String version)
	{
		// Returns this factory itself for any feature and version.
		return this;
	}

	@Override
	public final StyleSet createDocumentType(String uri, String code)
	{
		// Delegates to the single DeviceContext held by this factory.
		return styleCache.createSet(uri, code);
	}

	/**
	 * Returns the ElementFactory field, not the DeviceContext.
	 */
	public final ElementFactory getStyleCache()
	{
		return styleFactory;
	}

	@Override
	public final StreamFactory createNode(int type, String baseUrl)
	{
		// Only the low 16 bits of type are compared; a value of 2 there is rejected with
		// NOT_SUPPORTED_ERR, and anything else gets a LineWriter built with 1, the owner and
		// baseUrl.
		if ((type & 0xffff) == 2)
		{
			throw new SettingsException((byte)9, "NOT_SUPPORTED_ERR");
		}
		return new LineWriter(1, owner, baseUrl);
	}

	@Override
	public final Formatter2 createText()
	{
		return new XmlTextWriter(owner);
	}

	@Override
	public final ResourceStream createDocumentFragment()
	{
		return new StreamSource2();
	}

	@Override
	public final StreamHandler createAttribute()
	{
		return new ResourceHolder();
	}
}
