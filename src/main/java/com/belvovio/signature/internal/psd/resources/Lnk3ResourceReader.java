/*
 * Supplies the hooks LinkResourceReader needs for one key. It matches the header, allows only
 * type-1 data sources and builds them as RawResource. The parsed sources, or none for an empty
 * block, are wrapped in an Lnk3LinkResource.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.c.a.i.internal.curves.AbstractLinkResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LinkDataSource;
import com.belvovio.signature.internal.lib.imaging.core.internal.curves.Lnk3LinkResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.RawResource;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;

/**
 * A class to read Lnk3 link resource.
 */
public class Lnk3ResourceReader extends LinkResourceReader {
    @Override
    public boolean matchesHeader(int id, int key) {
        // Same signature as Lnk2ResourceReader; only the key differs.
        return id == 0x3842494D && 0x6c6e6b33 == key;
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
            throw new AdjustmentException("Lnk3Resource should contain only liFD data sources.");
        }

        return new RawResource(version, uuid.getValue(), filename, fileType, fileCreator);
    }

    @Override
    public AbstractLinkResource createEmptyResource() {
        // Returned by the base class when the block length is zero.
        return new Lnk3LinkResource(null);
    }

    @Override
    public AbstractLinkResource createResource(LinkDataSource[] dataSources) {
        return new Lnk3LinkResource(dataSources);
    }
}
