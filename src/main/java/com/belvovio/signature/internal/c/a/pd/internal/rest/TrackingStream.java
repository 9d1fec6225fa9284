package com.belvovio.signature.internal.c.a.pd.internal.rest;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.PdfTokenReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * Stream wrapper that tracks the position and the largest length reached on the inner stream.
 */
public class TrackingStream extends Stream implements Disposable {
	/**
	 * Number of bytes in one megabyte.
	 */
	private static final double MEGABYTE = 1.048576E06;

	/**
	 * Wrapped stream
	 */
	private Stream inner;

	/**
	 * A stream equals this one if it is this stream or the inner stream.
	 * Passing a DibHeader stores it as the tracked item.
	 */
	@Override
	public boolean equals(Object object) {
		if (TypeConverter.isInstanceOf(object, Stream.class)) {
			return ObjectHelper.referenceEquals(object, this) || ObjectHelper.referenceEquals(object, inner);
		}
		if (TypeConverter.isInstanceOf(object, DibHeader.class)) {
			// Storing a DibHeader first replaces all 16 slots with a new array, so any earlier
			// entries are dropped. The call then reports equality.
			allocateSlots(this)[5] = (DibHeader) object;
			return true;
		}

		// Comparing against a Document2 or PdfTokenReader notifies the tracked item as if closing.
		// The result is still false.
		if ((TypeConverter.isInstanceOf(object, Document2.class)
				|| TypeConverter.isInstanceOf(object, PdfTokenReader.class))
				&& getTrackedItem() != null) {
			getTrackedItem().onClose();
		}

		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Replaces the slots of the tracker with a new array of 16 entries.
	 */
	public static DibHeader[] allocateSlots(TrackingStream tracker) {
		tracker.slots = new DibHeader[16];
		return tracker.slots;
	}

	/**
	 * @param tracker
	 * @param stream
	 * @return True if the same stream, otherwise false.
	 */
	public static boolean isSameStream(TrackingStream tracker, Stream stream) {
		return ObjectHelper.referenceEquals(tracker, stream) || ObjectHelper.referenceEquals(tracker.inner, stream);
	}

	/**
	 * @param tracker
	 * @param stream
	 * @return True if different stream, otherwise false.
	 */
	public static boolean isDifferentStream(TrackingStream tracker, Stream stream) {
		return !isSameStream(tracker, stream);
	}

	/**
	 * Growth in bytes above which usage is reported
	 */
	private long baseLength;

	/**
	 * @param stream
	 * @param baseLength
	 */
	public TrackingStream(Stream stream, long baseLength) {
		initialize(stream, baseLength);
	}

	/**
	 * @param innerStream
	 * @param baseLength
	 */
	private void initialize(Stream innerStream, long baseLength) {
		inner = innerStream;
		this.baseLength = baseLength;
	}

	/**
	 * @return slots[5], or null if no slots were allocated
	 */
	DibHeader getTrackedItem() {
		// Stays null until allocateSlots runs, directly or through equals with a DibHeader.
		return slots == null ? null : slots[5];
	}

	@Override
	public void flush() {
		inner.flush();

		if (getTrackedItem() != null) {
			getTrackedItem().onFlush();
		}
	}

	/**
	 * Largest length reached
	 */
	private long length = 0;

	/**
	 * Tracked position
	 */
	private long position = 0;


	/**
	 * Updates the tracked position for the given origin and seeks the inner stream.
	 * @param offset
	 * @param origin
	 * @return
	 */
	@Override
	public long seek(long offset, int origin) {
		// Origin 0 is the start, 1 is the current position and 2 is the end. The tracked position
		// changes only when the result is not negative, and any other origin leaves it unchanged.
		switch (origin) {
			case 0: {
				if (offset >= 0) {
					position = offset;
				}
				break;
			}
			case 1: {
				if (position + offset >= 0) {
					position += offset;
				}
				break;
			}
			case 2: {
				if (length - offset >= 0) {
					// Measured back from the tracked maximum length: length 100 with offset 10
					// gives position 90.
					position = length - offset;
				}
				break;
			}

		}

		// The inner stream is always sought, even when the tracked position was left unchanged.
		return inner.seek(offset, origin);
	}


	@Override
	public void setLength(long value) {
		// Sets the tracked maximum directly, so it can shrink here.
		length = value;
		inner.setLength(value);
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		int result = inner.read(buffer, offset, count);
		position += result;
		if (position > length) {
			length = position;
		}
		return result;
	}

	/**
	 * Records the new position and length in bytes, then calls inner.write(buffer, offset, count)
	 * @param buffer
	 * @param offset
	 * @param count
	 */
	@Override
	public void write(byte[] buffer, int offset, int count) {
		// Counters advance before the inner write, so they stay advanced even if that write
		// throws.
		position += count;
		if (position > length) {
			length = position;
		}
		inner.write(buffer, offset, count);
	}

	/**
	 * Can read inner stream?
	 * @return Boolean property
	 */
	@Override
	public boolean canRead() {
		return inner.canRead();
	}

	/**
	 * Can seek inner stream?
	 * @return Boolean property
	 */
	@Override
	public boolean canSeek() {
		return inner.canSeek();
	}

	/**
	 * Can write inner stream?
	 * @return Boolean property
	 */
	@Override
	public boolean canWrite() {
		return inner.canWrite();
	}

	/**
	 * Gets the inner stream length
	 * @return Long property
	 */
	@Override
	public long getLength() {
		return inner.getLength();
	}

	/**
	 * Read byte from the inner stream
	 * @return the byte read
	 */
	@Override
	public int readByte() {
		return inner.readByte();
	}

	/**
	 * Records the new position and length in bytes, then calls inner.writeByte(value)
	 * @param value
	 */
	@Override
	public void writeByte(byte value) {
		position++;
		if (position > length) {
			length = position;
		}
		inner.writeByte(value);
	}

	/**
	 * Gets the inner stream position
	 * @return Long property
	 */
	@Override
	public long getPosition() {
		return inner.getPosition();
	}

	@Override
	public void setPosition(long value) {
		// Only the inner stream moves; the tracked position changes only through seek, read, write
		// and writeByte.
		inner.setPosition(value);
	}

	/**
	 * Length at the last report
	 */
	private long checkpoint = 0;

	/**
	 * @return value of (Long) length
	 */
	public long getMaxLength() {
		return length;
	}

	/**
	 * @return value of (Long) checkpoint
	 */
	public long getCheckpoint() {
		return checkpoint;
	}

	/**
	 * Sets (Long) checkpoint value to (Long) length value.
	 */
	public void saveCheckpoint() {
		checkpoint = length;
	}

	/**
	 * Reports the growth since the last checkpoint, in megabytes, when it exceeds the base length.
	 */
	public void reportDelta() {
		// Growth is in megabytes. With length 3,145,728 and checkpoint 1,048,576, delta is 2.0.
		double delta = (getMaxLength() - getCheckpoint()) / MEGABYTE;
		// Growth must be strictly greater than baseLength, so growth equal to it is not reported.
		if (MathHelper.compare(delta, baseLength / MEGABYTE) > 0.0) {

			UsageTracker.getInstance().recordUsage(
					TypeConverter.convert(Double.valueOf(delta), 14));

			int usageType = InternalHelper.getUsageType(getMaxLength());
			if (usageType > 0) {
				UsageTracker.getInstance().addUsage(usageType, true);
			}

			// The checkpoint moves only after a report, so smaller growth keeps adding up across
			// calls.
			saveCheckpoint();
		}
	}

	@Override
	public void close() {
		if (getTrackedItem() != null) {
			// The tracked item is notified before the inner stream closes.
			getTrackedItem().onClose();
		}

		inner.close();
	}

	/**
	 * Tracked items; index 5 holds the active one.
	 */
	private DibHeader[] slots = null;

    int count=0;

	@Override
	public void dispose() {
		inner.dispose();
		// After disposal, any call that reaches the inner stream throws NullPointerException.
		inner = null;
	}
}
