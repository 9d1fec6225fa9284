package com.belvovio.signature.internal.c.a.pd.internal.scoring;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Cluster2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ClusterScorer;
import com.belvovio.signature.internal.c.a.pd.internal.collections.WeightedArray;
import com.belvovio.signature.internal.c.a.pd.internal.collections.DistanceMetric;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * This class computes the silhouette clustering score for a given set
 * of work items.
*/
public class SilhouetteIndex<T> implements ClusterScorer<T>
{
	/** 
	 Gets the distance between two objects of this type.
	*/
        DistanceMetric<T> distance;

	/** 
	 Gets the distance between two objects of this type.
	*/
	@Override
	public final DistanceMetric<T> getDistance()
	{
		return this.distance;
	}


	/**
	 * Uses only pairwise item distances, so no centroid operation is needed.
	 */
	public SilhouetteIndex(DistanceMetric<T> distance)
	{
		this.distance = distance;
	}

	/** 
	 Computes all of the silhouette values for a set of clusters.
	 
	 @param clusters The clusters of items.
	 @return A dictionary mapping items to their silhouette values.
	*/
	public final IDictionary2<T, Double> computeSilhouettes(WeightedArray<T> clusters)
	{
		// Each item is a key, and its value lies in the range -1 to 1.
		Dictionary2<T,Double> silhouettes = new Dictionary2<T, Double>();

		for (int i = 0; i < clusters.count(); i++)
		{
			Cluster2<T> cluster = clusters.getItem(i);

			for (int num = 0; num < cluster.getCount(); num++)
			{
				T item = cluster.getItem(num);

				// Items alone in their cluster, or in the only cluster, get 0 because no
				// within-cluster or other-cluster average exists.
				if (clusters.count() == 1 || cluster.getCount() == 1)
				{
					silhouettes.addItem(item, 0.0D);

					continue;
				}

				// Compute within-cluster average.
				double withinCluster = 0.0;

				for (int i1 = 0; i1 < cluster.getCount(); i1++)
				{
					if (i1 != num)
					{
						withinCluster += getDistance().measure(item, cluster.getItem(i1));
					}
				}

				// Divides by size - 1 because the item's distance to itself is excluded. Size is
				// at least 2 here.
				withinCluster /= (cluster.getCount() - 1);

				// Compute our smallest-average value against all other
				// clusters.
				double smallestAverage = (clusters.count() == 1) ? 0.0 : Double.MAX_VALUE;

				for (int i1 = 0; i1 < clusters.count(); i1++)
				{
					if (i1 != i)
					{
						double currentClusterSum = 0.0, currentClusterCount = 0.0;

						Iterator iterator = clusters.getItem(i1).iterator();
						try
						{
							while (iterator.hasNext())
							{
								T otherItem = (T) iterator.next();

								currentClusterSum += getDistance().measure(item, otherItem);

								currentClusterCount++;
							}
						}
						finally
						{
							if (TypeConverter.isInstanceOf(iterator, Disposable.class))
							{
								((Disposable) iterator).dispose();
							}
						}

						// An empty other cluster gives 0 / 0 = NaN. NaN < smallestAverage is
						// false, so empty clusters never become the nearest.
						double currentAverage = currentClusterSum / currentClusterCount;

						if (currentAverage < smallestAverage)
						{
							smallestAverage = currentAverage;
						}
					}
				}

				// Compute the silhouette value.
				double beforeAfterMax = MathHelper.max(smallestAverage, withinCluster);

				// (b - a) / max(a, b), where a is the own-cluster average and b the nearest other
				// average. Example: a = 2, b = 6 gives 0.667. When both are zero the value is -1.
				silhouettes.addItem(item, (MathHelper.abs(beforeAfterMax) < Double.MIN_VALUE) ? -1.0 : (smallestAverage - withinCluster) / beforeAfterMax);
			}
		}

		return silhouettes;
	}

	/** 
	 Computes the clustering score as the average of the silhouette values
	 of all items.
	 
	 @param ofType The most derived type of the items in the clusters.
	 @param clusters The clusters of items.
	 @return The score of the clusters.
	*/
	@Override
	public final double computeScore(Class ofType, WeightedArray<T> clusters)
	{
		// Rejected here even though computeSilhouettes would give 0 for every item of a single
		// cluster.
		if (clusters.count() < 2)
		{
			return Double.NaN;
		}

		ICollection2<Double> scores = computeSilhouettes(clusters).getValues();

		// Reached when every cluster is empty.
		if (scores.size() == 0)
		{
			return Double.NaN;
		}

		double total = 0.0;

		Iterator iterator = scores.iterator();
		try
		{
			while (iterator.hasNext())
			{
				total += TypeConverter.castTo(iterator.next(), double.class).doubleValue();
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		// Each item counts once, so larger clusters weigh more in the average.
		return total / scores.size();
	}
}
