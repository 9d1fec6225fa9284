/*
 * Mutable record of a name, a nullable boxed size, an offset and a child list; getChildren returns
 * the live internal list, so callers add children to it directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import java.util.ArrayList;
import java.util.List;

class MetaEntry
{
	private List<NamedPropertyEntry> children = new ArrayList<NamedPropertyEntry>();
	public List<NamedPropertyEntry> getChildren()
	{
		return children;
	}

	private String name;
	public void setName(String value)
	{
		name = value;
	}

	private Long size;
	public Long getSize()
	{
		return size;
	}
	public void setSize(Long value)
	{
		size = value;
	}

	private long offset;
	public long getOffset()
	{
		return offset;
	}
	public void setOffset(long value)
	{
		offset = value;
	}
}
