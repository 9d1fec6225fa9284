/*
 * Specialises LinkResourceParser for a single tag whose entries must all be ByteDataItem objects,
 * collected into a DefaultLinkResource. The inherited readEmbeddedResource loops over entries and
 * calls createResource for each. It then calls createContainer with the array, or
 * createEmptyContainer when the block size is zero.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.c.a.a.g.linkdata.LinkResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DefaultLinkResource;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ByteDataItem;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DataSource;

public class Lnk2ResourceParser extends LinkResourceParser
{
	@Override
	boolean matchesTypeAndVersion(int type, int version)
	{
		// "8BIM" signature with the "lnk2" key
		return 943868237 == type && 1819175730 == version;
	}

	@Override
	DataSource createResource(int type, int version, DescriptorKey key, String name, String typeCode, String creator)
	{
		// Only type 1 is allowed; readLinkEntry later casts the entry to ByteDataItem and fills it
		// with dataOffset bytes of embedded data.
		if (1 != type) {
            throw new CodecException("Lnk2Resource should contain only liFD data sources.");
        }
        
		return new ByteDataItem(version, key.copy(), name, typeCode, creator);
	}

	@Override
	LinkResource createEmptyContainer()
	{
		// The null array marks a zero-size block with no entries.
		return new DefaultLinkResource(null);
	}

	@Override
	LinkResource createContainer(DataSource[] dataSources)
	{
		return new DefaultLinkResource(dataSources);
	}
}
