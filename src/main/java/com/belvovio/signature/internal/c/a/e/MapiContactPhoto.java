/*
 * Represents a contact photo as raw bytes plus an image format code, on top of ContactPhoto.
 * findInMessage checks the named boolean 32789 and then returns the first attachment that carries
 * a true 0x7FFF000B property and matching display name and extension. writeToMessage does the
 * reverse: it sets that named flag, sets 0x0E1B000B, ORs 0x10 into the message flags and appends
 * an attachment holding a copy of the data. toImageFormat and toPhotoType map between vCard photo
 * type codes and image format codes.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.b.Guid;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.hu.FormatLookup;
import com.belvovio.signature.internal.c.a.e.internal.hu.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.NotSupportedException;

/**
 * 
 * Provides access to the data and format of a contact's photo.
 * 
 */
public final class MapiContactPhoto extends ContactPhoto
{
	//constants	
	private static final String photoGuid = ResourceStrings.decode(new byte[]{});

	//static fields	
	private static final FormatLookup formatLookup = new FormatLookup(ResourceStrings.decode(new byte[]{}), ResourceStrings.decode(new byte[]{}), ResourceStrings.decode(new byte[]{}), ResourceStrings.decode(new byte[]{}), ResourceStrings.decode(new byte[]{}));

	//constructor	
	public MapiContactPhoto(byte[] data, int format)
	{
		super(data, format);
	}

	//methods	
	static MapiContactPhoto findInMessage(MapiMessage message)
	{
		long pa = message.getNamedPropertyTag(32789);

		if (message.getNamedProperties().hasProperty(pa))
		{
			if (message.getNamedProperties().getProperty(pa).getBoolean())
			{
				for (MapiAttachment a : message.getAttachments())
				{
					// 0x7FFF000B and 2147418123L are the same tag in hex and decimal.
					if (a.getPropertyCollection().hasProperty((long)0x7FFF000B) && a.getPropertyCollection().getProperty(2147418123L).getBoolean())
					{
						if (ResourceStrings.decode(new byte[]{}).equals(a.getDisplayName()) && ResourceStrings.decode(new byte[]{}).equals(a.getExtension()))
						{
							// Deep-cloned so the returned photo does not share its array with the
							// attachment; format 0 is assumed for every photo found this way.
							byte[] bytes = TypeCast.cast(Array.wrap(a.getBinaryData()).deepClone(), byte[].class);
							return new MapiContactPhoto(bytes, 0);
						}
					}
				}
			}
		}

		return null;
	}

	static MapiContactPhoto fromVCardPhoto(VCardPhoto photo)
	{
		if (photo == null)
		{
			throw new ArgumentNullException(ResourceStrings.decode(new byte[]{}));
		}

		MapiContactPhoto result = null;
		// Only encoding 0 is converted; any other encoding returns null.
		if (photo.getEncoding() == 0)
		{
			byte[] data = photo.getData().clone();
			int format = MapiContactPhoto.toImageFormat(photo.getPhotoType());

			// unknown photo type: detect the format from the data
			if (format == -1)
			{
				format = PropertyWriter.detectImageFormat(data);
			}
			result = new MapiContactPhoto(data, format);
		}

		return result;
	}

	final void writeToMessage(MapiMessage message)
	{
		ArgumentValidator.checkNotNull(message, ResourceStrings.decode(new byte[]{}));

		byte[] data;
		data = BitConverter.getBytesInt64(1L);
		message.addNamedProperty(11, data, 32789L, new Guid(MapiContactPhoto.photoGuid));

		message.setProperty(MapiProperty.createInt((long)0x0E1B000B, (long)1));

		// The OR keeps existing bits; for example flags 0x1 become 0x11.
		message.setFlags(0x10L | message.getFlags());

		// The attachment is numbered by the current attachment count, so it goes after the
		// existing ones.
		MapiAttachment a = new MapiAttachment(ResourceStrings.decode(new byte[]{}), (byte[])Array.unwrap((Array)Array.wrap(getData()).deepClone()), message.getAttachments().size(), 1, false, message.storage);
		a.setProperty(MapiProperty.createInt((long)0x7FFF000B, (long)1));
		a.setProperty(MapiProperty.createInt((long)0x0E200003, a.getSize() + 4));
		message.getAttachments().add(a);
	}

	final void addContactItem(ContactItemCollection items)
	{
		ArgumentValidator.checkNotNull(items, ResourceStrings.decode(new byte[]{}));

		VCardPhoto photo = new VCardPhoto();
		photo.setPhotoType(MapiContactPhoto.toPhotoType(this.getType()));
		photo.setEncoding(0);
		photo.setData((byte[])Array.unwrap((Array)Array.wrap(getData()).deepClone()));
		items.addItem(photo.toProperty(ResourceStrings.decode(new byte[]{})));
	}

	/**
	 * Inverse of toPhotoType for the five listed codes; for example photo type 8 maps to format 4
	 * and back. Unknown types return -1, which fromVCardPhoto replaces by detecting the format.
	 */
	static int toImageFormat(int photoType)
	{
		switch (photoType)
		{
			case 0:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 8:
				return 4;
			case 11:
				return 0;
			default:
				return -1;
		}
	}

	static int toPhotoType(int format)
	{
		switch (format)
		{
			case 0:
				return 11;
			case 1:
				return 0;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 8;
			default:
				// Reached for -1 and any other unlisted format, so converting a photo of
				// undetected format to a contact item throws.
				throw new NotSupportedException(StringHelper.format(ResourceStrings.decode(new byte[]{}), new Object[]{EnumExtensions.toString(com.belvovio.signature.internal.c.a.e.MapiContactPhotoImageFormat.class, format)}));
		}
	}
}
