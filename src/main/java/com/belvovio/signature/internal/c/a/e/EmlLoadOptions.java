/*
 * Load options that start with the default message format and carry a flag for skipping invalid
 * headers, which is false unless set.
 */
package com.belvovio.signature.internal.c.a.e;

public class EmlLoadOptions extends LoadOptions
{
    private boolean skipInvalidHeaders;

    public EmlLoadOptions()
    {
        messageFormat = MessageFormat.getDefault();
    }

    public final boolean isSkipInvalidHeaders()
    {
        return skipInvalidHeaders;
    }

    public final void setSkipInvalidHeaders(boolean value)
    {
        skipInvalidHeaders = value;
    }
}
