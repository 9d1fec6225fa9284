/*
 * Maps an XmlReference name to a stream in a compound storage. The first character is dropped, and
 * each slash-ended segment opens a sub-storage, starting from the root storage. The last segment
 * names the stream.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;

/**
	Resolves a slash-separated name, without its leading character, to a stream inside a compound storage.

*/
final class PathResolver2 implements KeyProvider
{
	private CompoundStorage root;

	PathResolver2(CompoundStorage root)
	{
		{
			this.root = root;
		}
	}

	@Override
	public final MemoryStream2 resolve(XmlReference id)
		throws Exception
	{
		String url = id.getName().substring(1);
		int slash;
		OleStorage storage = root.getRootStorage();

		// Example: "/a/b/c" opens sub-storage a, then b, then stream c.
		for (slash = url.indexOf('/'); slash > 0; slash = (url = url.substring(slash + 1)).indexOf('/'))
		{
			storage = storage.getSubStorage(url.substring(0, 0 + slash));
		}

		return storage.openStream(url);
	}
}
