package com.belvovio.signature.internal.common.api.base.internal.model;

/**
 * Holds a single string value and declares nothing else.
 */
public class Tag
{
	public String value;
}
