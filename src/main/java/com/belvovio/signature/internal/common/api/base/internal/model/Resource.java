package com.belvovio.signature.internal.common.api.base.internal.model;

/**
 * Element2 subtype linking to its owning Catalog, with child elements, tags, keywords and five
 * boolean state flags.
 */
public class Resource extends Element2
{
	public Catalog owner;
	public String title;
	public Tag[] tags;
	public Element2[] children;
	public String[] keywords;
	public boolean selected;
	public boolean expanded;
	public boolean visible;
	public boolean enabled;
	public boolean modified;
}
