package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.compat.embedded.slides.internal.streams.EnabledFlag;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
	Buffer factory which allocates streams in memory or on disk, based on 
	usage and limit settings
*/
public class StreamBufferFactory {
	/**
	 * Registry of every live SwapStream. The usage totals are summed from it, and each stream
	 * removes itself when disposed.
	 */
	private final static List<SwapStream> allocatedStreams = new List<SwapStream>();
	/**
	 * Zero means memory usage is not limited. Checked in allocateWithMode and ensureCapacity.
	 */
	private static int memoryLimit;
	/**
	 * Zero means disk usage is not limited. Checked in createTempStream and ensureCapacity.
	 */
	private static int diskLimit;
	/**
	 * Mode used by allocate. 0 tries memory first and then disk, 1 uses disk only, 2 uses memory
	 * only.
	 */
	private static int defaultStorageMode;
	private static String tempDirectory = FileExtension.getTempDirectory();
	private static boolean autoReallocate;
	
	/**
		Gets total amount of memory occupied by cache
	*/
	public static long getMemoryUsage() {
		// Sums only streams in mode 0. Every call walks the whole registry, so the cost grows with
		// the number of live streams.
		long result = 0;
		Iterator<SwapStream> iterator = allocatedStreams.iterator();
		try {
			while (iterator.hasNext()) { 
				SwapStream stream = iterator.next();
				if (stream.getMode() == 0) {
					result += stream.getCachedLength();
				} 
			} 
		} finally {
			if (TypeHelper.isInstance(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return result;
	}
	
	/**
		Gets total amount of disk space occupied by cache on disk
	*/
	public static long getDiskUsage() {
		// Sums only streams in mode 1, from their cached lengths rather than the actual file
		// sizes.
		long result = 0;
		Iterator<SwapStream> iterator = allocatedStreams.iterator();
		try {
			while (iterator.hasNext()) { 
				SwapStream stream = iterator.next();
				if (stream.getMode() == 1) {
					result += stream.getCachedLength();
				} 
			} 
		} finally {
			if (TypeHelper.isInstance(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return result;
	}
	
	/**
		Gets upper limit to allocate memory
	*/
	public static int getMemoryLimit() {
		return memoryLimit;
	}
	
	/**
		Allocates new stream with specified length
	
		@param size Length of stream
		@return Allocated stream
	*/
	public static SubStream allocate(long size) {
		return allocateWithMode(size, defaultStorageMode);
	}
	
	/**
		Allocates stream with specific length and mode
	
		@param size Length of the stream
		@param mode Allocation mode
		@return Allocated stream
	*/
	private static SubStream allocateWithMode(long size, int mode) {
		// Mode 2 throws instead of spilling to disk. Mode 0 falls back to disk when memory is full
		// or allocation fails. Mode 1 skips memory entirely.
		SwapStream stream = null;
		// The requested size is counted before the stream is created. With a limit of 1000 and
		// usage of 600, a size of 400 fits, but 401 goes to disk in mode 0 or throws in mode 2.
		if (mode == 2 || mode == 0)
		{
			// allocate in memory if needed
			if (memoryLimit == 0 || getMemoryUsage() + size <= memoryLimit)
			{
				try
				{
					stream = new SwapStream(new MemoryStream2(), 0);
					// setLength runs before registration, so this stream's own size is not yet
					// part of getMemoryUsage during ensureCapacity.
					stream.setLength(size);
					allocatedStreams.addItem(stream);
				}
				catch (RuntimeException ex)
				{
					// The half-built stream is disposed. Mode 0 then swallows the error and
					// retries on disk below; mode 2 rethrows it.
					if (stream != null) 
					{
						stream.dispose();
						stream = null;
					}

					// re-throw exception 
					if (mode == 2) 
					{
						throw ex;
					}
				}
			}
			else if (mode == 2)
			{
				throw new OutOfMemoryException(StringHelper.format("Cannot allocate {0} bytes in-memory as upper limit has reached.", new Object[] {size}));
			}
		}

		// Still null when memory was skipped, was full, or failed in mode 0.
		if (stream == null && (mode == 1 || mode == 0))
		{
			//allocate on disk
			Stream2 tempStream = createTempStream(size);
			try
			{
				stream = new SwapStream(tempStream, 1);
				allocatedStreams.addItem(stream);
			}
			catch (RuntimeException ex)
			{
				// If wrapping or registering fails, both the wrapper and the temp stream are
				// disposed before rethrowing.
				if (stream != null) stream.dispose();
				tempStream.dispose();
				throw ex;
			}
		}
		
		return new SubStream(stream, true);
	}
	
	/**
		Allocates temporary stream if disk space allows
	
		@param size Length of stream to allocate
		@return Allocated stream
	*/
	private static Stream2 createTempStream(long size) 
	{
		
		Stream2 result = null;
		// Same rule as for memory. Zero disables the check, and the new size must fit alongside
		// the current disk usage.
		if (diskLimit != 0 && getDiskUsage() + size > diskLimit)
		{
			throw new OutOfMemoryException(StringHelper.format("Cannot allocate {0} bytes on disk as upper limit has reached.", new Object[] {size}));
		}


		String filePath = null;
		
		try
		{
			// Random ids are regenerated until no file exists at that path, so an existing file is
			// never reused.
			do 
			{
				filePath = FileExtension.combinePath(tempDirectory, StringHelper.concat(new String [] {ClassType.generateId().toString(), ".tmp"}));
			} while (FileUtils.fileExists(filePath));
				
			result = FileUtils.create(filePath);
			// The file gets the full requested length before it is returned.
			result.setLength(size);
			
			return result;
		}
		catch (RuntimeException ex)
		{
			// result is null when create itself failed, so only an opened stream is disposed.
			if (result != null) result.dispose();
			throw ex;
		}
		
	}
	
	/**
		Removes specific stream from cache registry
	
		@param stream Cached stream
	*/
	private static void unregisterStream(SwapStream stream) 
	{
		allocatedStreams.removeItem(stream);
	}

	/**
		Ensures the stream has given storage size
	
		@param stream Wrapper of the stream
		@param newLength Requested size
	*/
	private static void ensureCapacity(SwapStream stream, long newLength) 
	{
		// Only growth is checked. Shrinking or equal lengths, or autoReallocate being off, skip
		// all limit checks.
		long sizeDiff = newLength - stream.getCachedLength();
		if (autoReallocate && sizeDiff > 0)
		{
			if (stream.getMode() == 0) //memory limit is established only when memory is used
			{
				// Over the memory limit, the whole stream moves to a temp file instead of failing.
				// With a limit of 1000 and usage of 900, growing by 200 triggers the move.
				if (getMemoryLimit() != 0 && getMemoryUsage() + sizeDiff > getMemoryLimit())
				{
					// need to perform reallocation to disk
					Stream2 diskStream = createTempStream(stream.getLength());
					try
					{
						// The position is saved because the copy moves it to the end.
						long lastPos = stream.getPosition();
						stream.seek(0, 0);
						// Copies source.getLength() bytes in 4 KB chunks.
						copyStream(stream, diskStream);
						if (EnabledFlag.isEnabled())
						{
							throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Simulating rellocation failed situation.");
						}

						//swap streams
						diskStream.setPosition(0);
						// replaceInner disposes the memory stream and sets mode 1, so this
						// stream's cachedLength is counted as disk usage from now on.
						stream.replaceInner(diskStream, 1/*disk*/);
						diskStream.setPosition(lastPos);
					}
					catch (RuntimeException ex)
					{
						// Only the temp stream is disposed, so the original in-memory inner stream
						// stays in place.
						diskStream.dispose();
						throw ex;
					}
					
				}
			}
			else if (diskLimit != 0 && getDiskUsage() + sizeDiff > diskLimit)
			{
				// A disk-mode stream has nowhere else to move, so exceeding the disk limit fails
				// the growth.
				throw new OutOfMemoryException(StringHelper.format("Cannot perform reallocate for additional {0} bytes on disk as upper limit has reached.", new Object[] {sizeDiff}));
			}
		}
	}

	/**
		Copies one stream to another
	
		@param source Source stream
		@param stream Target stream
	*/
	private static void copyStream(Stream2 source, Stream2 stream)
	{
		//use fixed 4 KB buffer
		copyStreamBuffered(source, stream, 4 * 1024, source.getLength());
	}

	/**
		Copies one stream to another using specified buffer size
	
		@param source Source stream
		@param stream Target stream
		@param bufferSize Size of the buffer
		@param totalBytes Total bytes to write
	*/
	private static void copyStreamBuffered(Stream2 source, Stream2 stream, int bufferSize, long totalBytes) 
	{
		byte [] buffer;
		int bytesRead;
		// The buffer is capped at totalBytes so a small stream does not get a full 4 KB array.
		// With totalBytes 0 the array is empty and the loop never runs.
		buffer = new byte[(int) MathUtil.min(bufferSize, totalBytes)];
		long remaining = totalBytes;
		// Stops once totalBytes are copied, or when read returns 0 at the end of the source.
		while (remaining > 0 && (bytesRead = source.read(buffer, 0, (int) MathUtil.min(buffer.length,remaining))) > 0)
		{
			stream.write(buffer, 0, bytesRead);
			remaining -= bytesRead;
		}

	}
	
		/**
		 * Wrapper that can swap its inner stream from memory to disk while callers keep the same
		 * reference.
		 */
		private static final class SwapStream extends Stream2 
	{
		private Stream2 innerStream;
		private int mode;
	
		/**
		 * Size counted in the usage totals. It is updated only after the inner write or setLength
		 * succeeds, so a failed call leaves the totals unchanged.
		 */
		private long cachedLength;
		
		public SwapStream(Stream2 inner, int mode) 
		{
			this.innerStream = inner;
			this.mode = mode;
			this.cachedLength = innerStream.getLength();
		}

		/**
			Gets the mode of Cached Stream
		
			@return Storage mode
		*/
		public final int getMode()
		{
			return mode;
		}

		/**
			Gets the cached length of the Cached Stream
		
			@return Cached length
		*/
		public final long getCachedLength()
		{
				return cachedLength;
		}
		
		/**
			Gets the length of the inner stream.
		
			@return Length of the stream in bytes.
		*/
		@Override
		public long getLength()
		{
				return innerStream.getLength();
		}
		
		/**
			Gets a value indicating whether the current stream supports reading.
		
			@return true if the stream supports reading; otherwise, false.
		*/
		@Override
		public boolean canRead()
		{
				return innerStream.canRead();
		}
		/**
			Gets a value indicating whether the current stream supports seeking.
		
			@return true if the stream supports seeking; otherwise, false.
		*/
		@Override
		public boolean canSeek()
		{
				return innerStream.canSeek();
		}
		
		/**
			Gets a value indicating whether the current stream supports writing.
		
			@return true if the stream supports writing; otherwise, false.
		*/
		@Override
		public boolean canWrite()
		{
				return innerStream.canWrite();
		}
		
		/**
			Returns the position within the current stream

			@return Current position
		*/
		@Override
		public long getPosition()
		{
				return innerStream.getPosition();
		}

		/**
			Sets the position within the current stream
		
			@param value New position
		*/
		@Override
		public void setPosition(long value)
		{
				innerStream.setPosition(value);
		}

		/**
			Replaces inner stream and disposes previous one
		
			@param value New inner stream
			@param value2 Value of new mode
		*/
		public final void replaceInner(Stream2 value, int value2)
		{
			// The old inner stream is disposed before the new one is stored, so its content must
			// already have been copied.
			disposeInner();
			innerStream = value;
			mode = value2;
		}

		/**
			Writes a sequence of bytes to the current stream and advances the current position within 
			this stream by the number of bytes written
		
			@param buffer An array of bytes. This method copies bytes from buffer to the current stream.
			@param offset The zero-based byte offset in buffer at which to begin copying bytes to the current stream.
			@param count The number of bytes to be written to the current stream.
		*/
		@Override
		public void write(byte[] buffer, int offset, int count)
		{
			// Invalid arguments count as zero bytes for the capacity check. The inner write still
			// receives them unchanged.
			boolean validBuffer = buffer != null && offset >= 0 && count >= 0 && offset + count <= buffer.length;
			int validCount = validBuffer ? count : 0;
			
			// Whichever is larger, the end of the write or the current length. Position 90 with 20
			// bytes and length 100 gives 110.
			long newLength = MathUtil.max(getPosition() + validCount, getLength());
			// Must run before writing, since ensureCapacity may replace innerStream.
			ensureCapacity(this, newLength);
			innerStream.write(buffer, offset, count);
			cachedLength = newLength;
		}

		/**
			Writes byte to the current stream and advances the current position within 
			this stream by one byte
		
			@param value A byte to write to the stream.
		*/
		@Override
		public void writeByte(byte value)
		{
			long newLength = MathUtil.max(getPosition() + 1, getLength());
			ensureCapacity(this, newLength);
			innerStream.writeByte(value);
			cachedLength = newLength;
		}

		/**
			Clears all buffers for this stream and causes any buffered data to be written to the underlying device.
		*/
		@Override
		public void flush()
		{
			innerStream.flush();
		}

		/**
			Reads a sequence of bytes from the current stream and advances the position within the stream 
			by the number of bytes read.
			
			@param buffer 	An array of bytes. When this method returns, the buffer contains the specified byte 
							array with the values between offset and (offset + count - 1) replaced by the bytes 
							read from the current source.
			@param offset 	The zero-based byte offset in buffer at which to begin storing the data read from the current stream.
			@param count	The maximum number of bytes to be read from the current stream.
			@return The total number of bytes read into the buffer. This can be less than the number of bytes 
					requested if that many bytes are not currently available, or zero (0) if the end of the stream has been
					reached.
		*/
		@Override
		public int read(byte[] buffer, int offset, int count)
		{
			return innerStream.read(buffer, offset, count);
		}

		/**
			Sets the position within the current stream to the specified value.
			
			@param offset The new position within the stream. This is relative to the loc parameter, and
					can be positive or negative.
			@param loc		A value of type SeekOrigin, which acts as the seek reference point.
			@return The new position within the stream, calculated by combining the initial 
					reference point and the offset.
		*/
		@Override
		public long seek(long offset, int loc)
		{
			return innerStream.seek(offset, loc);
		}
		

		/**
			Sets the length of the current stream to length
		
			@param length The desired length of the current stream in bytes.
		*/
		@Override
		public void setLength(long length)
		{
			// An equal length skips the capacity check and the cachedLength update.
			if (length == innerStream.getLength()) return;
			ensureCapacity(this, length);
			innerStream.setLength(length);
			this.cachedLength = length;
		}
		
		
		/**
			Close current stream
		
			@param disposing Value indicating whether disposing scope was reached. If true then inner
			stream should also be disposed
		*/
		@Override
		protected void dispose(boolean disposing)
		{
			if (disposing)
			{
				try
				{
					disposeInner();
				}
				finally
				{
					// Runs in finally so the stream leaves the registry even if disposing the
					// inner stream throws.
					unregisterStream(this);
				}
			}

			super.dispose(disposing);
		}

		/**
			Disposes internal stream
		*/
		private void disposeInner()
		{
			innerStream.dispose();
		}
	}
}
