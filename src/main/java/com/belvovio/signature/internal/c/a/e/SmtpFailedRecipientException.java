package com.belvovio.signature.internal.c.a.e;

public class SmtpFailedRecipientException extends SmtpException
{
	private String failedRecipient;

	/**
	 * Gets the address of the failed recipients.
	 */
	public final String getFailedRecipient(){
        return this.failedRecipient;
    }

	/**
	 * Initializes a new instance of the SmtpFailedRecipientException class.
	 */
	public SmtpFailedRecipientException(){
    }

	/**
	 * Initializes a new instance of the SmtpFailedRecipientException class.
	 *
	 * @param message
	 *            The error message that explains the reason for the exception.
	 */
	public SmtpFailedRecipientException(String message){
        super(message);
    }

	/**
	 * Initializes a new instance of the SmtpFailedRecipientException class.
	 *
	 * @param message
	 *            The error message that explains the reason for the exception.
	 * @param cause
	 *            The exception that is the cause of the current exception.
	 */
	public SmtpFailedRecipientException(String message, Throwable cause){
        super(message, cause);
    }

	public SmtpFailedRecipientException(int statusCode, String failedRecipient){
        super(statusCode);
        this.failedRecipient = failedRecipient;
    }

	public SmtpFailedRecipientException(int statusCode, String failedRecipient, String message){
        super(statusCode, message, true);
        this.failedRecipient = failedRecipient;
    }

	public SmtpFailedRecipientException(String message, String failedRecipient, com.belvovio.signature.internal.thirdparty.documents.email.system.exceptions.Exception innerException){
        super(message, innerException);
        this.failedRecipient = failedRecipient;
    }
}
