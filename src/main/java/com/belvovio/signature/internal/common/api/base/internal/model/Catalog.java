/*
 * Data holder with a Registry index, title, description and Resource array.
 */
package com.belvovio.signature.internal.common.api.base.internal.model;

public class Catalog
{
	public Registry index;
	public String title;
	public String description;
	public Resource[] resources;
}
