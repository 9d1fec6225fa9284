package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.documents.email.internal.text.StringHelper;

/** Represents an operation is canceled.
 */
public class OperationCanceledException extends AsposeException
{
	public OperationCanceledException(){
        super("Operation has been canceled");
    }

	/** Initializes a new instance of the OperationCanceledException class with specified error message.
	 *
	 * @param message String containing error message.
	 */
	public OperationCanceledException(String message){
        super(message);
    }

	public OperationCanceledException(String format, Object... args){
        this(StringHelper.format(format, args));
    }

	/** Initializes a new instance of the OperationCanceledException class with specified error message and inner exception.
	 *
	 * @param message String containing error message.
	 * @param innerException Inner exception.
	 */
	public OperationCanceledException(String message, com.belvovio.signature.internal.thirdparty.documents.email.system.exceptions.Exception innerException){
        super(message, innerException);
    }
}
