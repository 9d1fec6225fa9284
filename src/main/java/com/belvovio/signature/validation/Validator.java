/*
 * Base validator: it starts out valid, has an empty validate for subclasses to override, and has
 * fail, which passes a property name and message arguments to SignatureExceptions.throwError.
 */
package com.belvovio.signature.validation;

import com.belvovio.signature.exception.SignatureExceptions;

public class Validator
{
    private boolean valid;

    protected final void setValid(boolean value)
    {
        valid = value;
    }

    public Validator()
    {
        setValid(true);
    }

    public void validate()
    {
    }

    public final void fail(String propertyName, String... messageArgs) throws Exception
    {
        SignatureExceptions.throwError(propertyName, messageArgs);
    }
}
