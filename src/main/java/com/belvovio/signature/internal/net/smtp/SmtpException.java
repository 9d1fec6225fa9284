/*
 * SMTP error carrying a numeric reply code and a message. Constructors without a code store -1,
 * and those with a code but no message take the text from messageForCode, which subclasses also
 * use to build their messages.
 */
package com.belvovio.signature.internal.net.smtp;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class SmtpException extends SystemException3 {
    /**
     * Reply code, -1 when none was given; setCode can change it after construction.
     */
    private int code;


    /**
     * Resolves to code -1 and, through messageForCode's default branch, the text Syntax error,
     * command unrecognized.
     */
    public SmtpException() {
        this(-1);
    }


    /**
     * For example, new SmtpException(554) stores 554 and the message Transaction failed.
     */
    public SmtpException(int code) {
        this(code, messageForCode(code));
    }


    /**
     * The message is given explicitly, so no lookup runs, and the code stays -1.
     */
    public SmtpException(String message) {
        this(-1, message);
    }


    /**
     * Every constructor except the RuntimeException variant ends here, and that variant sets the
     * code itself, so the code is always assigned.
     */
    public SmtpException(int code, String message) {
        super(message);
        this.code = code;
    }


    /**
     * Takes the cause as a RuntimeException and stores code -1.
     */
    public SmtpException(String message, RuntimeException inner) {
        super(message, inner);
        code = -1;
    }

    public int getCode() {
        return code;
    }

    /**
     * Changes only the code; the message chosen at construction stays as it was.
     */
    public void setCode(int value) {
        code = value;
    }


    /**
     * Maps a reply code to fixed text with a switch, so 552 gives Exceeded storage allocation.
     * Codes with no case, such as -1 or 999, fall to the default branch, whose text matches that
     * for 500. Every branch assigns a literal, so the result is never null.
     */
    protected static String messageForCode(int code) {

        String S = null;
        switch (code) {
            default:
                S = "Syntax error, command unrecognized.";
                break;

            // 450 and 550 share the same text.
            case 450:
                S = "Mailbox unavailable.";

                break;
            case 550:
                S = "Mailbox unavailable.";

                break;
            case 451:
                S = "Error in processing.";

                break;
            case 551:
                S = "User not local; please try a different path.";

                break;
            case 452:
                S = "Insufficient system storage.";

                break;
            case 552:

                S = "Exceeded storage allocation.";

                break;
            case 553:

                S = "Mailbox name not allowed.";

                break;
            case 530:

                S = "The SMTP server requires a secure connection or the client was not authenticated.";
                break;
            case 500: // Syntax error, command unrecognized 

                S = "Syntax error, command unrecognized.";

                break;
            case 501: // Syntax error in parameters or arguments

                S = "Syntax error in parameters or arguments.";

                break;
            case 502: // Command not implemented

                S = "Command not implemented.";

                break;
            case 503: // Bad sequence of commands
                S = "Bad sequence of commands.";

                break;
            case 504: // Command parameter not implemented

                S = "Command parameter not implemented.";
                break;

            case 554: // Transaction failed

                S = "Transaction failed.";

                break;
            case 251: // User not local; will forward to <forward-path>

                S = "User not local; will forward to specified path.";

                break;
            case 252: S =
                    "Syntax error, command unrecognized.";
                break;

            case 221: // Service closing transmission channel

                S = "Service closing transmission channel.";

                break;
            case 454:

                S = "Client does not have permission to submit mail to this server.";

                break;

            case 211: // System status, or system help reply.

                S = "System status, or system help reply.";

                break;
            case 214:
                S = "Help message.";

                break;
            case 220: // Service ready.
                S = "Service ready.";

                break;
            case 421: // Service not available, closing transmission channel.

                S = "Service not available, closing transmission channel.";

                break;
            case 250: //  Completed
                S = "Completed.:";

                break;
            case 354: // Start mail input

                S = "Start mail input; end with <CRLF>.<CRLF>.";
                break;
        }
        return S;
    }
}
