package com.belvovio.signature.internal.metafile.records2;

/**
 * List entry with type and value.
 */
public class ListEntry extends ObjectBase
{
	private ObjectBase value;
	private int type;
	
    /**
     * Gets value
     * @return Gets value.
     */
    public final ObjectBase getValue()
    {
    	return value;
    }
    
    /**
     * Sets value
     * @param value Value to set.
     */
    public final void setValue(ObjectBase value)
    {
    	this.value = value;
    }
    
    /**
     * Gets type
     * @return Gets type.
     */
    public final int getType()
    {
    	return type;
    }
    
    /**
     * Sets type
     * @param value Type to set.
     */
    public final void setType(int value)
    {
    	type = value;
    }

    // 4 bytes for the entry itself plus the value's size; unknown values count as 16 bytes.
    public int computeSize()
    {
    	int sz = 4;
    	// A null value adds nothing, so the entry counts as 4 bytes.
    	if (this.value != null)
    	{
    		// Example: a Range whose two entries hold no value gives 4 + (4 + 4) = 12.
    		if (this.value instanceof EntryWrapper) 
    			sz += ((EntryWrapper)this.value).computeSize();
    		else if (this.value instanceof Range) 
    			sz += ((Range)this.value).computeSize();
    		else 
    			sz += 16;
    	}
    	return sz;
    }
}
