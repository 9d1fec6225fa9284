package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.text.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.runtime.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.Enum;
import com.belvovio.signature.internal.c.a.e.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.Dictionary;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;

public final class VCardPhoto
{
	private int photoType;
	private byte[] data;
	private int encoding;
	private String uri;
	private String defaultType;
	private IGenericDictionary<String, Integer> typeCodes;

	public VCardPhoto()
	{
		typeCodes = new Dictionary<String, Integer>();
		photoType = -1;
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 14);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 3);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 1);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 6);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 0);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 11);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 4);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 12);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 13);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 10);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 7);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 5);
		typeCodes.addItem("", 9);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 15);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 8);
		typeCodes.addItem(StringDecoder.decode(new byte[]{}), 2);
	}

	VCardPhoto(ContactItem property)
	{
		this();
		if (property == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		this.defaultType = property.getType();
		this.parseType(property);
		this.encoding = property.getEncoding();
		if (property.getEncoding() == 0)
		{
			this.data = property.getBinaryValue();
		}
		else
		{
			this.uri = property.getValue();
		}
	}

	/**
	 Reads the photo type from the type parameters of the property.
	*/
	private void parseType(ContactItem property)
	{
		Iterable<String> enumerator = ContactItemHelper.getTypeValues(property);
		if (enumerator != null)
		{
		    for (String s : enumerator)
            {
                if (StringHelper.isNullOrEmpty(s) == false && typeCodes.containsKey(StringHelper.normalizeCase(s)))
                {
                    photoType = typeCodes.get_Item(StringHelper.normalizeCase(s));
                }
            }
		}
	}

	/** 
	 Gets the type of the Photo object.
	 
	 * @return The type of the Photo object.
	*/
	public final int getPhotoType()
	{
		return photoType;
	}
	/** 
	 Sets the type of the Photo object.
	 
	 * @param value The type of the Photo object.
	*/
	public final void setPhotoType(int value)
	{
		photoType = value;
	}

	/** 
	 Gets the photo data.
	 
	 * @return The photo data.
	*/
	public final byte[] getData()
	{
		return data;
	}
	/** 
	 Sets the photo data.
	 
	 * @param value The photo data.
	*/
	public final void setData(byte[] value)
	{
		data = value;
	}

	/** 
	 Gets encoding type of the photo object.
	 
	 * @return The encoding type.
	*/
	public final int getEncoding()
	{
		return encoding;
	}
	/** 
	 Sets encoding type of the photo object.
	 
	 * @param value The encoding type.
	*/
	public final void setEncoding(int value)
	{
		encoding = value;
	}

	/** 
	 Creates a property from this photo.
	 
	 * @param user The property name.
	 * @return Property with Photo type.
	*/
	final ContactItem toProperty(String user)
	{
		ContactItem property = new ContactItem();
		property.setName(user);
		property.setType(Enum.isDefinedByValue(TypeCast.typeOf(VCardPhotoType.class), photoType) ? EnumExtensions.toString(VCardPhotoType.class, photoType) : defaultType);
		property.setEncoding(encoding);
		if (encoding == 0)
		{
			property.setValueFormat(1);
			property.setBinaryValue(data);
		}
		else
		{
			property.setValue(uri);
		}

		return property;
	}
}
