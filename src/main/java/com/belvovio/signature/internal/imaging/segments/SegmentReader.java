/*
 * Identifies the chunk at the current stream position by trying a fixed list of prototype parsers
 * in turn. It returns a fresh instance of the first one whose type id matches, or null when none
 * does. The returned segment has read nothing yet, so the caller calls its read method to parse
 * the chunk.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;

public class SegmentReader {
    /**
     * Shared prototypes used only for matching. Their ids are all distinct, so at most one can
     * match and the list order does not change the result.
     */
    private static final GenericList<Segment> segments;

    static {
        segments = new GenericList<Segment>();
        segments.append(new ChunkSegment());
        segments.append(new ListSegment());
        segments.append(new ColorSegment());
        segments.append(new EndMarkerSegment());
        segments.append(new SingleValueSegment());
        segments.append(new ImageHeaderSegment());
        segments.append(new RectangleSegment());
        segments.append(new ArraySegment());
        segments.append(new PaletteSegment());
        segments.append(new VersionSegment());
        segments.append(new EmptySegment());
        segments.append(new StringPairSegment());
        segments.append(new NullBodySegment());
        segments.append(new RawBytesSegment());
    }

    public static Segment readSegment(BigEndianStream sourceStream) {
        Segment result = null;
        BigEndianStream reader = new BigEndianStream(sourceStream.getBaseStream());
        try {
            for (int i = 0; i < segments.size(); i++) {
                // Each call to matches advances the reader by eight bytes, so the reader is
                // rewound before every attempt and once more after the loop.
                reader.rewind();
                Segment s = segments.getItem(i);
                if (s.matches(reader)) {
                    result = newSegment(s);
                    break;
                }
            }
            reader.rewind();
        } finally {
            if (reader != null) {
                // The wrapper created in this call is closed whether a match was found, none was,
                // or a probe threw.
                reader.closeStream();
            }
        }
        return result;
    }

    private static Segment newSegment(Segment prototype) {
        try {
            // A new instance is needed because each segment stores length, flags and state per
            // chunk, while the prototypes are shared statically. Each subclass relies on its
            // implicit no-argument constructor, and reflective failures become
            // IllegalStateException.
            return prototype.getClass().newInstance();
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
