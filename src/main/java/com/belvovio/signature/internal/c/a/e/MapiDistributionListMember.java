package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.mail.core.internal.encoding.TextEncoding;
import com.belvovio.signature.internal.vendor.mail.core.internal.text.StringHelper;
import com.belvovio.signature.internal.vendor.mail.core.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

/**
 * Represents a member of a distribution list.
 */
public final class MapiDistributionListMember
{
	private String displayName;
	private String emailAddress;
	private String addressType;
	private byte[] entryId;
	private int outlineLevel;
	private int flagA;

	/**
	 * Initializes a new instance of the {@link MapiDistributionListMember} class.
	 */
	MapiDistributionListMember(byte[] entryId, int outlineLevel, int flagA)
	{
		this.flagA = flagA;
		this.entryId = entryId;
		this.outlineLevel = outlineLevel;
	}

	/**
	 * Display name of the entry. Can be <b>null</b>.
	 */
	public final String getDisplayName()
	{
		return this.displayName;
	}

	public final void setDisplayName(String value)
	{
		if (StringHelper.isNullOrEmpty(value))
		{
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		}
		this.displayName = value;
	}

	/**
	 * Email address of the entry. Can be <b>null</b>.
	 */
	public final String getEmailAddress()
	{
		return this.emailAddress;
	}

	public final void setEmailAddress(String value)
	{
		this.emailAddress = value;
	}

	/**
	 * Type of the entry. Can be <b>null</b>.
	 */
	public final String getAddressType()
	{
		return this.addressType;
	}

	public final void setAddressType(String value)
	{
		this.addressType = value;
	}

	/**
	 * The entry_id of this entry. Can be <b>null</b>.
	 */
	public final byte[] getEntryId()
	{
		return this.entryId;
	}

	public final int getOutlineLevel()
	{
		return this.outlineLevel;
	}

	public final int getFlagA()
	{
		return this.flagA;
	}

	/// <summary>
	/// The entry_id of this entry built from display name, address type and email address,
	/// each written as a null-terminated string.
	/// </summary>
	final byte[] buildOneOffEntryId()
	{
		MemoryStream stream = new MemoryStream();
		try
		{
			BinaryWriter writer = new BinaryWriter(stream);
			writer.writeUInt32(0);
			writer.write(new byte[] {});
			writer.write(0);
			writer.write(0x8001);
			writer.write(TextEncoding.getDefault().getBytes(StringHelper.concat(new Object[] { getDisplayName(), Character.valueOf('\0') })));
			writer.write(TextEncoding.getDefault().getBytes(StringHelper.concat(new Object[] { getAddressType(), Character.valueOf('\0') })));
			writer.write(TextEncoding.getDefault().getBytes(StringHelper.concat(new Object[] { getEmailAddress(), Character.valueOf('\0') })));
			writer.flush();
			return stream.toArray();
		}
		finally
		{
			if (stream != null)
				stream.dispose();
		}
	}

	/// <summary>
	/// The entry_id of this entry built from flag_a, the outline level and entry_id.
	/// </summary>
	final byte[] buildPermanentEntryId()
	{
		MemoryStream stream = new MemoryStream();
		try
		{
			BinaryWriter writer = new BinaryWriter(stream);
			writer.writeUInt32(0);
			writer.write(new byte[] {});
			writer.write((byte)(0x80 | ((((byte)getFlagA()) & 0xff) << 4) | ((byte)getOutlineLevel())));
			writer.write(getEntryId());
			writer.flush();
			return stream.toArray();
		}
		finally
		{
			if (stream != null)
				stream.dispose();
		}
	}
}
