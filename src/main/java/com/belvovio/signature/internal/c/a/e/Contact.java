package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.collections.generic.Dictionary;

/// <summary> Represents a contact card. </summary>
public class Contact
{
	private String displayName;
	private String prefix;
	private String givenName;
	private String middleName;
	private String surname;
	private String suffix;
	private String nickname;
	private String notes;
	private int sortOrder = 0;
	private String companyName;
	private String department;
	private ContactPhoto photo;
	private String pronunciation;
	private String language;
	private String jobTitle;
	private String timeZone;
	private String address;
	private String initials;
	private String url;
	private long uid = 4294967295L;
	private String account;
	private String hobby;
	private String mailer;
	private String website;
	private final ObjectIdentifier objectIdentifier = new ObjectIdentifier();
	private int index = 0;

	private String locationName, roleName, middleNameText;
	private final EmailAddressList emailAddresses = new EmailAddressList(); // Read-only
	private final PhoneNumberList phoneNumbers = new PhoneNumberList(); // Read-only
	private final PostalAddressList postalAddresses = new PostalAddressList(); // Read-only
	private final UrlList urls = new UrlList(); // Read-only
	private final AssociatedPersonsList associatedPersons = new AssociatedPersonsList(); // Read-only
	private final EventList events = new EventList(); // Read-only
	private final InstantMessengerList instantMessengers = new InstantMessengerList(); // Read-only
	private final AttachmentCollection attachments = new AttachmentCollection(); // Read-only
	private final Dictionary<PropertyDescriptor, Object> properties = new Dictionary<PropertyDescriptor, Object>(); // Read-only

	public final ObjectIdentifier getObjectIdentifier()
	{
		return objectIdentifier;
	}

	public final int getIndex()
	{
		return index;
	}
	public final void setIndex(int value)
	{
		index = value;
	}

    /**
     Gets or sets the location.

     @return the location.
     */
    public final String getLocation(){
        return locationName;
    }
    public final void setLocation(String value){
        locationName = value;
    }

    public final String getAddress(){
        return address;
    }
    public final void setAddress(String value){
        address = value;
    }
    /**
     Gets the contact's middle name.

     @return The contact's middle name.
     */
    public final String getMiddleName()
    {
        return this.middleNameText;
    }

    /**
     Gets the contact's role.

     @return The contact's role.
     */
    public final String getRole()
    {
        return this.roleName;
    }

    /**
     Represents middle initial of person name

     @return The person middle initial.
     */
	public final String getInitials()
	{
		return initials;
	}
	public final void setInitials(String value)
	{
		initials = value;
	}

	/// <summary> Gets or sets a display name for the contact within the address book. </summary>
	public final String getDisplayName()
	{
		return displayName;
	}
	public final void setDisplayName(String value)
	{
		displayName = value;
	}

	/// <summary> Gets or sets the contact's prefix. </summary>
	public final String getPrefix()
	{
		return prefix;
	}
	public final void setPrefix(String value)
	{
		prefix = value;
	}

	/// <summary> Gets or sets the contact's given name. </summary>
	public final String getGivenName()
	{
		return givenName;
	}
	public final void setGivenNameValue(String value)
	{
		givenName = value;
	}

	/// <summary> Gets or sets the contact's middle name. </summary>
	public final String getMiddleNameValue()
	{
		return middleName;
	}
	public final void setMiddleNameValue(String value)
	{
		middleName = value;
	}

	/// <summary> Gets or sets the contact's surname. </summary>
	public final String getSurname()
	{
		return surname;
	}
	public final void setSurname(String value)
	{
		surname = value;
	}

	/// <summary> Gets or sets the contact's suffix. </summary>
	public final String getSuffix()
	{
		return suffix;
	}
	public final void setSuffix(String value)
	{
		suffix = value;
	}

	/// <summary> Gets or sets the contact's notes. </summary>
	public final String getNotes()
	{
		return notes;
	}
	public final void setNotes(String value)
	{
		notes = value;
	}

	/// <summary> Gets or sets the contact's sort order. </summary>
	public final int getSortOrder()
	{
		return sortOrder;
	}
	public final void setSortOrder(int value)
	{
		sortOrder = value;
	}

	/// <summary> Gets or sets the contact's nickname. </summary>
	public final String getNickname()
	{
		return nickname;
	}
	public final void setNickname(String value)
	{
		nickname = value;
	}

	/// <summary> Gets or sets the contact's photo. </summary>
	public final ContactPhoto getPhoto()
	{
		return photo;
	}
	public final void setPhoto(ContactPhoto value)
	{
		photo = value;
	}

	/// <summary> Gets or sets the name of the contact's business organization. </summary>
	public final String getCompanyName()
	{
		return companyName;
	}
	public final void setCompanyName(String value)
	{
		companyName = value;
	}

    /**
    * Represents the name or abbreviation associated with a time zone
    *
    * @return the time zone.
    */
	public final String getTimeZone()
	{
        return this.timeZone;
	}
	public final void setTimeZone(String value)
	{
		this.timeZone = value;
	}

	/// <summary> Gets or sets the contact's job position. </summary>
	public final String getJobTitle()
	{
		return jobTitle;
	}
	public final void setJobTitle(String value)
	{
		jobTitle = value;
	}

	/// <summary> Gets or sets the department for the contact. </summary>
	public final String getDepartment()
	{
		return department;
	}
	public final void setDepartment(String value)
	{
		department = value;
	}

	/// <summary> Gets or sets the contact's URL. </summary>
	public final String getUrl()
	{
		return url;
	}
	public final void setUrl(String value)
	{
        url = value;
	}

	/// <summary> Gets or sets the unique identifier of the contact. </summary>
	public final long getUid()
	{
		return uid;
	}
	public final void setUid(long value)
	{
		uid = value;
	}

	/// <summary> Gets or sets the contact's account. </summary>
	public final String getAccount()
	{
		return account;
	}
	public final void setAccount(String value)
	{
		account = value;
	}

    /**
     * Represents hobby or interests of the person
     *
     * @return the hobby.
     */
	public final String getHobby()
	{
		return hobby;
	}
	public final void setHobby(String value)
	{
		hobby = value;
	}

    /**
     * Represents the software used to create a vCard file
     *
     * @return the mailer.
     */
	public final String getMailer()
	{
        return this.mailer;
	}
	public final void setMailer(String value)
	{
		this.mailer = value;
	}

    /// <summary> Gets or sets the contact's web site. </summary>
    public final String getWebsite()
    {
        return this.website;
    }
    public final void setWebsite(String value)
    {
        this.website = value;
    }

	/// <summary> Gets or sets the contact's pronunciation for a name. </summary>
	public final String getPronunciation()
	{
		return pronunciation;
	}
	public final void setPronunciation(String value)
	{
		pronunciation = value;
	}

	/// <summary> Gets or sets the contact's language. </summary>
	public final String getLanguage()
	{
		return language;
	}
	public final void setLanguage(String value)
	{
		language = value;
	}


	/// <summary> Gets the contact's e-mail addresses. </summary>
	public final EmailAddressList getEmailAddresses()
	{
		return emailAddresses;
	}

	/// <summary> Gets contact's postal addresses. </summary>
	public final PostalAddressList getPostalAddresses()
	{
		return postalAddresses;
	}

	/// <summary> Gets the contact's phone numbers. </summary>
	public final PhoneNumberList getPhoneNumbers()
	{
		return phoneNumbers;
	}

	/// <summary> Gets the contact's web addresses. </summary>
	public final UrlList getUrls()
	{
		return urls;
	}

	/// <summary> Gets collection of events related to this contact. </summary>
	public final EventList getEvents()
	{
		return events;
	}

	/// <summary> Gets the contact's instant messengers data. </summary>
	public final InstantMessengerList getInstantMessengers()
	{
		return instantMessengers;
	}

	/// <summary> Gets the contact's associated persons data. </summary>
	public final AssociatedPersonsList getAssociatedPersons()
	{
		return associatedPersons;
	}

	/// <summary> Gets the contact's attachments. </summary>
	public final AttachmentCollection getAttachments()
	{
		return attachments;
	}

	final Dictionary<PropertyDescriptor, Object> getProperties()
	{
		return properties;
	}

	@Override
	public String toString()
	{
		return getDisplayName();
	}
}
