/*
 * Reads a clip rectangle from the stream and replaces the generic record in slot 0 with a
 * ClipRegionRecord carrying it.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.reader.FourIntReader;
import com.belvovio.signature.internal.metafile.records7.ClipRegionRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ClipRegionOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        ClipRegionRecord clip = new ClipRegionRecord(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        // FourIntReader consumes four values from the current stream position and yields the
        // rectangle.
        RectangleF2 rect = (RectangleF2)new FourIntReader().read(reader);
        clip.setClipRect((RectangleF2)rect);
        emrRecord[0] = clip;
        return true;
    }
}
