package com.belvovio.signature.internal.common.api.base.internal.model;

/**
 * Base record: integer kind, name, text and a parent Resource reference.
 */
public class Element2
{
	public int kind;
	public String name;
	public String text;
	public Resource parent;
}
