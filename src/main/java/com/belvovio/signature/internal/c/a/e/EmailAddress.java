package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.mail.email.internal.common.StringHelper;
import com.belvovio.signature.internal.thirdparty.mail.email.internal.interop.TypeCast;

/**
 * Represents an e-mail address.
 *
 */
public class EmailAddress extends MailAddress implements Comparable
{
	// Marks the primary address of its category.
	private boolean primary;

	// E-mail category.
	private EmailAddressCategory category;

	// Display name.
	private String displayName;

	/**
	 * Initializes a new instance of the {@link EmailAddress} class.
	 */
	public EmailAddress()
	{
	}

	/**
	 * Initializes a new instance of the {@link EmailAddress} class.
	 * @param addr The address.
	 */
	public EmailAddress(String addr)
	{
		super(addr);
	}

	/**
	 * Initializes a new instance of the {@link EmailAddress} class.
	 */
	EmailAddress(String name, String addr)
	{
		super(name, addr, true);
	}

	/**
	 * Gets whether this is the primary address of its category.
	 * @return Whether this is the primary address of its category.
	 */
	public final boolean isPrimary()
	{
		return this.primary;
	}

	/**
	 * Sets whether this is the primary address of its category.
	 */
	public final void setPrimary(boolean value)
	{
		this.primary = value;
	}

	/**
	 * Gets e-mail category.
	 * @return E-mail category.
	 */
	public final EmailAddressCategory getCategory()
	{
		return category;
	}

	/**
	 * Set e-mail category.
	 */
	public final void setCategory(EmailAddressCategory value)
	{
		this.category = value;
	}

	/**
	 * Gets the display name.
	 * @return The display name.
	 */
	public final String getDisplayName()
	{
		return this.displayName;
	}

	public String toString() {
		String address = super.toString();
		return StringHelper.format(StringDecoder.decode(new byte[] {}), this.getCategory(), address);
	}

	public int hashCode() {
		if (this.getAddress() == null) {
			return super.hashCode();
		}
		return this.getAddress().hashCode();
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!TypeCast.isInstance(obj, EmailAddress.class)) {
			return false;
		}
		return this.isEqualTo((EmailAddress)obj);
	}

	public final boolean isEqualTo(EmailAddress other) {
		if (other == null) {
			return false;
		}
		return StringHelper.stringsEqual(this.toString(), other.toString());
	}

	public int compareAddresses(EmailAddress email) {
		if (email == null) {
			return 1;
		}
		return StringHelper.compare(this.getAddress(), email.getAddress(),
				(short) 3);
	}

	public int compareTo(Object other) {
		EmailAddress email = (EmailAddress)other;
		return this.compareAddresses(email);
	}
}
