/*
 * Exception type on SystemException2; the no-argument constructor supplies the message "Security
 * error." and the other constructor passes the caller's message through.
 */
package com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException2;

public class BarcodeSecurityException extends SystemException2
{
	public BarcodeSecurityException()
	{
		super("Security error.");
	}

	public BarcodeSecurityException(String mess)
	{
		super(mess);

	}
}
