/*
 * Abstract base holding a name, a description and two int values, kind and level, both zero by
 * default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

// <summary> Base for a property with a name, a description, a kind and a level. </summary>
public abstract class NamedProperty
{
	private String name = StringHelper.empty;
	private int level;
	private int kind;
	private String description = StringHelper.empty;

	/**
	 * Both string getters turn a stored null into the empty string and keep it, so after
	 * setDescription(null) or setName(null) the value reads back as empty, never null.
	 */
	public String getDescription()
	{
		if (this.description == null)
		{
			this.description = StringHelper.empty;
		}

		return this.description;
	}
	public void setDescription(String value) { this.description = value; }

	public int getKind() { return this.kind; }
	public void setKind(int value) { this.kind = value; }

	public String getName()
	{
		if (this.name == null)
		{
			this.name = StringHelper.empty;
		}

		return this.name;
	}
	public void setName(String value) { this.name = value; }

	public int getLevel() { return this.level; }
	public void setLevel(int value) { this.level = value; }
}
