/*
 * Carries the outcome of one read (a status code, an optional message and a value), with copying,
 * equality and hashing over all three fields.
 */
package com.belvovio.signature.internal.c.a.a.g.bitstream;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class DecodeResult extends TypedBase
{
    /**
     * 0 marks success; otherwise CompressedBitReader stores the chunk record's size here.
     */
    public int code;
    public String message;
    public int value;

    public void copyTo(DecodeResult strm)
    {
        strm.code = code;
        strm.message = message;
        strm.value = value;
    }

    public DecodeResult copy()
    {
        DecodeResult result = new DecodeResult();
        this.copyTo(result);
        return result;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    private boolean matches(DecodeResult strm)
    {
        return (((strm.code) == (code)) &&
            ObjectUtil.safeEquals(strm.message, message)) &&
            (((strm.value) == (value)));
    }

    @Override
    public boolean equals(Object obj)
    {
        // With assertions enabled, equals(null) throws AssertionError before the null check below
        // can return false.
        assert obj != null;
        if (ObjectUtil.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj))
        {
            return true;
        }
        if (!(obj instanceof DecodeResult))
        {
            return false;
        }
        return matches((DecodeResult)obj);
    }

    @Override
    public int hashCode()
    {
        // Equal results hash alike because all three fields feed in, with a null message counted
        // as 0. Code 1, a null message and value 5 give 31*31+5 = 966.
        return 31 *
            (31 *
                     (code) +
                ((message != null) ? message.hashCode() : 0)) +
            (value);
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object obj)
    {
        copyTo((DecodeResult)obj);
    }
}
