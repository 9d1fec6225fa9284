/*
 * Bookmark anchor built from fixed-column text that names a stream segment and an offset inside
 * it, resolved to an absolute position plus the codec-derived offset and level.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.RefInt;

final class BookmarkEntry extends BookmarkAnchor {
    private int level;

    private BookmarkEntry(int position, String text, String name, int offset, int level) {
        super(position, text, name, offset);
        this.level = level;
    }

    /**
     * Returns null if the segment number is not a number or not a valid index into segments, or if
     * the offset text is not a number; text must be at least 40 characters, or substring throws.
     */
    static BookmarkEntry parse(String text, VariableTableCodec[] codecs, StreamSegment[] segments) {
        String segmentText = text.substring(21, 25);
        RefInt segmentIndex = new RefInt(0);
        // Example: columns 21–24 holding "0002" give index 2, accepted only while segments.length
        // is greater than 2.
        int failed = NumberParser.tryParse(segmentText, segmentIndex) && segmentIndex.get() >= 0 && segmentIndex.get() < segments.length ? 0 : 1;
        int index = segmentIndex.get();
        if (failed != 0) {
            return null;
        } else {
            String offsetText = text.substring(30, 40);
            RefInt offsetValue = new RefInt(0);
            int offsetFailed = !NumberParser.tryParse(offsetText, offsetValue) ? 1 : 0;
            int relativeOffset = offsetValue.get();
            if (offsetFailed != 0) {
                return null;
            } else {
                StreamSegment segment = segments[index];
                // The codec is picked by the segment's end value, not its index.
                VariableTableCodec codec = codecs[segment.getEnd()];
                // Example: segment start 100 and relative offset 15 give position 115, and the
                // anchor offset passed on is 115 minus the codec's offset.
                int position = segment.getStart() + relativeOffset;
                String name = "bm" + segmentText + offsetText;
                return new BookmarkEntry(position, text, name, position - codec.getOffset(), codec.getStart());
            }
        }
    }

    @Override
    final int getPosition() {
        return this.level;
    }
}
