package com.belvovio.signature.internal.c.a.d;

/**
 * Determines the type of Visual Basic for Applications (VBA) project reference.
 */

public final class VbaProjectReferenceType 
{
	
	/**
	 *  Registered reference to a COM library.
	 */
	public static final int REGISTERED = 0;
		
	
	/**
	 *  Reference to an OCX file.
	 */
	public static final int CONTROL = 1;
		
	
	/**
	 *  Reference to a Visual Basic project.
	 */
	public static final int PROJECT = 2;
		
	
	/**
	 * Holds constants only and is never created. Unlike the other value classes here, it has no
	 * UNDEFINED entry.
	 */
	private VbaProjectReferenceType() { }

}
