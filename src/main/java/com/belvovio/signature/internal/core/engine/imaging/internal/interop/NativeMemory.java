package com.belvovio.signature.internal.core.engine.imaging.internal.interop;

import com.belvovio.signature.internal.array.ArrayUtils;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.AccessViolationException;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.core.engine.imaging.internal.platform.PlatformInfo;
import com.belvovio.signature.internal.core.engine.imaging.internal.referencekeys.ArrayReferenceKey;
import com.belvovio.signature.internal.c.a.i.internal.referencekeys.ReferenceKey;

/**
 * Emulates raw memory with Java arrays: an ImageAttributes2 wraps a reference key that holds a
 * target array and an offset. All typed reads and writes go through copyFromArray and copyToArray,
 * which accept only an ArrayReferenceKey. Every method taking a plain Object throws
 * NotSupportedException.
 */
public class NativeMemory {

	/// <summary>
	/// Size of an object
	/// </summary>
	/// <param name="o"></param>
	/// <returns></returns>
	public static long sizeOf(Object o) {
		// Only ImageAttributes2 and ReferenceKey are measured, both by the key's length; any other
		// object throws NotImplementedException.
		if (o instanceof ImageAttributes2)
			return ((ImageAttributes2) o).getKey().getLength();
		else if (o instanceof ReferenceKey)
			return ((ReferenceKey) o).getLength();
		else
			throw new NotImplementedException("");
	}

	/// <summary>
	/// Writes the bytes to the memory.
	/// </summary>
	/// <param name="value">the values array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="destination">The destination memory.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">destination</exception>
	/// <exception cref="AccessViolationException">Cannot write. Address inaccessible</exception>
	public static void writeBytes(byte[] value, int startIndex, ImageAttributes2 destination, int length) {
		// The key is checked here because its offset is read on the next line; a null value or a
		// negative length is caught later in copyFromArray.
		if (destination == null || destination.getKey() == null)
			throw new ArgumentNullException();

		// Element size 1, so indices and counts are already in bytes. The copy starts at the key's
		// own offset, not at index 0 of the backing array.
		copyFromArray(value, 1, startIndex, destination, destination.getKey().getOffset(), length);
	}

	/// <summary>
	/// Writes the shorts to the memory.
	/// </summary>
	/// <param name="value">the values array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="destination">The destination memory.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">destination</exception>
	/// <exception cref="AccessViolationException">Cannot write. Address inaccessible</exception>
	public static void writeShorts(short[] value, int startIndex, ImageAttributes2 destination, int length) {
		if (destination == null || destination.getKey() == null)
			throw new ArgumentNullException();

		// Each short is 2 bytes; startIndex and length count shorts and are scaled by 2 inside the
		// copy.
		copyFromArray(value, 2, startIndex, destination, destination.getKey().getOffset(), length);
	}

	/// <summary>
	/// Writes the ints to the memory.
	/// </summary>
	/// <param name="value">the values array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="destination">The destination memory.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">destination</exception>
	/// <exception cref="AccessViolationException">Cannot write. Address inaccessible</exception>
	public static void writeInts(int[] value, int startIndex, ImageAttributes2 destination, int length) {
		if (destination == null || destination.getKey() == null)
			throw new ArgumentNullException();

		// Each int is 4 bytes; startIndex 1 with length 2 becomes source position 4 and count 8.
		copyFromArray(value, 4, startIndex, destination, destination.getKey().getOffset(), length);
	}

	/// <summary>
	/// Writes the longs to the memory.
	/// </summary>
	/// <param name="value">the values array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="destination">The destination memory.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">destination</exception>
	/// <exception cref="AccessViolationException">Cannot write. Address inaccessible</exception>
	public static void writeLongs(long[] value, int startIndex, ImageAttributes2 destination, int length) {
		if (destination == null || destination.getKey() == null)
			throw new ArgumentNullException();

		// Each long is 8 bytes, the same width used for pointers.
		copyFromArray(value, 8, startIndex, destination, destination.getKey().getOffset(), length);
	}

	/// <summary>
	/// Writes the float to the memory.
	/// </summary>
	/// <param name="value">the values array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="destination">The destination memory.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">destination</exception>
	/// <exception cref="AccessViolationException">Cannot write. Address inaccessible</exception>
	public static void writeFloats(float[] value, int startIndex, ImageAttributes2 destination, int length) {
		if (destination == null || destination.getKey() == null)
			throw new ArgumentNullException();

		// Floats share the 4-byte element size of ints.
		copyFromArray(value, 4, startIndex, destination, destination.getKey().getOffset(), length);
	}

	/// <summary>
	/// Writes the chars to the memory.
	/// </summary>
	/// <param name="value">the values array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="destination">The destination memory.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">destination</exception>
	/// <exception cref="AccessViolationException">Cannot write. Address inaccessible</exception>
	public static void writeChars(char[] value, int startIndex, ImageAttributes2 destination, int length) {
		if (destination == null || destination.getKey() == null)
			throw new ArgumentNullException();

		// Chars take 2 bytes each, the same as shorts.
		copyFromArray(value, 2, startIndex, destination, destination.getKey().getOffset(), length);
	}

	/// <summary>
	/// Reads the chars from the memory.
	/// </summary>
	/// <param name="source">The source memory.</param>
	/// <param name="value">the values array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">source</exception>
	/// <exception cref="AccessViolationException">Cannot read. Address inaccessible</exception>
	public static void readChars(ImageAttributes2 source, char[] value, int startIndex, int length) {
		if (source == null || source.getKey() == null)
			throw new ArgumentNullException();

		// Reads from the key's offset into value starting at startIndex; length counts chars, each
		// 2 bytes wide.
		copyToArray(source, source.getKey().getOffset(), value, 2, startIndex, length);
	}

	/// <summary>
	/// Writes the doubles to the memory.
	/// </summary>
	/// <param name="value">the values array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="destination">The destination memory.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">destination</exception>
	/// <exception cref="AccessViolationException">Cannot write. Address inaccessible</exception>
	public static void writeDoubles(double[] value, int startIndex, ImageAttributes2 destination, int length) {
		if (destination == null || destination.getKey() == null)
			throw new ArgumentNullException();

		// Doubles take 8 bytes each, like longs.
		copyFromArray(value, 8, startIndex, destination, destination.getKey().getOffset(), length);
	}

	/// <summary>
	/// Reads the doubles from the memory.
	/// </summary>
	/// <param name="source">The source memory.</param>
	/// <param name="value">the values array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">source</exception>
	/// <exception cref="AccessViolationException">Cannot read. Address inaccessible</exception>
	public static void readDoubles(ImageAttributes2 source, double[] value, int startIndex, int length) {
		if (source == null || source.getKey() == null)
			throw new ArgumentNullException();

		copyToArray(source, source.getKey().getOffset(), value, 8, startIndex, length);
	}

	/// <summary>
	/// Reads the floats from the memory.
	/// </summary>
	/// <param name="source">The source memory.</param>
	/// <param name="value">the values array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">source</exception>
	/// <exception cref="AccessViolationException">Cannot read. Address inaccessible</exception>
	public static void readFloats(ImageAttributes2 source, float[] value, int startIndex, int length) {
		if (source == null || source.getKey() == null)
			throw new ArgumentNullException();

		copyToArray(source, source.getKey().getOffset(), value, 4, startIndex, length);
	}

	/// <summary>
	/// Reads the bytes from the memory.
	/// </summary>
	/// <param name="source">The source memory</param>
	/// <param name="value">The destination array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">source</exception>
	/// <exception cref="AccessViolationException">Cannot read. Address inaccessible</exception>
	public static void readBytes(ImageAttributes2 source, byte[] value, int startIndex, int length) {
		if (source == null || source.getKey() == null)
			throw new ArgumentNullException();

		// Element size 1: startIndex and length are byte counts as given.
		copyToArray(source, source.getKey().getOffset(), value, 1, startIndex, length);
	}

	/// <summary>
	/// Reads the shorts from the memory.
	/// </summary>
	/// <param name="source">The source memory</param>
	/// <param name="value">The destination array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">source</exception>
	/// <exception cref="AccessViolationException">Cannot read. Address inaccessible</exception>
	public static void readShorts(ImageAttributes2 source, short[] value, int startIndex, int length) {
		if (source == null || source.getKey() == null)
			throw new ArgumentNullException();

		copyToArray(source, source.getKey().getOffset(), value, 2, startIndex, length);
	}

	/// <summary>
	/// Reads the ints from the memory.
	/// </summary>
	/// <param name="source">The source memory</param>
	/// <param name="value">The destination array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">source</exception>
	/// <exception cref="AccessViolationException">Cannot read. Address inaccessible</exception>
	public static void readInts(ImageAttributes2 source, int[] value, int startIndex, int length) {
		if (source == null || source.getKey() == null)
			throw new ArgumentNullException();

		copyToArray(source, source.getKey().getOffset(), value, 4, startIndex, length);
	}

	/// <summary>
	/// Reads the longs from the memory.
	/// </summary>
	/// <param name="source">The source memory</param>
	/// <param name="value">The destination array.</param>
	/// <param name="startIndex">The start index in the array.</param>
	/// <param name="length">The length.</param>
	/// <exception cref="ArgumentNullException">source</exception>
	/// <exception cref="AccessViolationException">Cannot read. Address inaccessible</exception>
	public static void readLongs(ImageAttributes2 source, long[] value, int startIndex, int length) {
		if (source == null || source.getKey() == null)
			throw new ArgumentNullException();

		copyToArray(source, source.getKey().getOffset(), value, 8, startIndex, length);
	}

	/// <summary>
	/// Allocates the specified memory.
	/// </summary>
	/// <param name="cb">The length of the memory to allocate in bytes.</param>
	/// <returns>An address to the allocated memory.</returns>
	/// <exception cref="ArgumentOutOfRangeException">cb;Non-negative number required.</exception>
	public static ImageAttributes2 allocate(int cb) {
		// Zero is rejected as well as negative sizes, so every block holds at least one byte.
		if (cb <= 0)
			throw new ArgumentOutOfRangeException("cb", "Non-negative number required.");

		// The block is a new Java byte array, so it starts zero-filled.
		byte[] bytes = new byte[cb];
		return new ImageAttributes2(ReferenceKey.of(bytes));
	}

	/// <summary>
	/// Allocates the same memory like specified one.
	/// </summary>
	/// <param name="cb">Memory reference.</param>
	/// <returns>An address to the allocated memory..</returns>
	/// <exception cref="ArgumentNullException">
	/// cb cannot be null
	/// or
	/// cb cannot be null
	/// </exception>
	/// <exception cref="NotSupportedException"></exception>
	public static ImageAttributes2 allocateLike(ImageAttributes2 cb) {
		// The key and its target must both be present, since the size is taken from the target
		// array.
		if ((cb == null) || (cb.getKey() == null) || (cb.getKey().getTarget() == null))
			throw new ArgumentNullException("cb cannot be null");

		// Byte size is element count times element width: an int[10] gives allocate(40). The
		// result is always byte-backed whatever the source type; char, float and double arrays are
		// not supported.
		if (cb.getKey().getTarget() instanceof byte[]) {
			byte[] array = (byte[]) cb.getKey().getTarget();
			return allocate(array.length);
		} else if (cb.getKey().getTarget() instanceof short[]) {
			short[] array = (short[]) cb.getKey().getTarget();
			return allocate(array.length * 2);
		} else if (cb.getKey().getTarget() instanceof int[]) {
			int[] array = (int[]) cb.getKey().getTarget();
			return allocate(array.length * 4);
		} else if (cb.getKey().getTarget() instanceof long[]) {
			long[] array = (long[]) cb.getKey().getTarget();
			return allocate(array.length * 8);
		} else
			throw new NotSupportedException();
	}

	/// <summary>
	/// Releases the specified memory.
	/// </summary>
	/// <param name="ptr">Memory reference.</param>
	public static void release(ImageAttributes2 ptr) {
		// Release is delegated to the key; ptr and its key must be non-null.
		ptr.getKey().release();
	}

	/// <summary>
	/// Reads the single byte reference memory.
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <returns>Byte value.</returns>
	/// <exception cref="ArgumentNullException"></exception>
	public static byte readByte(ImageAttributes2 memory) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		// A one-element buffer lets a single read reuse the bulk copy path and its bounds checks.
		byte[] result = new byte[1];
		copyToArray(memory, memory.getKey().getOffset(), result, 1, 0, 1);
		return result[0];
	}

	/// <summary>
	/// Reads the byte at the specified offset of the memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="offset_">The offset.</param>
	/// <returns></returns>
	/// <exception cref="ArgumentNullException"></exception>
	public static byte readByteAt(ImageAttributes2 memory, int offset_) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		byte[] result = new byte[1];
		// offset_ is added to the key's own offset, so it is relative to where the reference
		// points.
		copyToArray(memory, memory.getKey().getOffset() + offset_, result, 1, 0, 1);
		return result[0];
	}

	/// <summary>
	/// Writes the specified byte at the beginning of the memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="ArgumentNullException"></exception>
	public static void writeByte(ImageAttributes2 memory, byte value) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		byte[] data = new byte[] { value };
		// sizeOfType(byte.class) gives 1, the width writeBytes passes directly.
		copyFromArray(data, sizeOfType(byte.class), 0, memory, memory.getKey().getOffset(), 1);
	}

	/// <summary>
	/// Writes the specified byte at the specified offset of the memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="offset_">The offset.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="ArgumentNullException"></exception>
	public static void writeByteAt(ImageAttributes2 memory, int offset_, byte value) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		byte[] data = new byte[] { value };
		copyFromArray(data, sizeOfType(byte.class), 0, memory, memory.getKey().getOffset() + offset_, 1);
	}

	/// <summary>
	/// Reads the byte from reference memory.
	/// </summary>
	/// <param name="o">The o.</param>
	/// <param name="offset_">The offset.</param>
	/// <returns></returns>
	/// <exception cref="NotSupportedException">Only IntPtr supported</exception>
	public static byte readByteFromObject(Object o, int offset_) {
		// Object-based access is not emulated; only ImageAttributes2 references can be read or
		// written.
		throw new NotSupportedException("Only IntPtr supported");
	}

	/// <summary>
	/// Writes the byte to a reference memory.
	/// </summary>
	/// <param name="o">The o.</param>
	/// <param name="offset_">The offset.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="NotSupportedException">Only IntPtr supported</exception>
	public static void writeByteToObject(Object o, int offset_, byte value) {
		throw new NotSupportedException("Only IntPtr supported");
	}

	/// <summary>
	/// Reads the single short reference memory.
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <returns>Short value.</returns>
	/// <exception cref="ArgumentNullException"></exception>
	public static short readShort(ImageAttributes2 memory) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		short[] result = new short[1];
		copyToArray(memory, memory.getKey().getOffset(), result, 2, 0, 1);
		return result[0];
	}

	/// <summary>
	/// Reads the short at the specified offset of the memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="offset_">The offset.</param>
	/// <returns></returns>
	/// <exception cref="ArgumentNullException"></exception>
	public static short readShortAt(ImageAttributes2 memory, int offset_) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		short[] result = new short[1];
		copyToArray(memory, memory.getKey().getOffset() + offset_, result, 2, 0, 1);
		return result[0];
	}

	/// <summary>
	/// Reads the short from reference memory.
	/// </summary>
	/// <param name="o">The o.</param>
	/// <param name="offset_">The offset.</param>
	/// <returns></returns>
	/// <exception cref="NotSupportedException">Only IntPtr supported</exception>
	public static short readShortFromObject(Object o, int offset_) {
		throw new NotSupportedException("Only IntPtr supported");
	}

	/// <summary>
	/// Writes the specified short at the beginning of the memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="ArgumentNullException"></exception>
	public static void writeShort(ImageAttributes2 memory, short value) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		short[] data = new short[] { value };
		// sizeOfType(Short.class) gives 2, matching the width readShort uses.
		copyFromArray(data, sizeOfType(Short.class), 0, memory, memory.getKey().getOffset(), 1);
	}

	/// <summary>
	/// Writes the specified short at the specified offset of the memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="offset_">The offset.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="ArgumentNullException"></exception>
	public static void writeShortAt(ImageAttributes2 memory, int offset_, short value) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		short[] data = new short[] { value };
		// As in writeShort, but the target is offset_ past the key's offset.
		copyFromArray(data, sizeOfType(Short.class), 0, memory, memory.getKey().getOffset() + offset_, 1);
	}

	/// <summary>
	/// Writes the byte to reference memory.
	/// </summary>
	/// <param name="o">The o.</param>
	/// <param name="offset_">The offset.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="NotSupportedException">Only IntPtr supported</exception>
	public static void writeByteToObjectAlt(Object o, int offset_, byte value) {
		throw new NotSupportedException("Only IntPtr supported");
	}

	/// <summary>
	/// Reads the single integer reference memory.
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <returns>Integer value.</returns>
	/// <exception cref="ArgumentNullException"></exception>
	public static int readInt(ImageAttributes2 memory) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		int[] result = new int[1];
		copyToArray(memory, memory.getKey().getOffset(), result, 4, 0, 1);
		return result[0];
	}

	/// <summary>
	/// Reads the integer at the specified offset of the memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="offset_">The offset.</param>
	/// <returns></returns>
	/// <exception cref="ArgumentNullException"></exception>
	public static int readIntAt(ImageAttributes2 memory, int offset_) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		int[] result = new int[1];
		copyToArray(memory, memory.getKey().getOffset() + offset_, result, 4, 0, 1);
		return result[0];
	}

	/// <summary>
	/// Reads the integer from reference memory.
	/// </summary>
	/// <param name="o">The o.</param>
	/// <param name="offset_">The offset.</param>
	/// <returns></returns>
	/// <exception cref="NotSupportedException">Only IntPtr supported</exception>
	public static int readIntFromObject(Object o, int offset_) {
		throw new NotSupportedException("Only IntPtr supported");
	}

	/// <summary>
	/// Writes the specified int at the beginning of the memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="ArgumentNullException"></exception>
	public static void writeInt(ImageAttributes2 memory, int value) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		int[] data = new int[] { value };
		// sizeOfType(Integer.class) gives 4, matching readInt.
		copyFromArray(data, sizeOfType(Integer.class), 0, memory, memory.getKey().getOffset(), 1);
	}

	/// <summary>
	/// Writes the specified int at the specified offset of the memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="offset_">The offset.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="ArgumentNullException"></exception>
	public static void writeIntAt(ImageAttributes2 memory, int offset_, int value) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		int[] data = new int[] { value };
		copyFromArray(data, sizeOfType(Integer.class), 0, memory, memory.getKey().getOffset() + offset_, 1);
	}

	/// <summary>
	/// Writes the integer to to reference memory.
	/// </summary>
	/// <param name="o">The o.</param>
	/// <param name="offset_">The offset.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="NotSupportedException">Only IntPtr supported</exception>
	public static void writeIntToObject(Object o, int offset_, int value) {
		throw new NotSupportedException("Only IntPtr supported");
	}

	/// <summary>
	/// Reads the single long reference memory.
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <returns>Long value.</returns>
	/// <exception cref="ArgumentNullException"></exception>
	public static long readLong(ImageAttributes2 memory) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		long[] result = new long[1];
		copyToArray(memory, memory.getKey().getOffset(), result, 8, 0, 1);
		return result[0];
	}

	/// <summary>
	/// Reads the long at the specified offset of the memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="offset_">The offset.</param>
	/// <returns></returns>
	/// <exception cref="ArgumentNullException"></exception>
	public static long readLongAt(ImageAttributes2 memory, int offset_) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		long[] result = new long[1];
		copyToArray(memory, memory.getKey().getOffset() + offset_, result, 8, 0, 1);
		return result[0];
	}

	/// <summary>
	/// Reads the long from reference memory.
	/// </summary>
	/// <param name="o">The o.</param>
	/// <param name="offset_">The offset.</param>
	/// <returns></returns>
	/// <exception cref="NotSupportedException">Only IntPtr supported</exception>
	public static int readLongFromObject(Object o, int offset_) {
		throw new NotSupportedException("Only IntPtr supported");
	}

	/// <summary>
	/// Writes the specified long at the beginning of the memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="ArgumentNullException"></exception>
	public static void writeLong(ImageAttributes2 memory, long value) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		long[] data = new long[] { value };
		// sizeOfType(Long.class) gives 8, matching readLong.
		copyFromArray(data, sizeOfType(Long.class), 0, memory, memory.getKey().getOffset(), 1);
	}

	/// <summary>
	/// Writes the specified long at the specified offset of the memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="offset_">The offset.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="ArgumentNullException"></exception>
	public static void writeLongAt(ImageAttributes2 memory, int offset_, long value) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		long[] data = new long[] { value };
		copyFromArray(data, sizeOfType(Long.class), 0, memory, memory.getKey().getOffset() + offset_, 1);
	}

	/// <summary>
	/// Writes the long to to reference memory.
	/// </summary>
	/// <param name="o">The o.</param>
	/// <param name="offset_">The offset.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="NotSupportedException">Only IntPtr supported</exception>
	public static void writeLongToObject(Object o, int offset_, long value) {
		throw new NotSupportedException("Only IntPtr supported");
	}

	/// <summary>
	/// Reads the IntPtr from the memory.
	/// </summary>
	/// <param name="memory">The memory.</param>
	/// <returns>IntPtr value.</returns>
	/// <exception cref="ArgumentNullException">memory</exception>
	public static ImageAttributes2 readPointer(ImageAttributes2 memory) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		// A pointer is stored as an 8-byte long whatever pointerSize reports; the number read
		// becomes a new ImageAttributes2.
		return new ImageAttributes2(readLong(memory));
	}

	/// <summary>
	/// Reads the IntPtr from the specified offsets of the memory.
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="offset_">The offset.</param>
	/// <returns>IntPtr value.</returns>
	/// <exception cref="ArgumentNullException">memory</exception>
	public static ImageAttributes2 readPointerAt(ImageAttributes2 memory, int offset_) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		// Reads the 8 bytes at offset_ past the key's offset.
		return new ImageAttributes2(readLongAt(memory, offset_));
	}

	/// <summary>
	/// Reads the IntPtr from reference memory.
	/// </summary>
	/// <param name="o">The reference memory.</param>
	/// <param name="offset_">The offset.</param>
	/// <returns>IntPtr value</returns>
	/// <exception cref="NotSupportedException">Only IntPtr supported</exception>
	public static int readIntFromHandle(Object o, int offset_) {
		throw new NotSupportedException("Only IntPtr supported");
	}

	/// <summary>
	/// Copies the pointer to the specified memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="value">The value to copy.</param>
	/// <exception cref="ArgumentNullException"></exception>
	public static void copyPointer(ImageAttributes2 memory, ImageAttributes2 value) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		// Only memory is checked; value must be non-null for toLong. Stores 8 bytes, the inverse
		// of readPointer.
		writeLong(memory, value.toLong());
	}

	/// <summary>
	/// Copies the pointer to the specified memory
	/// </summary>
	/// <param name="memory">The memory reference.</param>
	/// <param name="offset_">The offset.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="ArgumentNullException"></exception>
	public static void copyPointerAt(ImageAttributes2 memory, int offset_, ImageAttributes2 value) {
		if (memory == null || memory.getKey() == null)
			throw new ArgumentNullException();

		// Same as copyPointer, placed offset_ past the key's offset.
		writeLongAt(memory, offset_, value.toLong());
	}

	/// <summary>
	/// Size in bytes of a value of the specified type.
	/// </summary>
	public static int sizeOfType(Class type) {
		// ImageAttributes2 counts as 8 bytes, the width the pointer methods use. Primitive and
		// boxed classes map alike; char is 2 and boolean 1. Any other class throws
		// NotSupportedException.
		if (type == ImageAttributes2.class || type == Long.TYPE || type == Long.class)
			return 8;
		if (type == Integer.TYPE || type == Integer.class)
			return 4;
		if (type == Short.TYPE || type == Short.class)
			return 2;
		if (type == Byte.TYPE || type == Byte.class)
			return 1;
		if (type == Character.TYPE || type == Character.class)
			return 2;
		if (type == Boolean.TYPE || type == Boolean.class)
			return 1;
		if (type == Float.TYPE || type == Float.class)
			return 4;
		if (type == Double.TYPE || type == Double.class)
			return 8;


		throw new NotSupportedException(type + " type is not supported");
	}

	/**
	 * Core write path. startIndex and length count source elements and are multiplied by
	 * elementCb; startIndex2 goes to the copy unscaled. Example: startIndex 2, length 3, elementCb
	 * 4 passes source position 8 and count 12 to ArrayUtils.copy.
	 */
	private static void copyFromArray(Object source, int elementCb, int startIndex, ImageAttributes2 destination, int startIndex2, int length) {
		if (destination == null || destination.isNull())
			throw new ArgumentNullException("Destination cannot be null");
		if (source == null)
			throw new ArgumentNullException("Source cannot be null");
		// Only array-backed keys can be written; the cast on the next line relies on this check.
		if (!(destination.getKey() instanceof ArrayReferenceKey))
			throw new ArgumentException("invalid type of destination", "destination");

		ArrayReferenceKey pointerImpl = (ArrayReferenceKey) destination.getKey();
		BaseArray sourceArray = BaseArray.wrapArray(source);
		BaseArray destinationArray = BaseArray.wrapArray(destination.getKey().getTarget());

		// Checks run in this order, so a null or non-array destination is reported before a bad
		// length or index.
		if (length < 0)
			throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
		if (startIndex < 0)
			throw new ArgumentOutOfRangeException("sourceStartIndex", "Non-negative number required.");
		// Written as startIndex > count - length rather than startIndex + length > count, so a
		// large sum cannot overflow int.
		if (startIndex > sourceArray.getCount() - length)
			throw new ArgumentOutOfRangeException("Source array was not long enough");
		if (startIndex2 > destinationArray.getCount() - length)
			throw new AccessViolationException("Source array was not long enough");
		if (destination.getKey().getOffset() > (destinationArray.getCount() - length) * pointerImpl.getElementSize())
			throw new ArgumentOutOfRangeException("Destination array was not long enough");
		// Any ArgumentException from the copy is reported as AccessViolationException, as the
		// write methods document.
		try {
			ArrayUtils.copy(sourceArray, startIndex * elementCb,
					destinationArray, startIndex2, length * elementCb);
		} catch (ArgumentException e) {
			throw new AccessViolationException("Cannot write. Address inaccessible");
		}
	}

	/**
	 * Core read path. offset goes to the copy as given, while Offset_ and length are multiplied by
	 * elementCb. Example: readInts with startIndex 1, length 2 passes destination position 4 and
	 * count 8.
	 */
	private static void copyToArray(ImageAttributes2 source, int offset, Object destination, int elementCb, int Offset_, int length) {
		if (source == null || source.isNull())
			throw new ArgumentNullException("Destination cannot be null");
		if (destination == null)
			throw new ArgumentNullException("Source cannot be null");
		// Only array-backed keys can be read; the cast on the next line relies on this check.
		if (!(source.getKey() instanceof ArrayReferenceKey))
			throw new ArgumentException("invalid type of source", "source");

		ArrayReferenceKey pointerImpl = (ArrayReferenceKey) source.getKey();
		BaseArray sourceArray = BaseArray.wrapArray(source.getKey().getTarget());
		BaseArray destinationArray = BaseArray.wrapArray(destination);

		if (length < 0)
			throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
		// Same overflow-free form of bounds check as in copyFromArray.
		if (offset > sourceArray.getCount() - length)
			throw new ArgumentOutOfRangeException("Source array was not long enough");
		if (Offset_ < 0)
			throw new ArgumentOutOfRangeException("destinationStartIndex", "Non-negative number required.");
		if (Offset_ > destinationArray.getCount() - length)
			throw new ArgumentOutOfRangeException("Destination array was not long enough");
		if (source.getKey().getOffset() > (sourceArray.getCount() - length) * pointerImpl.getElementSize())
			throw new ArgumentOutOfRangeException("Source array was not long enough");
		// Failures inside the copy surface as AccessViolationException, as the read methods
		// document.
		try {
			ArrayUtils.copy(sourceArray, offset,
					destinationArray, Offset_ * elementCb, length * elementCb);
		} catch (ArgumentException e) {
			throw new AccessViolationException("Cannot read. Address inaccessible");
		}
	}

	/**
	 * Taken from PlatformInfo; the pointer methods here do not consult it and always use 8 bytes.
	 */
	public static int pointerSize() {
		return PlatformInfo.getPointerSize();
	}
}
