package com.belvovio.signature.internal.c.a.b.internal.qrcode;

/**
 * A piece of data: plain text, or an FNC1 marker with its value
 * (empty for FNC1 in first position).
 */
public class DataSegment
{
    /**
     * When true, text holds the FNC1 value: empty for first position, the bracketed value for
     * second position.
     */
    public boolean isFnc1;
    public String text;

    public DataSegment()
    {
        this.isFnc1 = false;
        this.text = "";
    }

    public DataSegment(boolean isFnc1, String text)
    {
        this.isFnc1 = isFnc1;
        this.text = text;
    }

}
