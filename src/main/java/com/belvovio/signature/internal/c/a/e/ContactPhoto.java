package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;

/// <summary> Represents a contact's photo. </summary>
public class ContactPhoto
{
	byte[] data;
	int type = -1;
	private final ObjectIdentifier objectIdentifier = new ObjectIdentifier();

	ContactPhoto()
	{
	}

	/// <summary> Creates a new instance of the ContactPhoto class with the given binary data. </summary>
	/// <param name="data"> The data to wrap. </param>
	/// <param name="imageType"> Type of the image data. </param>
	public ContactPhoto(byte[] data, int imageType)
	{
		if (data == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}), "Parameter can not be null");
		}
		this.data = data;
		this.type = imageType;
	}

	public final ObjectIdentifier getObjectIdentifier()
	{
		return objectIdentifier;
	}

	/// <summary> Gets the type of the image data. </summary>
	public final int getType()
	{
		return type;
	}

	/// <summary> Gets the binary data representing a photo. </summary>
	public final byte[] getData()
	{
		return data;
	}
}
