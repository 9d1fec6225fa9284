package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.text.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.runtime.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.Enum;
import com.belvovio.signature.internal.c.a.e.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.Dictionary;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericDictionary;

/**
 Represents accessibility resource properties.
*/
public final class VCardUrl
{
	private int urlType;

	private String url;

	private IGenericDictionary<String, Integer> typeCodes;
	private String customType;

	public VCardUrl()
	{
		urlType = 0;
		typeCodes = new Dictionary<String, Integer>();
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 1);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 2);
	}

	/** 
	 Sets the accessibility resource type.
	 
	 * @param value The accessibility resource type.
	*/
	public final void setUrlType(int value)
	{
		urlType = value;
	}

	/** 
	 Gets the URL of the resource.
	 
	 * @return The URL of the resource.
	*/
	public final String getUrl()
	{
		return url;
	}
	/** 
	 Sets the URL of the resource.
	 
	 * @param value The URL of the resource.
	*/
	public final void setUrl(String value)
	{
		url = value;
	}

	final ContactItem toProperty()
	{
		ContactItem property = new ContactItem();
		property.setName(StringDecoder.decode(new byte[]{}));
		if ((Enum.isDefinedByValue(TypeCast.typeOf(VCardUrlType.class), urlType) && urlType != 0) || StringHelper.isNullOrEmpty(customType) == false)
		{
			property.setType(Enum.isDefinedByValue(TypeCast.typeOf(VCardUrlType.class), urlType) && urlType != 0 ? EnumExtensions.toString(VCardUrlType.class, urlType) : customType);
		}

		property.setValue(this.getUrl());

		return property;
	}
}
