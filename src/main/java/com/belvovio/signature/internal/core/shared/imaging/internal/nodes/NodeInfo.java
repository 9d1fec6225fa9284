/*
 * Holds six independent descriptive properties of a node as plain getter and setter pairs, with no
 * validation and no defaults beyond Java's null, zero and false.
 */
package com.belvovio.signature.internal.core.shared.imaging.internal.nodes;

public class NodeInfo {
	private String name;
	private String title;
	private String kind;
	private String path;
	/**
	 * Starts at 0 and accepts any int, including negatives, since the setter stores the value
	 * unchanged.
	 */
	private int level;
	private boolean hidden;
	
	
	public final String getName()
	{
		return name;
	}
	public final void setName(String value)
	{
		name = value;
	}
	
	public final String getTitle()
	{
		return title;
	}
	public final void setTitle(String value)
	{
		title = value;
	}
	
	public final String getKind()
	{
		return kind;
	}
	public final void setKind(String value)
	{
		kind = value;
	}
	
	public final String getPath()
	{
		return path;
	}
	public final void setPath(String value)
	{
		path = value;
	}
	
	public final int getLevel()
	{
		return level;
	}
	public final void setLevel(int value)
	{
		level = value;
	}
	
	public final boolean isHidden()
	{
		return hidden;
	}
	public final void setHidden(boolean value)
	{
		hidden = value;
	}
}
