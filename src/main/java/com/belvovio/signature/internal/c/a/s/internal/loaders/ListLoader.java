/*
 * Wraps the incoming header in a BoundsRecord2, fills its bounds with a rectangle read by
 * PlaceableHeaderReader, and stores it back into element[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoundsRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class ListLoader {
    public static boolean load(RecordHeader[] element, Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        BoundsRecord2 boundsRecord = new BoundsRecord2(element[0]);

        boundsRecord.setBounds((Rectangle2) new PlaceableHeaderReader().read(reader));

        element[0] = boundsRecord;
        // Returns true without checking what was read, so only an exception from the reader stops
        // the replacement.
        return true;
    }
}
