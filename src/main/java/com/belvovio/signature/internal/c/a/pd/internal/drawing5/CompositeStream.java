package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.io.InputStream;
import java.util.Iterator;

/**
 * Presents one logical stream built from ordered segments. Each segment maps a logical range onto
 * a slice of an inner stream. With a single segment every call goes to the base ImageStream. Once
 * insert adds segments, this class tracks its own position.
 */
public class CompositeStream extends ImageStream {
    /**
     * Kept in logical order and contiguous: each segment ends where the next begins. The first
     * starts at 0 and the last end is the logical length.
     */
    private final ObjectList<Segment> segments;
    /**
     * Inner streams this object disposes. disposeStream sets this to null.
     */
    private ObjectList<ImageStream> streams;
    private int currentPosition;
    /**
     * One reused buffer for readByte, so concurrent readByte calls would share it.
     */
    private final byte[] singleByte = new byte[1];


    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.IO.CompositeStream"/> class.
    /// </summary>
    /// <param name="stream">The base stream.</param>
    public CompositeStream(InputStream stream)
    {
        this(BaseStream.fromJava(stream));
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.IO.CompositeStream"/> class.
    /// </summary>
    /// <param name="stream">The base stream.</param>
    CompositeStream(BaseStream stream) {
        this(stream, false);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.IO.CompositeStream"/> class.
    /// </summary>
    /// <param name="stream">The base stream.</param>
    /// <param name="keepInnerStreamsOpen">When true, the inner stream is disposed together with this composite stream.</param>
    public CompositeStream(InputStream stream, boolean keepInnerStreamsOpen)
    {
        this(BaseStream.fromJava(stream), keepInnerStreamsOpen);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.IO.CompositeStream"/> class.
    /// </summary>
    /// <param name="stream">The base stream.</param>
    /// <param name="keepInnerStreamsOpen">When true, the inner stream is disposed together with this composite stream.</param>
    CompositeStream(BaseStream stream, boolean keepInnerStreamsOpen) {
        super(stream, keepInnerStreamsOpen);
        this.segments = new ObjectList<Segment>();
        this.streams = new ObjectList<ImageStream>();
        this.currentPosition = 0;

        // The wrapper is added to the disposal list only when keepInnerStreamsOpen is true.
        final ImageStream baseStreamWrapper = new ImageStream(stream, keepInnerStreamsOpen);
        if (keepInnerStreamsOpen) {
            this.streams.addItem(baseStreamWrapper);
        }

        // The starting segment maps logical 0..length onto the same range of the wrapper.
        final Segment baseSegment = new Segment(0, (int)stream.getLength(), new StreamSlice(baseStreamWrapper, 0, (int)baseStreamWrapper.getLength()));
        this.segments.addItem(baseSegment);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.IO.CompositeStream"/> class.
    /// </summary>
    /// <param name="stream">The base stream.</param>
    /// <param name="keepInnerStreamsOpen">When true, the given stream is disposed together with this composite stream.</param>
    public CompositeStream(ImageStream stream,boolean keepInnerStreamsOpen)
    {
        // The caller's ImageStream itself becomes the slice stream; only its base stream goes to
        // the superclass.
        super(stream.getBaseStream());
        this.segments = new ObjectList<Segment>();
        this.streams = new ObjectList<ImageStream>();
        this.currentPosition = 0;

        if (keepInnerStreamsOpen) {
            this.streams.addItem(stream);
        }

        final Segment baseSegment = new Segment(0, (int)stream.getLength(), new StreamSlice(stream, 0, (int)stream.getLength()));
        this.segments.addItem(baseSegment);
    }

    @Override
    public Object getSyncRoot() {
        this.verifyNotDisposed();
        final Segment[] itemHolder = new Segment[]{null};
        // Returns the sync root of the inner stream that owns the current logical position.
        final int outItem = this.findSegment((int)this.getPosition(), itemHolder);
        final Segment item = itemHolder[0];
        if (outItem == -1 || item == null)
        {
            throw new BufferSizeException(StringFormatter.format("Failed to get range for specified position={0}", Long.valueOf(this.getPosition())));
        }

        return item.getSlice().getStream().getSyncRoot();
    }

    private int getSegmentCount() {
        return this.segments.size();
    }

    /// <summary>
    /// Gets the position within the current stream.
    /// </summary>
    @Override
    public long getPosition() {
        // With one segment the position lives in the base stream. With more, currentPosition holds
        // it.
        if (getSegmentCount() == 1) {
            return super.getPosition();
        }

        return this.currentPosition;
    }

    /// <summary>
    /// Sets position within current stream.
    /// </summary>
    /// <param name="value">The new position.</param>
    @Override
    public void setPosition(long value) {
        if (getSegmentCount() == 1) {
            super.setPosition(value);
        }
        else {
            // Multi-segment positions are ints, so values above Integer.MAX_VALUE are cut down by
            // the cast.
            this.currentPosition = (int)value;
        }
    }

    /// <summary>
    /// Gets the length of the current stream.
    /// </summary>
    @Override
    public long getLength()
    {
        if (getSegmentCount() == 1) {
            return super.getLength();
        }

        // The segments are contiguous from 0, so the last end is the total length.
        return this.segments.get_Item(getSegmentCount() - 1).getEnd();
    }

    /// <summary>
    /// Sets the length of current stream.
    /// </summary>
    /// <param name="value">The value of new length.</param>
    @Override
    public void setLength(long value) {
        if (getSegmentCount() == 1) {
            super.setLength(value);
        }
        else {
            final Segment last = this.segments.get_Item(this.segments.size() - 1);
            final int lastEnd = last.getEnd();
            // Growing: the last segment and its inner stream grow by the same amount. Example: end
            // 100 and value 120 add 20 bytes to both.
            if (lastEnd <= value)
            {
                // simple case: adding to the end
                final int delta = (int)value - lastEnd;
                last.setEnd((int)value);
                last.getSlice().getStream().setLength(last.getSlice().getStream().getLength() + delta);
                last.getSlice().setEnd(last.getSlice().getEnd() + delta);
            }
            else
            {
                // find segment that has that position and update it

                final Segment[] itemHolder = new Segment[]{null};
                // Shrinking: find the segment that holds the new end and drop every segment after
                // it.
                final int outItem = this.findSegment((int)value, itemHolder);
                final Segment item = itemHolder[0];
                if (outItem == -1 || item == null)
                {
                    throw new BufferSizeException(StringFormatter.format("Failed to get range for specified position={0}", Integer.valueOf((int)value)));
                }

                final int oldEnd = item.getEnd();
                if (outItem < getSegmentCount() - 1)
                {
                    this.segments.removeRange(outItem + 1, this.segments.size() - outItem - 1);
                }

                final int newEnd = (int)value;
                // Example: oldEnd 80 and value 50 give delta 30, so the inner stream gets 30 bytes
                // shorter.
                int delta = oldEnd - newEnd;
                item.setEnd(newEnd);
                item.getSlice().getStream().setLength(item.getSlice().getStream().getLength() - delta);
                item.getSlice().setEnd(item.getSlice().getEnd() - delta);
            }
        }
    }

    /// <summary>
    /// Gets a value indicating whether new stream supports reading.
    /// </summary>
    @Override
    public boolean canRead()
    {
        if (getSegmentCount() == 1) {
            return super.canRead();
        }

        // Readable only if every segment's stream is readable. An empty list returns true.
        Iterator iterator = this.segments.iterator();
        try {
            while (true) {
                if (!iterator.hasNext()) {
                    return true;
                }

                if (!((Segment) iterator.next()).getSlice().getStream().canRead()) {
                    return false;
                }
            }
        }
        finally {
            // Some iterators hold resources, so they are disposed even on an early return.
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /// <summary>
    /// Gets a value indicating whether new stream supports seeking.
    /// </summary>
    @Override
    public boolean canSeek()
    {
        if (getSegmentCount() == 1) {
            return super.canSeek();
        }

        // Seekable only if every segment's stream supports seeking.
        Iterator iterator = this.segments.iterator();
        try {
            while (true) {
                if (!iterator.hasNext()) {
                    return true;
                }

                if (!((Segment) iterator.next()).getSlice().getStream().canSeek()) {
                    return false;
                }
            }
        }
        finally {
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /// <summary>
    /// Gets a value indicating whether this new stream supports writing.
    /// </summary>
    @Override
    public boolean canWrite()
    {
        if (getSegmentCount() == 1) {
            return super.canWrite();
        }

        // Writable only if every segment's stream is writable.
        Iterator iterator = this.segments.iterator();
        try {
            while (true) {
                if (!iterator.hasNext()) {
                    return true;
                }

                if (!((Segment) iterator.next()).getSlice().getStream().canWrite()) {
                    return false;
                }
            }
        }
        finally {
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /// <summary>
    /// Inserts stream at the specified position.
    /// </summary>
    /// <param name="position">The position to start insertion.</param>
    /// <param name="insertingStream">Stream to insert.</param>
    /// <param name="keepInnerStreamsOpen">If set to <c>true</c>, the inserted stream is disposed together with this stream.</param>
    public void insert(int position, ImageStream insertingStream, boolean keepInnerStreamsOpen)
    {
        final Segment[] destinationHolder = new Segment[]{null};
        // A position equal to a segment's end matches that segment, so inserting at the stream end
        // is allowed.
        final int outDestinationSegment = this.findSegment(position, destinationHolder);
        final Segment destinationSegment = destinationHolder[0];
        if (outDestinationSegment == -1 || destinationSegment == null)
        {
            throw new BufferSizeException(StringFormatter.format("Can't insert stream into specified position {0} because of  it's out of range", position));
        }

        if (keepInnerStreamsOpen)
        {
            this.streams.addItem(insertingStream);
        }

        // Example: segment [0,100] with slice [0,100], inserting 10 bytes at 40, gives [0,40] with
        // slice [0,40], then [40,50] for the new stream, then [50,110] with slice [40,100].
        final int sliceOffsetInRange = position - destinationSegment.getStart();
        final int original2ndPartLen = destinationSegment.getEnd() - position;

        // complex case, slicing in the middle of range
        final int nonSlicedPartLength = (int)insertingStream.getLength();

        // Truncating must come first, because the trailing slice reads its start from
        // destinationSegment.getSlice().getEnd().
        destinationSegment.setEnd(destinationSegment.getStart() + sliceOffsetInRange);
        destinationSegment.getSlice().setEnd(destinationSegment.getSlice().getStart() + sliceOffsetInRange);

        final Segment inserting = new Segment(position, position + (int)insertingStream.getLength(), new StreamSlice(insertingStream, 0, (int)insertingStream.getLength()));
        final Segment trailing = new Segment(inserting.getEnd(), inserting.getEnd() + original2ndPartLen, new StreamSlice(destinationSegment.getSlice().getStream(), destinationSegment.getSlice().getEnd(), destinationSegment.getSlice().getEnd() + original2ndPartLen));

        final ObjectList<Segment> newSegments = new ObjectList<Segment>();
        newSegments.addItem(inserting);
        newSegments.addItem(trailing);

        final int segmentsCount = this.segments.size();
        // Shifts later segments by the inserted length. The count is taken before insertRange, so
        // the two new segments are not shifted.
        for (int i = outDestinationSegment + 1; i < segmentsCount; i++)
        {
            final Segment segment = this.segments.get_Item(i);
            segment.setStart(segment.getStart() + nonSlicedPartLength);
            segment.setEnd(segment.getEnd() + nonSlicedPartLength);
        }

        // The new pieces go right after the split segment, which keeps the list ordered and
        // contiguous.
        this.segments.insertRange(outDestinationSegment + 1, newSegments);
    }

    private int findSegment(int position, Segment[] outMatchingSegment)
    {
        outMatchingSegment[0] = null;
        int matchingSegment = -1;

        final int segCount = this.segments.size();
        for (int i = 0; i < segCount; i++)
        {
            final Segment segment = this.segments.get_Item(i);
            // Both ends are inclusive. A boundary position matches the earlier segment, and the
            // stream end matches the last one. No match returns -1 with a null holder.
            if (position >= segment.getStart() && position <= segment.getEnd())
            {
                outMatchingSegment[0] = segment;
                matchingSegment = i;
                break;
            }
        }
        return matchingSegment;
    }

    /// <summary>
    /// Flushes this instance by writing it to the underlying stream.
    /// </summary>
    @Override
    public void flush() {
        if (getSegmentCount() == 1) {
            super.flush();
        }
        else {
            Iterator iterator = this.segments.iterator();
            try {
                while (iterator.hasNext()) {
                    final Segment seg = (Segment) iterator.next();
                    seg.getSlice().getStream().flush();
                }
            }
            finally {
                if (TypeHelper.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /// <summary>
    /// Writes specified byte array buffer to the current stream.
    /// </summary>
    /// <param name="buffer">The byte buffer.</param>
    @Override
    public void write(byte[] buffer) {
        if (getSegmentCount() == 1) {
            super.write(buffer);
        }
        else {
            // Delegates to the ranged write, which spreads bytes across segments.
            this.write(buffer, 0, buffer.length);
        }
    }

    /// <summary>
    /// Writes a byte to the current position in the stream and advances the position within the stream by one byte.
    /// </summary>
    /// <param name="value">the byte to write to the stream.</param>
    @Override
    public void writeByte(byte value) {
        if (getSegmentCount() == 1) {
            super.writeByte(value);
        }
        else {
            this.verifyNotDisposed();
            // Reuses the multi-segment write path; the position moves forward by one.
            this.write(new byte[]{value});
        }
    }

    /// <summary>
    /// Reads set of bytes from the current stream to the buffer.
    /// </summary>
    /// <param name="buffer">The buffer to read to.</param>
    @Override
    public int read(byte[] buffer) {
        if (getSegmentCount() == 1) {
            return super.read(buffer);
        }

        return this.read(buffer, 0, buffer.length);
    }

    /// <summary>
    /// Returns content of current stream as array of <see cref="T:System.Byte"/>.
    /// Ignores current position of stream - return whole length of original stream.
    /// </summary>
    /// <returns>Content of current stream.</returns>
    @Override
    public byte[] toBytes() {
        if (getSegmentCount() == 1) {
            return super.toBytes();
        }

        this.verifyNotDisposed();
        return this.toBytes(0L, getLength());
    }


    /// <summary>
    /// Returns content of current stream as array of <see cref="T:System.Byte"/>.
    /// Ignores current position of stream.
    /// </summary>
    /// <param name="position">The starting position relative to the beginning of the stream.</param>
    /// <param name="bytesCount">The number of bytes to be read.</param>
    /// <returns>The bytes read from the stream.</returns>
    /// <exception cref="T:System.ArgumentOutOfRangeException">Is thrown when <paramref name="position"/>
    /// is out of stream's data bounds.</exception>
    /// <exception cref="T:System.ArgumentOutOfRangeException">Is thrown when <paramref name="bytesCount"/>
    /// is larger than the length of underlying stream's data.</exception>
    /// <exception cref="T:System.ArgumentException">Is thrown when <paramref name="bytesCount"/>
    /// exceeds the stream's data bounds from the specified <paramref name="position"/>.
    /// </exception>
    @Override
    public byte[] toBytes(long position, long bytesCount) {
        if (getSegmentCount() == 1) {
            return super.toBytes(position, bytesCount);
        }

        this.verifyNotDisposed();
        // Position must lie inside [0, length). The check runs before any seek.
        if (position >= this.getLength() || position < 0L) {
            throw new ArgumentOutOfRangeException("position", "The starting position is out of stream bounds.");
        }

        if (bytesCount > this.getLength()) {
            throw new ArgumentOutOfRangeException("bytesCount", "The stream does not contain so many bytes.");
        }

        // A zero bytesCount is allowed at any valid position and yields an empty array.
        if (bytesCount + position > this.getLength() && bytesCount > 0L) {
            throw new ArgumentException("Reading so many bytes will cause passing the stream end.");
        }

        // Without seeking support, the stream must already be at the requested position.
        if (this.canSeek()) {
            this.setPosition(position);
        }
        else if (this.getPosition() != position) {
            throw new BufferSizeException("Cannot seek to the desired position. The stream does not support seeking.");
        }

        final byte[] bytesBuffer = new byte[(int)bytesCount];
        this.read(bytesBuffer);
        return bytesBuffer;
    }

    /// <summary>
    /// Reads a specified number of bytes from the current stream to the buffer.
    /// </summary>
    /// <param name="buffer">When this method returns, contains the specified byte array with the values 
    /// between 0 and (0 + count - startIndex) replaced with the bytes read from the current source. </param>
    /// <param name="startIndex">The index of buffer, starting from 0, at which the data read from current stream is copied.</param>
    /// <param name="count">The maximum number of bytes to be read from the current stream. </param>
    /// <returns>
    /// The total number of bytes read into the buffer. This can be less than the number of bytes requested if that number of bytes are not currently available, or zero if the end of the stream is reached.
    /// </returns>
    @Override
    public int read(byte[] buffer, int startIndex, int count) {
        if (getSegmentCount() == 1) {
            return super.read(buffer, startIndex, count);
        }

        // The range to read is [position, position + count], spread over the segments found for
        // its two ends.
        int position = (int)this.getPosition();
        int endPosition = position + count;
        final Segment[] sourceHolder = new Segment[]{null};
        final int sourceIndex = this.findSegment(position, sourceHolder);
        int sourceIndex2 = this.findSegment(endPosition, sourceHolder);
        if (sourceIndex2 == -1) {
            // the requested range passes the stream end: read up to the last segment
            sourceIndex2 = getSegmentCount() - 1;
        }
        final Segment first = this.segments.get_Item(sourceIndex);
        int offsetFirst = position - first.getStart();
        int sourcePosition = first.getSlice().getStart() + offsetFirst;
        int total = 0;
        // From here endPosition holds the number of bytes still wanted, not a position.
        endPosition -= position;
        for (int i = sourceIndex; i <= sourceIndex2; i++)
        {
            final Segment segment = this.segments.get_Item(i);
            final ImageStream stream = segment.getSlice().getStream();
            sourcePosition = i == sourceIndex ? sourcePosition : segment.getSlice().getStart();
            position = i == sourceIndex ? position : segment.getStart();
            stream.setPosition(sourcePosition);
            // Each segment gives at most the bytes up to its own end, and never more than remain.
            final int read = stream.read(buffer, startIndex + total, MathHelper2.min(segment.getEnd() - position, endPosition));
            total += read;
            endPosition -= read;
        }

        // Advances by the bytes actually read, which can be fewer than count.
        this.setPosition(this.getPosition() + total);
        return total;
    }

    /// <summary>
    /// Reads the next byte in the stream.
    /// </summary>
    /// <returns>The next byte in the stream.</returns>
    @Override
    public int readByte() {
        if (getSegmentCount() == 1) {
            return super.readByte();
        }

        this.verifyNotDisposed();
        if (this.read(this.singleByte) <= 0) {
            return -1;
        }
        // Masks the signed byte into 0..255.
        return ((int)this.singleByte[0] & 255);
    }

    /// <summary>
    /// Sets new position to the stream.
    /// </summary>
    /// <param name="offset">Shows how many bytes 
    /// to move from <paramref name="origin"/> position.</param>
    /// <param name="origin">Basic position in the stream.</param>
    /// <returns>Current position on stream.</returns>
    @Override
    public long seek(long offset, int origin) {
        if (getSegmentCount() == 1) {
            return super.seek(offset, origin);
        }

        this.verifyNotDisposed();
        // 0 counts from the start, 1 from the current position and 2 from the length. Any other
        // origin leaves the position unchanged.
        switch (origin) {
            case 0:
                this.setPosition(offset);
                return this.getPosition();

            case 1:
                this.setPosition(this.getPosition() + offset);
                return this.getPosition();

            case 2:
                this.setPosition(this.getLength() + offset);
                return this.getPosition();

            default:
                return this.getPosition();
        }
    }

    /// <summary>
    /// Sets the position within the current stream to the beginning of the stream.
    /// </summary>
    @Override
    public void seekBegin()
    {
        if (getSegmentCount() == 1) {
            super.seekBegin();
        }
        else {
            this.seek(0L, 0);
        }
    }

    /// <summary>
    /// Writes set of bytes from the buffer into the stream.
    /// </summary>
    /// <param name="buffer">Buffer with bytes to write.</param>
    /// <param name="startIndex">Start index in the buffer.</param>
    /// <param name="count">Number of bytes to write.</param>
    @Override
    public void write(byte[] buffer, int startIndex, int count) {
        if (getSegmentCount() == 1) {
            super.write(buffer, startIndex, count);
        }
        else {

            int position = (int)this.getPosition();
            int endPosition = position + count;
            final Segment[] destinationHolder = new Segment[]{null};
            final int destinationIndex = this.findSegment(position, destinationHolder);
            // Writing never extends the stream. Each segment is written only up to its own end.
            int destinationIndex2 = this.findSegment(endPosition, destinationHolder);
            if (destinationIndex2 == -1) {
                // the requested range passes the stream end: write up to the last segment
                destinationIndex2 = getSegmentCount() - 1;
            }
            final Segment first = this.segments.get_Item(destinationIndex);
            final int offsetFirst = position - first.getStart();
            int destinationPosition = first.getSlice().getStart() + offsetFirst;
            int total = 0;
            endPosition -= position;
            for (int i = destinationIndex; i <= destinationIndex2; i++)
            {
                final Segment segment = this.segments.get_Item(i);
                final ImageStream stream = segment.getSlice().getStream();
                destinationPosition = i == destinationIndex ? destinationPosition : segment.getSlice().getStart();
                position = i == destinationIndex ? position : segment.getStart();
                stream.setPosition(destinationPosition);
                // Example: a segment ending at 50 with position 45 and 20 bytes left writes 5 here
                // and the rest into later segments.
                final int written = MathHelper2.min(segment.getEnd() - position, endPosition);
                stream.write(buffer, startIndex + total, written);
                total += written;
                endPosition -= written;
            }

            this.setPosition(this.getPosition() + total);
        }
    }

    /// <summary>
    /// Saves entire stream in the <paramref name="destinationStream"/>.
    /// </summary>
    /// <param name="destinationStream">Must be different than current stream.</param>
    /// <param name="bufferSize">The size of the copy buffer.</param>
    /// <param name="bytesCount">The number of bytes to save.</param>
    @Override
    void saveInternal(BaseStream destinationStream, int bufferSize, long bytesCount)
    {
        if (getSegmentCount() == 1) {
            super.saveInternal(destinationStream, bufferSize, bytesCount);
        }
        else {
            this.verifyNotDisposed();
            if (destinationStream == null) {
                throw new ArgumentNullException("destinationStream");
            }

            Iterator iterator = this.segments.iterator();
            try {
                while (iterator.hasNext()) {
                    final Segment seg = (Segment) iterator.next();
                    // Saving into a stream that backs any segment is refused, because reads and
                    // writes would then share one stream.
                    if (destinationStream == seg.getSlice().getStream().getBaseStream()) {
                        throw new BufferSizeException("Saving to the same stream is not allowed.");
                    }
                }
            }
            finally {
                if (TypeHelper.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            // Checked after the same-stream test, so that error wins when both apply.
            if (bufferSize <= 0) {
                throw new ArgumentOutOfRangeException("bufferSize", "The buffer must be positive.");
            }

            this.beforeSave(destinationStream.toOutputStream());

            // Example: bufferSize 4096 and bytesCount 100 give a 100-byte buffer. A zero count
            // skips the loop.
            byte[] buffer = new byte[(int)MathHelper2.min(bufferSize, bytesCount)];

            int readCount;
            // Stops once bytesCount bytes are copied or a read returns 0.
            while (bytesCount > 0L && (readCount = this.read(buffer, 0, (int)MathHelper2.min(buffer.length, bytesCount))) > 0) {
                destinationStream.write(buffer, 0, readCount);
                bytesCount -= (long)readCount;
            }
        }
    }

    /// <summary>
    /// Releases unmanaged and - optionally - managed resources
    /// </summary>
    @Override
    protected void releaseManagedResources() {
        // The base release runs even if disposing the inner streams throws.
        try {
            this.disposeStream();
        }
        finally {
            super.releaseManagedResources();
        }
    }

    /// <summary>
    /// Disposes the stream.
    /// </summary>
    @Override
    protected void disposeStream() {
        // Calls afterStreamDisposed from a finally block, so it runs even if an inner dispose
        // fails.
        this.beforeStreamDisposed();

        try {
            if (this.streams != null) {
                Iterator iterator = this.streams.iterator();
                try {

                    while (iterator.hasNext()) {
                        final ImageStream inputStream = (ImageStream) iterator.next();
                        // Skips streams that are already disposed. With streams set to null below,
                        // a second call disposes nothing.
                        if (!inputStream.getDisposed()) {
                            inputStream.dispose();
                        }
                    }
                }
                finally {
                    if (TypeHelper.is(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }

            this.streams = null;
        }
        finally {
            this.afterStreamDisposed();
        }
    }

    /**
     * A logical range [start, end] of the composite stream. Its length must equal its slice's
     * length.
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
            // Pulls start down so start never exceeds end, e.g. start 10 with setEnd(5) gives
            // [5,5].
            if (value < this.start) {
                this.start = value;
            }

            this.end = value;
        }
    }

    /**
     * A range of one inner stream. Both bounds stay within 0..stream length.
     */
    static class StreamSlice {
        private final ImageStream stream;
        private int start;
        private int end;

        public StreamSlice(ImageStream stream, int start, int end) {
            this.stream = stream;
            this.start = start;
            this.end = end;
        }

        public ImageStream getStream() {
            return this.stream;
        }

        public int getStart() {
            return this.start;
        }

        public void setStart(int value) {
            // Rejects a start outside 0..stream length.
            if (value < 0 || value > this.stream.getLength()) {
                throw new BufferSizeException(StringFormatter.format("Can't set left position with {0} because of this value exceeds stream range", value));
            }

            this.start = value;
        }

        public int getEnd() {
            return this.end;
        }

        public void setEnd(int value) {
            if (value < 0 || value > this.stream.getLength()) {
                throw new BufferSizeException(StringFormatter.format("Can't set left position with {0} because of this value exceeds stream range", value));
            }

            // Keeps start <= end by moving start down with end.
            if (value < this.start) {
                this.start = value;
            }

            this.end = value;
        }
    }
}
