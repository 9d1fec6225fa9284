package com.belvovio.signature.internal.metafile.records2;

public class Range extends ObjectBase
{
	
	private ListEntry first;
	private ListEntry second;
	private int index;
	
    /**
     * Sets index
     * @param value Index to set.
     */
    public final void setIndex(int value)
    {
    	this.index = value;
    }
    
    /**
     * Gets first
     * @return Gets first.
     */
    public final ListEntry getFirst()
    {
    	return this.first;
    }
    
    /**
     * Sets first
     * @param value First to set.
     */
    public final void setFirst(ListEntry value)
    {
    	this.first = value;
    }
    
    /**
     * Gets second
     * @return Gets second.
     */
    public final ListEntry getSecond()
    {
    	return this.second;
    }
    
    /**
     * Sets second
     * @param value Second to set.
     */
    public final void setSecond(ListEntry value)
    {
    	this.second = value;
    }

    /**
     * Either side may be null and then adds 0; both null gives 0. The index has no effect on the
     * size.
     */
    public int computeSize()
    {
    	// Example: a first entry with no value (4) and a second wrapping a 10-byte payload (4 + 4
    	// + 10 = 18) give 22.
    	int sz = 0;
    	if (this.first != null) sz += this.first.computeSize();
    	if (this.second != null) sz += this.second.computeSize();
    	return sz; 
    }
}
