// Stand-in for the e-mail engine's MailMessage (internal.c.a.e), the type of the messages a mail
// storage reader gives. No e-mail engine is part of this build, so none is ever made.
package com.belvovio.signature.internal.c.a.e;

/** A mail message; none is read here. */
public class MailMessage {
    private MailMessage() {
    }
}
