package com.belvovio.signature.internal.common.api.base.internal.model;

/**
 * Element2 subtype holding Tag and Segment arrays; Segment links back via values.
 */
public class Container2 extends Element2
{
	public Tag[] tags;
	public Segment[] segments;
}
