package com.belvovio.signature.internal.common.api.base.internal.model;

/**
 * Element2 subtype with Tag and NameList arrays, fields matching Bundle's.
 */
public class Group2 extends Element2
{
	public Tag[] tags;
	public NameList[] lists;
}
