/*
 * Holds one digital signature: the certificate it was made with, a validity flag, the signing time
 * and free-text comments. The public constructors load the certificate at once from raw bytes or a
 * file path plus a password. The package-private no-argument constructor leaves the certificate
 * empty so package code can supply it once through setCertificate. Validity and sign time start
 * unset; package code fills them through setValid and setSignTimeValue, and callers read them
 * through isValid and getSignTime.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.ms.System.DateTime2;
import com.belvovio.signature.internal.slides.ms.System.Nullable;

import java.util.Date;

public class DigitalSignature implements IDigitalSignature
{

	public DigitalSignature(byte[] certificate, String password)
	{
		this.certificate = new com.belvovio.signature.internal.slides.internal.security.CertificateEntry(certificate, password);
	}
	
	public DigitalSignature(String certificatePath, String password)
	{
		this.certificate = new com.belvovio.signature.internal.slides.internal.security.CertificateEntry(certificatePath, password);
	}
	
	DigitalSignature() 
	{}
	
	/**
	 * Null only after the no-argument constructor and before setCertificate runs; getCertificate
	 * reads the raw bytes through it.
	 */
	private com.belvovio.signature.internal.slides.internal.security.CertificateEntry certificate;
	
	private String comments;
	
	private DateTime2 signTimeValue = new DateTime2();
	
	/**
	 * An empty Nullable means validity has not been determined yet.
	 */
	private Nullable<Boolean> validity = new Nullable<Boolean>();
	
	/**
	 * Gets the certificate.
	 * 
	 * @return Returns raw content of certificate.
	 */
	public final byte[] getCertificate()
	{
		return certificate.getRawData();
	}
	
	final com.belvovio.signature.internal.slides.internal.security.CertificateEntry getCertificateHandle()
	{
		return certificate;
	}
	
	final void setCertificate(com.belvovio.signature.internal.slides.internal.security.CertificateEntry value)
	{
		// The certificate can be assigned only once; a second call throws even when it passes the
		// same object.
		if (certificate == null)
		{
			certificate = value;
		}
		else
		{
			throw new InvalidOperationException("Certificate is already set.");
		}
	}
	
	/**
	 * Values that determines signature validity.
	 */
	public final boolean isValid()
	{
		// Compares against a Nullable holding true, so both an unset value and false give false.
		return Nullable.nullableEquals(validity, new Nullable<Boolean>(true));
	}
	
	final void setValid(boolean value)
	{
		validity = new Nullable<Boolean>(value);
	}
	
	/**
	 * Date and time signature was applied.
	 */
	public final java.util.Date getSignTime()
	{
		return DateTime2.toJavaDate(getSignTimeValue());
	}
	
	DateTime2 getSignTimeValue()
	{
		return signTimeValue;
	}
	
	final void setSignTimeValue(DateTime2 value)
	{
		// Hands the stored instance to value.copyTo rather than reassigning the field, so the
		// field keeps its identity and anyone holding the result of getSignTimeValue keeps the
		// same object.
		value.copyTo(signTimeValue);
	}
	
	/**
	 * Gets comments for the digital signature.
	 * 
	 * @return Comments.
	 */
	public final String getComments()
	{
		// Never returns null: comments that are unset or null read as an empty string.
		return comments == null ? "" : comments;
	}
	
	/**
	 * Sets comments for the digital signature.
	 * 
	 * @param value Comments.
	 */
	public final void setComments(String value)
	{
		comments = value;
	}
}
