/*
 * Static registry that allocates OffsetStreams over TrackedStreams held either in memory as a
 * ByteBuffer2 or in temporary files, and enforces memory and disk limits. Every TrackedStream is
 * appended to a shared list when created and removed when disposed; getUsedMemory and getUsedDisk
 * sum the recorded sizes of each kind. Writes and length changes on a TrackedStream call
 * reallocateStream first. When enabled, that call moves an in-memory stream to a disk file once
 * growth would pass the memory limit, or throws when disk growth would pass the disk limit. A
 * limit of 0 means no limit.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.c.a.b.internal.alloc.AllocatorFactory;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.PathNotOnDiskException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.io.Directories;
import com.belvovio.signature.internal.core.imaging.engine.internal.io.FileStreams;
import com.belvovio.signature.internal.c.a.b.internal.io.PathHelper;
import com.belvovio.signature.internal.imaging.common.core.internal.streams.GlobalFlags;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.EncoderParamKey;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.imaging.engine.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;

public class Segment {
	/**
	 * Every TrackedStream created by allocateInternal and not yet disposed.
	 */
	private static final GenericList<TrackedStream> streams = new GenericList<TrackedStream>();
	/**
	 * Compared against summed tracked sizes in bytes; 0 disables the check.
	 */
	private static int memoryLimit;
	private static int diskLimit;
	/**
	 * Mode used by allocate; the values are those described at allocateInternal.
	 */
	private static int limitMode;
	private static String tempDirectory = PathHelper.getTempPath();
	/**
	 * Gates only reallocateStream; limits at allocation time apply regardless.
	 */
	private static boolean enabled;

	public static boolean getEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	public static String getTempDirectory() {
		return tempDirectory;
	}

	public static void setTempDirectory(String value) {
		if (value == null) {
			throw new ArgumentNullException2("value");
		}

		// Only an existing directory is accepted, so temporary files created later have a place to
		// go.
		if (!Directories.isDirectory2(value)) {
			throw new PathNotOnDiskException(ErrorText.format("The specified directory '{0}' does not exist.",
					new Object[] { value }));
		}

		tempDirectory = value;
	}

	public static long getUsedMemory() {
		long sum = 0;
		Iterator streamsEnum = streams.getListEnumerator();
		try {
			while (streamsEnum.hasNext()) {
				TrackedStream stream = (TrackedStream) streamsEnum.next();
				// Sums the recorded size field, which is updated after each write, not the live
				// source length.
				if (stream.getKind() == 0) {
					sum += stream.getSize();
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(streamsEnum, Releasable.class)) {
				((Releasable) streamsEnum).release();
			}
		}
		return sum;
	}

	public static long getUsedDisk() {
		long sum = 0;
		Iterator streamsEnum = streams.getListEnumerator();
		try {
			while (streamsEnum.hasNext()) {
				TrackedStream stream = (TrackedStream) streamsEnum.next();
				if (stream.getKind() == 1) {
					sum += stream.getSize();
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(streamsEnum, Releasable.class)) {
				((Releasable) streamsEnum).release();
			}
		}
		return sum;
	}

	public static int getMemoryLimit() {
		return memoryLimit;
	}

	public static void setMemoryLimit(int value) {
		memoryLimit = value;
	}

	public static int getDiskLimit() {
		return diskLimit;
	}

	public static void setDiskLimit(int value) {
		diskLimit = value;
	}

	public static int getLimitMode() {
		return limitMode;
	}

	public static void setLimitMode(int value) {
		limitMode = value;
	}


	/**
	 * Restores defaults: no limits, mode 0, the system temp path and reallocation disabled.
	 */
	public static void reset() {
		memoryLimit = diskLimit = limitMode = 0;
		tempDirectory = PathHelper.getTempPath();
		enabled = false;
	}


	public static OffsetStream allocate(long size) {
		return allocateInternal(size, limitMode);
	}

	static OffsetStream allocateChecked(long size, long sourceLimit) {
		// In modes 0 and 2, allocator 0 is asked whether size plus sourceLimit fits. If it does,
		// the normal path runs; otherwise mode 0 goes straight to disk and mode 2 throws.
		if (limitMode == 0 || limitMode == 2) {
			if (AllocatorFactory.get(0)
					.canAllocate(TypeHelper.convert((size + sourceLimit), 11))) {
				return allocate(size);
			}
			if (limitMode == 0) {
				return allocateInternal(size, 1);
			}
			throw new OutOfMemoryException2(ErrorText.format("Cannot allocate {0} bytes in-memory as upper limit has reached.",
					new Object[] { size }));
		} else {
			return allocate(size);
		}
	}

	// Modes: 0 tries memory first and falls back to disk, 1 uses disk only, 2 uses memory only.
	private static OffsetStream allocateInternal(long size, int defaultMode) {
		TrackedStream result = null;
		if (defaultMode == 2 || defaultMode == 0) {
			// For example, with limit 100, usage 60 and size 50 the total is 110, so memory is
			// skipped: mode 0 goes to disk and mode 2 throws.
			if ((memoryLimit == 0 || (getUsedMemory() + size) <= memoryLimit)) {
				try {
					result = new TrackedStream(new ByteBuffer2(), StorageType.IN_MEMORY);
					result.setLength(size);
					streams.append(result);
				} catch (RuntimeException e) {
					if (result != null) {
						result.release();
						result = null;
					}
					if (defaultMode == 2) {
						throw e;
					}
				}
			} else if (defaultMode == 2) {
				throw new OutOfMemoryException2(
						ErrorText.format("Cannot allocate {0} bytes in-memory as upper limit has reached.",
								new Object[] { size }));
			}
		}
		// Reached in mode 1, or in mode 0 when the memory attempt was skipped or failed.
		if (result == null && (defaultMode == 1 || defaultMode == 0)) {
			AsyncStream stream = allocateDisk(size);
			try {
				result = new TrackedStream(stream, StorageType.ON_DISK);
				streams.append(result);
			} catch (RuntimeException e) {
				if (result != null) {
					result.release();
				}
				// The file stream is released here because no TrackedStream took ownership of it.
				stream.release();
				throw e;
			}
		}
		return new OffsetStream(result, true);
	}

	private static AsyncStream allocateDisk(long size) {
		AsyncStream result = null;
		boolean completed = false;
		try {
			// Disk limit checked against tracked disk usage plus the requested size.
			if (diskLimit == 0 || (getUsedDisk() + size) <= diskLimit) {
				String fileName = null;
				try {
					// A new id plus ".tmp" under tempDirectory, regenerated until no file with
					// that name exists.
					do {
						fileName = PathHelper.combine(tempDirectory,
								ErrorText.concat(new String[] { EncoderParamKey.newId().toString(), ".tmp" }));
					} while (FileStreams.exists(fileName));
					result = FileStreams.openReadWrite(fileName);
					result.setLength(size);
					completed = true;
					return result;
				} catch (RuntimeException e) {
					throw e;
				}
			}
			throw new OutOfMemoryException2(
					ErrorText.format("Cannot allocate {0} bytes on disk as upper limit has reached.",
							new Object[] { size }));
		} finally {
			// Releases a file opened before setLength failed; success sets completed so the caller
			// keeps the stream.
			if (!completed && result != null) {
				result.release();
			}
		}
	}

	private static void untrack(TrackedStream stream) {
		streams.removeItem(stream);
	}

	private static void reallocateStream(TrackedStream stream, long newSize) {
		// Growth measured against the recorded size; shrinking or unchanged sizes return at once.
		long sizeDifference = (newSize - stream.getSize());
		if (!enabled || sizeDifference <= 0) {
			return;
		}

		if (stream.getKind() == StorageType.IN_MEMORY) {
			// For example, with limit 1000 and usage 900, growing a 100-byte stream to 300 adds
			// 200, giving 1100, so its content moves to a new disk file.
			if (getMemoryLimit() != 0 && (getUsedMemory() + sizeDifference) > getMemoryLimit()) {
				AsyncStream other = allocateDisk(stream.getLength());
				try {
					long oldPosition = stream.getPosition();
					// Content is copied from the start, and the caller's position is restored on
					// the new disk source.
					stream.seek(0, 0);
					copyStream(stream, other);
					if (GlobalFlags.getEnabled()) {
						throw new SystemException3("Simulating rellocation failed situation.");
					}
					other.setPosition(0);
					stream.replaceSource(other, StorageType.ON_DISK);
					other.setPosition(oldPosition);
				} catch (RuntimeException e) {
					other.release();
					throw e;
				}
			}
		} else if (diskLimit != 0 && (getUsedDisk() + sizeDifference) > diskLimit) {
			throw new OutOfMemoryException2(ErrorText.format(
					"Cannot perform reallocate for additional {0} bytes on disk as upper limit has reached.",
					new Object[] { sizeDifference }));
		}
	}

	private static void copyStream(AsyncStream source, AsyncStream destination) {
		// Copies the whole source length in 4 KiB chunks.
		copyStreamChunked(source, destination, 4 * 1024, source.getLength());
	}

	private static void copyStreamChunked(AsyncStream source, AsyncStream destination, int bufferLength,
			long sourceLimit) {
		long remaining = sourceLimit;
		byte[] buffer = new byte[(int) MathUtil.min(bufferLength, sourceLimit)];
		while (remaining > 0) {
			// Stops at sourceLimit or when read returns nothing; for example, with a limit of
			// 10000 and a 4096-byte buffer the reads are 4096, 4096 and 1808.
			int read = source.read(buffer, 0, (int) MathUtil.min(buffer.length, remaining));
			if (read <= 0) {
				break;
			}
			destination.write(buffer, 0, read);
			remaining -= read;
		}
	}

	/**
	 * Delegating stream that records its storage kind and a size used for limit accounting,
	 * updated only after successful growth.
	 */
	private static final class TrackedStream extends AsyncStream {
		private int kind;

		private long size;

		private AsyncStream source;

		public TrackedStream(AsyncStream source, int kind) {
			this.source = source;
			this.kind = kind;
			size = this.source.getLength();
		}

		public final int getKind() {
			return kind;
		}

		public final long getSize() {
			return size;
		}

		@Override
		public long getLength() {
			return source.getLength();
		}

		@Override
		public boolean canRead() {
			return source.canRead();
		}

		@Override
		public boolean canSeek() {
			return source.canSeek();
		}

		@Override
		public boolean canWrite() {
			return source.canWrite();
		}

		@Override
		public long getPosition() {
			return source.getPosition();
		}

		@Override
		public void setPosition(long value) {
			source.setPosition(value);
		}

		/**
		 * Releases the old source before switching; size is kept, so the tracked total moves from
		 * memory to disk.
		 */
		public final void replaceSource(AsyncStream otherSource, int otherKind) {
			closeSource();
			source = otherSource;
			kind = otherKind;
		}

		@Override
		public void write(byte[] buffer, int offset, int count) {
			// Invalid arguments count as zero bytes for the growth check, while source.write still
			// receives the original arguments.
			int length = (buffer == null || offset < 0 || count < 0 || offset + count > buffer.length) ? 0 : count;
			// For example, writing 20 bytes at position 90 into a 100-byte stream gives a new size
			// of 110.
			long newSize = MathUtil.max((getPosition() + length), getLength());
			reallocateStream(this, newSize);
			source.write(buffer, offset, count);
			size = newSize;
		}

		@Override
		public void writeByte(byte value) {
			long newSize = MathUtil.max((getPosition() + 1), getLength());
			reallocateStream(this, newSize);
			source.writeByte(value);
			size = newSize;
		}

		@Override
		public void flush() {
			source.flush();
		}

		@Override
		public int read(byte[] buffer, int offset, int count) {
			return source.read(buffer, offset, count);
		}

		@Override
		public long seek(long offset, int origin) {
			return source.seek(offset, origin);
		}

		@Override
		public void setLength(long value) {
			// Unchanged length is a no-op; the growth check runs before the source is resized, and
			// shrinking only updates size.
			if (value != source.getLength()) {
				reallocateStream(this, value);
				source.setLength(value);
				this.size = value;
			}
		}

		@Override
		protected void dispose(boolean disposing) {
			if (disposing) {
				try {
					// untrack runs in finally, so the stream leaves the registry even if releasing
					// its source throws.
					closeSource();
				} finally {
					untrack(this);
				}
			}
			super.dispose(disposing);
		}

		private void closeSource() {
			source.release();
		}
	}

	/**
	 * Integer kinds compared by getKind: 0 for memory, 1 for disk, registered with their display
	 * names.
	 */
	private static final class StorageType extends EnumBase {
		public static final int IN_MEMORY = 0;
		public static final int ON_DISK = 1;

		static {
			EnumBase.register(new StorageType.ValueEnumInfo(StorageType.class, Integer.class) {
				{
					addValue("InMemory", 0L);
					addValue("OnDisk", 1L);
				}
			});
		}
	}
}
