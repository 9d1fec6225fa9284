package com.belvovio.signature.internal.c.a.ms.System.Net.Security;

import com.belvovio.signature.internal.c.a.ms.System.Enum;
import com.belvovio.signature.internal.c.a.ms.System.FlagsAttribute;

/**
 * Contains information about the errors that occurred while attempting to authenticate Secure Sockets Layer (SSL)
 * credentials.
 */
@FlagsAttribute
public final class SslPolicyErrors extends Enum {
	/**
	 * No policy errors.
	 */
	public static final int None = 0;

	/**
	 * The certificate is not available.
	 */
	public static final int RemoteCertificateNotAvailable = 1;

	/**
	 * There is an error in the certificate's name.
	 */
	public static final int RemoteCertificateNameMismatch = 2;

	/**
	 * A certificate chain error was generated. When this is set, the ChainStatus property of the
	 * X509Chain class returns a value.
	 */
	public static final int RemoteCertificateChainErrors = 4;

	/**
	 * Private so that no instance is ever created; only the int constants are used.
	 */
	private SslPolicyErrors() /* Enum type */ {
	}

	static {
		// FlaggedEnum because the values are distinct bits that can be combined. For example,
		// RemoteCertificateNameMismatch together with RemoteCertificateChainErrors gives 2 | 4 =
		// 6.
		register(new FlaggedEnum(SslPolicyErrors.class, Integer.class) {
			{
				// None must stay 0 so that a value with no bits set means no errors.
				addConstant("None", 0L);
				addConstant("RemoteCertificateNotAvailable", 1L);
				addConstant("RemoteCertificateNameMismatch", 2L);
				addConstant("RemoteCertificateChainErrors", 4L);
			}
		});
	}
}
