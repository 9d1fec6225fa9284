/*
 * Declares lookups of named options with typed defaults returning int indexes, plus known-name,
 * separator and readiness queries.
 */
package com.belvovio.signature.internal.shapes4;

interface OptionLookup
{ 
	int indexOfFlag(String option, boolean defaultValue);
	
	int indexOfChar(String option, char defaultValue);
	
	int indexOfString(String option, String defaultValue);
	
	boolean isKnown(String option);
	
	int indexOfChars(char[] separators);
	
	boolean isReady();
}
