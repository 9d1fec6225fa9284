package com.belvovio.signature.internal.common.api.base.internal.model;

/**
 * Start and end indices, name, path, plus a Container2 of values.
 */
public class Segment
{
	public int startIndex;
	public int endIndex;
	public Container2 values;
	public String name;
	public String path;
}
