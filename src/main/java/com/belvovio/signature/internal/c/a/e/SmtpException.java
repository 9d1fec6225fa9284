package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.documents.email.internal.text.StringHelper;

public class SmtpException extends AsposeException
{
	static String describeResponse(int statusCode, String response)
	{
		return StringHelper.concat(new String[]{
                describeStatus(statusCode), " ", StringHelper.format("The server response: {0}", new Object[] { response })
            });
	}

	static String describeStatus(int statusCode)
	{
		switch (statusCode)
		{

			case 211:
				return "System status, or system help reply.";
			case 214:
				return "Help message.";
			case 220:
				return "Service ready.";
			case 221:
				return "Service closing transmission channel.";
			case 250:
				return "Completed.";
			case 251:
				return "User not local; will forward to specified path.";
			case 354:
				return "";
			case 421:
				return "Service not available, closing transmission channel.";
			case 450:
				return "Mailbox unavailable.";
			case 451:
				return "Error in processing.";
			case 452:
				return "Insufficient system storage.";
			case 454:
				return "Client does not have permission to submit mail to this server.";
			case 501:
				return "Syntax error in parameters or arguments.";
			case 502:
				return "Command not implemented.";
			case 503:
				return "Bad sequence of commands.";
			case 504:
				return "Unrecognized authentication type.";
			case 530:
				return "The SMTP server requires a secure connection or the client was not authenticated.";
			case 550:
				return "Mailbox unavailable.";
			case 551:
				return "User not local; please try a different path.";
			case 552:
				return "Exceeded storage allocation.";
			case 553:
				return "Mailbox name not allowed.";
			case 554:
				return "Transaction failed.";
			default:
				return "Syntax error, command unrecognized.";
		}
	}

	private int statusCode = -1;

	public final int getStatusCode(){
        return this.statusCode;
    }

	public final void setStatusCode(int value){
        this.statusCode = value;
    }

	public SmtpException(int statusCode){
        super(describeStatus(statusCode));
        this.statusCode = statusCode;
    }

	public SmtpException(int statusCode, String message){
        super(message);
        this.statusCode = statusCode;
    }

	/**
	 * Initializes a new instance of the SmtpException class.
	 */
	public SmtpException(){
        this(-1);
    }

	/**
	 * Initializes a new instance of the SmtpException class.
	 *
	 * @param message
	 *            The error message that explains the reason for the exception.
	 */
	public SmtpException(String message){
        super(message);
    }

	/**
	 * Initializes a new instance of the SmtpException class.
	 *
	 * @param message
	 *            The error message that explains the reason for the exception.
	 * @param cause
	 *            The exception that is the cause of the current exception.
	 */
	public SmtpException(String message, Throwable cause){
        super(message, cause);
    }

	SmtpException(int statusCode, String response, boolean ignored){
        super(describeResponse(statusCode, response));
        this.statusCode = statusCode;
    }
}
