/*
 * Holds a contact's name parts, display name, file-as key and flags, and moves them between a
 * MapiMessage, a MapiPropertyCollection and a ContactItemCollection. Values are read by the
 * message or collection constructor, changed through the setters, and written back by writeTo in
 * the message's string format. When no file-as value has been stored, getFileAs builds one lazily
 * from the name parts or the display name.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.mail.mapi.internal.encodings.TextEncoding;
import com.belvovio.signature.internal.thirdparty.mail.mapi.internal.strings.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;

/**
 Represents group of contact personal information properties.
 */
public final class MapiContactNamePropertySet
{
	private String nickname;
	private String generation;
	private String suffix;
	private String surname;
	private String middleName;
	private String givenName;
	private String initials;
	private String displayName;

	private String fileAs;
	private long flags;


	public MapiContactNamePropertySet()
	{
	}

	/**
	 * Builds both fileAs and displayName from decoded format patterns. Given and middle name, and
	 * surname for the display name, become StringHelper.empty when null or empty; otherwise each
	 * is first wrapped in its own pattern. Surname goes into the file-as pattern unchanged.
	 */
	public MapiContactNamePropertySet(String givenName, String middleName, String surname)
	{
		this.givenName = givenName;
		this.middleName = middleName;
		this.surname = surname;

		this.setFileAs(
				StringHelper.format(
				StringDecoder.decode(new byte[]{}),

						new Object[]{surname,
						StringHelper.isNullOrEmpty(
								givenName) ? StringHelper.empty :
						StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{givenName}),
						StringHelper.isNullOrEmpty(
								middleName) ? StringHelper.empty :
						StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{middleName})}));

		this.setDisplayName(StringHelper.format(
				StringDecoder.decode(new byte[]{}),
								new Object[]{StringHelper.isNullOrEmpty(
										givenName) ? StringHelper.empty :
								givenName,
								StringHelper.isNullOrEmpty(
										middleName) ? StringHelper.empty :
								StringHelper.format(
										StringDecoder.decode(new byte[]{}),
												new Object[]{middleName}),

								StringHelper.isNullOrEmpty(
										surname) ? StringHelper.empty :
								StringHelper.format(
										StringDecoder.decode(
												new byte[]{}), new Object[]{surname})}));
	}

	/**
	 * Reads the name fields from plain string tags and the file-as value and flags through named
	 * ids 0x8005 and 0x8006; a missing flags property leaves 0xfffffffdL.
	 */
	MapiContactNamePropertySet(MapiMessage message)
	{

		ArgumentGuard.checkNotNull(message, StringDecoder.decode(
				new byte[]{}));

		this.nickname = message.getStringProperty(0x3A4F001E);
		this.generation = message.getStringProperty(0x3A05001E);
		this.suffix = message.getStringProperty(0x3A45001E);
		this.surname = message.getStringProperty(0x3A11001E);
		this.middleName = message.getStringProperty(0x3A44001E);
		this.givenName = message.getStringProperty(0x3A06001E);
		this.initials = message.getStringProperty(0x3A0A001E);
		this.displayName = message.getStringProperty(0x3001001E);
		this.fileAs = message.getStringProperty(message.getNamedPropertyTag(0x8005));

		long reserved = message.getNamedPropertyTag(0x8006);
		if (message.getProperties().hasProperty(reserved))
		{
			this.flags = message.getProperties().getProperty(reserved).getInt();
		}
		else
		{
			this.flags = 0xfffffffdL;
		}
	}

	/**
	 * Sets only the fields whose tags are present, so the others stay null and flags stays 0; the
	 * file-as and flags tags are fixed values, not resolved through a message.
	 */
	MapiContactNamePropertySet(MapiPropertyCollection properties)
	{
		if (properties.hasProperty(0x3A4F001E))
		{
			this.nickname = properties.getProperty(0x3A4F001E).getString();
		}
		if (properties.hasProperty(0x3A05001E))
		{
			this.generation = properties.getProperty(0x3A05001E).getString();
		}
		if (properties.hasProperty(0x3A45001E))
		{
			this.suffix = properties.getProperty(0x3A45001E).getString();
		}
		if (properties.hasProperty(0x3A11001E))
		{
			this.surname = properties.getProperty(0x3A11001E).getString();
		}
		if (properties.hasProperty(0x3A44001E))
		{
			this.middleName = properties.getProperty(0x3A44001E).getString();
		}
		if (properties.hasProperty(0x3A06001E))
		{
			this.givenName = properties.getProperty(0x3A06001E).getString();
		}
		if (properties.hasProperty(0x3A0A001E))
		{
			this.initials = properties.getProperty(0x3A0A001E).getString();
		}
		if (properties.hasProperty(0x3001001E))
		{
			this.displayName = properties.getProperty(0x3001001E).getString();
		}
		if (properties.hasProperty(0x8005001EL))
		{
			this.fileAs = properties.getProperty(0x8005001EL).getString();
		}
		if (properties.hasProperty(0x80060003L))
		{
			this.flags = properties.getProperty(0x80060003L).getInt();
		}
	}

	/**
	 Gets nickname of the contact.
	*/
	public final String getNickname()
	{
		return this.nickname;
	}
	/**
	 Sets nickname of the contact.
	*/
	public final void setNickname(String value)
	{
		this.nickname = value;
	}

	/**
	 Gets generation of the contact.
	*/
	public final String getGeneration()
	{
		return this.generation;
	}
	/**
	 Sets generation of the contact.
	*/
	public final void setGeneration(String value)
	{
		this.generation = value;
	}

	/**
	 Gets suffix of the contact.
	*/
	public final String getSuffix()
	{
		return this.suffix;
	}
	/**
	 Sets suffix of the contact.
	*/
	public final void setSuffix(String value)
	{
		this.suffix = value;
	}

	/**
	 Gets surname of the contact.
	*/
	public final String getSurname()
	{
		return this.surname;
	}
	/**
	 Sets surname of the contact.
	*/
	public final void setSurname(String value)
	{
		this.surname = value;
	}

	/**
	 Gets middle name of the contact.
	*/
	public final String getMiddleName()
	{
		return this.middleName;
	}
	/**
	 Sets middle name of the contact.
	*/
	public final void setMiddleName(String value)
	{
		this.middleName = value;
	}

	/**
	 Gets given name of the contact.
	*/
	public final String getGivenName()
	{
		return this.givenName;
	}
	/**
	 Sets given name of the contact.
	*/
	public final void setGivenName(String value)
	{
		this.givenName = value;
	}

	/**
	 Gets initials of the contact.
	*/
	public final String getInitials()
	{
		return this.initials;
	}
	/**
	 Sets initials of the contact.
	*/
	public final void setInitials(String value)
	{
		this.initials = value;
	}

	/**
	 Gets display name of the contact.
	*/
	public final String getDisplayName()
	{
		return this.displayName;
	}
	/**
	 Sets display name of the contact.
	*/
	public final void setDisplayName(String value)
	{
		this.displayName = value;
	}

	/**
	 Gets display of the contact as the key.
	*/
	public final String getFileAs()
	{
		// Computes the key with buildFileAs only while the field is null, then stores it. Once a
		// non-null value is kept, later name changes do not refresh it until setFileAs(null) is
		// called.
		return (this.fileAs == null) ? this.fileAs = this.buildFileAs() : this.fileAs;
	}
	/**
	 Sets file as key of the contact.
	*/
	public final void setFileAs(String value)
	{
		this.fileAs = value;
	}

	/**
	 Sets flags for displaying name of the contact.
	*/
	public final void setFlags(long value)
	{
		this.flags = value;
	}

	final void addItems(ContactItemCollection items)
	{
		ArgumentGuard.checkNotNull(items, StringDecoder.decode(new byte[]{}));

		// ContactItem.joinValues receives the parts in this order: surname, given name, middle
		// name, suffix, generation.
		String[] texts = new String[] {this.getSurname(), this.getGivenName(), this.getMiddleName(), this.getSuffix(), this.getGeneration()};

		ContactItem contactItem = new ContactItem();
		contactItem.setName("");
		contactItem.setValue(ContactItem.joinValues(texts));
		items.put(contactItem.getName(), contactItem);

		if (!StringHelper.isNullOrEmpty(this.getDisplayName()))
		{
			contactItem = new ContactItem();
			contactItem.setName("");
			contactItem.setValue(this.getDisplayName());
			items.put(contactItem.getName(), contactItem);
		}

		// displaying flags always take this fixed value
		this.flags = 0xfffffffdl;

		if (!StringHelper.isNullOrEmpty(this.getNickname()))
		{
			contactItem = new ContactItem();
			contactItem.setName(StringDecoder.decode(new byte[]{}));
			contactItem.setValue(this.getNickname());
			items.addItem(contactItem);
		}
	}

	final void writeTo(MapiMessage message)
	{
		TextEncoding encoding = message.getEncoding();

		// Adding formatIndex to each ...001E tag gives ...001F for a Unicode message; the file-as
		// named property likewise uses type 31 or 30 and is encoded with the message's encoding.
		int formatIndex = (message.isUnicode()) ? 1 : 0;

		MapiPropertyHelper.setStringProperty(0x3A4F001EL + formatIndex, this.nickname, message);
		MapiPropertyHelper.setStringProperty(0x3A05001EL + formatIndex, this.generation, message);
		MapiPropertyHelper.setStringProperty(0x3A45001EL + formatIndex, this.suffix, message);
		MapiPropertyHelper.setStringProperty(0x3A11001EL + formatIndex, this.surname, message);
		MapiPropertyHelper.setStringProperty(0x3A44001EL + formatIndex, this.middleName, message);
		MapiPropertyHelper.setStringProperty(0x3A06001EL + formatIndex, this.givenName, message);
		MapiPropertyHelper.setStringProperty(0x3A0A001EL + formatIndex, this.initials, message);
		MapiPropertyHelper.setStringProperty(0x3001001EL + formatIndex, this.displayName, message);

		// Reads the field directly rather than through getFileAs, so a key that was never computed
		// is not written, and the 0x8006 value goes out only together with a non-empty file-as.
		if (!StringHelper.isNullOrEmpty(this.fileAs))
		{
			message.setNamedProperty((formatIndex == 1) ? 31 : 30,
					encoding.getBytes(this.fileAs), 0x8005L, KnownPropertySets.address.getId());
			message.setNamedProperty(3, BitConverter.getBytesInt64(0xfffffffdL), 0x8006L,
					KnownPropertySets.address.getId());
		}
	}

	private String buildFileAs()
	{
		// Joins surname, ", ", given name, " " and middle name, then trims spaces and commas from
		// the ends. For example, "Lee", "Ann" and "" give "Lee, Ann " and then "Lee, Ann", while a
		// lone given name "Ann" with empty other parts gives "Ann".
		String value = StringHelper.trimChars(StringHelper.concat(new String[]{
				this.getSurname(),
				", ",
				this.getGivenName(),
				" ",
				this.getMiddleName()}), new char[] {' ', ','});
		// Falls back to the display name only when the name parts give nothing; a display name
		// that already contains a comma is returned unchanged.
		if (StringHelper.isNullOrEmpty(value) && !StringHelper.isNullOrEmpty(this.getDisplayName()))
		{
			if (StringHelper.indexOf(this.getDisplayName(), ',') >= 0)
			{
				return this.getDisplayName();
			}
			String[] parts = StringHelper.split(this.getDisplayName(),
					new char[]{},
					(short) 1);
			// The last part, trimmed, leads, followed by a comma and then each earlier part after
			// a space. Parts ["Ann", "Lee"] give "Lee," and then "Lee, Ann"; a single part is
			// returned trimmed, with no comma.
			int length = parts.length;
			value = StringHelper.trim(parts[length - 1]);
			if (length > 1)
			{
				value = StringHelper.concat(new String[]{value, ","});
				for (int i = 0; i < length - 1; i++)
				{
					value = StringHelper.concat(new String[]{value, " ", parts[i]});
				}
			}
		}

		return value;
	}
}
