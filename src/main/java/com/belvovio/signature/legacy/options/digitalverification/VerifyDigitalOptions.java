package com.belvovio.signature.legacy.options.digitalverification;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.legacy.domain.helpers.f;
import com.belvovio.signature.legacy.options.VerifyOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;
import java.security.KeyStore;

/**
 * Verify digital options.
 */
public abstract class VerifyDigitalOptions extends VerifyOptions
{
	/**
	 * Loads certificate. Returns null if the certificate could not be loaded.
	 *
	 * @return certificate
	 */
	@Public
	public KeyStore getCertificate()
	{
		// The certificate is loaded again on every call; nothing here caches it. Any exception is
		// swallowed after its message is printed to standard output, so callers must treat null as
		// a load failure.
		try
		{
			return this.getHelper().a(this.getSignatureConfig(), this.getPassword(), false);
		}
		catch (Exception e)
		{
			System.out.print(e.getMessage());
			return null;
		}
	}

	/**
	 * Gets the password.
	 */
	@Public
	public final String getPassword()
	{
		return this.password;
	}

	/** 
	 Sets the password.
	*/
	@Public
	public final void setPassword(String value)
	{
		this.password = value;
	}

	/**
	 * Gets the certificate file path.
	 */
	@Public
	public final String getCertificateFilePath()
	{
		// The path is not kept in a field of this class. It lives in the helper object, next to
		// the certificate stream.
		return this.getHelper().getGuid();
	}

	/** 
	 Sets the certificate file path.
	*/
	@Public
	public final void setCertificateFilePath(String value)
	{
		this.getHelper().setGuid(value);
	}

	/**
	 Gets the certificate stream.

	 @return the certificate stream.
	*/
	@Public
	public final InputStream getCertificateStream()
	{
		// Each call builds a new InputStream view with Stream.toJava from the stream held by the
		// helper.
		return Stream.toJava(this.getCertificateStreamData());
	}

	Stream getCertificateStreamData()
	{
		return this.getHelper().n();
	}

	/** 
	 Sets the certificate stream.
	*/
	@Public
	public final void setCertificateStream(InputStream value)
	{
		setCertificateStreamInternal(Stream.E(value));
	}

	void setCertificateStreamInternal(Stream value)
	{
		this.getHelper().a(value);
	}

	private String password;
	private f helper;

	/**
	 * Initializes a new instance of the {@link VerifyDigitalOptions} class.
	 */
	@Public
	public VerifyDigitalOptions()
	{
		super(8);
		// The helper must exist before any overload sets a path or stream. Those setters, and
		// release, all go through getHelper().
		this.setHelper(new f());
	}

	/**
	 * Initializes a new instance of the {@link VerifyDigitalOptions} class.
	 *
	 * @param certificateFilePath The certificate file path.
	 */
	@Public
	public VerifyDigitalOptions(String certificateFilePath)
	{
		// this() has to run first: setCertificateFilePath writes into the helper that the
		// parameterless constructor creates.
		this();
		this.setCertificateFilePath(certificateFilePath);
	}

	/**
	 * Initializes a new instance of the {@link VerifyDigitalOptions} class.
	 *
	 * @param certificateStream the certificate stream
	 */
	@Public
	public VerifyDigitalOptions(InputStream certificateStream)
	{
		this(Stream.E(certificateStream));
	}

	VerifyDigitalOptions(Stream certificateStream)
	{
		// this() runs first so that the helper exists before the stream is stored in it.
		this();
		this.setCertificateStreamInternal(certificateStream);
	}

	/**
	 * Releases unmanaged and - optionally - managed resources.
	 */
	@Override
	public void release()
	{
		super.release();
		// Tolerates a missing helper, so release still finishes the base cleanup and returns
		// normally.
		if (this.getHelper() != null)
		{
			this.getHelper().release();
		}
	}

	/**
	 * Returns all page numbers from 1 to the given page count.
	 */
	@Override
	public List<Integer> getPageNumbers(int countDocumentPages)
	{
		// Page selection is ignored here: every page is listed. For example, a count of 3 gives
		// [1, 2, 3], and a count of 0 or less gives an empty list.
		List<Integer> pages = new List<Integer>();
		for (int i = 1; i <= countDocumentPages; i++)
		{
			pages.addItem(i);
		}
		return pages;
	}

	private f getHelper()
	{
		return helper;
	}

	private void setHelper(f value)
	{
		helper = value;
	}
}
