/*
 * Makes independent copies of primitive arrays, with one static method per element type, and every
 * method works the same way. A null source gives null. Otherwise a new array of equal length is
 * filled by System.arraycopy. Because the elements are primitives, changing the copy never changes
 * the source, and an empty source yields a new empty array.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

public class ArrayCopies {
	public static byte[] copyBytes(byte[] source) {
		byte[] result = null;

		if (source != null) {
			result = new byte[source.length];
			System.arraycopy(source, 0, result, 0, source.length);
		}

		return result;
	}

	public static short[] copyShorts(short[] source) {
		short[] result = null;

		if (source != null) {
			result = new short[source.length];
			System.arraycopy(source, 0, result, 0, source.length);
		}

		return result;
	}

	public static int[] copyInts(int[] source) {
		int[] result = null;

		if (source != null) {
			result = new int[source.length];
			System.arraycopy(source, 0, result, 0, source.length);
		}

		return result;
	}

	/**
	 * Gives the same result as copyInts: a fresh array with every element copied, or null for null
	 * input.
	 */
	public static int[] duplicateInts(int[] source) {

		int[] result = null;
		if (source != null) {
			result = new int[source.length];
			System.arraycopy(source, 0, result, 0, source.length);
		}

		return result;
	}

	public static long[] copyLongs(long[] source) {
		long[] result = null;

		if (source != null) {
			result = new long[source.length];
			System.arraycopy(source, 0, result, 0, source.length);
		}

		return result;
	}

	/**
	 * Gives the same result as copyBytes, and the source and result share no storage.
	 */
	public static byte[] duplicateBytes(byte[] source) {
		byte[] result = null;

		if (source != null) {
			result = new byte[source.length];
			System.arraycopy(source, 0, result, 0, source.length);
		}

		return result;
	}

	public static float[] copyFloats(float[] source) {
		float[] result = null;

		if (source != null) {
			result = new float[source.length];
			System.arraycopy(source, 0, result, 0, source.length);
		}

		return result;
	}

	public static double[] copyDoubles(double[] source) {
		double[] result = null;

		if (source != null) {
			result = new double[source.length];
			System.arraycopy(source, 0, result, 0, source.length);
		}

		return result;
	}

}
