package com.belvovio.signature.internal.common.api.base.internal.model;

/**
 * Holds a Header, Tag array and Catalogs; Catalog.index points back here.
 */
public class Registry
{
	public Header header;
	public Tag[] tags;
	public Catalog[] catalogs;
}
