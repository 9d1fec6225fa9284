/*
 * Scores how far apart two clusters are with an energy statistic built from mean powered pairwise
 * distances: between the two clusters, within cluster1 and within cluster2. distance calls
 * meanPairwiseDistance three times. Each call walks all ordered pairs with nested iterators and
 * disposes any iterator that implements Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linkage;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Cluster2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.DistanceMetric;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ElementDistance;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.Iterator;

public class EnergyDistance<T> implements DistanceMetric<T>
{
    ElementDistance<T> elementDistance;

    /**
     * Only reached from the public constructor through this(), so every instance starts with
     * exponent 2 until setExponent changes it.
     */
    private EnergyDistance()
    {
        setExponent(2);
    }

    public EnergyDistance(ElementDistance<T> elementDistance)
    {
        this();
        this.elementDistance = elementDistance;
    }

    private double exponent;

    public final double getExponent()
    {
        return exponent;
    }

    public final void setExponent(double value)
    {
        exponent = value;
    }

    @Override
    public final ElementDistance<T> getElementDistance()
    {
        return elementDistance;
    }

    @Override
    public final double distance(Cluster2<T> cluster1, Cluster2<T> cluster2)
    {
        double ab = meanPairwiseDistance(cluster1, cluster2);
        // Both arguments are the same cluster, so the cluster must hand out independent iterators
        // that can be open at the same time. These sums include each element paired with itself.
        double aa = meanPairwiseDistance(cluster1, cluster1);
        double bb = meanPairwiseDistance(cluster2, cluster2);

        // The weight n*m/(n+m) is computed as a double. Example: counts 2 and 2 with ab = 5, aa =
        // 2 and bb = 4 give (4/4) * (10 - 2 - 4) = 4. A NaN mean from an empty cluster makes the
        // whole result NaN.
        return ((cluster1.getCount() * cluster2.getCount()) / (double) (cluster1.getCount() + cluster2.getCount())) * ((2 * ab) - aa - bb);
    }

    /**
     * The exponent is applied to each distance before summing, and the sum is then divided by the pair count.
     */
    private double meanPairwiseDistance(Cluster2<T> cluster1, Cluster2<T> cluster2)
    {
        double sum = 0.0;

        Iterator<T> iterator1 = cluster1.iterator();
        try
        {
            while (iterator1.hasNext())
            {
                T elem1 = iterator1.next();
                Iterator<T> iterator2 = cluster2.iterator();
                try
                {
                    while (iterator2.hasNext())
                    {
                        T elem2 = iterator2.next();
                        sum += MathHelper.pow(getElementDistance().distance(elem1, elem2), getExponent());
                    }
                }
                finally
                {
                    if (TypeConverter.isInstanceOf(iterator2, Disposable.class))
                        ((Disposable) iterator2).dispose();
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstanceOf(iterator1, Disposable.class))
                ((Disposable) iterator1).dispose();
        }

        // Example: powered distances summing to 16 with counts 2 and 2 give 16/4 = 4. An empty cluster
        // gives 0/0, which is NaN.
        return sum / (cluster1.getCount() * cluster2.getCount());
    }
}
