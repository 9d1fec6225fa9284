/*
 * Base for the symbol decoders. Subclasses fill the segment table and implement decodeBody. decode
 * wraps that call, so any RuntimeException during decoding, such as an index past a table, yields
 * null instead of propagating.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;
import com.belvovio.signature.internal.vendor.barcode.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.collections2.Dictionary2;

abstract class SegmentDecoder
{
    protected SegmentTable modes;

    public StringBuilderHelper decode(BitStream bits)
    {
        try
        {
            return decodeBody(bits);
        }
        catch (RuntimeException ex)
        {
            return null;
        }
    }

    protected abstract StringBuilderHelper decodeBody(BitStream bits);

    protected static class SegmentTable
    {
        private final Dictionary2<Integer, Segment> segments = new Dictionary2<>();

        public SegmentTable()
        {
        }

        /**
         * A key already present is left unchanged, so the first segment registered for a key wins.
         */
        public void put(int key, Segment singleSegment)
        {
            if (!segments.containsKey(key))
            {
                segments.add(key, singleSegment);
            }
        }

        public Segment get(int key)
        {
            // A missing key gives null, which decodeBody treats as a failed decode.
            return segments.containsKey(key) ? segments.get(key) : null;
        }
    }
}
