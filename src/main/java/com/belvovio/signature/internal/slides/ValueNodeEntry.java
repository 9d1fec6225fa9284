/*
 * Pairs a value node with a float and supports copying and equality. copy makes a new entry
 * through copyTo. clone and Clone both return such a copy, and CloneTo writes into a given entry.
 * equals matches entries with equal nodes, compared through safeEquals, and an identical float
 * value.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

//////////////////////////////////////////////////////////////////////////
// Represents a value node paired with a float value.
//////////////////////////////////////////////////////////////////////////
class ValueNodeEntry extends CloneableBase
{
	/**
	 * Both fields are public and mutable, so an entry's hash changes when either field is
	 * reassigned.
	 */
	public ValueNode node;
	public float value;

	public ValueNodeEntry()
	{
	}

    public ValueNodeEntry(ValueNode node, float value)
    {
    	this.node = node;
    	this.value = value;
    }

    public void copyTo(ValueNodeEntry target)
    {
    	// Shallow copy: the target shares the same node object.
    	target.node = this.node;
    	target.value = this.value;
    }

    public ValueNodeEntry copy()
    {
        ValueNodeEntry target = new ValueNodeEntry();
        this.copyTo(target);
        return target;
    }

    @Override
    public Object clone()
    {
    	return this.copy();
    }

    private boolean sameEntry(ValueNodeEntry other)
    {
        // The float is compared with ==, so NaN never matches and 0.0 matches -0.0.
        return ObjectUtils.safeEquals(other.node, this.node) && other.value == this.value;
    }

    @Override
    public int hashCode()
    {
    	return HashCodes.combine(node, value);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Null and other types give false, and the same instance gives true before any field
        // comparison.
        if (ObjectUtils.referenceEquals(null, obj)) 
			return false;
        if (ObjectUtils.referenceEquals(this,obj)) 
			return true;
        if (!(obj instanceof ValueNodeEntry)) 
			return false;
        return sameEntry((ValueNodeEntry)obj);
    }

    @Override
	public Object Clone()
    {
		return this.copy();
    }

    @Override
	public void CloneTo(Object target)
    {
		// The target must be a ValueNodeEntry, or the cast throws.
		this.copyTo((ValueNodeEntry)target);
    }

}
