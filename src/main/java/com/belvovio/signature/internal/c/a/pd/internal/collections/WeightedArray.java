package com.belvovio.signature.internal.c.a.pd.internal.collections;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

/// <summary>
/// Represents a list of clusters of values.
/// </summary>
/// <typeparam name="T">Type of clustered value.</typeparam>
public class WeightedArray<T> implements GenericList2<Cluster2<T>> {
	/**
	 * The array is kept by reference, so later changes to it show through count, getItem and
	 * iteration.
	 */
	private final Cluster2<T>[] items;
	double tolerance;

	///<summary> Initialize new instance of WeightedArray of T. </summary>
	///<param name="items">List of clusters.</param>
	public WeightedArray(Cluster2<T>[] items) {
		// Tolerance defaults to 0.0 when none is given.
		this(items, 0.0);
	}

	///<summary> Initialize new instace of WeightedArray of T. </summary>
	///<param name="items">List of clusters.</param>
	///<param name="tolerance">The tolerance value used during clustering.</param>
	public WeightedArray(Cluster2<T>[] items, double tolerance) {
		this.items = items;
		this.tolerance = tolerance;
	}

	/// <summary>
	/// Gets the number of clusters.
	///</summary>
	public final int count() {
		return this.items.length;
	}

	/// <summary>
	/// Gets value of <see cref="tolerance"/>.
	///</summary>
	public final double getTolerance() {
		return this.tolerance;
	}

	/// <summary>
	/// Gets the cluster at the specified index.
	///</summary>
	/// <param name="index">The index.</param>
	/// <returns>Instance of <see cref="Cluster2{T}"/> at specified index.</returns>
	public final Cluster2<T> getItem(int index) {
		return this.items[index];
	}

	@Override
	public String toString() {
		return format(true);
	}

	/**
	 * Joins every cluster with ", ". The label form puts the tolerance, to three decimals, and a
	 * tab before the opening brace.
	 */
	private String format(boolean withLabel) {
		TextBuilder2 sb = withLabel
				? new TextBuilder2(StringExtensions.format("{0:0.000}\t{{", new Object[] { getTolerance() }))
				: new TextBuilder2("{{");
		IEnumerator2<Cluster2<T>> it=this.iterator();
		try {
		while (it.hasNext()) {
			Cluster2<T> cluster = it.next();
			sb.append(cluster).append(", ");
		}
		} finally {
			// Runs even when appending a cluster throws, so the iterator is always released.
			if (TypeConverter.is(it, Disposable.class)) {
				((Disposable)it).dispose();
			}
		}
		// Strips the trailing ", " only when at least one cluster was appended. An empty array has
		// no separator to remove.
		if (count() > 0) {
			sb.remove(sb.getLength() - 2, 2);
		}
		sb.append("}");
		return sb.toString();
	}


	@Override
	public final IEnumerator2<Cluster2<T>> iterator() {
		return ArrayHelper.asList(this.items).iterator();
	}
}
