/*
 * Reads a type-75 record holding an int value and an optional region shape. When processed, it
 * passes both to the renderer's applyRegion.
 */
package com.belvovio.signature.internal.c.a.s.internal.mn;

import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.RegionShape;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;

import java.io.IOException;

public final class RegionRecord extends RecordBase
{
    int value;
    /**
     * Null when no bytes follow the value, and passed on to the renderer as null.
     */
    RegionShape region;

    @Override
    public void readFrom(byte[] data, int offset, int recordLength)
        throws ChainedException, IOException
    {
        // The four bytes at the incoming offset are skipped unread. The value starts right after
        // them.
        offset += 4;
        value = ByteReader.readInt32(data, offset);
        offset += 4;
        // The region is parsed only while offset is below recordLength. Otherwise region is set to
        // null explicitly, so an earlier read leaves nothing behind.
        if (offset < recordLength)
        {
            region = new RegionShape();
            // readBounds reports how many bytes it consumed, which advances offset past the region
            // data.
            offset += region.readBounds(data, offset);
        }
        else
            region = null;
         
    }

    @Override
    public int getType()
    {
        return 75;
    }

    /**
     * Translates the record to the renderer.
     * @param emfRenderer The renderer.
     * @param metafile The metafile to translate.
     * @param parentRecordId Record identifier.
     */
    @Override
    protected void processRecord(EmfRenderer emfRenderer, Metafile metafile, int parentRecordId)
        throws ChainedException
    {
        emfRenderer.applyRegion(region, value);
    }
}
