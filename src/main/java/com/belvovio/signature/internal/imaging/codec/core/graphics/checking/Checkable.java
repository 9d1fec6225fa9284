package com.belvovio.signature.internal.imaging.codec.core.graphics.checking;

/**
 * Reports whether an object's state is valid.
 */
public interface Checkable
{
    /** 
     Checks is object correct.
 
     @return True if object is correct otherwise false.
    */
	boolean isChecked();
}
