/*
 * Holds the settings shared by digital-signature verification options: the certificate source,
 * given as a guid or a stream, and its password. Every constructor first runs the no-argument one,
 * which creates the CertificateHolder2 that the guid and stream accessors, getCertificate and
 * release all work through. getCertificate hands that holder the signature config and the password
 * to load a key store, and getPagesToVerify selects every page of the document.
 */
package com.belvovio.signature.options.digitalverification;

import com.belvovio.signature.domain.helpers.CertificateHolder2;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.options.VerifyOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Base class for verify digital options
 */
public abstract class VerifyDigitalOptions extends VerifyOptions
{
	/** Gets certificate 
	*/
	@Public 
	public java.security.KeyStore getCertificate()
	{
		try {
			// Any exception while loading is caught; its message goes to standard output and the
			// caller gets null rather than an exception.
			return this.getCertificateHolder().loadKeyStore(this.getSignatureConfig(), this.getPassword(), false);
		}
		catch(Exception  e)
		{
			System.out.print(e.getMessage());
			return null;
		}
	}
	private String password;

	/**
	 * Gets the password.
	 * @return Password of private key.
	 */
	@Public
	public final String getPassword() {
		return this.password;
	}

	/**
	 * Sets the password.
	 * @param value Password of private key.
	 */
	@Public
	public final void setPassword(String value)
	{
		this.password = value;
	}


	/**
	 * The guid and the stream are read from and written to the shared holder, so these accessors
	 * rely on a constructor having created it.
	 */
	@Public
	public final String getCertificateGuid()
	{
		return this.getCertificateHolder().getGuid();
	}
	@Public
	public final void setCertificateGuid(String value)
	{
		this.getCertificateHolder().setGuid(value);
	}

	/**
	 * File stream.
	 */
	@Public
	public final java.io.InputStream getCertificateStream() {
		return com.belvovio.signature.internal.c.a.ms.System.IO.Stream.toJava(this.readCertificateStream());
	}

	Stream readCertificateStream() {
		return this.getCertificateHolder().getStream();
	}

	/**
	 * File stream.
	 */
	@Public
	public final void setCertificateStream(java.io.InputStream value) {
		this.writeCertificateStream(com.belvovio.signature.internal.c.a.ms.System.IO.Stream.fromJava(value));
	}

	void writeCertificateStream(Stream value) {
		this.getCertificateHolder().setStream(value);
	}


	/**
	 * Ctor
	 */
	@Public
	public VerifyDigitalOptions ()
	{
		super(8);
		setCertificateHolder(new CertificateHolder2());
	}


	/**
	 * @param certificateGuid Certificate guid
	 */
	@Public
	public VerifyDigitalOptions (String certificateGuid)
	{
		// Chaining to the no-argument constructor creates the holder first; setting the guid
		// before that would dereference a null holder.
		this();
		this.setCertificateGuid(certificateGuid);
	}


	/**
	 * @param certificateStream Certificate stream
	 */
	@Public
	public VerifyDigitalOptions (java.io.InputStream certificateStream)
	{
		this(com.belvovio.signature.internal.c.a.ms.System.IO.Stream.fromJava(certificateStream));
	}

	VerifyDigitalOptions (Stream certificateStream)
	{
		this();
		this.writeCertificateStream(certificateStream);
	}

	@Override
	public void release()
	{
		super.release();

		if (this.getCertificateHolder() != null) this.getCertificateHolder().release();
	}

	@Override
	public List<Integer> getPagesToVerify(int pageCount)
	{
		List<Integer> result = new List<Integer>();
		// Every page is verified: for pageCount 3 the list is 1, 2, 3, and a pageCount of zero or
		// less yields an empty list.
		for (int i1 = 1; i1 <= pageCount; i1++) result.addItem(i1);
		return result;
	}

	private CertificateHolder2 certificateHolder;
	private CertificateHolder2 getCertificateHolder() { return certificateHolder; }
	private void setCertificateHolder(CertificateHolder2 value) { certificateHolder = value; }
}
