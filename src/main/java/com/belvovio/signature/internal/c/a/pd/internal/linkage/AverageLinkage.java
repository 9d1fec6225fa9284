/*
 * Measures how far apart two clusters are as the mean element distance over every pair that takes
 * one element from each cluster. The outer loop walks cluster1, and for each of its elements it
 * opens a fresh iterator over cluster2. Any iterator that implements Disposable is disposed in a
 * finally block, so it is released even when a distance call throws; the inner iterator is
 * disposed once per outer element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linkage;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Cluster2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.DistanceMetric;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ElementDistance;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class AverageLinkage<T> implements DistanceMetric<T>
{
    ElementDistance<T> elementDistance;

    public AverageLinkage(ElementDistance<T> elementDistance)
    {
        this.elementDistance = elementDistance;
    }

    @Override
    public final ElementDistance<T> getElementDistance()
    {
        return elementDistance;
    }

    @Override
    public final double distance(Cluster2<T> cluster1, Cluster2<T> cluster2)
    {
        double dist = 0;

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
                        dist += getElementDistance().distance(elem1, elem2);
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

        // Example: four pair distances summing to 12, across clusters of 2 and 2, give 12/4 = 3.
        // If either cluster is empty the sum stays 0, and 0/0 in double arithmetic gives NaN.
        return dist / (cluster1.getCount() * cluster2.getCount());
    }
}
