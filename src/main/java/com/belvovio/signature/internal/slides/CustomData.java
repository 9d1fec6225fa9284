/*
 * Holds the tags and custom XML parts attached to one parent element, together with a state
 * object. The tags are built at construction, while the XML part collection is created on first
 * request with this object as its parent.
 */
package com.belvovio.signature.internal.slides;

public class CustomData implements ICustomData, IParentElement
{
	private final IParentElement parent;
	private final TagCollection tags;
	private CustomXmlPartCollection customXmlParts;

	private final CustomDataState state;

	/**
	 * Gets container for tags collection.
	 */
	@Override
	public final ITagCollection getTags()
	{
		return this.tags;
	}

	/**
	 * Gets collection of custom xml parts.
	 */
	@Override
	public final ICustomXmlPartCollection getCustomXmlParts()
	{
		if (this.customXmlParts == null)
		{
			this.customXmlParts = new CustomXmlPartCollection(this);
		}

		return this.customXmlParts;
	}

	CustomData(IParentElement parent)
	{
		this.parent = parent;
		this.tags = new TagCollection();
		this.state = new CustomDataState();
	}

	final CustomDataState getState()
	{
		return this.state;
	}

	/**
	 * Gets parent element.
	 */
	@Override
	public final IParentElement getParent_Immediate()
	{
		return this.parent;
	}

	void clear()
	{
		this.tags.clear();
		// Skips XML parts that were never requested, so clearing does not create an empty
		// collection.
		if (this.customXmlParts != null)
		{
			this.customXmlParts.clear();
		}
	}
}
