/*
 * Stores one WeightedArray per clustering level, indexed from 0 upward, and enumerates them in
 * that order. When HierarchicalClusterer fills it, level 0 holds every leaf, each later level
 * holds one cluster fewer, and the last level holds the single root. getClusterDistances walks the
 * levels from top to bottom, scores each level whose cluster count is in range with a
 * ClusterScorer, and returns the scored levels as ClusterDistance entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class Dendrogram<T> implements GenericList2<WeightedArray<T>> {

	private WeightedArray<T>[] levels;

	public Dendrogram(int levelCount) {
		levels = new WeightedArray[levelCount];
	}

	public final int getLevelCount() {
		return levels.length;
	}

	public final WeightedArray<T> getLevel(int index) {
		return levels[index];
	}

	public final void setLevel(int index, WeightedArray<T> value) {
		levels[index] = value;
	}

	public final Cluster2<T> getRoot() {
		// Assumes the last level exists and holds at least one cluster. With zero levels,
		// levels.length - 1 is -1 and the array access throws.
		return levels[levels.length - 1].getItem(0);
	}

	@Override
	public final IEnumerator2<WeightedArray<T>> iterator() {
		return ArrayHelper.toList(levels).iterator();
	}

	public final IGenericList<ClusterDistance<T>> getClusterDistances(
			Class type, ClusterScorer<T> clusterScorer) {
		// The default cap is half the level count, rounded; for example, 6 levels give 3.0 and
		// therefore 3. The value is then converted to a long through TypeConverter.
		return getClusterDistances(type, clusterScorer,
				TypeConverter.convert(Double.valueOf(MathHelper
						.round(getLevelCount() / 2.0)),
						14));
	}

	public final IGenericList<ClusterDistance<T>> getClusterDistances(
			Class type, ClusterScorer<T> clusterScorer, long maxClusterSize) {
		GenericList<ClusterDistance<T>> clusterDistances = new GenericList<ClusterDistance<T>>();
		// The mask reads the cap as an unsigned 32-bit value, so -1 becomes 4294967295. A cap of
		// exactly 1 returns only level 0 with a NaN score and never calls the scorer.
		if ((maxClusterSize & 0xFFFFFFFFL) == 1) {
			clusterDistances.addItem(new ClusterDistance<T>(getLevel(0),
					Double.NaN));
			return clusterDistances;
		}

		for (int iLevel = getLevelCount() - 1; iLevel >= 0; iLevel--) {
			WeightedArray<T> array = getLevel(iLevel);
			// Skips levels with fewer than 2 clusters (such as the root level) and levels above
			// the cap. Output runs from the top level down, which for a HierarchicalClusterer
			// result means fewest clusters first.
			if (array.count() < 2 || array.count() > (maxClusterSize & 0xFFFFFFFFL)) {
				continue;
			}

			double distance = clusterScorer.score(type, array);
			clusterDistances.addItem(new ClusterDistance<T>(array, distance));
		}

		return clusterDistances;
	}

}
