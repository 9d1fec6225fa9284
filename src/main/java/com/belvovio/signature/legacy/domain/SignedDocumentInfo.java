package com.belvovio.signature.legacy.domain;

import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.Environment;
import com.belvovio.signature.utils.common.Public;

import java.util.Date;

/**
 	* Signed document info details
 */
public class SignedDocumentInfo
{
	/** 
	 	* Signed On date
	 	*
	 	* @return The signed on.
	 */
	@Public
	public final Date getSignedOn()
	{
		// Converts the stored DateTime on each call, so it depends on signedOn being set; the only
		// constructor sets it.
		return DateTime.toJava(getSignedOnTime());
	}
	
	private DateTime signedOn;
	
	DateTime getSignedOnTime()
	{
		return signedOn.Clone();
	}
	
	private void setSignedOnTime(DateTime value)
	{
		signedOn = value.Clone();
	}
	
	/** 
	 	* Unique Id of Signature object
	 	*
	 	* @return The guid.
	 */
	@Public
	public final String getGUID()
	{
		return guid;
	}
	
	private String guid;
	
	private void setGUID(String value)
	{
		// Stored as given, with no null or format check.
		guid = value;
	}

	/** 
	 	* Initializes a new instance with the given GUID.
	 */
	@Public
	public SignedDocumentInfo(String guid)
	{
        // setSignedOnTime below replaces this value, so signedOn ends up holding the time taken
        // during construction.
        signedOn = new DateTime();
        setGUID(guid);
		setCode(Environment.getTickCount());
		setSignedOnTime(DateTime.getNow().Clone());
	}
	
	private int code;

	/** 
	 	* Individual Code of Signed object
	*/
    public int getCode()
	{
		return this.code;
	}
	
	private void setCode(int value)
	{
		this.code = value;
	}
}
