/*
 * One-dimensional convolution of byte or int arrays with three- or five-tap integer kernels scaled
 * by a float weight. The weight becomes fixed point with factor 50000; each tap sum is multiplied
 * by it and divided back, and byte results are clamped to 0..255. The end outputs use taps that
 * stay inside the array. A kernel of the wrong length, or an input shorter than the kernel, yields
 * an unchanged copy.
 */
package com.belvovio.signature.internal.binarization;

public class ImageFilters {

	protected static byte clamp(int v) {
		// Saturates to 0..255 before the cast, so 255 is stored as byte -1 and must be read back
		// with & 0xff.
		return (byte)((0 < v) ? ((255 < v) ? 255 : v) : 0);
	}

	static public class Kernel {
		protected int[] values;
		protected float weight = 1.0f;

		public int get(int i) {
			return values[i];
		}

		public void set(int i, int v) {
			values[i] = v;
		}

		public int size() {
			return values.length;
		}

		/**
		 * Returns the kernel's own array, so writes to it change the kernel.
		 */
		public int[] getValues() {
			return values;
		}

		public float getWeight() {
			return weight;
		}

		public void setWeight(float v) {
			weight = v;
		}

		public Kernel(int size_x, int filler, float w) {
			values = new int[size_x];
			weight = w;
			for (int i = 0; i < size_x; ++i) {
				values[i] = filler;
			}
		}

		public Kernel(int[] s, float w) {
			values = s.clone();
			weight = w;
		}
	}

	/**
	 * For each preset, the taps times the weight come to about 1, e.g. (-1 + 4 - 1) * 0.5, so a
	 * flat input keeps its level apart from rounding. These public instances are shared, so
	 * changing one affects every user.
	 */
	static public Kernel EDGE_3_HALF = new Kernel(new int[]{-1,4,-1}, 0.5f);
	static public Kernel EDGE_3 = new Kernel(new int[]{-1,3,-1}, 1.0f);
	static public Kernel EDGE_5 = new Kernel(new int[]{-1,-2,7,-2,-1}, 1.0f);
	static public Kernel EDGE_5_HALF = new Kernel(new int[]{-1,-2,8,-2,-1}, 0.5f);
	static public Kernel BOX_3 = new Kernel(new int[]{1,1,1},0.33333333f);
	static public Kernel BINOMIAL_3 = new Kernel(new int[]{1,2,1},0.25f);
	static public Kernel BINOMIAL_5 = new Kernel(new int[]{1,4,6,4,1},0.0625f);

	public static byte[] convolve3(byte[] s, Kernel k) {
		if ((k.size() != 3) || (3 > s.length)) {
			return s.clone();
		}

		byte[] d = new byte[s.length];
		int scale = 50000;
		// Rounded fixed-point weight: 0.25 gives 12500, and three taps of 200 with BINOMIAL_3 give
		// 12500 * 800 / 50000 = 200.
		int w = (int) (scale * k.getWeight() + 0.5f);
		int v0 = k.get(0);
		int v1 = k.get(1);
		int v2 = k.get(2);

		int l = s.length - 1;

		for (int i = 1; i < l; ++i) {
			int v = w * ((v0 * (s[i - 1] & 0xff)) + (v1 * (s[i] & 0xff)) + (v2 * (s[i + 1] & 0xff))) / scale;
			if (0 > v) v = 0;
			if (255 < v) v = 255;
			d[i] = (byte) v;
		}

		// The missing neighbour is reflected: s[-1] is taken as s[1], and s[l + 1] as s[l - 1].
		int v = w * ((v0 * (s[1] & 0xff)) + (v1 * (s[0] & 0xff)) + (v2 * (s[1] & 0xff))) / scale;
		if (0 > v) v = 0;
		if (255 < v) v = 255;
		d[0] = (byte) v;

		v = w * ((v0 * (s[l - 1] & 0xff)) + (v1 * (s[l] & 0xff)) + (v2 * (s[l - 1] & 0xff))) / scale;
		if (0 > v) v = 0;
		if (255 < v) v = 255;
		d[l] = (byte) v;

		return d;
	}

	public static int[] convolve3(int[] s, Kernel k) {
		if ((3 != k.size()) || (3 > s.length)) {
			return s.clone();
		}

		int[] d = new int[s.length];
		int scale = 50000;
		int w = (int) (scale * k.getWeight() + 0.5f);
		int v0 = k.get(0);
		int v1 = k.get(1);
		int v2 = k.get(2);

		int l = s.length - 1;

		for (int i = 1; i < l; ++i) {
			// No clamping here, so results may be negative or above 255, and w times the tap sum
			// must stay within int range.
			d[i] = w * ((v0 * s[i - 1]) + (v1 * s[i]) + (v2 * s[i + 1])) / scale;
		}

		d[0] = w * ((v0 * s[1]) + (v1 * s[0]) + (v2 * s[1])) / scale;
		d[l] = w * ((v0 * s[l - 1]) + (v1 * s[l]) + (v2 * s[l - 1])) / scale;

		return d;
	}

	public static byte[] convolve5(byte[] s, Kernel k) {
		if ((5 != k.size()) || (5 > s.length)) {
			return s.clone();
		}

		byte[] d = new byte[s.length];
		int scale = 50000;
		int w = (int) (scale * k.getWeight() + 0.5f);
		int v0 = k.get(0);
		int v1 = k.get(1);
		int v2 = k.get(2);
		int v3 = k.get(3);
		int v4 = k.get(4);

		int l = s.length - 2;

		for (int i = 2; i < l; ++i) {
			int v = w * (v0 * (s[i - 2] & 0xff) + v1 * (s[i - 1] & 0xff) + v2 * (s[i] & 0xff) + v3 * (s[i + 1] & 0xff) + v4 * (s[i + 2] & 0xff)) / scale;
			if (0 > v) v = 0;
			if (255 < v) v = 255;
			d[i] = (byte) v;
		}

		// The two outputs at each end read explicit index sets inside the array; for example, d[0]
		// reads s[2], s[1], s[0], s[1], s[2].
		d[0] = clamp(w * (v0 * (s[2] & 0xff) + v1 * (s[1] & 0xff) + v2 * (s[0] & 0xff) + v3 * (s[1] & 0xff) + v4 * (s[2] & 0xff)) / scale);
		d[1] = clamp(w * (v0 * (s[3] & 0xff) + v1 * (s[0] & 0xff) + v2 * (s[1] & 0xff) + v3 * (s[2] & 0xff) + v4 * (s[3] & 0xff)) / scale);
		d[s.length - 1] = clamp(w * (v0 * (s[l - 1] & 0xff) + v1 * (s[l] & 0xff) + v2 * (s[l + 1] & 0xff) + v3 * (s[l] & 0xff) + v4 * (s[l - 1] & 0xff)) / scale);
		d[s.length - 2] = clamp(w * (v0 * (s[l - 2] & 0xff) + v1 * (s[l - 1] & 0xff) + v2 * (s[l] & 0xff) + v3 * (s[l + 1] & 0xff) + v4 * (s[l - 2] & 0xff)) / scale);

		return d;
	}

	public static int[] convolve5(int[] s, Kernel k) {
		if (5 != k.size() || 5 > s.length) {
			return s.clone();
		}

		int[] d = new int[s.length];
		int scale = 50000;
		int w = (int) (scale * k.getWeight() + 0.5f);
		int v0 = k.get(0);
		int v1 = k.get(1);
		int v2 = k.get(2);
		int v3 = k.get(3);
		int v4 = k.get(4);

		int l = s.length - 2;

		for (int i = 2; i < l; ++i) {
			d[i] = w * (v0 * s[i - 2] + v1 * s[i - 1] + v2 * s[i] + v3 * s[i + 1] + v4 * s[i + 2]) / scale;
		}

		d[0] = w * (v0 * s[2] + v1 * s[1] + v2 * s[0] + v3 * s[1] + v4 * s[2]) / scale;
		d[1] = w * (v0 * s[3] + v1 * s[0] + v2 * s[1] + v3 * s[2] + v4 * s[3]) / scale;
		d[s.length - 1] = w * (v0 * s[l - 1] + v1 * s[l] + v2 * s[l + 1] + v3 * s[l] + v4 * s[l - 1]) / scale;
		d[s.length - 2] = w * (v0 * s[l - 2] + v1 * s[l - 1] + v2 * s[l] + v3 * s[l + 1] + v4 * s[l - 2]) / scale;

		return d;
	}
}
