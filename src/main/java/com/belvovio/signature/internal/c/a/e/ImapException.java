package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.documents.email.internal.text.StringHelper;

/**
 * Represents an IMAP error.
 */
public class ImapException extends AsposeException
{
	private int errorCode = 2;

	ImapException(int errorCode){
        super(describeCode(errorCode));
        this.errorCode = errorCode;
    }

	static String describeCode(int errorCode)
	{
		switch (errorCode)
		{
			case 1:
                return EncodedStrings.decode(new byte[] {});
			case 2:
                return EncodedStrings.decode(new byte[] {});
			default:
                return EncodedStrings.decode(new byte[] {});
		}
	}

	public ImapException(){
        this(2);
    }

	/**
	 * Initializes a new instance of the ImapException class.
	 *
	 * @param message
	 *            The error message that explains the reason for the exception.
	 */
	public ImapException(String message){
        super(message);
    }

	public ImapException(String format, Object... args){
        this(StringHelper.format(format, args));
    }

	/**
	 * Initializes a new instance of the ImapException class.
	 *
	 * @param message
	 *            The error message that explains the reason for the exception.
	 * @param cause
	 *            The exception that is the cause of the current exception.
	 */
	public ImapException(String message, RuntimeException cause){
        super(message, cause);
    }
}
