package com.belvovio.signature.internal.imaging.codec.core.graphics.values;

/**
 Interface object could have readable property.
*/
public interface Readable
{
    /** 
     Checks is object readable.
 
     @return True if object is readable otherwise false.
    */
	boolean isReady();
}
