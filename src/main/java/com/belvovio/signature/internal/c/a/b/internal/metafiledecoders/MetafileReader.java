/*
 * Runs a fixed chain of metafile decoders over one byte buffer and returns the entries from the
 * first decoder that reports success. The static block sets the order. RawMetafileDecoder, which
 * parses from byte 0 with no header check, is tried first, so the header-aware decoders only run
 * when it fails. The result list travels in a one-element array so a decoder may swap it, and the
 * reader takes back whatever list is there after each attempt.
 */
package com.belvovio.signature.internal.c.a.b.internal.metafiledecoders;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

public class MetafileReader
{
    /**
     * Static registry filled once when the class loads; the order of append is the order of the
     * tries.
     */
    private static GenericList<MetafileDecoder> decoders = new GenericList<MetafileDecoder>();
    static
    {
        decoders.append(new RawMetafileDecoder());
        decoders.append(new EmfDecoder());
        decoders.append(new EmfPlusDecoder());
        decoders.append(new EmfSignatureDecoder());
        decoders.append(new TextHeaderDecoder());
        decoders.append(new WmfPlaceableDecoder());
        decoders.append(new EmfHeaderDecoder());
    }
    
    public static TiffDataType2[] readMetafile(byte[] metafile, boolean bigEndian)
    {
        GenericList<TiffDataType2> data = new GenericList<TiffDataType2>();
        Iterator iterator = decoders.getIterator();
        try
        {
            while (iterator.hasNext())
            {
                MetafileDecoder decoder = (MetafileDecoder) iterator.next();
                GenericList<TiffDataType2>[] holder = new GenericList[] {data};
                boolean decoded = decoder.tryDecode(metafile, bigEndian, holder);
                data = holder[0];
                if (decoded)
                {
                    // Stops at the first success and copies the list into an array; a match that
                    // found no entries gives an empty array, not null.
                    return data.toArray(new TiffDataType2[0]);
                }
            }
            // null only when every decoder returned false, so callers can tell no match apart from
            // a match with no entries.
            return null;
        }
        finally
        {
            // Runs on every exit path, including exceptions, and releases the iterator only when
            // it implements Releasable.
            if (TypeHelper.isInstanceOf(iterator, Releasable.class))
            {
                ((Releasable) iterator).release();
            }
        }
    }
}
