/*
 * Holds a chart text's property set plus a name and a formula string. `getProperties` returns the
 * live set, and `copyPropertiesTo` copies it into a set the caller supplies.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

class ChartTextSettings extends AbstractFormatBase
{
	/**
	 * Created with the object and never replaced, so callers of `getProperties` all share the same
	 * instance.
	 */
	private ClassType properties = new ClassType();
	private String name;
	private String formula;

	public final ClassType getProperties()
	{
		return this.properties;
	}

	public final void copyPropertiesTo(ClassType destProperties)
	{
		destProperties.copyFrom(this.properties);
	}

	public final String getName()
	{
		return this.name;
	}

	public final void setName(String value)
	{
		this.name = value;
	}

	public final String getFormula()
	{
		return this.formula;
	}

	public final void setFormula(String value)
	{
		this.formula = value;
	}
}
