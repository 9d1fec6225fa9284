package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.binarization.ff;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a segment of barcodes.
 */
class vv
{
    /**
     * Type of decode to find or decoded
     */
    public SingleDecodeType a;
    /**
     * Index of the segment
     */
    public Integer b;
    /**
     * Score found while detecting the segment
     */
    public float c;
    /**
     * All snapshots for the segment
     */
    public List<qq> d;
    /**
     * Any decodable candidates
     */
    public List<bb> e;
    /**
     * Extremes for the segment
     */
    public com.belvovio.signature.internal.c.a.b.internal.rr.rr f;
    /**
     * Center for the segment
     */
    public com.belvovio.signature.internal.c.a.b.internal.uut.lld g;
    /**
     * Rectangle width
     */
    public float h;
    /**
     * Rectangle height
     */
    public float i;
    /**
     * Angle
     */
    public double j;
    /**
     * Points of left bound.
     */
    public ff k;
    /**
     * Points of right bound.
     */
    public ff l;

    /**
     * Create an empty segment.
     */
    public vv()
    {
        // An empty segment has no decode type, index 0, empty snapshot and candidate lists and a
        // fresh center. Extremes and both bounds stay null until something sets them.
        this.a = DecodeType.NONE;
        this.b = 0;
        c = 0F;
        d = new ArrayList<qq>();
        e = new ArrayList<bb>();
        
        f = null;
        g = new com.belvovio.signature.internal.c.a.b.internal.uut.lld();
        h = 0F;
        i = 0F;
        j = 0.0D;
        k = null;
        l = null;
    }

    public vv(SingleDecodeType decodeType, int index)
    {
         // this() runs first so the lists and the center exist before the type and index are
         // overwritten.
         this();
        this.a = decodeType;
        this.b = index;
    }
    
    /**
     * This is a deep copy. Each snapshot and candidate is rebuilt through its own copy
     * constructor, so adding to or removing from the copy's lists leaves the source's lists
     * untouched.
     */
    public vv(vv other)
    {
         this();
        a = other.a;
        b = other.b;
        c = other.c;
        d = new ArrayList<qq>();
        for (int n = 0; n < other.d.size(); ++n)
        {
            d.add(new qq(other.d.get(n)));
        }
        e = new ArrayList<bb>(other.e.size());
        for (int n = 0; n < other.e.size(); ++n)
        {
            e.add(new bb(other.e.get(n)));
        }
        f = new com.belvovio.signature.internal.c.a.b.internal.rr.rr(other.f);
        // g keeps the instance created by this(). The source center is called with this one rather
        // than being shared.
        other.g.d(g);
        h = other.h;
        i = other.i;
        j = other.j;
        k = new ff(other.k);
        l = new ff(other.l);
    }
    
    /**
     * Copies every segment, keeping the order. An empty list gives an empty list.
     */
    public static List<vv> a(List<vv> segments)
    {
        List<vv> result = new ArrayList<vv>();
        for (int segment = 0; segment < segments.size(); ++segment)
        {
            result.add(new vv(segments.get(segment)));
        }
        return result;
    }

    /**
     * Holder for values copied from a segment
     */
    static class qq
    {
        public qq(int index, float score, float width, int count, float height)
        {
            this.a = index;
            this.b = score;
            this.c = width;
            this.d = count;
            this.e = height;
        }
        
        /**
         * d records the candidate count at the moment of the snapshot. It does not follow later
         * changes to the segment's list.
         */
        public qq(vv other)
        {
            this.a = other.b;
            this.b = other.c;
            this.c = other.h;
            this.d = other.e.size();
            this.e = other.i;
        }

        public qq(qq other)
        {
            this.a = other.a;
            this.b = other.b;
            this.c = other.c;
            this.d = other.d;
            this.e = other.e;
        }

        /**
         * Index of the segment
         */
        public int a = 0;
        /**
         * Score found while detecting a segment
         */
        public float b = 0.0F;
        /**
         * Width snapshot when created from a segment
         */
        public float c = 0.0F;
        /**
         * Count of decodable candidates in a segment
         */
        public int d = 0;
        /**
         * Recorded height of segment
         */
        public float e = 0.0F;
    }
}
