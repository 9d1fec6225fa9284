/*
 * Computes a Ward-style merge cost. The feature mapper reduces each cluster to one element, and
 * the squared element distance between those two elements is weighted by n*m/(n+m) of the cluster
 * counts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linkage;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Cluster2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ClusterOperation;
import com.belvovio.signature.internal.c.a.pd.internal.collections.DistanceMetric;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ElementDistance;

public class WardLinkage<T> implements DistanceMetric<T>
{
    private final ClusterOperation<T> featureMapper;
    ElementDistance<T> elementDistance;

    public WardLinkage(ElementDistance<T> elementDistance, ClusterOperation<T> mapper)
    {
        this.elementDistance = elementDistance;
        featureMapper = mapper;
    }

    @Override
    public final ElementDistance<T> getElementDistance()
    {
        return elementDistance;
    }

    @Override
    public final double distance(Cluster2<T> cluster1, Cluster2<T> cluster2)
    {
        T c1 = featureMapper.evaluate(cluster1);
        T c2 = featureMapper.evaluate(cluster2);

        double dist = getElementDistance().distance(c1, c2);

        // Example: distance 3 with counts 2 and 4 gives 9 * (8/6) = 12. The double operand keeps
        // the weight fractional instead of integer-divided.
        return dist * dist * ((cluster1.getCount() * cluster2.getCount()) / (cluster1.getCount() + (double) cluster2.getCount()));
    }
}
