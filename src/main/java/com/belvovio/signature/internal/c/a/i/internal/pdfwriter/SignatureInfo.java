/*
 * Carries a signer together with the reason, location, date and flag values of a signature. The
 * date lives in a DateTimeValue owned by this object: each constructor and date setter copies the
 * incoming value into it. getSignDate builds a java.util.Date from it on each call.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.runtime.DateTimeValue;
import com.belvovio.signature.internal.c.a.i.internal.signing.Signer;

import java.util.Date;

public class SignatureInfo
{
    private Signer signer;
    private String reason;
    private String location;
    private final DateTimeValue signDate;
	private int flags;

    public SignatureInfo(Signer signer, String reason, String location, Date signDate, int flags)
    {
        this(signer, reason, location, DateTimeValue.fromDate(signDate), flags);
    }

    SignatureInfo(Signer signer, String reason, String location, DateTimeValue signDate, int flags)
    {
        // The field is final, so it is created from DEFAULT first and then overwritten by
        // applySignDate rather than being reassigned.
        this.signDate = DateTimeValue.DEFAULT.copy();
        this.signer = signer;
        this.reason = reason;
        this.location = location;
        applySignDate(signDate);
        this.flags = flags;
    }

    public Signer getSigner()
    {
        return signer;
    }

    public void setSigner(Signer signer)
    {
        this.signer = signer;
    }

    public String getReason()
    {
        return reason;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public Date getSignDate()
    {
        return DateTimeValue.toDate(signDate);
    }

    /**
     * Returns the internal instance itself, so changes made through it change this object's date.
     */
    DateTimeValue getSignDateValue()
    {
        return signDate;
    }

    public void setSignDate(Date signDate)
    {
        applySignDate(DateTimeValue.fromDate(signDate));
    }

    /**
     * Copies into the existing instance instead of storing the argument, so the caller's
     * DateTimeValue stays separate from this object.
     */
    void applySignDate(DateTimeValue signDate)
    {
        signDate.copyTo(this.signDate);
    }

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
