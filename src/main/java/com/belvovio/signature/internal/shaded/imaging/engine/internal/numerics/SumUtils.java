package com.belvovio.signature.internal.shaded.imaging.engine.internal.numerics;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.Dictionary2;

import java.util.Iterator;

public class SumUtils
{

	/**
   * Counter decrement operation (decrement to zero limit)
   * @param value Value to decrement
   * @return value - 1 when value is above one, otherwise zero
   */
	public static int decrement(int value)
	{
	  return value > 1 ? value - 1 : 0;
	}
	
	/**
	   * Counter increment operation (increment to positive limit)
	   * @param value Value to increment
	   * @param limit Max limit value
	   * @return value + 1 when value is below limit, otherwise limit
	   */
	public static int incrementCapped(int value, int limit)
	{
	  return value < limit ? value + 1 : limit;
	}
	
	/**
	   * Sums all values of the dictionary
	   * @param dict Target dict
	   * @return Sum of all values
	   */
	public static double sumValues(Dictionary2<Integer, Double> dict)
	{	  
	  // An empty dictionary gives 0.0.
	  double summ = 0.0;
	  Iterator it = dict.entryIterator();
	  // The finally block releases the iterator even if reading a value throws, for example when a
	  // null value is unboxed.
	  try
	  {
	    while (it.hasNext())
	    {
	      summ += (Double) ((BucketEntry) it.next()).getValue();
	    }
	  }
	  finally
	  {
	    // release the iterator when it holds resources
	    if (TypeHelper.isInstanceOf(it, Releasable.class))
	    {
	      ((Releasable) it).release();
	    }
	  }
	  
	  return summ;
	}
	
	public static double sum(double[] array)
	{	  
	  double summ = 0.0;
	  for(double val : array)
	  {
	    summ += val;
		}
	  
	  return summ;
	}
	
	/**
	 * A null element throws NullPointerException during unboxing.
	 */
	public static double sum(Double[] array)
	{	  
	  double summ = 0.0;
	  for(double val : array)
	  {
	    summ += val;
		}
	  
	  return summ;
	}
	
	public static double sum(int[] array)
	{	  
	  // Accumulates in int, so the sum wraps before it becomes a double: {Integer.MAX_VALUE, 1}
	  // returns -2147483648.0.
	  int summ = 0;
	  for(int val : array)
	  {
	    summ += val;
		}
	  
	  return summ;
	}
	
	public static double sum(Integer[] array)
	{	  
	  // Also an int accumulator with the same wrap-around; a null element throws
	  // NullPointerException.
	  int summ = 0;
	  for(Integer val : array)
	  {
	    summ += val;
		}
	  
	  return summ;
	}
	
	
}
