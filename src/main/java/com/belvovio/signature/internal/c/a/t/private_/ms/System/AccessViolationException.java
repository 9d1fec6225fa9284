package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
* The exception that is thrown when there is an attempt to read or write protected memory.
*/
public class AccessViolationException extends SystemException
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 940686292534665546L;
	/**
	* Initializes a new instance of the exception class with a default error message.
	*/
    public AccessViolationException()
	{
		super("Attempted to read or write protected memory. This is often an indication that other memory is corrupt.");
	}


}
