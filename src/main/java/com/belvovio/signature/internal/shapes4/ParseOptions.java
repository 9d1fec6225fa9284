/*
 * Mutable bag of parse settings; only the strict flag is set by the constructor, the others start
 * null, true or false.
 */
package com.belvovio.signature.internal.shapes4;

class ParseOptions
{
	String name = null;
	String description = null;
	String alias = null;
	String source = null;
	boolean enabled = true;
	ElementList2 owner = null;
	boolean strict = false;

	ParseOptions(boolean isStrict)
	{
		this.strict = isStrict;
	}
}
