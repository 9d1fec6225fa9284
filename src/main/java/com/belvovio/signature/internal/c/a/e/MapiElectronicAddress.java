package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.mail.core.internal.parsing.AttributeParser;
import com.belvovio.signature.internal.vendor.mail.core.internal.text.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;

/**
 * Provides physical and digital locations of an individual.
 */
public final class MapiElectronicAddress
{
	private String displayName;
	private String addressType;
	private String address;
	private String name;

	/**
	 * Initializes a new instance of the {@link MapiElectronicAddress} class.
	 */
	public MapiElectronicAddress()
	{
	}

	/**
	 * Initializes a new instance of the {@link MapiElectronicAddress} class.
	 * 
	 * @param displayName Name of the entry.
	 * @param addressType Type of the entry.
	 * @param address Email address of the entry.
	 */
	public MapiElectronicAddress(String displayName, String addressType, String address)
	{
		this.displayName = displayName;
		this.address = address;
		this.addressType = addressType;
	}

	/**
	 * Initializes a new instance of the {@link MapiElectronicAddress} class.
	 * 
	 * @param emailAddress Email address.
	 */
	public MapiElectronicAddress(String emailAddress)
	{
		this("", emailAddress);
	}

	/**
	 * Initializes a new instance of the {@link MapiElectronicAddress} class.
	 * 
	 * @param name The short name.
	 * @param emailAddress Email address.
	 */
	public MapiElectronicAddress(String name, String emailAddress)
	{
		if (StringHelper.isNullOrEmpty(emailAddress))
		{
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		}

		this.name = name;
		this.address = emailAddress;
	}

	/**
	 * Name of the entry. Can be <b>null</b>.
	 */
	public final String getDisplayName()
	{
		return this.displayName;
	}
	public final void setDisplayName(String value)
	{
		this.displayName = value;
	}

	/**
	 * Type of the entry. Can be <b>null</b>.
	 */
	public final String getAddressType()
	{
		return this.addressType;
	}

	/**
	 * Email address of the entry. Can be <b>null</b>.
	 */
	public final String getAddress()
	{
		return this.address;
	}
	public final void setAddress(String value)
	{
		if (!StringHelper.isNullOrEmpty(value))
		{
			if (StringHelper.compare(this.addressType, StringDecoder.decode(new byte[] {}), true) == 0)
			{
				if (!(AttributeParser.matches(StringHelper.replace(StringHelper.replace(value, " ", StringHelper.EMPTY), ".", StringHelper.EMPTY), StringDecoder.decode(new byte[] {}))))
				{
					throw new ArgumentException(StringDecoder.decode(new byte[] {}));
				}
			}
			else if (StringHelper.compare(this.addressType, StringDecoder.decode(new byte[] {}), true) == 0)
			{
				if (!(AddressValidator.isValid(value)))
				{
					throw new ArgumentException(StringDecoder.decode(new byte[] {}));
				}
			}
			else if (StringHelper.compare(this.addressType, "", true) == 0)
			{
				if (!(AttributeParser.matches(value, StringDecoder.decode(new byte[] {}))))
				{
					throw new ArgumentException(StringDecoder.decode(new byte[] {}));
				}
			}
			else if (!(AddressValidator.isValid(value)))
			{
				throw new ArgumentException(StringDecoder.decode(new byte[] {}));
			}
		}
		this.address = value;
	}
	
}
