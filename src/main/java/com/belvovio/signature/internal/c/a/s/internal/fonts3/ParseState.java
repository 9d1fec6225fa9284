/*
 * Bundles the working objects that one parse shares: an IndexRange, a StreamDecoder2, six separate
 * GlyphData instances, a GlyphIndexMap and a ClassMaps. Each ParseState creates its own fresh
 * instances, so no getter returns null. The getters hand out the live objects rather than copies,
 * so any change made through one is seen by every holder of the same ParseState.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class ParseState {
    private IndexRange buffer = new IndexRange();
    private StreamDecoder2 dictionary;
    private GlyphData pending;
    private GlyphData queued;
    private GlyphData sorted;
    private GlyphData closed;
    private GlyphData reserved;
    private GlyphData deferred;
    private GlyphIndexMap flags;
    private ClassMaps names;

    public ParseState() {
        dictionary = new StreamDecoder2();
        // Each GlyphData is a distinct object, so changes to one never show up in another.
        pending = new GlyphData();
        queued = new GlyphData();
        sorted = new GlyphData();
        closed = new GlyphData();
        reserved = new GlyphData();
        deferred = new GlyphData();
        flags = new GlyphIndexMap();
        names = new ClassMaps();
    }

    public final IndexRange getBuffer() {
        return buffer;
    }

    public final StreamDecoder2 getDictionary() {
        return dictionary;
    }

    public final GlyphData getPending() {
        return pending;
    }

    public final GlyphData getQueued() {
        return queued;
    }

    public final GlyphData getSorted() {
        return sorted;
    }

    public final GlyphData getClosed() {
        return closed;
    }

    public final GlyphData getReserved() {
        return reserved;
    }

    public final GlyphData getDeferred() {
        return deferred;
    }

    public final GlyphIndexMap getFlags() {
        return flags;
    }

    public final ClassMaps getNames() {
        return names;
    }
}
