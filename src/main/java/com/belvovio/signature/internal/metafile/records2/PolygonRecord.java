package com.belvovio.signature.internal.metafile.records2;

public class PolygonRecord extends BoundedRecord
{
	/**
	 * Count is not tied to the entries array; computeSize walks the array and ignores count.
	 */
	private int count;
	private ListEntry[] entries;
	
	/**
	 * Gets the number of items in the list of ListEntry objects.
     * @return Gets the number of items in the list of ListEntry objects.
	 */	
    public final int getCount()
    {
    	return this.count;
    }	
    
    /**
     * Sets number of items in the list of ListEntry objects.
     * @param value Count to set.
     */
    public final void setCount(int value)
    {
    	this.count = value;
    }
        
    /**
     * Gets the array of ListEntry items.
     * @return Gets the array of ListEntry items.
     */
    public final ListEntry[] getEntries()
    {
    	return this.entries;
    }
    
    public final void setEntries(ListEntry[] val)
    {
    	this.entries = val;
    }
    
    // 8 header bytes plus the size of every non-null entry.
    public int computeSize()
    {
    	// Example: two entries of 20 and 24 bytes give 8 + 20 + 24 = 52.
    	int sz = 8;
    	// Throws NullPointerException if entries was never set; an empty array gives 8.
    	for (ListEntry entry : this.getEntries())
    		if (entry != null) sz += entry.computeSize(); 
    	return sz;
    }
}
