package com.belvovio.signature.legacy.options.digitalverification;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;
import java.util.Date;

/**
 * Verify digital on Cells document page options.
 */
public class CellsVerifyDigitalOptions extends VerifyDigitalOptions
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

	private String comments;
	private Date signDateTimeFrom;
	private Date signDateTimeTo;

	/**
	 * Initializes a new instance of the {@link CellsVerifyDigitalOptions} class.
	 */
	@Public
	public CellsVerifyDigitalOptions()
	{
		// Every constructor starts with no comment and no date range, so none of the three search
		// criteria filter anything until a caller sets them.
		this.setComments(null);
		this.setSignDateTimeFrom(null);
		this.setSignDateTimeTo(null);
	}

	/**
	 * Initializes a new instance of the {@link CellsVerifyDigitalOptions} class.
	 *
	 * @param certificateFilePath The certificate file path.
	 */
	@Public
	public CellsVerifyDigitalOptions(String certificateFilePath)
	{
		super(certificateFilePath);
		this.setComments(null);
		this.setSignDateTimeFrom(null);
		this.setSignDateTimeTo(null);
	}

	/**
	 * Initializes a new instance of the {@link CellsVerifyDigitalOptions} class.
	 *
	 * @param certificateStream The certificate input stream.
	 */
	@Public
	public CellsVerifyDigitalOptions(InputStream certificateStream)
	{
		// Stream.E converts the caller's stream. The certificate then reaches the base class
		// through the same package-private constructor that internal callers use.
		this(Stream.E(certificateStream));
	}

	CellsVerifyDigitalOptions(Stream certificateStream)
	{
		super(certificateStream);
		this.setComments(null);
		this.setSignDateTimeFrom(null);
		this.setSignDateTimeTo(null);
	}


	/**
	 * To the string.
	 */
	@Public
	@Override
	public String toString()
	{
		// Only the validity flag appears in this text. The comment and date criteria are left out,
		// so two option sets with different filters can print the same string.
		return StringExtensions.format("CellsVerifyDigitalOptions: IsValid={0}", Operators.boxing(this.isValid()));
	}
}
