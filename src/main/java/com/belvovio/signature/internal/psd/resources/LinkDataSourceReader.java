/*
 * Supplies the hooks that LinkResourceReader's shared parsing needs. It accepts either of two
 * signature values with its key, allows only type-2 data sources and builds them as
 * ExternalFileLinkResource. The parsed sources are wrapped in a LinkResource.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.c.a.i.internal.curves.AbstractLinkResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ExternalFileLinkResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LinkDataSource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LinkResource;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;

/**
 * A class to read lnkE link resource, which holds liFE data sources.
 */
public class LinkDataSourceReader extends LinkResourceReader {
    @Override
    public boolean matchesHeader(int id, int key) {
        // Unlike the Lnk2 and Lnk3 readers, two signature values are accepted here.
        return (id == 0x3842494D || id == 0x38423634) && 0x6C6E6B45 == key;
    }

    @Override
    public LinkDataSource createDataSource(
            int type,
            int version,
            Guid2 uuid,
            String filename,
            String fileType,
            String fileCreator) {
        // The base readDataSource casts type-2 results to ExternalFileLinkResource, and any other
        // type aborts the whole resource read.
        if (type != 2) {
            throw new AdjustmentException("LinkDataSource should be liFE data source.");
        }
        return new ExternalFileLinkResource(version, uuid.getValue(), filename, fileType, fileCreator);
    }

    @Override
    public AbstractLinkResource createEmptyResource() {
        // Used by the base class when the block length is zero, so it holds no data sources.
        return new LinkResource(null);
    }

    @Override
    public AbstractLinkResource createResource(LinkDataSource[] dataSources) {
        return new LinkResource(dataSources);
    }
}
