package com.belvovio.signature.options.digitalverification;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

/**
 * Verify digital options for pdf documents
 */
public class PDFVerifyDigitalOptions extends VerifyDigitalOptions
{
	/**
	 * No constructor sets reason, contact or location, so all three start as null.
	 */
	private String reason;
	/**
	 * Gets reason of sign. 
	 * @return reason of sign.
	*/
	@Public 
	public String getReason()
	{
		return this.reason;
	}

	/**
	 * Sets reason of sign. 
	 * @param value reason of sign.
	*/
	@Public 
	public void setReason(String value)
	{
		this.reason = value;
	}

	private String contact;
	/**
	 * Gets contact. 
	 * @return contact.
	*/
	@Public 
	public String getContact()
	{
		return this.contact;
	}

	/**
	 * Sets contact. 
	 * @param value contact.
	*/
	@Public 
	public void setContact(String value)
	{
		this.contact = value;
	}

	private String location;
	/**
	 * Gets location of sign. 
	 * @return location of sign.
	*/
	@Public 
	public String getLocation()
	{
		return this.location;
	}

	/**
	 * Sets location of sign. 
	 * @param value location of sign.
	*/
	@Public 
	public void setLocation(String value)
	{
		this.location = value;
	}

	/**
	 * Ctor
	 */
	@Public 
	public PDFVerifyDigitalOptions() 
	{
		super();
	}

	/**
	 * @param guid Certificate guid
	 */
	@Public 
	public PDFVerifyDigitalOptions(String guid) 
	{
		super(guid);
	}

	/**
	 * @param certificateStream Certificate stream
	 */
	@Public 
	public PDFVerifyDigitalOptions(java.io.InputStream certificateStream) 
	{
		// Wraps the Java stream and hands it to the package-private Stream overload, which passes
		// it on to the base class.
		this(com.belvovio.signature.internal.c.a.ms.System.IO.Stream.fromJava(certificateStream));
	}

	PDFVerifyDigitalOptions(Stream certificateStream)
	{
		super(certificateStream);
	}
	@Public 
	@Override
	public String toString()
	{
		// Only validity is reported; reason, contact and location do not appear.
		return StringExtensions.format(("PDFVerifyDigitalOptions: IsValid={0}"), Operators.boxing(this.isValid()));
	}
}
