package com.belvovio.signature.internal.c.a.d;

/**
 * Module type of a Visual Basic for Applications (VBA) module.
 */

public final class VbaModuleType 
{
	
	/**
	 *  Procedural module, represented by a VbaModule object.
	 */
	public static final int PROCEDURAL = 0;
		
	
	/**
	 *  Document module, represented by a VbaDocumentModule object.
	 */
	public static final int DOCUMENT = 1;
		
	
	/**
	 *  VBA class module, represented by a VbaClassModule object.
	 */
	public static final int CLASS = 2;
		
	
	/**
	 *  VBA designer module, represented by a VbaUserFormModule object.
	 */
	public static final int DESIGNER = 3;
		
	
	/**
	 * Holds only int constants, and the private constructor keeps it from being created. Values
	 * run 0 to 3, with no UNDEFINED marker.
	 */
	private VbaModuleType() { }

}
