/*
 * Adapts a Resolver to the ResourceHandler interface. The request's source is wrapped as a
 * TextValue and resolved against the given node, and the EncodedBytes result is turned into a
 * ResourceResult.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceHandler;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceRequest;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceResult;
import com.belvovio.signature.internal.c.a.s.internal.resources3.EncodedBytes;
import com.belvovio.signature.internal.c.a.s.internal.resources3.Resolver;
import com.belvovio.signature.internal.c.a.s.internal.resources3.TextValue;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ResourceLoader implements ResourceHandler
{
	private Resolver loader;

	public ResourceLoader(Resolver loader)
	{
		this.loader = loader;
	}

	@Override
	final public ResourceResult load(Object node, ResourceRequest request)
	{
		return createResult(this.loader.resolve(node, createRequest(request)));
	}

	private static TextValue createRequest(ResourceRequest request)
	{
		return new TextValue(request.getSource());
	}

	private static ResourceResult createResult(EncodedBytes result)
	{
		// A non-empty text other than "text/css" yields a ResourceResult with null data. An empty
		// or null text, or exactly "text/css", passes the data and encoding through.
		if (!StringHelper.isNullOrEmpty(result.getText()) &&
			(StringHelper.isNullOrEmpty(result.getText()) || !"text/css".equals(result.getText())))
		{
			return new ResourceResult(null);
		}

		return new ResourceResult(result.getData(), result.getEncoding());
	}
}
