/*
 * Supplies the hooks LinkResourceReader needs for one key. It matches the header, allows only
 * type-1 data sources and builds them as RawResource. The parsed sources, or none for an empty
 * block, are wrapped in an Lnk2LinkResource.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.c.a.i.internal.curves.AbstractLinkResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LinkDataSource;
import com.belvovio.signature.internal.lib.imaging.core.internal.curves.Lnk2LinkResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.RawResource;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;

/**
 * A class to read Lnk2 link resource.
 */
public class Lnk2ResourceReader extends LinkResourceReader {
    @Override
    public boolean matchesHeader(int id, int key) {
        // Only a single signature value is accepted, unlike LinkDataSourceReader.
        return id == 0x3842494D && 0x6c6e6b32 == key;
    }

    @Override
    public LinkDataSource createDataSource(
            int type,
            int version,
            Guid2 uuid,
            String filename,
            String fileType,
            String fileCreator) {
        // The base readDataSource casts type-1 results to RawResource to store embedded file data,
        // so every other type is rejected.
        if (type != 1) {
            throw new AdjustmentException("Lnk2Resource should contain only liFD data sources.");
        }
        return new RawResource(version, uuid.getValue(), filename, fileType, fileCreator);
    }

    @Override
    public AbstractLinkResource createEmptyResource() {
        // Returned by the base class when the block length is zero.
        return new Lnk2LinkResource(null);
    }

    @Override
    public AbstractLinkResource createResource(LinkDataSource[] dataSources) {
        return new Lnk2LinkResource(dataSources);
    }
}
