/*
 * Holds two flags, one date-time and five strings that live in a MapiMessage's named properties,
 * and moves them between a message, this object and a contact item list. The package-private
 * constructor looks up each value by passing a fixed number to getNamedPropertyTag and reading the
 * tag it returns. writeToMessage adds a named property only for values that are set: a true flag,
 * a time other than DateTime.MIN_VALUE, or a non-empty string. addContactItems emits one item per
 * non-empty string among textB to textE. The time field is a single owned instance that setTime
 * copies into.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.ae.ElementNode;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.DateTime;

/**
 * 
 * Provides access to a contact's other property set.
 * 
 */
public final class MapiContactOtherPropertySet
{
	//field	
	private boolean flagA; // 34054
	private boolean flagB; // 32805
	/**
	 * Never replaced, only overwritten through copyTo, so getTime hands out this same instance and
	 * changes made to it change the stored time.
	 */
	private DateTime time = new DateTime(); // 34050
	private String textA; // 34096
	private String textB; // 32847
	private String textC; // 32848
	private String textD; // 32849
	private String textE; // 32850

	//constructor	
	public MapiContactOtherPropertySet()
	{
	}

	MapiContactOtherPropertySet(MapiMessage message)
	{
		ArgumentValidator.checkNotNull(message, ResourceStrings.decode(new byte[]{}));

		// readFlag yields false when the number has no mapped tag or the property is missing, so
		// an absent flag and a false flag look the same.
		this.setFlagA(readFlag(34054, message));
		this.setFlagB(readFlag(32805, message));
		// readTime yields a MIN_VALUE copy when nothing is found, which is the same sentinel
		// writeToMessage treats as unset.
		this.setTime(readTime(34050, message).copy());

		this.setTextA(message.getStringAuto(message.getNamedPropertyTag(34096)));
		this.setTextB(message.getStringAuto(message.getNamedPropertyTag(32847)));
		this.setTextC(message.getStringAuto(message.getNamedPropertyTag(32848)));
		this.setTextD(message.getStringAuto(message.getNamedPropertyTag(32849)));
		this.setTextE(message.getStringAuto(message.getNamedPropertyTag(32850)));
	}

	//properties	
	public final boolean isFlagA()
	{
		return flagA;
	}

	public final void setFlagA(boolean value)
	{
		flagA = value;
	}

	public final boolean isFlagB()
	{
		return flagB;
	}

	public final void setFlagB(boolean value)
	{
		flagB = value;
	}

	DateTime getTime()
	{
		return time;
	}

	void setTime(DateTime value)
	{
		// Copies into the existing field instead of keeping the caller's object; a null value
		// fails here with a NullPointerException.
		value.copyTo(time);
	}


	public final void setTextA(String value)
	{
		textA = value;
	}

	public final String getTextB()
	{
		return textB;
	}

	public final void setTextB(String value)
	{
		textB = value;
	}

	public final String getTextC()
	{
		return textC;
	}

	public final void setTextC(String value)
	{
		textC = value;
	}

	public final String getTextD()
	{
		return textD;
	}

	public final void setTextD(String value)
	{
		textD = value;
	}

	public final String getTextE()
	{
		return textE;
	}

	public final void setTextE(String value)
	{
		textE = value;
	}

	//methods	
	final void writeToMessage(MapiMessage message)
	{
		ArgumentValidator.checkNotNull(message, ResourceStrings.decode(new byte[]{}));

		byte[] data;

		// Type code passed to addNamedProperty for every string below: 31 for a Unicode message,
		// 30 otherwise.
		int strType = message.isUnicode() ? 31 : 30;
		ElementNode stringEncoding = message.getStringEncoding();

		if (isFlagA())
		{
			// A true flag is stored as the 8-byte encoding of 1 with type 11; a false flag is not
			// written at all.
			data = BitConverter.getBytesInt64(1L);
			message.addNamedProperty(11, data, 34054L, MapiPropertyFlags.PRIMARY.getValue());
		}

		if (isFlagB())
		{
			data = BitConverter.getBytesInt64(1L);
			message.addNamedProperty(11, data, 32805L, MapiPropertyFlags.SECONDARY.getValue());
		}

		// MIN_VALUE marks an unset time, so a default-constructed set writes no date property.
		if (DateTime.notEquals(getTime(), DateTime.MIN_VALUE))
		{
			data = MapiProperty.createDate(1L, getTime().copy()).getData();
			message.addNamedProperty(64, data, 34050L, MapiPropertyFlags.PRIMARY.getValue());
		}

		// Null and empty strings are skipped, so reading the message back yields whatever
		// getStringAuto returns for an absent property.
		if (!StringHelper.isNullOrEmpty(getTextB()))
		{
			data = stringEncoding.getBytes(getTextB());
			message.addNamedProperty(strType, data, 32847L, MapiPropertyFlags.SECONDARY.getValue());
		}

		if (!StringHelper.isNullOrEmpty(getTextC()))
		{
			data = stringEncoding.getBytes(getTextC());
			message.addNamedProperty(strType, data, 32848L, MapiPropertyFlags.SECONDARY.getValue());
		}

		if (!StringHelper.isNullOrEmpty(getTextD()))
		{
			data = stringEncoding.getBytes(getTextD());
			message.addNamedProperty(strType, data, 32849L, MapiPropertyFlags.SECONDARY.getValue());
		}

		if (!StringHelper.isNullOrEmpty(getTextE()))
		{
			data = stringEncoding.getBytes(getTextE());
			message.addNamedProperty(strType, data, 32850L, MapiPropertyFlags.SECONDARY.getValue());
		}
	}

	/**
	 * Items are added in the order B, C, D, E, each with a name and group; textA, the flags and
	 * the time produce no item.
	 */
	final void addContactItems(ContactItemCollection items)
	{

		if (!StringHelper.isNullOrEmpty(getTextB()))
		{
			ContactItem item = new ContactItem();
			item.setName(ResourceStrings.decode(new byte[]{}));
			item.setGroup(ResourceStrings.decode(new byte[]{}));
			item.setValue(getTextB());
			items.addItem(item);
		}

		if (!StringHelper.isNullOrEmpty(getTextC()))
		{
			ContactItem item = new ContactItem();
			item.setName(ResourceStrings.decode(new byte[]{}));
			item.setGroup(ResourceStrings.decode(new byte[]{}));
			item.setValue(getTextC());
			items.addItem(item);
		}

		if (!StringHelper.isNullOrEmpty(getTextD()))
		{
			ContactItem item = new ContactItem();
			item.setName(ResourceStrings.decode(new byte[]{}));
			item.setGroup(ResourceStrings.decode(new byte[]{}));
			item.setValue(getTextD());
			items.addItem(item);
		}


		if (!StringHelper.isNullOrEmpty(getTextE()))
		{
			ContactItem item = new ContactItem();
			item.setName(ResourceStrings.decode(new byte[]{}));
			item.setGroup(ResourceStrings.decode(new byte[]{}));
			item.setValue(getTextE());
			items.addItem(item);
		}
	}

	private boolean readFlag(int propertyTag, MapiMessage message)
	{
		boolean result = false;

		long address = message.getNamedPropertyTag(propertyTag);
		// Only tags above 1 are treated as mapped; a result of 0 or 1 leaves the flag false.
		if (address > 1)
		{
			MapiProperty p = message.getPropertyCollection().getProperty(address);
			if (p != null)
			{
				result = p.getBoolean();
			}
		}

		return result;
	}

	private DateTime readTime(int propertyTag, MapiMessage message)
	{
		DateTime result = DateTime.MIN_VALUE.copy();

		long address = message.getNamedPropertyTag(propertyTag);
		if (address > 1)
		{
			// The array slot is seeded with result, so if tryGetDateTime leaves the slot unchanged
			// the copy below keeps MIN_VALUE.
			DateTime[] times = {result};
			message.tryGetDateTime(address, times);
			times[0].copyTo(result);
		}

		return result;
	}
}
