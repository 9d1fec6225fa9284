package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.runtime.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.Enum;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;

/**
 Specifies save options for VCard contact.
*/
public final class VCardSaveOptions extends ContactSaveOptions
{
	private int version;
	private boolean includeHeader = true;

	/**
	 Initializes a new instance of the class.
	*/
	public VCardSaveOptions()
	{
		super(0);
	}

	/** 
	 Initializes a new instance of the class.
	 
	 * @param version VCard version
	 * @param includeHeader Should the header BEGIN:VCARD/END:VCARD be included to the VCard item.
	*/
	public VCardSaveOptions(int version, boolean includeHeader)
	{
		this();
		this.setVersion(version);
		this.setIncludeHeader(includeHeader);
	}

	/** 
	 Gets VCard version.
	 
	 * @return VCard version.
	*/
	public final int getVersion()
	{
		return version;
	}
	/** 
	 Sets VCard version.
	 
	 * @param value VCard version.
	*/
	public final void setVersion(int value)
	{
		if (!Enum.isDefinedByValue(TypeCast.typeOf(VCardVersion.class), value))
		{
			throw new ArgumentException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
		}

		version = value;
	}

	/** 
	 Gets a bool value indicating whether to include the header BEGIN:VCARD/END:VCARD to the VCard item.
	 
	 * @return A bool value indicating whether to include the header BEGIN:VCARD/END:VCARD to the VCard item.
	*/
	public final boolean isIncludeHeader()
	{
		return includeHeader;
	}
	/** 
	 Sets a bool value indicating whether to include the header BEGIN:VCARD/END:VCARD to the VCard item.
	 
	 * @param value A bool value indicating whether to include the header BEGIN:VCARD/END:VCARD to the VCard item.
	*/
	public final void setIncludeHeader(boolean value)
	{
		includeHeader = value;
	}

	/** 
	 Creates default instance of VCardSaveOptions
	 
	 * @return Default options.
	*/
	public static VCardSaveOptions createDefault()
	{
		return new VCardSaveOptions(0, true);
	}
}
