package com.belvovio.signature.internal.metafile.records2;

/**
 * Wrapper keeping entry type and entry payload.
 */
public class EntryWrapper extends ObjectBase
{
	private EntryTableRecord payload;
	private int type;

	
    /**
     * Gets payload
     * @return Gets payload.
     */
    public final EntryTableRecord getPayload()
    {
    	return this.payload;
    }
    
    /**
     * Sets payload
     * @param value Payload to set.
     */
    public final void setPayload(EntryTableRecord value)
    {
    	this.payload = value;
    }

    /**
     * Gets type
     * @return Gets type.
     */
    public final int getType()
    {
    	return this.type;
    }
    
    /**
     * Sets type
     * @param value Type to set.
     */
    public final void setType(int value)
    {
    	this.type = value;
    }

    public int computeSize()
    {
    	// Four bytes for the wrapper plus the payload; throws NullPointerException if no payload
    	// is set. A 12-byte payload gives 16.
    	return 4 + this.payload.computeSize();
    }
}
