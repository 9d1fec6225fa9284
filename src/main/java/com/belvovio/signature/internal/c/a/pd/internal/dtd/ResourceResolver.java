/*
 * Resolves DTD references through DtdCatalog.lookup. resolveUri maps a public identifier to its
 * catalog system id when the catalog has one, and otherwise defers to XmlUrlResolver. loadResource
 * returns only streams the catalog can open and returns null for anything else.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dtd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlUrlResolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

public class ResourceResolver extends XmlUrlResolver
{
	@Override
	public Uri resolveUri(Uri baseUri, String publicId)
	{
		// A null result means the catalog has no entry for this identifier, and the base resolver
		// handles it instead.
		String uri = DtdCatalog.lookup.getSystemId(publicId);
		if (uri != null)
		{
			return new Uri(uri);
		}
		return super.resolveUri(baseUri, publicId);
	}

	@Override
	public Object loadResource(Uri absoluteUri, String role, ReflectedType ofObjectToReturn)
	{
		// The role and requested type are not consulted, and there is no fallback to the base
		// loader; any URI the catalog cannot open yields null.
		Stream stream = DtdCatalog.lookup.openResource(absoluteUri.toString());
		if (stream != null)
		{
			return stream;
		}
		return null;
	}
}
