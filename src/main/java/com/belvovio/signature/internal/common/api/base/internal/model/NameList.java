package com.belvovio.signature.internal.common.api.base.internal.model;

/**
 * Container2 subtype adding a label string and an array of names.
 */
public class NameList extends Container2
{
	public String label;
	public String[] names;
}
