/*
 * Static helpers for primitive and reflective arrays: int predicates and reductions, unboxing of
 * lists and wrapper arrays, reflective resizing, element-wise cloning, in-place byte reversal and
 * classpath resource loading. Resources are looked up relative to MethodMarker. readResourceBytes
 * returns raw bytes, while readResourceArray decodes a nested byte array through readArray.
 * readArray reads little-endian ints through swapEndian, because DataInputStream reads big-endian.
 * A missing resource raises InvalidOperationException2 and a read failure raises
 * ResourceException.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.core.platform.drawing.errors.ResourceException;
import com.belvovio.signature.internal.imaging.codec.MethodMarker;
import com.belvovio.signature.internal.core.platform.drawing.imaging.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.List;

public final class ArrayUtils {
	public static final byte[] EMPTY_BYTES = new byte[0];
	
	public interface IntPredicate {
		boolean apply(int value);
	};

	public interface IntReducer {
		int apply(int current, int other);
	};

	@SuppressWarnings("unchecked")
	public static <T extends TypedBase> T[] cloneAll(T[] items) {
		// Cloning the array first keeps its runtime component type, so the cast gives a real T[];
		// each slot is then replaced by that element's own Clone(), and null slots stay null.
		T[] result = (T[]) items.clone();

		for (int i = 0; i < items.length; i++) {
			result[i] = items[i] != null ? (T) items[i].Clone() : null;
		}

		return result;
	}

	public static boolean allMatch(int[] arr, IntPredicate predicate) {
		// An empty array has nothing to reject and yields true; evaluation stops at the first
		// failing value.
		for (int value : arr) {
			if (!predicate.apply(value))
				return false;
		}

		return true;
	}

	public static int reduce(int[] values, IntReducer reducer) {
		// Seeds with the first element, so an empty array throws ArrayIndexOutOfBoundsException;
		// one element is returned without calling the reducer. Example: {3, 5, 2} with max gives
		// max(max(3, 5), 2) = 5.
		int result = values[0];

		for (int i = 1; i < values.length; i++) {
			result = reducer.apply(result, values[i]);
		}
		
		return result;
	}

	public static int findIndex(int[] values, IntPredicate predicate) {
		for (int i = 0; i < values.length; i++) {
			if (predicate.apply(values[i])) {
				return i;
			}
		}

		// The first matching index is returned; with no match, or an empty array, the result is
		// -1.
		return -1;
	}

	public static float[] toFloatArray(List<Float> list) {
		float[] result = new float[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// A null element throws NullPointerException on unboxing, unlike toByteArray and
			// toCharArray, which leave zero.
			result[i] = list.get(i);
		}
		return result;
	}

	public static boolean[] toBooleanArray(List<Boolean> list) {
		boolean[] result = new boolean[list.size()];
		for (int i = 0; i < list.size(); i++) {
			result[i] = list.get(i);
		}
		return result;
	}

	public static byte[] toByteArray(List<Byte> list) {
		byte[] result = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			final Byte R = list.get(i);
			if (R != null) {
				result[i] = R;
			}
		}
		return result;
	}

	public static Object resizeArray(Object oldArray, int newSize) {
		int oldSize = java.lang.reflect.Array.getLength(oldArray);
		Class elementType = oldArray.getClass().getComponentType();
		Object newArray = java.lang.reflect.Array.newInstance(
				elementType, newSize);
		// Only the overlapping prefix is copied: length 5 resized to 3 keeps indexes 0 to 2, and
		// resized to 8 keeps all five with indexes 5 to 7 at the type's default.
		int preserveLength = Math.min(oldSize, newSize);
		if (preserveLength > 0)
			System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
		return newArray;
	}

	public static byte[] unboxBytes(Byte[] arr) {
		byte[] ret = new byte[arr.length];
		for (int i = 0; i < arr.length; i++) {
			ret[i] = arr[i].byteValue();
		}
		return ret;
	}

	public static int[] unboxInts(Integer[] arr) {
		// A null array yields null, but a null element still throws on intValue().
		if (null == arr)
			return null;
		int[] ret = new int[arr.length];
		for (int i = 0; i < arr.length; i++) {
			ret[i] = arr[i].intValue();
		}
		return ret;
	}

	public static char[] toCharArray(List<Character> list) {
		char[] result = new char[list.size()];
		for (int i = 0; i < list.size(); i++) {
			final Character R = list.get(i);
			if (R != null) {
				result[i] = R;
			}
		}
		return result;
	}

	public static byte[] readResourceBytes(final String resourceName) {
		final InputStream is = MethodMarker.class.getResourceAsStream(resourceName);
		if (is == null)
			throw new InvalidOperationException2(
					"Cannot find resource '" + resourceName + "'.");

		byte[] ret;

		try {
			// The buffer is sized from available() before reading; the loop advances the offset
			// until nothing remains or read returns a negative count.
			ret = new byte[is.available()];
			int count, readTo, toReadTotal;
			readTo = 0;
			toReadTotal = ret.length;
			do {
				count = is.read(ret, readTo, toReadTotal);
				toReadTotal -= count;
				readTo += count;
			} while (count >= 0 && toReadTotal > 0);
		} catch (Exception e) {
			// Any read failure becomes ResourceException, and finally closes the stream either
			// way, ignoring close errors.
			throw new ResourceException("Invalid resource '" + resourceName + "'.");
		} finally {
			try {
				is.close();
			} catch (final IOException ignored) {
			}
		}

		return ret;
	}

	public static Object readResourceArray(final String resourceName) {
		final InputStream is = MethodMarker.class.getResourceAsStream(resourceName);
		if (is == null)
			throw new InvalidOperationException2(
					"Cannot find resource '" + resourceName + "'.");

		final DataInputStream dis = new DataInputStream(is);
		try {
			// -1 tells readArray to take the rank from the stream's first int.
			return readArray(dis, -1);
		} catch (Exception e) {
			throw new ResourceException(
					"Cannot find resource '" + resourceName + "'.", e);
		} finally {
			try {
				dis.close();
			} catch (final IOException ignored) {
			}

			try {
				is.close();
			} catch (final IOException ignored) {
			}
		}
	}

	public static void reverseInPlace(byte[] arr) {
		final int len = arr.length;
		// mid is the last index of the first half: length 5 gives 1, swapping 0 with 4 and 1 with
		// 3 and leaving the centre; length 0 gives -1 and skips the loop.
		final int mid = len / 2 - 1;
		for (int i = 0; i <= mid; i++) {
			final byte tmp = arr[i];
			arr[i] = arr[len - 1 - i];
			arr[len - 1 - i] = tmp;
		}
	}

	private static int swapEndian(int v) {
		// Reverses byte order, so 0x11223344 becomes 0x44332211; the masks drop bits sign-extended
		// by the arithmetic shifts.
		final int v1 = (v & 0xFF) << 24;
		final int v2 = (v >> 8 & 0xFF) << 16;
		final int v3 = (v >> 16 & 0xFF) << 8;
		final int v4 = v >>> 24 & 0xFF;
		return v1 | v2 | v3 | v4;
	}

	// Reads a rank- and length-prefixed (little-endian) byte array, nested when rank > 1
	private static Object readArray(final DataInputStream dis, int rank)
			throws IOException, ClassNotFoundException {
		// Only the outermost call reads a rank; recursive calls pass rank - 1 and read just a
		// length for each sub-array.
		if (rank == -1)
			rank = swapEndian(dis.readInt());
		final int length = swapEndian(dis.readInt());

		Class clazz = byte.class;
		// For rank > 1 the component type is named by JVM descriptor: rank 2 gives "[B" (byte[])
		// and rank 3 gives "[[B"; rank 1 keeps plain byte.
		final StringBuilder sb = new StringBuilder("B"); // Byte

		if (rank > 1) {
			for (int i = 0; i < rank - 1; i++) {
				sb.insert(0, '[');
			}
			final String cn = sb.toString();
			clazz = Class.forName(cn);
		}

		final Object arr = Array.newInstance(clazz, length);

		if (length == 0)
			return arr;

		for (int i = 0; i < length; i++) {
			if (rank == 1) {
				// Just byte
				Array.set(arr, i, dis.readByte());
			} else {
				// Example for rank 2: the stream holds rank 2 and outer length 2, then each row's
				// length and bytes, giving a byte[2][].
				Array.set(arr, i, readArray(dis, rank - 1));
			}
		}
		return arr;
	}
}
