/*
 * Holds a schema definition: a name, a prefix, a soft-edge setting, an array of shape styles,
 * priority entries, and input and output name-value pairs. Callers fill it through the setters.
 * The one behaviour beyond plain storage is a by-name lookup over the shape-style array.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class DocumentSchema extends ChartElement
{
	private String name;
	private String prefix;
	private BorderSet5 softEdge;
	private ShapeStyle[] properties;
	private PriorityEntry[] attributes;
	private NameValuePair2[] inputs;
	private NameValuePair2[] outputs;

	final String getSchemaName()
	{
		return this.name;
	}

	final void setName(String value)
	{
		this.name = value;
	}

	final String getPrefix()
	{
		return this.prefix;
	}

	final void setPrefix(String value)
	{
		this.prefix = value;
	}

	final BorderSet5 getSoftEdge()
	{
		return this.softEdge;
	}

	final void setSoftEdge(BorderSet5 value)
	{
		this.softEdge = value;
	}

	final ShapeStyle[] getProperties()
	{
		return this.properties;
	}

	final void setProperties(ShapeStyle[] value)
	{
		this.properties = value;
	}

	final PriorityEntry[] getAttributes()
	{
		return this.attributes;
	}

	final void setAttributes(PriorityEntry[] value)
	{
		this.attributes = value;
	}

	final NameValuePair2[] getInputs()
	{
		return this.inputs;
	}

	final void setInputs(NameValuePair2[] value)
	{
		this.inputs = value;
	}

	final NameValuePair2[] getOutputs()
	{
		return this.outputs;
	}

	final void setOutputs(NameValuePair2[] value) { this.outputs = value; }

	/**
	 * Returns null at once when the name has no value by StringUtil2.hasValue. Otherwise it scans
	 * the properties in array order and returns the first whose name matches, so a later duplicate
	 * name is never returned; it returns null when nothing matches. The properties array must be
	 * set before a lookup with a non-empty name, because the loop reads it directly.
	 */
	public final ShapeStyle findProperty(String name)
	{
		if (!StringUtil2.hasValue(name))
		{
			return null;
		}

		for (ShapeStyle definition : this.properties)
		{
			if (StringUtil.areEqual(definition.getName(), name))
			{
				return definition;
			}
		}

		return null;
	}
}
