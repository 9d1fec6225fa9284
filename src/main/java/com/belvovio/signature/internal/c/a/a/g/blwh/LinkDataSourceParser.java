/*
 * Supplies the hooks that LinkResourceParser's canDecode and readEmbeddedResource call. The type
 * check accepts either of two signatures with one key. Every entry must be an ExternalFileLink,
 * and the entries are collected into an IndexedItemGroupRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.c.a.a.g.linkdata.LinkResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.IndexedItemGroupRecord;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DataSource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ExternalFileLink;

public class LinkDataSourceParser extends LinkResourceParser
{
	@Override
	boolean matchesTypeAndVersion(int type, int version)
	{
		// "8BIM" or "8B64" signature with the "lnkE" key
		return ((943868237 == type) || (943863348 == type)) &&
			(1819175749 == version);
	}

	@Override
	DataSource createResource(int type, int version, DescriptorKey key, String name, String typeCode, String creator)
	{
		// readResource passes the parsed data-source type here; any value other than 2 throws
		// CodecException, and readEmbeddedResource does not catch it, so the whole block read
		// fails.
		if (2 != type) {
            throw new CodecException("LinkDataSource should be liFE data source.");
        }
        
		return new ExternalFileLink(version, key.copy(), name, typeCode, creator);
	}

	@Override
	LinkResource createEmptyContainer()
	{
		// Returned when readEmbeddedResource reads a block size of zero, so no entries are parsed.
		return new IndexedItemGroupRecord(null);
	}

	@Override
	LinkResource createContainer(DataSource[] dataSources)
	{
		return new IndexedItemGroupRecord(dataSources);
	}
}
