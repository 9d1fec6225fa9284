package com.belvovio.signature.internal.imaging.codec.core.graphics.values;

/**
 Object for store values by interface.
*/
public interface Holder
{
    /** 
     Gets stored value.
 
     @return The stored value.
    */
	Object getValue();

    /** 
     Sets stored value.
 
     @param value The stored value.
    */
	void setValue(Object value);
}
