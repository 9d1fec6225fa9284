/*
 * SMTP exception that also keeps the raw server response text, which is null unless a constructor
 * taking one was used.
 */
package com.belvovio.signature.internal.net.smtp;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class SmtpResponseException extends SmtpException {
    private String serverResponse;


    /**
     * Implicitly runs SmtpException(), so the code is -1 with the default text.
     */
    public SmtpResponseException() {
    }


    public SmtpResponseException(String message) {
        super(message);
    }


    public SmtpResponseException(int code, String serverResponse) {
        super(code);
        this.serverResponse = serverResponse;
    }


    public SmtpResponseException(String message, SystemException3 inner) {
        super(message, inner);
    }


    public SmtpResponseException(String message, String serverResponse, SystemException3 inner) {
        super(message, inner);
        this.serverResponse = serverResponse;
    }


    public SmtpResponseException(int code, String serverResponse, String response) {
        // The message is the code's text plus the reply: code 550 and reply R give Mailbox
        // unavailable. The server response was: R. serverResponse is stored separately and may
        // differ from response.
        super(code, SmtpException.messageForCode(code) + " " + "The server response was: " + response);
        this.serverResponse = serverResponse;

    }

    public String getServerResponse() {
        return serverResponse;
    }

}
