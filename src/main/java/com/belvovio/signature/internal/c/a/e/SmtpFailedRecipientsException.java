package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.documents.email.internal.lang.TypeCast;

/** Represents aggregate information about the failure.
 */
public class SmtpFailedRecipientsException extends SmtpFailedRecipientException
{
	/** Gets the inner exceptions list.
	 */
	private final SmtpFailedRecipientException[] innerExceptions;

	public final SmtpFailedRecipientException[] getInnerExceptions()
	{
		return this.innerExceptions;
	}

	public SmtpFailedRecipientsException()
	{
		this.innerExceptions = new SmtpFailedRecipientException[0];
	}

	public SmtpFailedRecipientsException(String message)
	{
		super(message);
		this.innerExceptions = new SmtpFailedRecipientException[0];
	}

	public SmtpFailedRecipientsException(String message, Throwable innerException)
	{
		super(message, innerException);
        // The cause becomes the only inner exception when it is a failed-recipient error.
        SmtpFailedRecipientException recipientException = TypeCast.asType(innerException, SmtpFailedRecipientException.class);
        this.innerExceptions = recipientException == null
                ? new SmtpFailedRecipientException[0]
                : (new SmtpFailedRecipientException[] { recipientException });
	}

	/** Initializes a new instance of the class.
	 *
	 * @param message The exception message.
	 * @param exceptions The inner exceptions.
	 */
	public SmtpFailedRecipientsException(String message, SmtpFailedRecipientException[] exceptions)
	{
		super(message, (exceptions != null && exceptions.length > 0 ? exceptions[0].getFailedRecipient() : null),
			(exceptions != null && exceptions.length > 0 ? exceptions[0] : null));
		this.innerExceptions = exceptions == null
			? new SmtpFailedRecipientException[0]
			: exceptions;
	}
}
