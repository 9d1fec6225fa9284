package com.belvovio.signature.options.digitalverification;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.util.Date;

/**
 * Verify digital options for Word documents
 */
public class WordsVerifyDigitalOptions extends VerifyDigitalOptions
{
	/**
	 * No constructor here resets these fields, unlike the Cells options, so they all start as
	 * null.
	 */
	private String comments;
	/**
	 * Gets the comments. 
	 * @return The comments.
	*/
	@Public 
	public String getComments()
	{
		return this.comments;
	}

	/**
	 * Sets the comments. 
	 * @param value The comments.
	*/
	@Public 
	public void setComments(String value)
	{
		this.comments = value;
	}

	private Date signDateTimeFrom;
	/**
	 * Gets the sign date time from. 
	 * @return The sign date time from.
	*/
	@Public 
	public java.util.Date getSignDateTimeFrom()
	{
		return this.signDateTimeFrom;
	}

	/**
	 * Sets the sign date time from. 
	 * @param value The sign date time from.
	*/
	@Public 
	public void setSignDateTimeFrom(java.util.Date value)
	{
		this.signDateTimeFrom = value;
	}

	private Date signDateTimeTo;
	/**
	 * Gets the sign date time to. 
	 * @return The sign date time to.
	*/
	@Public 
	public java.util.Date getSignDateTimeTo()
	{
		return this.signDateTimeTo;
	}

	/**
	 * Sets the sign date time to. 
	 * @param value The sign date time to.
	*/
	@Public 
	public void setSignDateTimeTo(java.util.Date value)
	{
		this.signDateTimeTo = value;
	}


	/**
	 * Subject and issuer names are only stored in this class; nothing shown here compares them.
	 */
	private String subjectName;

	/**
	 * Gets subject name
	 */
	@Public
	public final String getSubjectName() {
		return this.subjectName;
	}

	/**
	 * Sets subject name
	 */
	@Public
	public final void setSubjectName(String value) {
		this.subjectName = value;
	}


	private String issuerName;

	/**
	 * Gets issuer name
	 */
	@Public
	public final String getIssuerName() {
		return this.issuerName;
	}

	/**
	 * Sets issuer name
	 */
	@Public
	public final void setIssuerName(String value) {
		this.issuerName = value;
	}


	/**
	 * Ctor
	 */
	@Public 
	public WordsVerifyDigitalOptions() 
	{
		super();
	}

	/**
	 * @param certificateGuid Certificate guid
	 */
	@Public 
	public WordsVerifyDigitalOptions(String certificateGuid) 
	{
		super(certificateGuid);
	}

	/**
	 * @param certificateStream Certificate stream
	 */
	@Public 
	public WordsVerifyDigitalOptions(java.io.InputStream certificateStream) 
	{
		// Wraps the Java stream and hands it to the package-private Stream overload.
		this(com.belvovio.signature.internal.c.a.ms.System.IO.Stream.fromJava(certificateStream));
	}

	WordsVerifyDigitalOptions(Stream certificateStream)
	{
		super(certificateStream);
	}
	@Public 
	@Override
	public String toString()
	{
		// Only validity is reported; none of the filter values appear.
		return StringExtensions.format(("WordsVerifyDigitalOptions: IsValid={0}"), Operators.boxing(this.isValid()));
	}
}
