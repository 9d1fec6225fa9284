package com.belvovio.signature.options.digitalverification;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.util.Date;

/**
 * Verify digital options for Excel documents
 */
public class CellsVerifyDigitalOptions extends VerifyDigitalOptions
{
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

	@Public 
	public CellsVerifyDigitalOptions()
	{
		super();
		// Every constructor clears all three filters to null after its base constructor, because
		// the constructors chain to different base constructors rather than to one another.
		this.setComments((String)null);
		this.setSignDateTimeFrom((Date)null);
		this.setSignDateTimeTo((Date)null);
	}

	@Public 
	public CellsVerifyDigitalOptions(String guid)
	{
		super(guid);
		this.setComments((String)null);
		this.setSignDateTimeFrom((Date)null);
		this.setSignDateTimeTo((Date)null);
	}

	/**
	 * @param certificateStream Certificate stream
	 */
	@Public 
	public CellsVerifyDigitalOptions(java.io.InputStream certificateStream)
	{
		// Wraps the Java stream and hands it to the package-private Stream overload, so the null
		// resets run once.
		this(com.belvovio.signature.internal.c.a.ms.System.IO.Stream.fromJava(certificateStream));
	}

	CellsVerifyDigitalOptions(Stream certificateStream)
	{
		super(certificateStream);
		this.setComments((String)null);
		this.setSignDateTimeFrom((Date)null);
		this.setSignDateTimeTo((Date)null);
	}
	@Public 
	@Override 
	public String toString()
	{
		// Only validity is reported; comments and the date range do not appear.
		return StringExtensions.format("CellsVerifyDigitalOptions: IsValid={0}", Operators.boxing(this.isValid()));
	}
}
