/*
 * Integer codes for the targets of a visual rule, with Integer.MIN_VALUE as UNDEFINED; the private
 * constructor stops instantiation.
 */
package com.belvovio.signature.internal.c.a.d;

/**
 * Visual Targets
 */

public final class VisRuleTargetsValue 
{
	
	/**
	 *  Shape
	 */
	public static final int VIS_RULE_TARGET_SHAPE = 0;
		
	
	/**
	 *  Page
	 */
	public static final int VIS_RULE_TARGET_PAGE = 1;
		
	
	/**
	 *  Document
	 */
	public static final int VIS_RULE_TARGET_DOCUMENT = 2;
		
	
	/**
	 *  Undefined
	 */
	public static final int UNDEFINED = -2147483648;
		
	
	private VisRuleTargetsValue() { }

}
