package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.encoding.TextBuilder2;

/**
 * One tag table record: a signature plus an offset and a size. All state is three value fields, so
 * copy() and both clone methods give fully independent objects.
 */
class TagEntry extends com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase
{
	public int tagSignature;
	public long offset;
	public long size;

	 public TagEntry()
    {
    }
	
	@Override
	public String toString()
	{
		TextBuilder2 tb = new TextBuilder2();

		// The output has the shape "[TagSignature=…; Offset=…; Size=…]".
		tb.appendFormat("[TagSignature={0};", new Object[]{this.tagSignature});
		tb.appendFormat(" Offset={0};", new Object[]{this.offset});
		tb.appendFormat(" Size={0}]", new Object[]{this.size});
		return tb.toString();
	}

	 public void copyTo(TagEntry other)
    {
        other.tagSignature = this.tagSignature;
        other.offset = this.offset;
        other.size = this.size;
    }

	 public TagEntry copy()
    {
		TagEntry newObject = new TagEntry();
        this.copyTo(newObject);
        return newObject;
    }
	 
    /**
     * Creates an exact copy of this object.
     * 
     * @return The copy of this object.
     */
	 @Override
	 public Object clone()
    {
        return this.copy();
    }

    /**
     * Determines whether another object is equal to this instance.
     * 
     * @param second
     *            The TagEntry to compare.
     * @return true if the objects are considered equal; otherwise false.
     */
	 private boolean matches(TagEntry second)
    {
        // Equality needs all three fields to match, not just the signature.
        return second.tagSignature == this.tagSignature && second.offset == this.offset
            && second.size == this.size;
    }

    /**
     * Determines whether the specified object is equal to the current object.
     * 
     * @param obj
     *            The object to compare with this instance.
     * @return true if the objects are considered equal; otherwise false.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (com.belvovio.signature.internal.array.TypeUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (com.belvovio.signature.internal.array.TypeUtils.referenceEquals(this, obj))
        {
            return true;
        }
        if (!(obj instanceof TagEntry))
        {
            return false;
        }

        return matches((TagEntry)obj);
    }

    /**
     * Determines whether the specified objects are considered equal.
     * 
     * @param a
     *            TagEntry to compare.
     * @param b
     *            TagEntry to compare.
     * @return true if the objects are considered equal; otherwise false.
     */
	 public static boolean areEqual(TagEntry a, TagEntry b)
    {
        // a must be non-null; a null b returns false.
        return a.equals(b);
    }

	 /**
	  * Clone() and clone() both return a new copy.
	  */
	 @Override
	 public Object Clone()
    {
        return this.copy();
    }

	 @Override
	 public void CloneTo(Object obj) {
		 // obj must be a TagEntry; anything else raises ClassCastException.
		 copyTo((TagEntry) obj);
	 }
}
