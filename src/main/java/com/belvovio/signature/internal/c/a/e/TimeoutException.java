/*
 * Signals a timeout, built from a plain message, from a format string and arguments run through
 * StringHelper.format, or with a fixed default message.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.documents.email.internal.text.StringHelper;

public class TimeoutException extends AsposeException
{
	public TimeoutException(String message)
	{
		super(message);
	}

    public TimeoutException(String format, Object... args){
        super(StringHelper.format(format, args));
    }

	public TimeoutException()
	{
		this("The operation terminated. Timeout has been reached.");
	}
}
