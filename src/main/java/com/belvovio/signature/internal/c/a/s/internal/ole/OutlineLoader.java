/*
 * Builds an Outline from the first record, reads its integer flags, then reads an array whose
 * element type depends on those flags and whose length comes from the Outline's own count.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PointArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PointReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.SizeArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.objects.Outline;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * The Outline loader.
 */
public class OutlineLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {

        Outline outline = new Outline(records[0]);
        BinaryReader reader = new BinaryReader(dataStream);
        // Unlike the fill loader there is no miter limit here, so the flags are the very first
        // four bytes of the payload.
        outline.setFlags(reader.readInt32());
        // Size arrays win over point arrays when both tests hold; only if neither holds does the
        // plain point reader run, with the same count.
        if (outline.isSizeArray()) {
            outline.setData(SystemArray.wrap((Object) SizeArrayReader.readArray(outline.getCount(), reader)));
        } else if (outline.isPointArray()) {
            outline.setData(SystemArray.wrap((Object) PointArrayReader.readArray(outline.getCount(), reader)));
        } else {
            outline.setData(SystemArray.wrap((Object) PointReader.readPointArray(outline.getCount(), reader)));
        }
        records[0] = outline;
        return true;
    }
}
