/*
 * Presents several OffsetStream ranges as one continuous stream by keeping an ordered list of
 * segments, each mapping a logical interval of this stream onto an interval of a backing stream.
 * While only one segment exists, most members defer to the inherited OffsetStream behaviour. Once
 * insertStream has split it, the length comes from the last segment's end and the position lives
 * in a private field. Reads and writes then walk the segments that cover the requested bytes.
 * insertStream keeps segments contiguous from zero by shifting later ones, so findSegment can
 * locate any logical offset with a linear scan. Streams passed with an ownership flag are
 * collected and released together with this stream.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;

public class ConcatenatedStream extends OffsetStream
{
    /**
     * Ordered logical intervals: the first starts at 0 and each start equals the previous end, so
     * the last end is the total length.
     */
    private GenericList<Segment> segments =new GenericList<>();

    /**
     * Streams this object must release; only those handed over with an ownership flag are added,
     * and releaseResources sets the list to null afterwards.
     */
    private GenericList<OffsetStream> ownedStreams = new GenericList<>();

    /**
     * Logical position, used only when more than one segment exists; with a single segment the
     * inherited position is used instead.
     */
    private int position=0;

    public ConcatenatedStream( AsyncStream baseStream)
    {
        this(baseStream,false);
    }
    public ConcatenatedStream( AsyncStream baseStream,boolean ownsBaseStream)
    {
        super(baseStream,ownsBaseStream);
        // The initial segment reads through its own OffsetStream over the same base stream, so
        // segment I/O moves that wrapper's position rather than the inherited one.
        OffsetStream internalStream=new OffsetStream(baseStream,ownsBaseStream);
        if(ownsBaseStream)
        {
            ownedStreams.append(internalStream);
        }
        // The initial segment spans [0, length) both logically and in the backing stream; lengths
        // are narrowed to int here and in every segment offset.
        segments.append(new Segment(0,(int)baseStream.getLength(),new Range(internalStream,0,(int)internalStream.getLength())));
    }

    public ConcatenatedStream( OffsetStream offsetStream,boolean ownsStream )
    {
        // Only the base stream goes to the superclass; the given OffsetStream itself becomes the
        // first segment's backing stream.
        super(offsetStream.getBaseStream());
        if(ownsStream)
        {
            ownedStreams.append(offsetStream);
        }
        segments.append(new Segment(0,(int)offsetStream.getLength(),new Range(offsetStream,0,(int)offsetStream.getLength())));
    }

    @Override
    public final Object getSyncRoot()
    {
        throwIfDisposed();
        Segment[] segment=new Segment[] { null };
        // Resolves the stream under the current position; a position past the last segment end
        // finds nothing and throws.
        int segmentIndex=findSegment((int)getPosition(),segment);
        if(segmentIndex !=-1 && segment[0] !=null)
        {
            return segment[0].getRange().getStream().getSyncRoot();
        }
        throw new XmpBaseException(StringHelper.format("Failed to get range for specified position={0}",getPosition()));
    }

    private int segmentCount()
    {
        return segments.size();
    }

    @Override
    public long getPosition()
    {
        // One segment means no split has happened yet, so the inherited OffsetStream state is
        // authoritative; the same test guards most overrides below.
        if(segmentCount() ==1)
        {
            return super.getPosition();
        }
        return position;
    }

    @Override
    public void setPosition(long value)
    {
        if(segmentCount() ==1)
        {
            super.setPosition(value);
        }
        else
        {
            // Stored without range checks; readInto returns 0 at or past the length.
            position=(int)value;
        }
    }

    @Override
    public AsyncStream getBaseStream()
    {
        return super.getBaseStream();
    }

    @Override
    public long getLength()
    {
        if(segmentCount() ==1)
        {
            return super.getLength();
        }
        // Because segments are contiguous from 0, the last segment's end is the total logical
        // length.
        return segments.getItem(segmentCount() - 1).getEnd();
    }

    @Override
    public void setLength(long value)
    {
        if(segmentCount() ==1)
        {
            super.setLength(value);
        }
        else
        {
            // Growing extends only the last segment and its backing stream. Example: last segment
            // [10,25] and value 30 give difference 5, so the segment ends at 30 and its stream and
            // range each grow by 5.
            Segment segment=segments.getItem(segments.size() - 1);
            if(segment.getEnd()<=value)
            {
                int difference=((int)value) - segment.getEnd();
                segment.setEnd((int)value);
                OffsetStream stream=segment.getRange().getStream();
                // The stream length must grow before the range end moves, because Range.setEnd
                // rejects values beyond the stream length.
                stream.setLength(stream.getLength() + difference);
                segment.getRange().setEnd(segment.getRange().getEnd() + difference);
            }
            else
            {
                Segment[] seg=new Segment[] { null };
                // Shrinking keeps the segment containing the new length, drops the segments after
                // it, and trims the kept one together with its backing stream and range.
                int segmentIndex=findSegment((int)value,seg);
                if(segmentIndex !=-1 && seg[0] !=null)
                {
                    if(segmentIndex<segmentCount() - 1)
                    {
                        // Arguments are the first index after the kept segment and the number of
                        // segments that follow it.
                        segments.removeRange(segmentIndex+1,segments.size() - segmentIndex - 1);
                    }
                    int difference=seg[0].getEnd() - ((int)value);
                    seg[0].setEnd((int)value);
                    OffsetStream stream=seg[0].getRange().getStream();
                    // Example: kept segment [10,25] and value 18 give difference 7, so the segment
                    // becomes [10,18] and its stream length and range end both shrink by 7.
                    stream.setLength(stream.getLength() - difference);
                    seg[0].getRange().setEnd(seg[0].getRange().getEnd() - difference);
                }
                else
                {
                    throw new XmpBaseException(StringHelper.format("Failed to get range for specified position={0}",(int)value));
                }
            }
        }
    }

    @Override
    public boolean canRead()
    {
        if(segmentCount() ==1)
        {
            return super.canRead();
        }

        // A multi-segment stream is readable only if every segment's stream is; canSeek and
        // canWrite apply the same all-segments rule.
        Iterator segmentIterator=segments.getListEnumerator();
        try
        {
            while(segmentIterator.hasNext())
            {
                Segment segment=(Segment)segmentIterator.next();
                if(!segment.getRange().getStream().canRead())
                {
                    return false;
                }
            }
            return true;
        }
        finally
        {
            // The enumerator is disposed when it is Releasable, on every exit path including the
            // early return.
            if(TypeHelper.isOfType(segmentIterator,Releasable.class))
            {
                ((Releasable)segmentIterator).dispose();
            }
        }
    }

    @Override
    public boolean canSeek()
    {
        if(segmentCount() ==1)
        {
            return super.canSeek();
        }
        Iterator segmentIterator=segments.getListEnumerator();
        try
        {
            while(segmentIterator.hasNext())
            {
                Segment segment=(Segment)segmentIterator.next();
                if(!segment.getRange().getStream().canSeek())
                {
                    return false;
                }
            }
            return true;
        }
        finally
        {
            if(TypeHelper.isOfType(segmentIterator,Releasable.class))
            {
                ((Releasable)segmentIterator).dispose();
            }
        }
    }

    @Override
    public boolean canWrite()
    {
        if(segmentCount() ==1)
        {
            return super.canWrite();
        }

        Iterator segmentIterator=segments.getListEnumerator();
        try
        {
            while(segmentIterator.hasNext())
            {
                Segment segment=(Segment)segmentIterator.next();
                if(!segment.getRange().getStream().canWrite())
                {
                    return false;
                }
            }
            return true;
        }
        finally
        {
            if(TypeHelper.isOfType(segmentIterator,Releasable.class))
            {
                ((Releasable)segmentIterator).dispose();
            }
        }
    }

    /**
     * Splices a whole stream in at a logical position: the segment containing the position is cut
     * into a head, the inserted stream and a remainder, and every later segment moves right by the
     * inserted length.
     */
    public final void insertStream(int position,OffsetStream stream,boolean ownsStream)
    {
        Segment[] segment=new Segment[] { null };
        int segmentIndex=findSegment(position,segment);
        if(segmentIndex !=-1 && segment[0] !=null)
        {
            if(ownsStream)
            {
                ownedStreams.append(stream);
            }
            // Example: segment [0,20] over stream S with range 0..20, inserting a 5-byte stream at
            // 8, gives head [0,8] (S 0..8), inserted [8,13] (0..5) and remainder [13,25] (S
            // 8..20).
            int firstSegmentLength=position - segment[0].getStart();
            int secondSegmentLength=segment[0].getEnd() - position;
            int insertLength=(int)stream.getLength();
            segment[0].setEnd(segment[0].getStart() + firstSegmentLength);
            // The head range is trimmed first because the remainder's range is built from its new
            // end.
            segment[0].getRange().setEnd(segment[0].getRange().getStart() + firstSegmentLength);
            Segment streamSegment=new Segment(position,position+insertLength,new Range(stream,0,insertLength));
            // At a segment boundary findSegment returns the earlier segment, so
            // secondSegmentLength is 0 and the remainder is a zero-length segment.
            Segment remainderSegment=new Segment(streamSegment.getEnd(),streamSegment.getEnd() + secondSegmentLength,new Range(segment[0].getRange().getStream(),segment[0].getRange().getEnd(),segment[0].getRange().getEnd() + secondSegmentLength));
            GenericList<Segment> tmpSegments=new GenericList<>();
            tmpSegments.append(streamSegment);
            tmpSegments.append(remainderSegment);
            // Later segments are shifted before the new ones go in, so only the existing segments
            // move.
            for(int k =segmentIndex+1;k<segments.size();k++)
            {
                segments.getItem(k).setStart(segments.getItem(k).getStart() + insertLength);
                segments.getItem(k).setEnd(segments.getItem(k).getEnd() + insertLength);
            }
            segments.insertRange(segmentIndex+1,tmpSegments);
        }
        else
        {
            // A position outside [0, length] throws, and in that case the stream is not added to
            // ownedStreams.
            throw new XmpBaseException(StringHelper.format("Can't insert stream into specified position {0} because of  it's out of range",position));
        }
    }

    /**
     * Linear scan that returns the index of the first segment whose [start, end] contains the
     * position, with the segment in segment[0], or -1 and null when none matches. Because end is
     * inclusive, the boundary offset 10 between [0,10] and [10,25] resolves to the earlier
     * segment.
     */
    private int findSegment(int position,Segment[] segment)
    {
        segment[0]=null;
        int segmentIndex=-1;
        for(int k =0;k<segments.size();k++)
        {
            Segment tmpSegment=segments.getItem(k);
            if(position >=tmpSegment.getStart() && position <=tmpSegment.getEnd())
            {
                segment[0]=tmpSegment;
                segmentIndex=k;
                break;
            }
        }
        return segmentIndex;
    }

    @Override
    public void flush()
    {
        if(segmentCount() ==1)
        {
            super.flush();
        }
        else
        {
            // Flushes each segment's stream; a stream shared by several segments, such as a head
            // and its remainder, is flushed once per segment.
            Iterator segmentIterator=segments.getListEnumerator();
            try
            {
                while(segmentIterator.hasNext())
                {
                    Segment segment=(Segment)segmentIterator.next();
                    segment.getRange().getStream().flush();
                }
            }
            finally
            {
                if(TypeHelper.isOfType(segmentIterator,Releasable.class))
                {
                    ((Releasable)segmentIterator).dispose();
                }
            }
        }
    }

    @Override
    public void write(byte[] buffer)
    {
        if(segmentCount() ==1)
        {
            super.write(buffer);
        }
        else
        {
            // Writes the whole buffer through writeBytes, which spreads it across segments from
            // the current position.
            writeBytes(buffer, 0, (int) buffer.length);
        }
    }

    @Override
    public void writeByte(byte value)
    {
        if(segmentCount() ==1)
        {
            super.writeByte(value);
        }
        else
        {
            throwIfDisposed();
            // Goes through the one-byte array path so it uses writeBytes' segment handling.
            this.write(new byte[] { value });
        }
    }

    @Override
    public int read(byte[] buffer)
    {
        if(segmentCount() ==1)
        {
            return super.read(buffer);
        }
        // May return fewer than buffer.length bytes when the position is near the end.
        return readInto(buffer, 0, buffer.length);
    }

    @Override
    public byte[] toArray()
    {
        if(segmentCount() ==1)
        {
            return super.toArray();
        }
        throwIfDisposed();
        // Reads the whole logical stream from offset 0, which leaves the position at the end.
        return readBytes(0, getLength());
    }

    @Override
    public byte[] readBytes(long position,long length)
    {
        if(segmentCount() ==1)
        {
            return super.readBytes(position,length);
        }
        throwIfDisposed();
        // Validation example: with length 25, position 20 and length 10 pass the first two checks,
        // but 30 > 25 fails the third.
        if(position>=getLength() || position<0)
        {
            throw new ArgumentOutOfRangeException2("position", "The starting position is out of stream bounds.");
        }
        if(length>getLength())
        {
            throw new ArgumentOutOfRangeException2("bytesCount", "The stream does not contain so many bytes.");
        }
        if(length+position>getLength() && length>0)
        {
            throw new ArgumentException2("Reading so many bytes will cause passing the stream end.");
        }

        // A non-seekable stream can only be read from where it already is.
        if(canSeek())
        {
            setPosition(position);
        }
        else if(getPosition() != position)
        {
            throw new XmpBaseException("Cannot seek to the desired position. The stream does not support seeking.");
        }
        // The array is sized to the requested length and filled by read, starting at the position
        // just set.
        byte[] bytesBuffer = new byte[(int) length];
        read(bytesBuffer);
        return bytesBuffer;
    }

    @Override
    public int readInto(byte[] buffer,int offset,int bytesCount)
    {
        if(segmentCount() ==1)
        {
            return super.readInto(buffer,offset,bytesCount);
        }
        Segment startingSegment =null;
        Segment endingSegment =null;
        int readed=0;
        Segment[] segment=new Segment[] { null };
        // Logical [startAt, stopAt) is mapped onto the covering segments, with stopAt clamped to
        // the stream length.
        int position=(int)getPosition();
        int startAt=position;
        if (startAt >= getLength())
            return 0;
        int stopAt = MathUtil.min(startAt + bytesCount, (int) getLength());

        // Example: segments [0,10] and [10,25], position 8, 5 bytes. stopAt is 13, the starting
        // index is 0 and the ending index is 1. Segment 0 yields min(10 - 8, 5) = 2 bytes from
        // backing offset 8, segment 1 yields the remaining 3 from its range start, and the
        // position ends at 13.
        int startingIndex = findSegment(startAt, segment);
        startingSegment = segment[0];

        int endingIndex = findSegment(stopAt, segment);
        endingSegment = segment[0];

        // The offset into the first segment is translated into the backing stream's coordinates
        // through its range start.
        int diff = startAt - segments.getItem(startingIndex).getStart();
        int streamPosition = segments.getItem(startingIndex).getRange().getStart() + diff;
        int shouldBeRead = stopAt - startAt;

        for (int index = startingIndex; index <= endingIndex; index++) {
            Segment tmpSegment = segments.getItem(index);
            OffsetStream stream = tmpSegment.getRange().getStream();

            // the first segment continues at the current position, the others from their start
            streamPosition = index == startingIndex ? streamPosition : tmpSegment.getRange().getStart();
            startAt = index == startingIndex ? startAt : tmpSegment.getStart();
            stream.setPosition(streamPosition);

            // Each read is capped by both the segment end and the bytes still wanted; readed adds
            // up what the backing streams actually returned.
            int readCount = stream.readInto(buffer,offset+readed, MathUtil.min(tmpSegment.getEnd() - startAt, shouldBeRead));
            readed += readCount;
            shouldBeRead -= readCount;
        }
        // The position advances by the bytes delivered, not by the amount requested.
        this.setPosition(this.getPosition() + readed);
        return readed;
    }

    @Override
    public int getCapacity()
    {
        if(segmentCount() ==1)
        {
            return super.getCapacity();
        }
        throwIfDisposed();
        byte[] buffer=new byte[]{0};
        this.read(buffer);
        return buffer[0] & 0xff;
    }

    @Override
    public long seek(long offset, int origin)
    {
        if(segmentCount() ==1)
        {
            return super.seek(offset, origin);
        }
        throwIfDisposed();
        // Origin 0 is the beginning, 1 the current position and 2 the end; any other value leaves
        // the position unchanged.
        switch (origin)
        {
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
        return getPosition();
    }

    @Override
    public void rewind()
    {
        if(segmentCount() ==1)
        {
            super.rewind();
        }
        else
        {
            this.seek(0, 0);
        }
    }

    @Override
    public void writeBytes(byte[] buffer, int offset, int bytesCount)
    {
        if (segmentCount() ==1)
        {
            super.writeBytes(buffer, offset, bytesCount);
        }
        else
        {
            Segment startingSegment = null;
            Segment endingSegment = null;
            int written = 0;

            Segment[] segment=new Segment[] { null };

            int position = (int) getPosition();
            int startAt = position;
            // Unlike readInto, stopAt is not clamped to the length here.
            int stopAt = startAt + bytesCount;

            int startingIndex = findSegment(startAt, segment);
            startingSegment = segment[0];

            int endingIndex = findSegment(stopAt, segment);
            if (endingIndex == -1)
            {
                // the requested range passes the stream end: write up to the last segment
                endingIndex = segmentCount() - 1;
            }
            endingSegment = segment[0];

            // Same coordinate translation as readInto: the first write continues inside the
            // starting segment's range, and later ones begin at their range start.
            int diff = startAt - segments.getItem(startingIndex).getStart();
            int streamPosition = segments.getItem(startingIndex).getRange().getStart() + diff;
            int shouldBeWritten = stopAt - startAt;

            for (int index = startingIndex; index <= endingIndex; index++)
            {

                Segment tmpSegment = segments.getItem(index);
                OffsetStream stream = tmpSegment.getRange().getStream();

                // the first segment continues at the current position, the others from their start
                streamPosition = index == startingIndex ? streamPosition : tmpSegment.getRange().getStart();
                startAt = index == startingIndex ? startAt : tmpSegment.getStart();
                stream.setPosition(streamPosition);

                // Each write is capped at the segment end, so when stopAt passes the last segment
                // the leftover bytes are not written.
                int writeCount = MathUtil.min(tmpSegment.getEnd() - startAt, shouldBeWritten);
                stream.writeBytes(buffer, offset + written, writeCount);
                written += writeCount;
                shouldBeWritten -= writeCount;
            }
            // The position advances by the bytes actually placed into segments.
            this.setPosition(this.getPosition() + written);
        }
    }

    @Override
    public void copyTo(AsyncStream destinationStream,int copyBufferSize,long bytesToWrite)
    {
        if (segmentCount() ==1)
        {
            super.copyTo(destinationStream,copyBufferSize,bytesToWrite);
        }
        else
        {
            this.throwIfDisposed();

            if (destinationStream == null)
            {
                throw new ArgumentNullException2("destinationStream");
            }

            Iterator segmentIterator=segments.getListEnumerator();
            try
            {
                while(segmentIterator.hasNext())
                {
                    // An identity comparison against each segment stream's base stream rejects
                    // copying into a stream this object reads from.
                    if (destinationStream == ((Segment) segmentIterator.next()).getRange().getStream().getBaseStream())
                    {
                        throw new XmpBaseException("Saving to the same stream is not allowed.");
                    }
                }
            }
            finally
            {
                if(TypeHelper.isOfType(segmentIterator,Releasable.class))
                {
                    ((Releasable)segmentIterator).dispose();
                }
            }

            if (copyBufferSize <= 0)
            {
                throw new ArgumentOutOfRangeException2("bufferSize", "The buffer must be positive.");
            }

            this.prepareCopy(destinationStream);


            // The buffer holds at most bytesToWrite bytes. Example: buffer size 4096 and 10000
            // bytes copy in chunks of 4096, 4096 and 1808.
            byte[] copyBuffer = new byte[(int)MathUtil.min(copyBufferSize, bytesToWrite)];

            int bytesRead;

            // Copying starts at the current position and stops early when readInto returns 0 at
            // the stream end.
            while (bytesToWrite > 0 && (bytesRead =
                    readInto(
                            copyBuffer,
                            0,
                            (int)MathUtil.min(copyBuffer.length, bytesToWrite))
                    ) > 0)
            {
                destinationStream.write(copyBuffer, 0, bytesRead);

                bytesToWrite -= bytesRead;
            }
        }
    }

    @Override
    protected void releaseManagedResources()
    {
        try
        {
            // The finally block lets the base class release its own resources even when releasing
            // the owned streams throws.
            this.releaseResources();
        }
        finally
        {
            super.releaseManagedResources();
        }
    }

    @Override
    protected void releaseResources()
    {
        this.beforeRelease();

        try
        {
            // ownedStreams is null after an earlier release, so a second call skips the loop.
            if (ownedStreams != null)
            {
                Iterator i = ownedStreams.getListEnumerator();
                try
                {
                    while(i.hasNext())
                    {
                        OffsetStream stream=(OffsetStream)i.next();
                        // Streams already disposed elsewhere are skipped.
                        if (!stream.isDisposed())
                        {
                            stream.release();
                        }
                    }
                }
                finally
                {
                    if(TypeHelper.isOfType(i,Releasable.class))
                    {
                        ((Releasable)i).dispose();
                    }
                }
            }

            ownedStreams = null;

        }
        finally
        {
            this.afterRelease();
        }
    }

    /**
     * Logical interval [start, end) of the concatenated stream, with length end - start, served by
     * the attached range of a backing stream; findSegment treats end as inclusive.
     */
    static class Segment
    {

        private final Range range;

        private int start;

        private int end;

        public Segment(int start,int end,Range range)
        {
            this.range=range;
            this.start=start;
            this.end=end;
        }

        public final Range getRange()
        {
            return range;
        }

        public final int getStart()
        {
            return start;
        }

        public final void setStart(int value)
        {
            this.start=value;
        }

        public final int getEnd()
        {
            return end;
        }

        public final void setEnd(int value)
        {
            // Setting end below start pulls start down too, keeping start <= end.
            if (value < start)
            {
                start = value;
            }
            end=value;
        }

    }
    /**
     * Interval [start, end) inside one backing OffsetStream; each bound is checked against that
     * stream's current length when it is set.
     */
    static class Range
    {
        private final OffsetStream stream;

        private int start;

        private int end;

        public Range( OffsetStream stream,int start,int end)
        {
            this.stream =stream;
            this.start= start;
            this.end=end;
        }

        public final OffsetStream getStream()
        {
            return stream;
        }

        public final int getStart()
        {
            return start;
        }

        public final void setStart(int value)
        {
            if (value < 0 || value > stream.getLength())
            {
                throw new XmpBaseException(StringHelper.format("Can't set left position with {0} because of this value exceeds stream range",value));
            }

            this.start = value;
        }

        public final int getEnd()
        {
            return end;
        }

        /**
         * Values outside 0..stream length throw, which is why callers change the stream length
         * before moving the end.
         */
        public final void setEnd(int value)
        {
            if (value < 0 || value > stream.getLength())
            {
                throw new XmpBaseException(StringHelper.format("Can't set left position with {0} because of this value exceeds stream range",value));
            }

            if (value < start)
            {
                start = value;
            }

            end = value;
        }
    }
}
