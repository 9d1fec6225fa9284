/*
 * Holds a contact's personal fields: names, language, notes with their body format, location, home
 * address, work details, account, web pages, instant messenger, spouse, nickname, a gender code
 * and categories. The message constructor reads fixed string tags with getStringAuto, three named
 * tags for home address, business phone and web page, the body chosen by body type, gender through
 * readGender, and categories from a multi-value property. The collection constructor copies only
 * the properties present in a bare property collection. writeToMessage writes the fixed-tag
 * strings through PropertyWriter with the tag's low bit raised for Unicode, writes the named
 * strings through addNamedProperty, and writes gender only when it is 1 or 2. addContactItems
 * turns set values into contact items.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.ae.ElementNode;
import com.belvovio.signature.internal.c.a.e.internal.ae.TextBuilder;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.hu.FormatLookup;
import com.belvovio.signature.internal.c.a.e.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;

/**
 * 
 * Provides access to a contact's personal info property set.
 * 
 */
public final class MapiContactPersonalInfoPropertySet
{
	//fields	
	private String givenName;
	private String middleName;
	private String language;
	private String nameSuffix;
	private String notes;
	/**
	 * Selects which body getter fills notes: 0 plain, 1 RTF, 2 HTML; any other value leaves notes
	 * null.
	 */
	private int bodyFormat = 0;
	private String location;
	private String homeAddress;
	private String company;
	private String department;
	private String jobTitle;
	private String businessPhone;
	private String account;
	private String webPage;
	private String instantMessenger;
	private String spouse;
	private String nickname;
	private int gender;
	private String website;

	private String[] categories;

	private static final FormatLookup formatLookup = new FormatLookup(ResourceStrings.decode(new byte[]{}), ResourceStrings.decode(new byte[]{}));

	//constructor	
	public MapiContactPersonalInfoPropertySet()
	{
	}

	MapiContactPersonalInfoPropertySet(MapiMessage message)
	{
		ArgumentValidator.checkNotNull(message, ResourceStrings.decode(new byte[]{}));

		//set properties
		this.givenName = message.getStringAuto((long)0x3A43001E);
		this.middleName = message.getStringAuto((long)0x3A48001E);
		this.language = message.getStringAuto((long)0x3A0C001E);
		this.nameSuffix = message.getStringAuto((long)0x3A50001E);

		// Stored before the switch so getBodyFormat reports the body type the notes came from.
		this.bodyFormat = message.getBodyType();

		switch (bodyFormat)
		{
			case 0:
				this.notes = message.getBody();
				break;
			case 1:
				this.notes = message.getBodyRtf();
				break;
			case 2:
				this.notes = message.getBodyHtml();
				break;
		}

		this.location = message.getStringAuto((long)0x3A0D001E);
		// The collection constructor reads the same value at fixed tag 0x8062001E, whose upper 16
		// bits are 0x8062 = 32866; likewise 32984 = 0x80D8 and 32811 = 0x802B.
		this.homeAddress = message.getStringAuto(message.getNamedPropertyTag(32866));

		this.company = message.getStringAuto((long)0x3A10001E);
		this.department = message.getStringAuto((long)0x3A4A001E);

		this.jobTitle = message.getStringAuto((long)0x3A07001E);
		this.businessPhone = message.getStringAuto(message.getNamedPropertyTag(32984));

		this.account = message.getStringAuto((long)0x3A00001E);

		this.webPage = message.getStringAuto(message.getNamedPropertyTag(32811));

		instantMessenger = message.getStringAuto((long)0x3A51001E);
		spouse = message.getStringAuto((long)0x3A4C001E);

		this.nickname = message.getStringAuto((long)0x3A49001E);
		this.gender = readGender(message);
		this.website = message.getStringAuto((long)0x3A47001E);

		// Tries the tag ending in 101E first and falls back to 101F, the tag writeToMessage uses
		// for a Unicode message.
		MapiProperty p = message.getPropertyCollection().getProperty((long)0x3A58101E);
		if (p == null)
		{
			p = message.getPropertyCollection().getProperty((long)0x3A58101F);
		}

		// An empty value list is treated like a missing property, leaving categories null rather
		// than a zero-length array.
		if (p != null && p.getValues().size() > 0)
		{
			this.categories = new String[p.getValues().size()];
			for (int i = 0; i < p.getValues().size(); i++)
			{
				// Each value is turned into a string with toString, in list order.
				categories[i] = p.getValues().get_Item(i).toString();
			}
		}
	}

	/**
	 * Only properties the collection reports are copied; absent ones stay null, and notes and body
	 * format are never set here, so bodyFormat stays 0. A null collection fails on the first
	 * hasProperty call.
	 */
	public MapiContactPersonalInfoPropertySet(MapiPropertyCollection properties)
	{
		if (properties.hasProperty((long)0x3A43001E))
		{
			this.givenName = properties.getProperty((long)0x3A43001E).toString();
		}

		if (properties.hasProperty((long)0x3A48001E))
		{
			this.middleName = properties.getProperty((long)0x3A48001E).toString();
		}

		if (properties.hasProperty((long)0x3A0C001E))
		{
			this.language = properties.getProperty((long)0x3A0C001E).toString();
		}

		if (properties.hasProperty((long)0x3A50001E))
		{
			this.nameSuffix = properties.getProperty((long)0x3A50001E).toString();
		}

		if (properties.hasProperty((long)0x3A0D001E))
		{
			this.location = properties.getProperty((long)0x3A0D001E).toString();
		}

		if (properties.hasProperty(0x8062001EL))
		{
			this.homeAddress = properties.getProperty(0x8062001EL).toString();
		}

		if (properties.hasProperty((long)0x3A10001E))
		{
			this.company = properties.getProperty((long)0x3A10001E).toString();
		}

		if (properties.hasProperty((long)0x3A4A001E))
		{
			this.department = properties.getProperty((long)0x3A4A001E).toString();
		}

		if (properties.hasProperty((long)0x3A07001E))
		{
			this.jobTitle = properties.getProperty((long)0x3A07001E).toString();
		}

		if (properties.hasProperty(0x80D8001EL))
		{
			this.businessPhone = properties.getProperty(0x80D8001EL).toString();
		}

		if (properties.hasProperty((long)0x3A00001E))
		{
			this.account = properties.getProperty((long)0x3A00001E).toString();
		}

		if (properties.hasProperty(0x802B001EL))
		{
			this.webPage = properties.getProperty(0x802B001EL).toString();
		}

		if (properties.hasProperty((long)0x3A51001E))
		{
			this.instantMessenger = properties.getProperty((long)0x3A51001E).toString();
		}

		if (properties.hasProperty((long)0x3A4C001E))
		{
			this.spouse = properties.getProperty((long)0x3A4C001E).toString();
		}

		if (properties.hasProperty((long)0x3A49001E))
		{
			this.nickname = properties.getProperty((long)0x3A49001E).toString();
		}

		if (properties.hasProperty((long)0x3A4D0002))
		{
			// Read as a short with none of the 1-or-2 narrowing that readGender applies, so any
			// stored code is kept.
			this.gender = properties.getProperty((long)0x3A4D0002).getShort();
		}

		if (properties.hasProperty((long)0x3A47001E))
		{
			this.website = properties.getProperty((long)0x3A47001E).toString();
		}

		// Unlike the message constructor, only the 101E categories tag is checked here, with no
		// 101F fallback.
		MapiProperty catsProp = properties.getProperty((long)0x3A58101E);
		if (catsProp != null && catsProp.getValues().size() > 0)
		{
			this.categories = new String[catsProp.getValues().size()];
			for (int i = 0; i < catsProp.getValues().size(); i++)
			{
				categories[i] = catsProp.getValues().get_Item(i).toString();
			}
		}
	}

	//properties	
	public final String getMiddleName()
	{
		return this.middleName;
	}

	public final void setMiddleName(String value)
	{
		this.middleName = value;
	}

	public final String getNameSuffix()
	{
		return this.nameSuffix;
	}

	public final void setNameSuffix(String value)
	{
		this.nameSuffix = value;
	}

	public final String getLanguage()
	{
		return this.language;
	}

	public final void setLanguage(String value)
	{
		this.language = value;
	}

	public final String getNotes()
	{
		return this.notes;
	}

	public final void setNotes(String value)
	{
		this.notes = value;
	}

	final int getBodyFormat()
	{
		return this.bodyFormat;
	}

	final void setBodyFormat(int value)
	{
		this.bodyFormat = value;
	}

	public final String getGivenName()
	{
		return this.givenName;
	}

	public final void setGivenName(String value)
	{
		this.givenName = value;
	}

	public final String getLocation()
	{
		return this.location;
	}

	public final void setLocation(String value)
	{
		this.location = value;
	}

	public final String getHomeAddress()
	{
		return this.homeAddress;
	}

	public final void setHomeAddress(String value)
	{
		this.homeAddress = value;
	}

	public final void setCompany(String value)
	{
		this.company = value;
	}

	public final String getDepartment()
	{
		return this.department;
	}

	public final void setDepartment(String value)
	{
		this.department = value;
	}

	public final String getJobTitle()
	{
		return this.jobTitle;
	}

	public final void setJobTitle(String value)
	{
		this.jobTitle = value;
	}

	public final String getBusinessPhone()
	{
		return this.businessPhone;
	}

	public final void setBusinessPhone(String value)
	{
		this.businessPhone = value;
	}

	public final String getAccount()
	{
		return this.account;
	}

	public final void setAccount(String value)
	{
		this.account = value;
	}

	public final void setWebPage(String value)
	{
		this.webPage = value;
	}


	public final String getInstantMessenger()
	{
		return instantMessenger;
	}
	public final void setInstantMessenger(String value)
	{
		instantMessenger = value;
	}
	public final String getSpouse()
	{
		return spouse;
	}
	public final void setSpouse(String value)
	{
		spouse = value;
	}

	public final void setNickname(String value)
	{
		this.nickname = value;
	}

	public final int getGender()
	{
		return this.gender;
	}

	public final void setGender(int value)
	{
		this.gender = value;
	}

	public final void setWebsite(String value)
	{
		this.website = value;
	}

	/**
	 * Returns the stored array itself, so changes to its elements change this object's categories.
	 */
	public final String[] getCategories()
	{
		return this.categories;
	}

	public final void setCategories(String[] value)
	{
		this.categories = value;
	}


	//methods	
	final void addContactItems(ContactItemCollection items)
	{
		// Items are emitted in the order home address, name suffix, instant messenger, middle
		// name, given name, gender, business phone, notes, categories; unset values are skipped.
		if (!StringHelper.isNullOrEmpty(getHomeAddress()))
		{
			ContactItem item = new ContactItem();
			item.setName(ResourceStrings.decode(new byte[]{}));
			item.setValue(getHomeAddress());
			items.addItem(item);
		}

		if (!StringHelper.isNullOrEmpty(getNameSuffix()))
		{
			ContactItem item = new ContactItem();
			item.setName(ResourceStrings.decode(new byte[]{}));
			item.setType(ResourceStrings.decode(new byte[]{}));
			item.setValue(getNameSuffix());
			items.addItem(item);
		}

		if (!StringHelper.isNullOrEmpty(getInstantMessenger()))
		{
			ContactItem item = new ContactItem();
			item.setName(ResourceStrings.decode(new byte[]{}));
			item.setType(ResourceStrings.decode(new byte[]{}));
			item.setValue(getInstantMessenger());
			items.addItem(item);
		}

		if (!StringHelper.isNullOrEmpty(getMiddleName()))
		{
			ContactItem item = new ContactItem();
			item.setName(ResourceStrings.decode(new byte[]{}));
			item.setValue(getMiddleName());
			items.addItem(item);
		}

		if (!StringHelper.isNullOrEmpty(getGivenName()))
		{
			ContactItem item = new ContactItem();
			item.setName(ResourceStrings.decode(new byte[]{}));
			item.setValue(getGivenName());
			items.addItem(item);
		}

		// Gender 0 counts as unset; other codes are rendered as MapiContactGender constant names
		// through EnumExtensions.toString.
		if (getGender() != 0)
		{
			ContactItem item = new ContactItem();
			item.setName(ResourceStrings.decode(new byte[]{}));
			item.setValue(EnumExtensions.toString(com.belvovio.signature.internal.c.a.e.MapiContactGender.class, getGender()));
			items.addItem(item);
		}

		if (!StringHelper.isNullOrEmpty(getBusinessPhone()))
		{
			ContactItem item = new ContactItem();
			item.setName(ResourceStrings.decode(new byte[]{}));
			item.setValue(getBusinessPhone());
			items.addItem(item);
		}

		if (!StringHelper.isNullOrEmpty(getNotes()))
		{
			ContactItem item = new ContactItem();
			item.setName(ResourceStrings.decode(new byte[]{}));
			item.setEncoding(0);
			item.setValue(getNotes());
			items.addItem(item);
		}

		if (getCategories() != null && getCategories().length > 0)
		{
			ContactItem item = new ContactItem();
			item.setName(ResourceStrings.decode(new byte[]{}));
			item.setEncoding(0);

			// Each category is formatted with the same pattern and appended in array order.
			TextBuilder builder = new TextBuilder();
			for (String s : getCategories())
			{
				builder.appendFormat(ResourceStrings.decode(new byte[]{}), new Object[]{s});
			}

			// drop the last character of the joined text
			int pos = builder.getLength() - 1;
			// pos is the index of the final character, so a 6-character buffer gives pos 5 and
			// leaves 5 characters after the removal.
			int len = 1;
			builder.remove(pos, len);
			item.setValue(builder.toString());
			items.addItem(item);
		}
	}

	final void writeToMessage(MapiMessage message)
	{
		ArgumentValidator.checkNotNull(message, ResourceStrings.decode(new byte[]{}));

		ElementNode stringEncoding = message.getStringEncoding();
		boolean isUnicode = message.isUnicode();
		// Added to each fixed tag so the low type word 0x001E becomes 0x001F for a Unicode
		// message, e.g. 0x3A43001E becomes 0x3A43001F.
		int u = isUnicode ? 1 : 0;
		byte[] data;

		PropertyWriter.write(0x3A43001E + u, this.givenName, message);
		PropertyWriter.write(0x3A48001E + u, this.middleName, message);
		PropertyWriter.write(0x3A0C001E + u, this.language, message);
		PropertyWriter.write(0x3A50001E + u, this.nameSuffix, message);
		PropertyWriter.write(0x3A0D001E + u, this.location, message);
		PropertyWriter.write(0x3A49001E + u, this.nickname, message);
		PropertyWriter.write(0x3A00001E + u, this.account, message);
		PropertyWriter.write(0x3A51001E + u, this.instantMessenger, message);
		PropertyWriter.write(0x3A4C001E + u, this.spouse, message);
		PropertyWriter.write(0x3A47001E + u, this.website, message);
		PropertyWriter.write(0x3A10001E + u, this.company, message);
		PropertyWriter.write(0x3A4A001E + u, this.department, message);
		PropertyWriter.write(0x3A07001E + u, this.jobTitle, message);

		// Matches u: 30 is 0x1E and 31 is 0x1F, the same type word as the fixed tags above.
		int strType = isUnicode ? 31 : 30;

		// Named string properties are added only for non-empty values.
		if (!StringHelper.isNullOrEmpty(this.homeAddress))
		{
			data = stringEncoding.getBytes(this.homeAddress);
			message.addNamedProperty(strType, data, 32866L, MapiPropertyFlags.SECONDARY.getValue());
		}

		if (!StringHelper.isNullOrEmpty(this.businessPhone))
		{
			data = stringEncoding.getBytes(this.businessPhone);
			message.addNamedProperty(strType, data, 32984L, MapiPropertyFlags.SECONDARY.getValue());
		}

		if (!StringHelper.isNullOrEmpty(this.webPage))
		{
			data = stringEncoding.getBytes(this.webPage);
			message.addNamedProperty(strType, data, 32811L, MapiPropertyFlags.SECONDARY.getValue());
		}

		//0 = undefined gender value
		if (this.gender == 2)
		{
			// Codes other than 1 and 2 are not written, so a set gender other than these is
			// dropped on write.
			message.setProperty(MapiProperty.createInt((long)0x3A4D0002, (long)2));
		}
		else if (this.gender == 1)
		{
			message.setProperty(MapiProperty.createInt((long)0x3A4D0002, (long)1));
		}

		if (this.categories != null && this.categories.length > 0)
		{
			IGenericList cats = new List<String>();
			for (String s : this.categories)
			{
				cats.addItem(s);
			}
			// With u = 1 the tag is 0x3A58101F, the fallback tag the message constructor reads.
			message.setProperty(new MapiProperty((long)0x3A58101E + u, cats));
		}
	}

	/**
	 * Narrows any stored value to 0, 1 or 2; for example a stored 5 or a missing property both
	 * yield 0.
	 */
	private int readGender(MapiMessage message)
	{
		int gender = 0;
		long address = ((long)0x3A4D0002);
		int[] values = new int[1];
		boolean found = message.tryGetInt(address, values);
		// Read before checking found; the not-found branch overwrites it with 0, so whatever
		// tryGetInt leaves in the slot on failure is ignored.
		gender = values[0];

		if (!found)
		{
			gender = 0;
		}

		switch (gender)
		{
			case 1:
				return 1;
			case 2:
				return 2;
			default:
				return 0;
		}
	}
}
