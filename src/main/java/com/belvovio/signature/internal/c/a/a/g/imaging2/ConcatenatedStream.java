/*
 * Presents several byte streams as one addressable stream by keeping an ordered list of segments,
 * each mapping an absolute range of this stream onto a range of one source stream. While there is
 * exactly one segment, every operation defers to the StreamContainer base built over the first
 * stream. Once insertStream has split that segment, reads, writes, length and position are
 * resolved through findSegment, and the position is kept in cursor instead of the base stream.
 * Segments follow one another, each starting where the previous one ends, and insertStream shifts
 * the later ones to keep that order. Streams passed with owns set are collected and disposed
 * together when this stream is disposed.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.engine.imaging.core.StreamContainer;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.engine.imaging.core.exceptions.ImagingException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.imaging.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.imaging.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class ConcatenatedStream extends StreamContainer {
    /**
     * A range [start, end] of this stream's absolute positions, served by the given slice of a
     * source stream.
     */
    static class Segment {
        private final StreamSlice slice;
        private int start;
        private int end;

        public Segment(int start, int end, StreamSlice slice) {
            this.slice = slice;
            this.start = start;
            this.end = end;
        }

        public StreamSlice getSlice() {
            return this.slice;
        }

        public int getStart() {
            return this.start;
        }

        public void setStart(int value) {
            this.start = value;
        }

        public int getEnd() {
            return this.end;
        }

        public void setEnd(int value) {
            // Lowering the end below the start drags the start down too, so a segment never has
            // its end before its start.
            if (value < this.start)
                start = value;
            this.end = value;
        }

    }


    /**
     * A range within one source stream, given in that stream's own positions.
     */
    static class StreamSlice {
        private final StreamContainer stream;
        private int start;
        private int end;

        public StreamSlice(StreamContainer stream, int start, int end) {
            this.stream = stream;
            this.start = start;
            this.end = end;
        }

        public StreamContainer getStream() {
            return this.stream;
        }

        public int getStart() {
            return this.start;
        }

        public int getEnd() {
            return this.end;
        }

        public void setEnd(int value) {
            // The end must lie between 0 and the source stream's length. As with Segment, a lower
            // end pulls the start down with it.
            if (value < 0 || value > stream.getLength())
                throw new ImagingException(StringUtils.format("Can't set left position with {0} because of this value exceeds stream range", new Object[]{value}));

            if (value < this.start)
                start = value;
            this.end = value;
        }
    }

    /**
     * The segments in order. With more than one segment, the end of the last one is the length of
     * this stream.
     */
    private ItemList2<Segment> segments = new ItemList2<>();
    /**
     * Holds only streams added with owns set; disposeStream disposes these and then drops the
     * list.
     */
    private ItemList2<StreamContainer> sourceStreams = new ItemList2<>();
    /**
     * Absolute position used once more than one segment exists; otherwise the base stream's
     * position is used.
     */
    private int cursor = 0;
    /**
     * Reused by readByte so that single-byte reads don't allocate.
     */
    private byte[] oneByteBuffer = new byte[1];

    public ConcatenatedStream(StreamContainer stream, boolean owns) {
        super(stream.getBaseStream().toInputStream());
        if (owns)
            sourceStreams.addItem(stream);

        // The initial segment covers the whole source stream, at the same positions in both.
        Segment segment = new Segment(0, (int) stream.getLength(), new StreamSlice(stream, 0, (int) stream.getLength()));
        segments.addItem(segment);
    }

    @Override
    public Object getSyncRoot() {
        // Returns the synchronization object of the source stream that serves the current
        // position, and throws ImagingException when no segment contains that position.
        verifyNotDisposed();

        Segment[] segmentPair = new Segment[]{null};
        int index = this.findSegment((int) getPosition(), segmentPair);
        Segment segment = segmentPair[0];

        if (index == -1 || segment == null)
            throw new ImagingException(StringUtils.format("Failed to get range for specified position={0}", new Object[]{getPosition()}));

        return segment.getSlice().getStream().getSyncRoot();
    }

    private int segmentCount() {
        return this.segments.size();
    }

    @Override
    public long getPosition() {
        if (segmentCount() == 1)
            return super.getPosition();
        return cursor;
    }

    @Override
    public void setPosition(long value) {
        if (segmentCount() == 1)
            super.setPosition(value);
        else
            this.cursor = (int) value;
    }

    @Override
    public long getLength() {
        if (segmentCount() == 1)
            return super.getLength();
        // Segments run on from zero without gaps, so the end of the last one is the total length.
        return segments.get_Item(segmentCount() - 1).getEnd();
    }

    @Override
    public void setLength(long value) {
        if (segmentCount() == 1)
            super.setLength(value);
        else {
            Segment last = segments.get_Item(segments.size() - 1);
            int lastEnd = last.getEnd();
            // Growing: the last segment, its source stream and its slice all grow by the same
            // delta, so the new bytes belong to the last source stream.
            if (lastEnd <= value) {
                int delta = (int) value - lastEnd;
                last.setEnd((int) value);
                last.getSlice().getStream().setLength(last.getSlice().getStream().getLength() + delta);
				last.getSlice().setEnd(last.getSlice().getEnd() + delta);
            } else {
                // Shrinking example: with segments [0, 10] and [10, 30], value 15 falls in the
                // second segment (index 1), so nothing after it is removed. diff is 15, and the
                // segment, its stream and its slice end all lose 15 bytes.
                Segment[] segmentPair = new Segment[]{null};
                int lastIndex = (int) value;
                int index = findSegment(lastIndex, segmentPair); // Find segment containing the new length
                Segment segment = segmentPair[0];

                if (index == -1 || segment == null)
                    throw new ImagingException(StringUtils.format("Failed to get range for specified position={0}", new Object[]{lastIndex}));

                // removeRange takes a start index and a count; the count here is the number of
                // segments after the found one.
                if (index < segmentCount() - 1)
                    segments.removeRange(index + 1, segments.size() - index - 1);

                int oldEnd = segment.getEnd();
                int newEnd = (int) value;
                int diff = oldEnd - newEnd;

                segment.setEnd(newEnd);
                segment.getSlice().getStream().setLength(segment.getSlice().getStream().getLength() - diff);
				segment.getSlice().setEnd(segment.getSlice().getEnd() - diff);
            }
        }
    }

    @Override
    public boolean canRead() {
        if (segmentCount() == 1)
            return super.canRead();

        // True only when every segment's source stream can read. The iterator is disposed in
        // finally when it supports disposal. canSeek and canWrite follow the same pattern.
        Iterator iterator = segments.getEnumerator();
        try {
            while (iterator.hasNext()) {
                Segment segment = (Segment) iterator.next();
                if (!segment.getSlice().getStream().canRead())
                    return false;
            }
            return true;
        } finally {
            if (TypeUtils.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    @Override
    public boolean canSeek() {
        if (segmentCount() == 1)
            return super.canSeek();

        Iterator iterator = segments.getEnumerator();
        try {
            while (iterator.hasNext()) {
                Segment segment = (Segment) iterator.next();
                if (!segment.getSlice().getStream().canSeek())
                    return false;
            }
            return true;
        } finally {
            if (TypeUtils.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    @Override
    public boolean canWrite() {
        if (segmentCount() == 1)
            return super.canWrite();

        Iterator iterator = segments.getEnumerator();
        try {
            while (iterator.hasNext()) {
                Segment segment = (Segment) iterator.next();
                if (!segment.getSlice().getStream().canWrite())
                    return false;
            }
            return true;
        } finally {
            if (TypeUtils.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    /**
     * Splits the segment containing left and places all of value there, pushing the later bytes
     * back by its length. Example: one segment [0, 100] over stream A, with a 20-byte stream B
     * inserted at 40, becomes [0, 40] over A 0..40, [40, 60] over B 0..20 and [60, 120] over A
     * 40..100. A position on a boundary falls in the earlier segment, so the right part can be
     * empty.
     */
    public void insertStream(int left, StreamContainer value, boolean owns) {
        // Find insert segment
        Segment[] segmentPair = new Segment[]{null};
        int index = this.findSegment(left, segmentPair);
        Segment segment = segmentPair[0];

        if (index == -1 || segment == null)
            throw new ImagingException(StringUtils.format("Can't insert stream into specified position {0} because of  it's out of range", new Object[]{left}));

        if (owns) sourceStreams.addItem(value);

        int leftOffset = left - segment.getStart(); // offset of new slice
        int rightOffset = segment.getEnd() - left; // size of last segment
        int length = (int) value.getLength(); // size of new slice

        // Cut the existing segment at the insert position
        segment.setEnd(segment.getStart() + leftOffset);
        // The slice is cut before the right part is built, because that part starts in the source
        // stream at the cut slice's new end.
        segment.getSlice().setEnd(segment.getSlice().getStart() + leftOffset);

        // Add new slice and right side of segment
        Segment middle = new Segment(left, left + (int) value.getLength(), new StreamSlice(value, 0, (int) value.getLength()));
        Segment right = new Segment(middle.getEnd(), middle.getEnd() + rightOffset,
                new StreamSlice(segment.getSlice().getStream(), segment.getSlice().getEnd(), segment.getSlice().getEnd() + rightOffset));

        // Create segments list for insertion.
        ItemList2<Segment> itemList = new ItemList2<>();
        itemList.addItem(middle);
        itemList.addItem(right);

        // Change absolute values of the rest of the list
        int listSize = segments.size();
        // Only segments that followed the split one are shifted. The loop runs before middle and
        // right are inserted, so those two are not shifted.
        for (int i = index + 1; i < listSize; i++) {
            Segment item = segments.get_Item(i);
            item.setStart(item.getStart() + length);
            item.setEnd(item.getEnd() + length);
        }

        segments.insert(index + 1, itemList);
    }

    /**
     * Scans in order with both ends inclusive, so a position on a boundary matches the earlier
     * segment: with [0, 10] and [10, 15], position 10 gives index 0. When no segment contains the
     * position, it returns -1 and stores null in pair[0]. The one-element array pair serves as an
     * out-parameter.
     */
    private int findSegment(int position, Segment[] pair) {
        Segment segment = null;
        int index = -1;

        int listSize = segments.size();
        for (int i = 0; i < listSize; i++) {
            Segment item = segments.get_Item(i);
            if (position >= item.getStart() && position <= item.getEnd()) {
                segment = item;
                index = i;
                break;
            }
        }
        pair[0] = segment;
        return index;
    }

    @Override
    public void flush() {
        if (segmentCount() == 1)
            super.flush();
        else {
            // Flushes each segment's source stream, so a stream that serves several segments is
            // flushed once per segment.
            Iterator iterator = segments.getEnumerator();
            try {
                while (iterator.hasNext()) {
                    Segment segment = (Segment) iterator.next();
                    segment.getSlice().getStream().flush();
                }
            } finally {
                if (TypeUtils.is(iterator, Disposable.class))
                    ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public void write(byte[] buffer) {
        if (segmentCount() == 1)
            super.write(buffer);
        else
            write(buffer, 0, buffer.length);
    }

    @Override
    public void writeByte(byte value) {
        if (segmentCount() == 1)
            super.writeByte(value);
        else {
            verifyNotDisposed();
            // Unlike readByte, this path allocates a fresh one-byte buffer on each call.
            byte[] buffer = new byte[1];
            buffer[0] = value;
            write(buffer);
        }
    }


    @Override
    public int read(byte[] buffer) {
        if (segmentCount() == 1)
            return super.read(buffer);

        return read(buffer, 0, buffer.length);
    }

    @Override
    public byte[] toBytes() {
        if (segmentCount() == 1)
            return super.toBytes();

        verifyNotDisposed();

        return toBytes(0L, getLength());
    }

    @Override
    public byte[] toBytes(long position, long bytesCount) {
        if (segmentCount() == 1)
            return super.toBytes(position, bytesCount);

        verifyNotDisposed();
        // The start must lie strictly before the end, so a request at the length itself is
        // rejected.
        if (position >= getLength() || position < 0)
            throw new ArgumentOutOfRangeException2("position", "The starting position is out of stream bounds.");

        if (bytesCount > getLength())
            throw new ArgumentOutOfRangeException2("bytesCount", "The stream does not contain so many bytes.");

        if ((position + bytesCount) > getLength() && bytesCount > 0)
            throw new ArgumentException2("Reading so many bytes will cause passing the stream end.");

        // Reading starts at the requested position when seeking works; otherwise the stream must
        // already be there.
        if (this.canSeek())
            this.setPosition(position);
        else if (position != this.getPosition())
            throw new ImagingException("Cannot seek to the desired position. The stream does not support seeking.");

        // The buffer is sized to bytesCount and filled through read, which also advances the
        // position by the bytes read.
        byte[] buffer = new byte[(int) bytesCount];
        this.read(buffer);
        return buffer;
    }


    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (segmentCount() == 1)
            return super.read(buffer, offset, count);

        // Reads stop at the length: a position at or past the end returns 0, and right is clamped
        // to the length.
        int left = (int) getPosition();
        if (left >= getLength())
            return 0;
        int right = MathHelper.min(left + count, (int) getLength());

        // Get start and end segments for loading
        Segment[] segmentPair = new Segment[]{null};
        int leftIndex = findSegment(left, segmentPair);
        Segment leftSegment = segmentPair[0];

        segmentPair[0] = leftSegment;
        int rightIndex = findSegment(right, segmentPair);
        Segment rightSegment = segmentPair[0];

        // Only the first segment is entered part way, at its slice start plus the distance from
        // the segment start.
        int leftOffset = left - segments.get_Item(leftIndex).getStart();
        int streamStart = segments.get_Item(leftIndex).getSlice().getStart() + leftOffset;
        int counter = right - left;
        int readCount = 0;

        // Example: with segments [0, 40], [40, 60] and [60, 120], position 30 and count 20, right
        // is 50, so indexes 0 to 1 are read. The first segment gives min(40 - 30, 20) = 10 bytes
        // from its source at 30, the second gives min(60 - 40, 10) = 10 bytes from its source at
        // 0, and the position moves to 50.
        for (int i = leftIndex; i <= rightIndex; i++) {
            Segment segment = segments.get_Item(i);
            StreamContainer deviceStream = segment.getSlice().getStream();

            streamStart = (i == leftIndex) ? streamStart : segment.getSlice().getStart();
            left = (i == leftIndex) ? left : segment.getStart();

            // Each source stream is positioned explicitly, since one stream can serve several
            // segments at different offsets.
            deviceStream.setPosition(streamStart);

            int actualRead = deviceStream.read(buffer, offset + readCount, MathHelper.min(segment.getEnd() - left, counter));
            readCount += actualRead;
            counter -= actualRead;
        }

        // Change current position
        setPosition(getPosition() + readCount);

        return readCount;
    }

    @Override
    public int readByte() {
        if (segmentCount() == 1)
            return super.readByte();

        verifyNotDisposed();
        // Returns -1 at the end, otherwise the byte as an unsigned value from 0 to 255.
        if (read(oneByteBuffer) <= 0)
            return -1;
        return oneByteBuffer[0] & 0xff;
    }

    @Override
    public long seek(long offset, int rule) {
        if (segmentCount() == 1)
            return super.seek(offset, rule);

        verifyNotDisposed();

        // 0 = from the beginning, 1 = from the current position, 2 = from the end
        switch (rule) {
            case 0:
                setPosition(offset);
                break;
            case 1:
                setPosition(getPosition() + offset);
                break;
            case 2:
                setPosition(getLength() + offset);
                break;
        }

        // A rule other than 0, 1 or 2 leaves the position unchanged.
        return this.getPosition();
    }

    @Override
    public void seekBegin() {
        if (segmentCount() == 1)
            super.seekBegin();
        else
            seek(0L, 0);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (segmentCount() == 1)
            super.write(buffer, offset, count);
        else {
            int left = (int) getPosition();
            // Unlike read, right is not clamped to the length here.
            int right = left + count;

            // Get start and end segments for loading
            Segment[] segmentPair = new Segment[]{null};
            int leftIndex = findSegment(left, segmentPair);
            Segment leftSegment = segmentPair[0];

            segmentPair[0] = leftSegment;
            int rightIndex = findSegment(right, segmentPair);
            if (rightIndex == -1) // the requested range passes the stream end: write up to the last segment
                rightIndex = segmentCount() - 1;
            Segment rightSegment = segmentPair[0];

            int leftOffset = left - segments.get_Item(leftIndex).getStart();
            int streamStart = segments.get_Item(leftIndex).getSlice().getStart() + leftOffset;
            int counter = right - left;
            int readCount = 0;

            for (int i = leftIndex; i <= rightIndex; i++) {
                Segment segment = segments.get_Item(i);
                StreamContainer deviceStream = segment.getSlice().getStream();

                streamStart = (i == leftIndex) ? streamStart : segment.getSlice().getStart();
                left = (i == leftIndex) ? left : segment.getStart();

                deviceStream.setPosition(streamStart);

                // Each segment takes at most the bytes up to its end. Bytes past the last
                // segment's end are not written, and the position advances only by the bytes
                // written.
                int actualRead = MathHelper.min(segment.getEnd() - left, counter);
                deviceStream.write(buffer, offset + readCount, actualRead);
                readCount += actualRead;
                counter -= actualRead;
            }

            // Change current position
            setPosition(getPosition() + readCount);
        }
    }

    @Override
    protected void releaseManagedResources() {
        try {
            // disposeStream runs first, and the base release still runs if it throws.
            this.disposeStream();
        } finally {
            super.releaseManagedResources();
        }
    }

    @Override
    protected void disposeStream() {
        // The owned streams are disposed between the before and after hooks, and the after hook
        // runs even if a dispose throws.
        beforeStreamDisposed();
        try {
            if (sourceStreams != null) {
                Iterator iterator = sourceStreams.getEnumerator();
                try {
                    while (iterator.hasNext()) {
                        StreamContainer sourceStream = (StreamContainer) iterator.next();
                        // Streams already disposed elsewhere are skipped.
                        if (!sourceStream.getDisposed()) {
                            sourceStream.dispose();
                        }
                    }
                } finally {
                    if (TypeUtils.is(iterator, Disposable.class))
                        ((Disposable) iterator).dispose();
                }
            }
            // Clearing the list makes a repeated call skip the loop.
            sourceStreams = null;
        } finally {
            afterStreamDisposed();
        }
    }
}
