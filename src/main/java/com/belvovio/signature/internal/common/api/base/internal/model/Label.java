package com.belvovio.signature.internal.common.api.base.internal.model;

/**
 * Element2 subtype that adds one more text field, text2.
 */
public class Label extends Element2
{
	public String text2;
}
