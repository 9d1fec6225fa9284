/*
 * Describes a DIB picture record whose header has version 0, type 0xF01F and instance 0x7A8 or
 * 0x7A9. The instance decides whether the record counts as compressed and how large its header is,
 * while readLength rejects headers outside this template.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;

/**
 * The OfficeArtBlipDIB record.
 */
public class BlipDibRecord extends BlipRecord
{
    public static OfficeArtRecordHeaderMatcher createDefaultDib ()
    {
        // A new matcher is built on every call, so newHeaderTemplate and readLength never share
        // one mutable template.
        OfficeArtRecordHeaderMatcher result = new OfficeArtRecordHeaderMatcher();

        result.setVersion((short) 0);
        result.addInstance((short) 0x7A8);
        result.addInstance((short) 0x7A9);
        result.setType(0xF01F);

        return result;
    }

    /**
     * Get new header template. Shall be redefined in subclasses
     */
    @Override
    public OfficeArtRecordHeaderMatcher newHeaderTemplate ()
    {
        return createDefaultDib();
    }

    @Override
    protected boolean isCompressed ()
    {
        return getHeader().getInstance() == 0x7A9;
    }

    @Override
    protected int getHeaderSize ()
    {
        // Instance 0x7A8 gives 17; any other instance, including 0x7A9, gives 33, which is 16
        // bytes more.
        return getHeader().getInstance() == 0x7A8 ? 17 : 33;
    }

    @Override
    protected short getBlipInstance ()
    {
        // Instance 0x7A9 is chosen only when both data and UID are present; a missing either one
        // gives 0x7A8.
        return (short) ((getData() == null || getUid() == null) ? 0x7A8 : 0x7A9);
    }

    /**
     * Read extra header data. Throws if the header does not match
     * the DIB template
     */
    @Override
    protected void readLength (BinaryReader reader)
    {
        if (!OfficeArtRecordHeaderMatcher.matchesHeader(createDefaultDib(), reader))
        {
            throw new FormatException2("'OfficeArtBlipDIB' structure is not valid");
        }
    }
}
