package com.belvovio.signature.legacy.domain.extensions.serialization;

import com.belvovio.signature.utils.common.Public;

/**
 * Class represents Email entity
 */
public class Email {

    /**
     * Kept as plain text; nothing in this class checks the address format.
     */
    private String address;
    /**
     * Subject
     */
    private String subject;
    /**
     * Email body
     */
    private String body;

    /**
     * Address, subject and body all start as null until set.
     */
    public Email() {
    }

    /**
     * Gets an email address
     *
     * @return Value of address
     */
    @Public
    public final String getAddress() {
        return address;
    }

    /**
     * Sets an email address
     *
     * @param value the value
     */
    @Public
    public final void setAddress(String value) {
        address = value;
    }

    /**
     * Gets an email subject
     *
     * @return Value of subject
     */
    @Public
    public final String getSubject() {
        return subject;
    }

    /**
     * Sets an email subject
     *
     * @param value the value
     */
    @Public
    public final void setSubject(String value) {
        subject = value;
    }

    /**
     * Gets an email body
     *
     * @return Value of body
     */
    @Public
    public final String getBody() {
        return body;
    }

    /**
     * Sets an email body
     *
     * @param value the value
     */
    @Public
    public final void setBody(String value) {
        body = value;
    }
}
