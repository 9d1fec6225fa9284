/*
 * Orders values of mixed types for sorting. In ascending order, numbers (Double, Integer, Long)
 * come first and compare by value, then strings, then DateTime values, then null. Descending
 * reverses that whole order. Strings compare by their Integer rank in rankMap when both have one;
 * a ranked string comes before an unranked one; otherwise they compare with String.compareTo. For
 * descending order most branches swap the operands rather than negating the result, so a result of
 * Integer.MIN_VALUE cannot overflow.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Objects comparer
 * 	 
 */
class MixedTypeComparator implements Comparator
{
    //Comparison options
    private boolean ascending;
    /**
     * Rank lookup for strings. Its values must be Integers, because compare unboxes them with an
     * Integer cast. It must not be null when two strings are compared, and an empty map turns
     * ranking off.
     */
    private HashMap rankMap;
    /**
     * Widens through Convert2 so that integer and floating values are compared on one double
     * scale.
     */
    private double toDouble(long l)
    {
    	return Convert2.toDouble(Convert2.fromLong(l));
    }
    private double toDouble(int i)
    {
    	return Convert2.toDouble(Convert2.fromInt(i));
    }
    /**
     * Comparison constructor
     * @param ascending 
     * @param rankMap 
     */
    MixedTypeComparator(boolean ascending, HashMap rankMap)
    {
        this.ascending = ascending;
        this.rankMap = rankMap;
    }

    /**
     * Compares two values of mixed types

     * @param firstObject First object to be compared
     * @param secondObject Second object to be compared
     * @return Returns a negative value, zero or a positive value depending on the order
     */
    public int compare(Object firstObject, Object secondObject)
    {
        //By type
        if (firstObject instanceof String)
        {
            if (secondObject instanceof String)
            {
                // Ranking is used only when the map is not empty; otherwise both strings go to the
                // plain compareTo below.
                if (rankMap.size() != 0)
                {
                    Object str1Rank = rankMap.get(firstObject);
                    Object str2Rank = rankMap.get(secondObject);
                    // Example: with ranks {"High"=0, "Low"=1}, ascending order puts "High" before
                    // "Low" whatever their spelling would give.
                    if (str1Rank != null && str2Rank != null)
                    {
                        return this.ascending ? com.belvovio.signature.internal.components.office.shapes4.runtime.system.SeriesIndexMapper.compare((int)(Integer)str1Rank, (int)(Integer)str2Rank) : com.belvovio.signature.internal.components.office.shapes4.runtime.system.SeriesIndexMapper.compare((int)(Integer)str2Rank, (int)(Integer)str1Rank);
                    }
                    else if (str1Rank != null && str2Rank == null)
                    {
                        // Only the first string has a rank, so it comes first when ascending, e.g.
                        // a ranked "Low" before an unranked "Apple".
                        return this.ascending ? -1 : 1;
                    }
                    else if (str1Rank == null && str2Rank != null)
                    {
                        return this.ascending ? 1 : -1;
                    }
                    else
                    {
                        // Neither string is ranked: String.compareTo decides, comparing char
                        // values, so it is case-sensitive ("Z" sorts before "a").
                        return this.ascending ? firstObject.toString().compareTo(secondObject.toString()) : secondObject.toString().compareTo(firstObject.toString());
                    }
                }
                return this.ascending ? firstObject.toString().compareTo(secondObject.toString()) : secondObject.toString().compareTo(firstObject.toString());
            }
            else if (secondObject instanceof Double)
            {
                // A string sorts after every numeric type when ascending.
                return this.ascending ? 1 : -1;
            }
            else if (secondObject instanceof Integer || secondObject instanceof Long)
            {
                return this.ascending ? 1 : -1;
            }
            else if (secondObject instanceof DateTime)
            {
                // A string sorts before DateTime values and null when ascending.
                return this.ascending ? -1 : 1;
            }
            else if (secondObject == null)
            {
                return this.ascending ? -1 : 1;
            }
        }
        else if (firstObject instanceof Double)
        {
            // The Double branch mirrors the string branch: numbers come before strings, dates and
            // null.
            if (secondObject instanceof String)
            {
                return this.ascending ? -1 : 1;
            }
            else if (secondObject instanceof Double || secondObject instanceof Integer || secondObject instanceof Long)
            {
                if (secondObject instanceof Double)
                {
                    return this.ascending ? com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare((double)(Double)firstObject, (double)(Double)secondObject) : com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare((double)(Double)secondObject, (double)(Double)firstObject);
                }
                else if (secondObject instanceof Integer)
                {
                    return this.ascending ? com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare((double)(Double)firstObject, this.toDouble((int)(Integer)secondObject)) : com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare(this.toDouble((int)(Integer)secondObject), (double)(Double)firstObject);
                }
                else
                {
                    return this.ascending ? com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare((double)(Double)firstObject, this.toDouble((long)(Long)secondObject)) : com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare(this.toDouble((long)(Long)secondObject), (double)(Double)firstObject);
                }
            }
            else if (secondObject instanceof DateTime)
            {
                return this.ascending ? -1 : 1;
            }
            else if (secondObject == null)
            {
                return this.ascending ? -1 : 1;
            }
        }
        else if (firstObject instanceof Long)
        {
            if (secondObject instanceof String)
            {
                return this.ascending ? -1 : 1;
            }
            else if (secondObject instanceof Double)
            {
                return this.ascending ? com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare(this.toDouble((long)(Long)firstObject), (double)(Double)secondObject) : com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare((double)(Double)secondObject, this.toDouble((long)(Long)firstObject));
            }
            else if (secondObject instanceof Long)
            {
                // Two Longs are also compared as doubles rather than as longs.
                return this.ascending ? com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare(this.toDouble((long)(Long)firstObject), this.toDouble((long)(Long)secondObject)) : com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare(this.toDouble((long)(Long)secondObject), this.toDouble((long)(Long)firstObject));
            }
            else if (secondObject instanceof Integer)
            {
                return this.ascending ? com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare(this.toDouble((long)(Long)firstObject), this.toDouble((int)(Integer)secondObject)) : com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare(this.toDouble((int)(Integer)secondObject), this.toDouble((long)(Long)firstObject));
            }
            else if (secondObject instanceof DateTime)
            {
                return this.ascending ? -1 : 1;
            }
            else if (secondObject == null)
            {
                return this.ascending ? -1 : 1;
            }
        }
        else if (firstObject instanceof Integer)
        {
            if (secondObject instanceof String)
            {
                return this.ascending ? -1 : 1;
            }
            else if (secondObject instanceof Double)
            {
                return this.ascending ? com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare(this.toDouble((int)(Integer)firstObject), (double)(Double)secondObject) : com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare((double)(Double)secondObject, this.toDouble((int)(Integer)firstObject));
            }
            else if (secondObject instanceof Long)
            {
                return this.ascending ? com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare(this.toDouble((int)(Integer)firstObject), this.toDouble((long)(Long)secondObject)) : com.belvovio.signature.internal.components.office.shapes4.runtime.system.DoubleComparer.compare(this.toDouble((long)(Long)secondObject), this.toDouble((int)(Integer)firstObject));
            }
            else if (secondObject instanceof Integer)
            {
                // The Integer–Integer pair is the only numeric case that uses
                // SeriesIndexMapper.compare instead of DoubleComparer.
                return this.ascending ? com.belvovio.signature.internal.components.office.shapes4.runtime.system.SeriesIndexMapper.compare((int)(Integer)firstObject, (int)(Integer)secondObject) : com.belvovio.signature.internal.components.office.shapes4.runtime.system.SeriesIndexMapper.compare((int)(Integer)secondObject, (int)(Integer)firstObject);
            }
            else if (secondObject instanceof DateTime)
            {
                return this.ascending ? -1 : 1;
            }
            else if (secondObject == null)
            {
                return this.ascending ? -1 : 1;
            }
        }
        else if (firstObject instanceof DateTime)
        {
            // DateTime sorts after strings and all three numeric types, leaving only null after
            // it.
            if (secondObject instanceof String)
            {
                return this.ascending ? 1 : -1;
            }
            else if (secondObject instanceof Double)
            {
                return this.ascending ? 1 : -1;
            }
            else if (secondObject instanceof Long)
            {
                return this.ascending ? 1 : -1;
            }
            else if (secondObject instanceof Integer)
            {
                return this.ascending ? 1 : -1;
            }
            else if (secondObject instanceof DateTime)
            {
                // Two DateTime values use their own compareTo, with the operands swapped when
                // descending.
                return this.ascending ? ((DateTime)firstObject).compareTo((DateTime)secondObject) : ((DateTime)secondObject).compareTo((DateTime)firstObject);
            }
            else if (secondObject == null)
            {
                return this.ascending ? -1 : 1;
            }
        }
        else if (firstObject == null)
        {
            // A null first argument sorts last in ascending order unless the second argument is also null.
            return secondObject == null ? 0 : (this.ascending ? 1 : -1);
        }

        // Reached when either value has a type not listed above, including a handled type paired
        // with such a type; the result then depends only on ascending.
        return this.ascending ? 1 : -1;
    }

}
