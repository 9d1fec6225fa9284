/*
 * Carries an integer error code, an optional array of string arguments and a message kept in its
 * own field. Each constructor that takes a message passes it to the superclass and also stores it.
 * getMessage reads only the stored field, so setMessage changes the text that getMessage reports.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rest;

/**
 * Exception carrying an error code and optional arguments.
 */
public class ErrorCodeException extends java.lang.Exception {

    /**
     * getMessage reads this field rather than the superclass text; it stays null after the
     * constructors that take no message.
     */
    private String message;

    /**
     * Stays 0 after the constructors that take no code.
     */
    private int errorCode;

    private String[] arguments;

    public ErrorCodeException() {
    }

    /**
     * Both the superclass and this exception receive the text, so getMessage returns it.
     */
    public ErrorCodeException(String message) {
        super(message);
        this.message = message;
    }

    /**
     * Leaves the message null, so getMessage returns null.
     */
    public ErrorCodeException(int errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorCodeException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.message = message;
        this.errorCode = errorCode;
    }

    public ErrorCodeException(int errorCode, String[] arguments, String message, Throwable cause) {
        super(message, cause);
        this.message = message;
        this.errorCode = errorCode;
        this.arguments = arguments;
    }

    public ErrorCodeException(int errorCode, String message) {
        super(message);
        this.message = message;
        this.errorCode = errorCode;
    }

    public ErrorCodeException(int errorCode, String[] arguments, String message) {
        super(message);
        this.message = message;
        this.errorCode = errorCode;
        this.arguments = arguments;
    }

    public ErrorCodeException(int errorCode, String[] arguments) {
        this.errorCode = errorCode;
        this.arguments = arguments;
    }


    /**
     * @return the message stored by this exception; null when no message was given
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String p_message) {
        this.message = p_message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int p_errorCode) {
        errorCode = p_errorCode;
    }
}
