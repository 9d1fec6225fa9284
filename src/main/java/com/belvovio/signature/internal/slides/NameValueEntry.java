/*
 * Format object holding a string key and a string value through plain accessors; both stay null
 * until their setters are called.
 */
package com.belvovio.signature.internal.slides;

class NameValueEntry extends AbstractFormatBase
{
    private String key;
    private String value;

    public final String getKey()
    {
        return key;
    }
    public final void setKey(String value)
    {
        key = value;
    }
    public final String getValue()
    {
        return value;
    }
    public final void setValue(String value)
    {
        this.value = value;
    }
}
