package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.documents.email.internal.text.StringHelper;

/**
 * Represents a POP3 error.
 */
public class Pop3Exception extends AsposeException
{
	private int errorCode = 2;

	static String describeCode(int errorCode)
	{
		switch (errorCode)
		{
			case 2:
				return EncodedStrings.decode(new byte[] {});
			default:
				return EncodedStrings.decode(new byte[] {});
		}
	}

	Pop3Exception(int errorCode){
        super(describeCode(errorCode));
        this.errorCode = errorCode;
    }

	public Pop3Exception(){
        this(2);
    }

	/**
	 * Initializes a new instance of the Pop3Exception class.
	 *
	 * @param message
	 *            The error message that explains the reason for the exception.
	 */
	public Pop3Exception(String message){
        super(message);
    }

	public Pop3Exception(String format, Object... args){
        this(StringHelper.format(format, args));
    }

	/**
	 * Initializes a new instance of the Pop3Exception class.
	 *
	 * @param message
	 *            The error message that explains the reason for the exception.
	 * @param cause
	 *            The exception that is the cause of the current exception.
	 */
	public Pop3Exception(String message, RuntimeException cause){
        super(message, cause);
    }
}
