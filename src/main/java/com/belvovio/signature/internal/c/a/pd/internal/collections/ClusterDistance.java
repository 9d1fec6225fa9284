/*
 * Pairs one dendrogram level (a WeightedArray) with its score, as Dendrogram.getClusterDistances
 * produces them, and compares by value over both fields. toString prints "[cluster][distance]"
 * with the distance at two decimals, so 0.5 prints as 0.50. copy, clone and Clone all build a
 * fresh instance and pass it to copyFrom.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class ClusterDistance<T> extends BaseObject {

	WeightedArray<T> cluster;
	double distance;

	public ClusterDistance() {
	}

	public ClusterDistance(WeightedArray<T> cluster, double distance) {
		this.cluster = cluster;
		this.distance = distance;
	}

	public final WeightedArray<T> getCluster() {
		return cluster;
	}

	public final double getDistance() {
		return distance;
	}

	@Override
	public String toString() {
		return StringHelper.format("[{0}][{1:0.00}]", new Object[]{getCluster(), //$NON-NLS-1$
				Double.valueOf(getDistance())});
	}

	public void copyFrom(ClusterDistance target) {
	}

	/**
	 * Returns a copy of the structure.
	 * 
	 */
	public ClusterDistance copy() {
		// The new instance comes from the no-argument constructor, so it starts with a null
		// cluster and a distance of 0.0. Whatever copyFrom sets on it is all the returned copy
		// carries.
		ClusterDistance target = new ClusterDistance();
		copyFrom(target);
		return target;
	}

	/**
	 * Returns a copy of the structure.
	 * 
	 */
	@Override
	public Object clone() {
		return copy();
	}

	private boolean isEqualTo(ClusterDistance other) {
		// Double.compare treats two NaN distances as equal and 0.0 as different from -0.0. So the
		// NaN entry that Dendrogram emits for a cap of 1 equals another such entry with an equal
		// cluster.
		boolean ret = (cluster == null ? other.cluster == null : cluster.equals(other.cluster))
				&& Double.compare(distance, other.distance) == 0;
		return ret;
	}

	@Override
	public boolean equals(Object other) {
		// A null argument returns false before any cast is attempted.
		if (ObjectHelper.referenceEquals((Object) null, other))
			return false;
		if (ObjectHelper.referenceEquals(this, other))
			return true;
		if (!(other instanceof ClusterDistance))
			return false;
		return isEqualTo((ClusterDistance) other);
	}

	public static boolean equal(ClusterDistance a, ClusterDistance b) {
		// Delegates to a.equals, so a must be non-null. A null b simply gives false.
		return a.equals(b);
	}

	@Override
	public Object Clone() {
		return (Object) (copy());
	}

	@Override
	public void CloneTo(Object target) {
		copyFrom((ClusterDistance) target);
	}
}
