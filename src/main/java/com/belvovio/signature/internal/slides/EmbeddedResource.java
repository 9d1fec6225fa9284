package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;

/**
 * Holds the data of a resource.
 */
final class EmbeddedResource
{
	/**
	 * Resource name.
	 */
	private String name;
	public final String getName()
	{
		return name;
	}

	private byte[] data;
	/**
	 * Resource data.
	 */
	public final byte[] getData()
	{
		// Returns the stored array itself, so changes made by the caller are seen by this
		// resource.
		return data;
	}

	private String mimeType;
	/**
	 * MIME type of resource.
	 */
	public final String getMimeType()
	{
		return mimeType;
	}

	private String location;
	/**
	 * Resource location.
	 */
	public final String getLocation()
	{
		return location;
	}

	/**
	 * Location is the only field that can change after construction.
	 */
	public final void setLocation(String value)
	{
		location = value;
	}

	/**
	 * External references collection.
	 */
	private RelationshipCollection key;

	/**
	 * External references collection.
	 */
	public final RelationshipCollection getKey()
	{
		return key;
	}

	/**
	 * Initializes a new instance of the {@link EmbeddedResource} class.
	 * 
	 * @param name Resource name.
	 * @param data Resource data.
	 * @param mimeType Resource mime type.
	 * @param location Resource location.
	 * @param key External references collection.
	 */
	public EmbeddedResource(
		String name,
		byte[] data,
		String mimeType,
		String location,
		RelationshipCollection key)
	{
		this.name = name;
		// The array is stored as given, not copied, so the caller must not change it afterwards.
		this.data = data;
		this.mimeType = mimeType;
		this.location = location;
		this.key = key;
	}
}
