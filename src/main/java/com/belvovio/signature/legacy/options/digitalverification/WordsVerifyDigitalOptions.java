package com.belvovio.signature.legacy.options.digitalverification;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;
import java.util.Date;

/**
 * Verify digital on Words document pages options.
 */
public class WordsVerifyDigitalOptions extends VerifyDigitalOptions
{
	/**
	 * Gets comment to locate the signature.
	 */
	@Public
	public String getComments()
	{
		return this.comments;
	}

	/** 
	 Sets comment to locate the signature.
	*/
	@Public
	public void setComments(String value)
	{
		this.comments = value;
	}

	/**
	 * Gets begin date time to locate the signature by.
	 */
	@Public
	public Date getSignDateTimeFrom()
	{
		return this.signDateTimeFrom;
	}

	/** 
	 Sets begin date time to locate the signature.
	*/
	@Public
	public void setSignDateTimeFrom(Date value)
	{
		this.signDateTimeFrom = value;
	}

	/**
	 * Gets end date time to locate the signature by.
	 */
	@Public
	public Date getSignDateTimeTo()
	{
		return this.signDateTimeTo;
	}

	/** 
	 Sets end date time to locate the signature.
	*/
	@Public
	public void setSignDateTimeTo(Date value)
	{
		this.signDateTimeTo = value;
	}

	/**
	 * Gets the subject name.
	 */
	@Public
	public final String getSubjectName()
	{
		return this.subjectName;
	}

	/** 
	 Sets the subject name.
	*/
	@Public
	public final void setSubjectName(String value)
	{
		this.subjectName = value;
	}

	/**
	 * Gets the issuer name.
	 */
	@Public
	public final String getIssuerName()
	{
		return this.issuerName;
	}

	/** 
	 Sets the issuer name.
	*/
	@Public
	public final void setIssuerName(String value)
	{
		this.issuerName = value;
	}

	/**
	 * Unlike the Cells variant, the constructors do not assign these fields. All five rely on
	 * Java's default of null until a caller sets them.
	 */
	private String comments;
	private Date signDateTimeFrom;
	private Date signDateTimeTo;
	private String subjectName;
	private String issuerName;

	/**
	 * Initializes a new instance of the {@link WordsVerifyDigitalOptions} class.
	 */
	@Public
	public WordsVerifyDigitalOptions()
	{
	}

	/**
	 * Initializes a new instance of the {@link WordsVerifyDigitalOptions} class.
	 *
	 * @param certificateFilePath The certificate file path.
	 */
	@Public
	public WordsVerifyDigitalOptions(String certificateFilePath)
	{
		super(certificateFilePath);
	}

	/**
	 * Initializes a new instance of the {@link WordsVerifyDigitalOptions} class.
	 *
	 * @param certificateStream The certificate input stream.
	 */
	@Public
	public WordsVerifyDigitalOptions(InputStream certificateStream)
	{
		// Stream.E converts the caller's stream before it goes through the package-private
		// constructor to the base class.
		this(Stream.E(certificateStream));
	}

	WordsVerifyDigitalOptions(Stream certificateStream)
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
		// Only the validity flag is printed. None of the five search criteria appear in the text.
		return StringExtensions.format("WordsVerifyDigitalOptions: IsValid={0}", Operators.boxing(this.isValid()));
	}
}
