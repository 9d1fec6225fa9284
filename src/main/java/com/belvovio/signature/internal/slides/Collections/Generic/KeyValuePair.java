package com.belvovio.signature.internal.slides.Collections.Generic;

import com.belvovio.signature.internal.slides.ms.System.Serializable2;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.internal.util2.CssWriter;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * KeyValuePair.
 */
@Serializable2
public class KeyValuePair<TKey, TValue> extends CssWriter<KeyValuePair>
{
    
    /**
     * Registers a factory so that TypeHelper can create empty pairs through the no-argument
     * constructor.
     */
    static
    {
        TypeHelper.register(KeyValuePair.class, new Factory()
        {
            public KeyValuePair create()
            {
                return new KeyValuePair();
            }
            
            @Override
            public Object createInstance()
            {
                return create();
            }
        });
    }
    
    public KeyValuePair()
    {
    }
    
    /**
     * Gets the key field.
     */
    private TKey key;
    
    /**
     * Gets key member.
     * 
     * @return TKey
     */
    public TKey getKey()
    {
        return key;
    }
    
    /**
     * Gets the value field.
     */
    private TValue value;
    
    /**
     * Gets value member.
     * 
     * @return TValue
     */
    public TValue getValue()
    {
        return value;
    }
    
    /**
     * Creates an instance of KeyValuePair
     * 
     */
    public KeyValuePair(TKey key, TValue value)
    {
        this.key = key;
        this.value = value;
    }
    
    /**
     * Returns string containing Key and Value.
     * 
     * @return String.
     */
    @Override
    public String toString()
    {
        // A null key or value prints as empty text. For example, key "a" with a null value gives
        // "[a, ]".
        return StringHelper.concat(new String[]{"[", getKey() != null ? getKey().toString() : "", ", ", getValue() != null ? getValue().toString() : "", "]"});
    }
    
    /**
     * Copies references only, so the key and value objects are shared between this pair and the
     * target.
     */
    @Override
    public void CloneTo(KeyValuePair target)
    {
        target.key = this.key;
        target.value = this.value;
    }
    
    /**
     * Creates a shallow copy.
     * 
     * @return KeyValuePair
     */
    @Override
    public KeyValuePair Clone()
    {
        KeyValuePair clone = new KeyValuePair();
        CloneTo(clone);
        return clone;
    }
    
    @Override
    public Object clone()
    {
        return Clone();
    }
    
    private boolean equalsPair(KeyValuePair that)
    {
        // Compares the same two fields that hashCode combines, so equal pairs also hash alike.
        return ObjectUtils.safeEquals(that.key, key) && ObjectUtils.safeEquals(that.value, value);
    }
    
    /**
     * Compares current instance with other object (must be KeyValuePair)
     * 
     * @param that KeyValuePair to compare.
     * @return Returns true if this instance of KeyValuePair has same Key and
     * Value fields as other object, otherwise - false.
     */
    @Override
    public boolean equals(Object that)
    {
        assert (that != null);
        if (ObjectUtils.referenceEquals(null, that))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, that))
        {
            return true;
        }
        if (!(that instanceof KeyValuePair))
        {
            return false;
        }
        return equalsPair((KeyValuePair)that);
    }
    
    /**
     * Compares two instances of KeyValuePair.
     * 
     * @param that1 First KeyValuePair.
     * @param that2 Second KeyValuePair.
     * @return true if KeyValuePairs are equal.
     */
    public static boolean equals(KeyValuePair that1, KeyValuePair that2)
    {
        // that1 must be non-null, since the call is made on it.
        return that1.equals(that2);
    }
    
    /**
     * Generates hash code for an instance of KeyValuePair.
     * 
     * @return Integer number that represents hash code.
     */
    @Override
    public int hashCode()
    {
        // Null fields count as 0. For example, key hash 2 and value hash 5 give 31*2+5 = 67. Large
        // hashes wrap silently in int arithmetic.
        int hash = 31 * (key != null ? key.hashCode() : 0) + (value != null ? value.hashCode() : 0);
        return hash;
    }
    
}
