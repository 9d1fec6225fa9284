package com.belvovio.signature.legacy.options.digitalverification;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * Verify digital on PDF format document pages options.
 */
public class PDFVerifyDigitalOptions extends VerifyDigitalOptions
{
	/**
	 * Gets the reason.
	 */
	@Public
	public String getReason()
	{
		return this.reason;
	}

	/** 
	 Sets the reason.
	*/
	@Public
	public void setReason(String value)
	{
		this.reason = value;
	}

	/**
	 * Gets the contact: E-Mail address, phone number or last name of signer.
	 */
	@Public
	public String getContact()
	{
		return this.contact;
	}

	/** 
	 Sets the contact: E-Mail address, phone number or last name of signer.
	*/
	@Public
	public void setContact(String value)
	{
		this.contact = value;
	}

	/**
	 * Gets the location.
	 */
	@Public
	public String getLocation()
	{
		return this.location;
	}

	/** 
	 Sets the location.
	*/
	@Public
	public void setLocation(String value)
	{
		this.location = value;
	}

	/**
	 * No initializer or constructor sets these three fields, so reason, contact and location stay
	 * null until a caller sets them.
	 */
	private String reason;
	private String contact;
	private String location;

	/**
	 * Initializes a new instance of the {@link PDFVerifyDigitalOptions} class.
	 */
	@Public
	public PDFVerifyDigitalOptions()
	{
	}

	/**
	 * Initializes a new instance of the {@link PDFVerifyDigitalOptions} class.
	 *
	 * @param certificateFilePath The certificate file path.
	 */
	@Public
	public PDFVerifyDigitalOptions(String certificateFilePath)
	{
		super(certificateFilePath);
	}

	/**
	 * Initializes a new instance of the {@link PDFVerifyDigitalOptions} class.
	 *
	 * @param certificateStream The certificate input stream.
	 */
	@Public
	public PDFVerifyDigitalOptions(InputStream certificateStream)
	{
		// Stream.E converts the caller's stream, and the package-private Stream constructor passes
		// it on to the base class.
		this(Stream.E(certificateStream));
	}

	PDFVerifyDigitalOptions(Stream certificateStream)
	{
		super(certificateStream);
	}

	/**
	 * To the string.
	 */
	@Public
	@Override
	public String toString()
	{
		// Only the validity flag is printed. Reason, contact and location are not part of the
		// text.
		return StringExtensions.format("PDFVerifyDigitalOptions: IsValid={0}", Operators.boxing(this.isValid()));
	}
}
