package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

import java.security.cert.X509Certificate;

/**
 * Options for PDF digital signature.
 */
class DigitalSignatureOptions
{
	/**
	 * The certificate.
	 */
	private X509Certificate certificate;

	/**
	 * The reason.
	 */
	private String reason;

	/**
	 * The location.
	 */
	private String location;

	/**
	 * The signature type (Default: DateHelper.DEFAULT_VALUE).
	 */
	private DateHelper signatureType =
			DateHelper.DEFAULT_VALUE;

	/**
	 * The hash algorithm.
	 */
	private HashAlgorithm hashAlgorithm;

	public DigitalSignatureOptions(final X509Certificate certificate, final String reason,
			final String location, final DateHelper signatureType,
			final HashAlgorithm hashAlgorithm)
	{
		this.certificate = certificate;
		this.reason = reason;
		this.location = location;
		this.signatureType = signatureType;
		this.hashAlgorithm = hashAlgorithm;
	}

	/**
	 * Gets the certificate.
	 */
	public X509Certificate getCertificate()
	{
		return this.certificate;
	}

	/**
	 * Sets the certificate.
	 */
	public void setCertificate(final X509Certificate value)
	{
		this.certificate = value;
	}

	/**
	 * Gets the reason.
	 */
	public String getReason()
	{
		return this.reason;
	}

	/**
	 * Sets the reason.
	 */
	public void setReason(final String value)
	{
		this.reason = value;
	}

	/**
	 * Gets the location.
	 */
	public String getLocation()
	{
		return this.location;
	}

	/**
	 * Sets the location.
	 */
	public void setLocation(final String value)
	{
		this.location = value;
	}

	/**
	 * Gets the signature type.
	 */
	public DateHelper getSignatureType()
	{
		return this.signatureType;
	}

	/**
	 * Sets the signature type.
	 */
	public void setSignatureType(final DateHelper value)
	{
		this.signatureType = value;
	}

	/**
	 * Gets the hash algorithm.
	 */
	public HashAlgorithm getHashAlgorithm()
	{
		return this.hashAlgorithm;
	}

	/**
	 * Sets the hash algorithm.
	 */
	public void setHashAlgorithm(final HashAlgorithm value)
	{
		this.hashAlgorithm = value;
	}

	/**
	 * [For internal use] Converts to native signature options.
	 */
	com.belvovio.signature.internal.c.a.pd.internal.digitalsignature3.SignatureOptions toNative()
	{
		return new com.belvovio.signature.internal.c.a.pd.internal.digitalsignature3.SignatureOptions(
				this.certificate, this.reason, this.location, this.signatureType,
				getHashAlgorithm(this.hashAlgorithm));
	}

	private static int getHashAlgorithm(final HashAlgorithm value)
	{
		switch (value)
		{
		case Sha1:
			return 0;

		case Sha256:
			return 1;

		case Sha384:
			return 2;

		case Sha512:
			return 3;

		case Md5:
			return 4;

		default:
			throw new IllegalArgumentException(
					"Invalid value: PdfDigitalSignatureHashAlgorithm");
		}
	}
}
