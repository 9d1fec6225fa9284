/*
 * Defines bit flags for certificate problems and registers their names through EnumBase. Each
 * error is a distinct power of two, so errors combine with OR: a name mismatch plus chain errors
 * gives 2 | 4 = 6. None (0) means no bit is set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tls;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class SslPolicyErrors extends EnumBase
{
	public static final int None = 0;
	public static final int RemoteCertificateNotAvailable = 1;
	public static final int RemoteCertificateNameMismatch = 2;
	public static final int RemoteCertificateChainErrors = 4;

	private SslPolicyErrors()
	{
	}

	static
	{
		EnumBase.register(new EnumBase.EnumRegistration(SslPolicyErrors.class, Integer.class)
		{
			{
				value("None", 0L);
				value("RemoteCertificateNotAvailable", 1L);
				value("RemoteCertificateNameMismatch", 2L);
				value("RemoteCertificateChainErrors", 4L);
			}
		});
	}
}
