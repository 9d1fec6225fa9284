/*
 * SMTP failure that groups several response exceptions, exposed through getInnerReplies.
 */
package com.belvovio.signature.internal.net.smtp;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class SmtpAggregateException extends SmtpResponseException {
    private SmtpResponseException[] innerReplies;


    public SmtpAggregateException() {
        innerReplies = new SmtpResponseException[0];
    }


    public SmtpAggregateException(String message) {
        super(message);
        innerReplies = new SmtpResponseException[0];

    }


    public SmtpAggregateException(String message, SystemException3 inner) {
        super(message, inner);
        // An inner exception becomes the single reply only if it is an SmtpResponseException;
        // otherwise, as in the first two constructors, the replies are an empty array, not null.
        innerReplies = (inner instanceof SmtpResponseException) ? new SmtpResponseException[]{(SmtpResponseException) inner} : new SmtpResponseException[0];
    }


    public SmtpAggregateException(String message, SmtpResponseException[] replies) {
        super(message);
        // Keeps the caller's array itself, uncopied, null included.
        innerReplies = replies;
    }

    public SmtpResponseException[] getInnerReplies() {
        return innerReplies;
    }

}
