/*
 * Presents one or more byte ranges, each taken from a different SubStream, as a single seekable
 * stream. It starts as a single segment covering the whole given stream, and every operation then
 * delegates to the inherited SubStream behaviour. Once insertStream splits that segment, reads,
 * writes, seeks and length checks go through the ordered segment list instead, and the position is
 * held in a local cursor. Streams passed with ownsStream set are collected and disposed when this
 * stream is disposed.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class ConcatenatedStream extends SubStream
{
  /**
   * A range [start, end] in concatenated coordinates, paired with the source slice that supplies
   * its bytes.
   */
  static class Segment {
    private final SegmentStream stream;
    private int start;
    private int end;

    public Segment(int segmentStart, int segmentEnd, SegmentStream segmentStream)
    {
      stream = segmentStream;
      start = segmentStart;
      end = segmentEnd;
    }

    public final SegmentStream getStream()
    {
      return stream;
    }

    public final int getStart() {
      return start;
    }

    public final void setStart(int value) {
      start = value;
    }

    public final int getEnd() {
      return end;
    }

    /**
     * Lowering the end below the current start also pulls the start down, so start never exceeds
     * end.
     */
    public final void setEnd(int value) {
      if (value < start) {
        start = value;
      }
      end = value;
    }
  }

  /**
   * A source stream together with the start and end offsets of the slice used from it.
   */
  static class SegmentStream {
    private final SubStream source;
    private int start;
    private int end;

    public SegmentStream(SubStream streamSource, int streamStart, int streamEnd)
    {
      source = streamSource;
      start = streamStart;
      end = streamEnd;
    }

    public final SubStream getSource() {
      return source;
    }

    public final int getStart() {
      return start;
    }

    public final void setStart(int value) {
      // The accepted range is 0 to the source length inclusive, so a value equal to the length
      // passes.
      if ((value < 0) || (value > source.getLength())) {
        throw new XmpRuntimeException(StringHelper.format("Can't set left position with {0} because of this value exceeds stream range", new Object[] { Integer.valueOf(value) }));
      }

      if (value < start) {
        start = value;
      }
      end = value;
    }
  }

  /**
   * Kept in ascending order of start; insertStream makes each segment's end equal to the next
   * segment's start.
   */
  private List<Segment> segments = new List<>();

  /**
   * Set to null by disposeOwnedStream, which the null check there relies on.
   */
  private List<SubStream> ownedStreams = new List<>();
  /**
   * Cursor used only when there is more than one segment. It is not synchronised with the
   * inherited position, so after the first insert it starts from its own value.
   */
  private int position = 0;

  public ConcatenatedStream(SubStream stream, boolean ownsStream)
  {
    super(stream.getBaseStream());
    if (ownsStream) {
      ownedStreams.addItem(stream);
    }
    // The initial segment maps [0, length] one-to-one onto the given stream.
    Segment segment = new Segment(0, (int)stream.getLength(), new SegmentStream(stream, 0, (int)stream.getLength()));
    segments.addItem(segment);
  }

  @Override
  public final Object get()
  {
    checkNotDisposed();
    Segment[] outSegment = { null };
    // A position that lies outside every segment fails here with an exception, instead of reading
    // from an arbitrary source.
    int index = findSegmentIndex((int)getPosition(), outSegment);
    Segment segment = outSegment[0];
    if ((index == -1) || (segment == null)) {
      throw new XmpRuntimeException(StringHelper.format("Failed to get range for specified position={0}", new Object[] { Long.valueOf(getPosition()) }));
    }

    return segment.getStream().getSource().get();
  }

  private int getSegmentCount()
  {
    return segments.size();
  }

  @Override
  public long getPosition()
  {
    if (getSegmentCount() == 1) {
      return super.getPosition();
    }

    return position;
  }

  @Override
  public void setPosition(long value)
  {
    if (getSegmentCount() == 1)
      super.setPosition(value);
    else
      position = (int)value;
  }

  @Override
  public Stream2 getBaseStream()
  {
    return super.getBaseStream();
  }

  @Override
  public long getLength()
  {
    if (getSegmentCount() == 1) {
      return super.getLength();
    }
    // With several segments, the length is the end of the last one, which insertStream keeps as
    // the highest offset.
    return segments.get_Item(getSegmentCount() - 1).getEnd();
  }

  @Override
  public boolean canSeek()
  {
    if (getSegmentCount() == 1) {
      return super.canSeek();
    }

    // The concatenation can seek only if every segment's source can seek; one non-seekable source
    // makes the whole stream non-seekable.
    Iterator localIterator = segments.iterator();
    try
    {
      while (localIterator.hasNext()) {
        Segment segment = (Segment)localIterator.next();
        if (!segment.getStream().getSource().canSeek()) {
          return false;
        }
      }
    }
    finally
    {
      // The iterator is disposed in finally when it implements IDisposable, even if a canSeek call
      // throws.
      if (TypeHelper.isInstance(localIterator, IDisposable.class)) {
        ((IDisposable)localIterator).dispose();
      }
    }
    return true;
  }

  public final void insertStream(int position, SubStream stream, boolean ownsStream)
  {
    List outList;
    Segment newSegment1;
    Segment newSegment2;
    Segment[] outSegment = { null };
    int index = findSegmentIndex(position, outSegment);
    Segment segment = outSegment[0];
    // The range check runs before ownership is recorded, so a rejected insert does not take
    // ownership of the stream.
    if ((index == -1) || (segment == null)) {
      throw new XmpRuntimeException(StringHelper.format("Can't insert stream into specified position {0} because of  it's out of range", new Object[] { Integer.valueOf(position) }));
    }

    if (ownsStream) {
      ownedStreams.addItem(stream);
    }
    // Example: inserting a 5-byte stream at position 4 into segment [0,10] gives startOffset 4 and
    // endOffset 6. The result is head [0,4], inserted [4,9] and tail [9,15].
    int startOffset = position - segment.getStart();
    int endOffset = segment.getEnd() - position;

    int newLength = (int)stream.getLength();

    // The containing segment becomes the head and is truncated at the insertion point.
    segment.setEnd((int)(segment.getStart() + startOffset));
    segment.getStream().setStart((int)(segment.getStream().getStart() + startOffset));
    newSegment1 = new Segment(position, position + (int)stream.getLength(), new SegmentStream(stream, 0, (int)stream.getLength()));

    int sourceOffset = segment.getStream().getStart() + startOffset;
    // The tail reuses the original source for the endOffset bytes that followed the insertion
    // point.
    newSegment2 = new Segment(newSegment1.getEnd(), newSegment1.getEnd() + endOffset, new SegmentStream(segment.getStream().getSource(), sourceOffset, sourceOffset + endOffset));

    outList = new List<>();
    outList.addItem(newSegment1);
    outList.addItem(newSegment2);

    // Later segments are shifted by the inserted length before the two new segments go in at index
    // + 1, so only the original followers move.
    for (int i = index + 1; i < segments.size(); i++) {
      segments.get_Item(i).setStart(segments.get_Item(i).getStart() + newLength);
      segments.get_Item(i).setEnd(segments.get_Item(i).getEnd() + newLength);
    }

    segments.insertRange(index + 1, outList);
  }

  // Returns the index of the first segment containing the position (or -1) and stores that segment in result[0].
  private int findSegmentIndex(int position, Segment[] result)
  {
    // Both bounds are inclusive, so a shared boundary matches the earlier segment. With [0,10] and
    // [10,25], position 10 yields index 0.
    result[0] = null;
    int targetSegmentIndex = -1;
    for (int index = 0; index < segments.size(); index++) {
      Segment segment = segments.get_Item(index);
      if ((position >= segment.getStart()) && (position <= segment.getEnd())) {
        result[0] = segment;
        targetSegmentIndex = index;
        break;
      }
    }

    return targetSegmentIndex;
  }

  @Override
  public void writeBytes(byte[] buffer)
  {
    if (getSegmentCount() == 1)
      super.writeBytes(buffer);
    else
      writeRange(buffer, 0, buffer.length);
  }

  @Override
  public void writeByte8(byte value)
  {
    if (getSegmentCount() == 1)
      super.writeByte8(value);
    else {
      checkNotDisposed();
      // A single byte is written as a one-element array, through the same multi-segment path.
      byte[] buffer = { value };
      writeBytes(buffer);
    }
  }

  @Override
  public int readBytes(byte[] buffer)
  {
    if (getSegmentCount() == 1) {
      return super.readBytes(buffer);
    }
    return read(buffer, 0, buffer.length);
  }

  @Override
  public byte[] toArray()
  {
    if (getSegmentCount() == 1) {
      return super.toArray();
    }
    checkNotDisposed();
    // copyBytes moves the cursor, so after toArray the position sits at the end.
    return copyBytes(0, getLength());
  }

  @Override
  public byte[] copyBytes(long position, long bytesCount)
  {
    if (getSegmentCount() == 1) {
      return super.copyBytes(position, bytesCount);
    }
    checkNotDisposed();

    // A start equal to the length is rejected, even for a zero-byte request.
    if ((position >= getLength()) || (position < 0L))
      throw new ArgumentOutOfRangeException("position", "The starting position is out of stream bounds.");
    if (bytesCount > getLength())
      throw new ArgumentOutOfRangeException("bytesCount", "The stream does not contain so many bytes.");
    if ((bytesCount + position > getLength()) && (bytesCount > 0L)) {
      throw new ArgumentException("Reading so many bytes will cause passing the stream end.");
    }
    // Seekable streams jump to the start; otherwise the call succeeds only when the cursor is
    // already there.
    if (canSeek()) {
      setPosition(position);
    } else if (getPosition() != position) {
      throw new XmpRuntimeException("Cannot seek to the desired position. The stream does not support seeking.");
    }

    byte[] result = new byte[(int)bytesCount];
    // Reading goes through readBytes and therefore through the multi-segment read.
    readBytes(result);
    return result;
  }

  @Override
  public int read(byte[] buffer, int offset, int count)
  {
    if (getSegmentCount() == 1) {
      return super.read(buffer, offset, count);
    }
    Segment startStreamSegment = null;
    int startPosition = (int)getPosition();
    if (startPosition >= getLength()) {
      // At or past the end, the read returns 0 without touching any source.
      return 0;
    }
    // The end of the read is clamped to the total length, so count may exceed what remains.
    int endPosition = MathUtil.min(startPosition + count, (int)getLength());

    Segment[] outBeginSegment = { startStreamSegment };
    int beginSegmentIndex = findSegmentIndex(startPosition, outBeginSegment);
    startStreamSegment = outBeginSegment[0];
    Segment[] outEndSegment = { startStreamSegment };
    // Because of inclusive bounds, a read ending exactly on a boundary stops in the earlier
    // segment and does not visit the next.
    int endSegmentIndex = findSegmentIndex(endPosition, outEndSegment);

    Segment endSegment = outEndSegment[0];

    int localStartPosition = startPosition - segments.get_Item(beginSegmentIndex).getStart();
    int segmentStartPosition = segments.get_Item(beginSegmentIndex).getStream().getStart() + localStartPosition;

    int localCount = endPosition - startPosition;
    int readBytesTotal = 0;

    // Example: segments [0,10] and [10,15], position 8, count 5. The first pass reads min(10-8, 5)
    // = 2, the second min(15-10, 3) = 3, for a total of 5.
    for (int index = beginSegmentIndex; index <= endSegmentIndex; index++) {
      Segment segment = segments.get_Item(index);
      SubStream stream = segment.getStream().getSource();
      segmentStartPosition = index == beginSegmentIndex ? segmentStartPosition : segment.getStream().getStart();
      localStartPosition = index == beginSegmentIndex ? startPosition : segment.getStart();
      // Each source is repositioned before its slice is read, which moves that source's own
      // cursor.
      stream.setPosition(segmentStartPosition);

      int segmentReadCount = MathUtil.min(segment.getEnd() - localStartPosition, localCount);
      int readCount = stream.read(buffer, offset + readBytesTotal, segmentReadCount);
      readBytesTotal += readCount;
      localCount -= readCount;
    }

    // The cursor advances by the bytes actually returned, which may be fewer than requested if a
    // source returns short.
    setPosition(getPosition() + readBytesTotal);
    return readBytesTotal;
  }

  @Override
  public int readByte()
  {
    if (getSegmentCount() == 1) {
      return super.readByte();
    }

    checkNotDisposed();
    byte[] buffer = new byte[1];

    if (readBytes(buffer) <= 0) {
      // Empty reads map to -1; otherwise the byte is returned unsigned, in the range 0–255.
      return -1;
    }
    return buffer[0] & 0xFF;
  }

  @Override
  public long seek(long offset, int origin)
  {
    if (getSegmentCount() == 1) {
      return super.seek(offset, origin);
    }
    checkNotDisposed();

    switch (origin) {
    // Origins follow the usual begin, current and end convention. An unknown origin leaves the
    // cursor as it is and returns it.
    case 0: // from the beginning
      setPosition(offset);
      break;
    case 1: // from the current position
      setPosition(getPosition() + offset);
      break;
    case 2: // from the end
      setPosition(getLength() + offset);
      break;
    default:
      break;
    }

    return getPosition();
  }

  @Override
  public void rewind()
  {
    if (getSegmentCount() == 1) {
      super.rewind();
    } else {
      // Rewinding is a seek to offset 0 from the beginning.
      seek(0L, 0);
    }
  }

  @Override
  public void writeRange(byte[] buffer, int offset, int count)
  {
    if (getSegmentCount() == 1) {
      super.writeRange(buffer, offset, count);
    } else {
      Segment startStreamSegment = null;
      int startPosition = (int)getPosition();
      // Unlike read, the end is not clamped to the length here.
      int endPosition = startPosition + count;

      Segment[] outBeginSegment = { startStreamSegment };
      int beginSegmentIndex = findSegmentIndex(startPosition, outBeginSegment);
      startStreamSegment = outBeginSegment[0];
      Segment[] outEndSegment = { startStreamSegment };
      int endSegmentIndex = findSegmentIndex(endPosition, outEndSegment);
      // A written byte count is taken per segment, so the last segment limits how much lands
      // there.
      if (endSegmentIndex == -1) {
        // the requested range passes the stream end: write up to the last segment
        endSegmentIndex = getSegmentCount() - 1;
      }

      Segment endSegment = outEndSegment[0];

      int localStartPosition = startPosition - segments.get_Item(beginSegmentIndex).getStart();
      int segmentStartPosition = segments.get_Item(beginSegmentIndex).getStream().getStart() + localStartPosition;

      int localCount = endPosition - startPosition;

      int writeBytesTotal = 0;

      for (int index = beginSegmentIndex; index <= endSegmentIndex; index++) {
        Segment segment = segments.get_Item(index);
        SubStream stream = segment.getStream().getSource();
        segmentStartPosition = index == beginSegmentIndex ? segmentStartPosition : segment.getStream().getStart();
        localStartPosition = index == beginSegmentIndex ? startPosition : segment.getStart();
        stream.setPosition(segmentStartPosition);
        // Each segment receives at most the bytes between its start offset and its end.
        int writeLength = MathUtil.min(segment.getEnd() - localStartPosition, localCount);
        stream.writeRange(buffer, offset + writeBytesTotal, writeLength);
        writeBytesTotal += writeLength;
        localCount -= writeLength;
      }

      // The cursor advances by the summed segment write lengths.
      setPosition(getPosition() + writeBytesTotal);
    }
  }

  @Override
  protected void onDisposed()
  {
    try {
      // Owned streams are released first; the inherited disposal still runs in finally if that
      // fails.
      disposeOwnedStream();
    }
    finally {
      super.onDisposed();
    }
  }

  @Override
  protected void disposeOwnedStream() {
    beforeDispose();
    try {
      if (ownedStreams != null) {
        Iterator localIterator = ownedStreams.iterator();
        try {
          while (localIterator.hasNext()) {
            SubStream stream = (SubStream)localIterator.next();
            // Streams already disposed elsewhere are skipped, so none is disposed twice from here.
            if (!stream.isDisposed())
              stream.dispose();
          }
        }
        finally
        {
          if (TypeHelper.isInstance(localIterator, IDisposable.class))
            ((IDisposable)localIterator).dispose();
        }
      }
      ownedStreams = null;
    }
    finally {
      afterDispose();
    }
  }
}
