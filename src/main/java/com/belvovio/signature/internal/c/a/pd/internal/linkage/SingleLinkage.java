package com.belvovio.signature.internal.c.a.pd.internal.linkage;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Cluster2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.DistanceMetric;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ElementDistance;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * Distance between clusters as the smallest cross-pair element distance.
 */
public class SingleLinkage<T> implements DistanceMetric<T>
{
    ElementDistance<T> elementDistance;

    public SingleLinkage(ElementDistance<T> elementDistance)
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
        // If either cluster is empty, no pair is seen and Double.MAX_VALUE is returned.
        double min = Double.MAX_VALUE;
        double dist;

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
                        dist = getElementDistance().distance(elem1, elem2);

                        // With a strict less-than, NaN distances never replace min and are
                        // ignored; ties keep the earlier value.
                        if (dist < min)
                            min = dist;
                    }
                }
                finally
                {
                    // Disposable iterators are released even when a distance call throws.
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

        return min;
    }
}
