package com.belvovio.signature.internal.slides.Collections.Generic;

import com.belvovio.signature.internal.slides.ms.System.Serializable2;

/**
 * EqualityComparer&lt;T&gt; class.
 */
@Serializable2
public abstract class EqualityComparer<T> implements IGenericEqualityComparer<T>
{
    
    /**
     * Default exemplar.
     */
    static EqualityComparer defaultComparer;
    
    /**
     * Generates hash code for the given object.
     * 
     * @param obj Object
     * @return int
     */
    @Override
    public int hashCode(Object obj)
    {
        // Null never reaches hashCodeT. It always hashes to 0, which matches DefaultComparer.
        if (obj == null)
        {
            return 0;
        }
        return hashCodeT((T)obj);
    }
    
    /**
     * Checks objects for equality.
     * 
     * @param x Object
     * @param y Object
     * @return bool
     */
    @Override
    public boolean equals(Object x, Object y)
    {
        // The same reference is equal without calling equalsT, and this includes two nulls.
        if (x == y)
        {
            return true;
        }
        // After the identity check, exactly one side can be null here. So equalsT only ever
        // receives two non-null values from this method.
        if ((x == null) || (y == null))
        {
            return false;
        }
        return equalsT((T)x, (T)y);
    }
    
    /**
     * Generates hash code for a given object.
     * 
     * @param obj T
     * @return int
     */
    @Override
    public abstract int hashCodeT(T obj);
    
    /**
     * Checks objects for equality.
     * 
     * @param x T
     * @param y T
     * @return bool
     */
    @Override
    public abstract boolean equalsT(T x, T y);
    
    /**
     * get_Default.
     */
    public static <T> EqualityComparer<T> getDefault()
    {
        return defaultComparer;
    }
    
    /**
     * One shared DefaultComparer serves every T. getDefault hands it out through an unchecked
     * generic cast.
     */
    static 
    {
        defaultComparer = new DefaultComparer<>();
    }
    
    /**
     * DefaultComparer.
     */
    @Serializable2
    public static final class DefaultComparer<T> extends EqualityComparer<T>
    {
        @Override
        public int hashCodeT(T obj)
        {
            if (obj == null)
            {
                return 0;
            }
            return obj.hashCode();
        }
        
        @Override
        public boolean equalsT(T x, T y)
        {
            if (x == null)
            {
                if (y == null)
                {
                    return true;
                }
                return false;
            }
            return x.equals(y);
        }
    }
}
