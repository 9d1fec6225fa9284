/*
 * Element2 subtype holding arrays of Tag and NameList objects, nothing more.
 */
package com.belvovio.signature.internal.common.api.base.internal.model;

public class Bundle extends Element2
{
	public Tag[] tags;
	public NameList[] lists;
}
