/*
 * Reduces each cluster to a single representative element with the mapper, then returns the
 * element distance between the two representatives.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linkage;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Cluster2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.DistanceMetric;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ElementDistance;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.FunctionTask;

/**
 * Represents a linkage that maps Clusters to T and then measure the distance between them.
 */
public class MappedLinkage<T> implements DistanceMetric<T>
{
    /**
     * Turns a whole cluster into one T; it is set once, in the constructor.
     */
    private final FunctionTask<Cluster2<T>, T> mapper;
    ElementDistance<T> elementDistance;

    public MappedLinkage(ElementDistance<T> elementDistance, FunctionTask<Cluster2<T>, T> mapper)
    {
        this.elementDistance = elementDistance;
        this.mapper = mapper;
    }

    @Override
    public final ElementDistance<T> getElementDistance()
    {
        return elementDistance;
    }

    @Override
    public final double distance(Cluster2<T> cluster1, Cluster2<T> cluster2)
    {
        // The mapper runs anew on every call, once for each cluster, so no representative is
        // cached between distance queries.
        T c1 = mapper.compute(cluster1);
        T c2 = mapper.compute(cluster2);

        return getElementDistance().distance(c1, c2);
    }
}
