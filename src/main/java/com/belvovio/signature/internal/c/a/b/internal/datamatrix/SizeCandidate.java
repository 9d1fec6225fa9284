/*
 * Matches a measured symbol size against a fixed table of square side lengths from 9 to 49.
 * forSize accepts only an exact square match. nearest and allNearby score every table entry with
 * distanceTo, which rejects an entry when its larger per-axis gap exceeds the threshold and
 * otherwise returns the Euclidean distance. nearest keeps the lowest score, and allNearby returns
 * every accepted entry sorted by ascending distance.
 */
package com.belvovio.signature.internal.c.a.b.internal.datamatrix;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.engine.imaging.internal.tuples.Pair;

import java.util.Comparator;

public class SizeCandidate {
	
	/**
	 * The constructor and distanceTo's result carry an index into this table, not a side length.
	 */
	private static int[] SIZES = new int[] { 9, 11, 13, 15, 17, 19, 21, 23, 25,
			27, 29, 31, 33, 35, 37, 39, 41, 43, 45, 47, 49 };

	public int sizeX, sizeY;

	protected SizeCandidate(int size) {
		this.sizeX = SIZES[size];
		this.sizeY = SIZES[size];
	}

	public static SizeCandidate forSize(int width, int height) {
		if (width != height) {
			return null;
		}
		for (int i = 0; i < SIZES.length; i++) {
			if (width == SIZES[i]) {
				return new SizeCandidate(i);
			}
		}
		return null;
	}

	public static Pair<SizeCandidate, Double> nearest(double sizeX, double sizeY,
			double threshold) {
		Pair smallestPair = null;
		for (int i = 0; i < SIZES.length; i++) {
			Pair size = distanceTo(sizeX, sizeY, i, threshold);
			if (null != size) {
				if (null == smallestPair) {
					smallestPair = size;
				}
				// Strict less-than keeps the earlier, smaller size on a tie. For example, a
				// measured 10 x 10 scores the square root of 2 against both 9 and 11, and 9 is
				// returned.
				if (((Double)size.b).doubleValue()<((Double) smallestPair.b)
						.doubleValue()) {
					smallestPair = size;
				}
			}
		}
		// No size lies within threshold when smallestPair is still null here.
		if (null == smallestPair) {
			return null;
		}
		return new Pair(new SizeCandidate(((Integer) smallestPair.a).intValue()), smallestPair.b);
	}

	public static GenericList<Pair<SizeCandidate, Double>> allNearby(double sizeX,
			double sizeY, double threshold) {
		GenericList pairs = new GenericList();
		for (int i = 0; i < SIZES.length; i++) {
			Pair size = distanceTo(sizeX, sizeY, i, threshold);
			if (null != size) {
				pairs.add(new Pair(new SizeCandidate(((Integer)size.a).intValue()),
						size.b));
			}
		}
		pairs.sort(new DistanceComparator());
		return pairs;
	}

	private static Pair<Integer, Double> distanceTo(double sizeX, double sizeY,  int dim,
													double threshold) {
		double resizedH = SIZES[dim];
		double disH = Math.abs(sizeX - SIZES[dim]);

		double disV = Math.abs(sizeY - resizedH);

		// Example: measured 10 x 12 against 11 gives gaps of 1 and 1 and a distance of about 1.41.
		// With threshold 0.5 it is rejected, and with threshold 1 it is kept.
		if (threshold<Math
				.max(disH, disV)) {
			return null;
		}
		double distance = Math
				.sqrt(disH * disH + disV * disV);
		return new Pair(Integer.valueOf(dim), Double.valueOf(distance));
	}

	private static class DistanceComparator implements Comparator {
		public int compareDistance(Pair<SizeCandidate, Double> a,
				Pair<SizeCandidate, Double> b) {
			return a.b.compareTo(b.b);
		}

		@Override
		public int compare(Object a, Object b) {
			return compareDistance((Pair) a, (Pair) b);
		}
	}
}
