/*
 * Maps an RGB color to the index of a nearby color in a fixed palette by using an octree. The
 * constructor inserts each palette entry along a path chosen by its red, green and blue bits, from
 * the most significant bit down. A lookup follows the query color's path as deep as existing nodes
 * allow. It then scans that node's entries for the smallest sum of absolute channel differences.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palette;

import com.belvovio.signature.internal.core.vendor.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.vendor.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.core.vendor.pd.internal.imaging.internal.lang.TypeOperators;
import com.belvovio.signature.internal.core.vendor.pd.internal.system.IDisposable;
import com.belvovio.signature.internal.core.vendor.pd.internal.collections.Dictionary;
import com.belvovio.signature.internal.core.vendor.pd.internal.collections.KeyValuePair;

import java.util.Iterator;

public class PaletteMapper {
	private final NearestColorFinder finder;

	/**
	 * Rejecting a null or empty palette guarantees that the root holds at least one entry, so
	 * every lookup has a candidate.
	 */
	public PaletteMapper(int[] entries) {
		if (entries == null) {
			throw new ArgumentNullException("entries");
		}
		if (entries.length == 0) {
			throw new ArgumentOutOfRangeException("entries", "At least one palette entry should be specified.");
		}
		this.finder = new NearestColorFinder();
		this.finder.addEntries(entries);
	}

	public int findNearestIndex(int color) {
		return this.finder.findNearestIndex(color);
	}

	private static class NearestColorFinder {
		private final ColorTreeNode root = new ColorTreeNode();

		public void addEntries(int[] entries) {
			// The array position is the index returned by lookups, so equal colors at different
			// positions stay separate keys.
			for (int i = 0; i < entries.length; i++) {
				this.root.add(entries[i], i, 0);
			}
		}

		public int findNearestIndex(int color) {
			// Bits above 23, such as alpha, are ignored.
			int red = (color >> 16) & 255;
			int green = (color >> 8) & 255;
			int blue = color & 255;
			// Only entries that share the longest matching bit prefix are compared, so a closer
			// color in a sibling branch is not considered.
			Dictionary<Integer, Integer> candidates = this.root.find(color, 0);
			// 768 exceeds the largest possible distance, 3 × 255 = 765, so the first candidate
			// always replaces it.
			int bestDistance = 768;
			int bestIndex = -1;
			Iterator it = candidates.iterator();
			try {
				while (it.hasNext()) {
					KeyValuePair pair = (KeyValuePair) it.next();
					int distance = MathUtils.abs(red - ((((Integer) pair.getValue()).intValue() >> 16) & 255)) + MathUtils.abs(green - ((((Integer) pair.getValue()).intValue() >> 8) & 255)) + MathUtils.abs(blue - (((Integer) pair.getValue()).intValue() & 255));
					// A strict comparison keeps the earlier-iterated entry when distances tie.
					if (distance < bestDistance) {
						bestIndex = ((Integer) pair.getKey()).intValue();
						bestDistance = distance;
					}
				}
			} finally {
				if (TypeOperators.isInstanceOf(it, IDisposable.class)) {
					((IDisposable) it).dispose();
				}
			}
			return bestIndex;
		}

		/* Octree node: each level branches on one bit of the red, green and blue channels. */
		private static class ColorTreeNode {
			/**
			 * Byte.MIN_VALUE & 255 is 128, so level 0 tests bit 7 and level 7 tests bit 0.
			 */
			private static final byte[] BIT_MASKS = {Byte.MIN_VALUE, 64, 32, 16, 8, 4, 2, 1};
			private final ColorTreeNode[] children = new ColorTreeNode[8];
			private final Dictionary<Integer, Integer> entries = new Dictionary<>();

			public void add(int color, int index, int level) {
				// Every node on the path records the entry, so the root holds the whole palette.
				this.entries.addItem(Integer.valueOf(index), Integer.valueOf(color));
				if (level < 8) {
					int childIndex = childIndex(color, level);
					if (this.children[childIndex] == null) {
						this.children[childIndex] = new ColorTreeNode();
					}
					this.children[childIndex].add(color, index, level + 1);
				}
			}

			public Dictionary<Integer, Integer> find(int color, int level) {
				// If no child matches the next bit, this node's own entries are the answer.
				Dictionary<Integer, Integer> result = this.entries;
				if (level < 8) {
					int childIndex = childIndex(color, level);
					if (this.children[childIndex] != null) {
						result = this.children[childIndex].find(color, level + 1);
					}
				}
				return result;
			}

			private static int childIndex(int color, int level) {
				// For example, 0xFF0000 at level 0 has only red bit 7 set, so it gives 4 | 0 | 0 =
				// 4.
				return ((((color >> 16) & (BIT_MASKS[level] & 255)) == (BIT_MASKS[level] & 255) ? 4 : 0) | (((color >> 8) & (BIT_MASKS[level] & 255)) == (BIT_MASKS[level] & 255) ? 2 : 0)) | ((color & (BIT_MASKS[level] & 255)) == (BIT_MASKS[level] & 255) ? 1 : 0);
			}
		}
	}
}
