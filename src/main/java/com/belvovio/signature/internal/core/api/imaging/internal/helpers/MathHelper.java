/*
 * Provides static helpers that step an integer down or up within bounds, and helpers that sum a
 * dictionary's values, a double array or an int array. The dictionary sum walks the dictionary's
 * iterator and disposes it afterwards when it is an IDisposable. All three sums return 0 for empty
 * input.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.helpers;

import com.belvovio.signature.internal.c.a.i.internal.collections.Int32DoubleDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.api.imaging.system.IDisposable;

import java.util.Iterator;

/// <summary>
/// Utility class to assist with performing common math operations.
/// </summary>
public final class MathHelper
{
    // Ctors
    private MathHelper()
    {
    }

    // Statics
    public static int decrementFloor(int i)
    {
        // Steps down by one but never below 0. For example, 5 gives 4, 1 gives 0, and any negative
        // input gives 0.
        return (1 < i) ? ((i - 1)) : (0);
    }

    public static int incrementBounded(int i, int max)
    {
        // Steps up by one, capped at max. With max 5, an input of 3 gives 4, and 5 or 7 gives 5.
        return (i < max) ? ((i + 1)) : (max);
    }

    public static double sumValues(Int32DoubleDictionary values)
    {
        double sum = 0;
        Iterator iter = values.iterator();
        try{
            while (iter.hasNext()){
                sum += ((Int32DoubleDictionary.KeyValuePair2)iter.next()).getValue();
            }
        }finally {
            // This runs in finally, so the iterator is disposed even when a cast or getValue
            // throws partway through the sum.
            if(TypeHelper.isInstanceOf(iter, IDisposable.class))
                ((IDisposable)iter).dispose();
        }
        return sum;
    }

    public static double sumDoubles(double[] doubles){
        double sum = 0;
        for(double n : doubles){
            sum += n;
        }
        return sum;
    }

    public static double sumInts(int[] ints){
        // The sum accumulates in an int and is widened to double only on return.
        int sum = 0;
        for(int n : ints){
            sum += n;
        }
        return sum;
    }
}
