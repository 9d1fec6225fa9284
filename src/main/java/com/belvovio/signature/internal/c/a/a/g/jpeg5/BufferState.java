/*
 * Holds an index with a byte array and a short array, and supplies value equality, hashing,
 * copying and cloning for them. copyTo assigns the array references, so a copy from createCopy,
 * Clone or CloneTo shares the same arrays with its source, and element changes made through either
 * one are seen by both.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg5;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class BufferState extends TypedBase
{
    private int index;
    private byte[] buffer;
    private short[] values;

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int value)
    {
        index = value;
    }

    public byte[] getBuffer()
    {
        return buffer;
    }

    public void setBuffer(byte[] value)
    {
        buffer = value;
    }

    public short[] getValues()
    {
        return values;
    }

    public void setValues(short[] value)
    {
        values = value;
    }

    /**
     * Overwrites all three fields of destination; a null destination throws NullPointerException.
     */
    public void copyTo(BufferState destination)
    {
        destination.index = index;
        destination.buffer = this.buffer;
        destination.values = this.values;
    }

    public BufferState createCopy()
    {
        BufferState result = new BufferState();
        this.copyTo(result);
        return result;
    }

    /**
     * Equality needs the same index and both array pairs judged equal by ObjectUtil.arraysEqual.
     */
    private boolean equalsState(BufferState other)
    {
        return other.index == this.index && ObjectUtil.arraysEqual(other.buffer, this.buffer) && ObjectUtil.arraysEqual(other.values, this.values);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtil.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj))
        {
            return true;
        }
        if (!(obj instanceof BufferState))
        {
            return false;
        }
        return this.equalsState((BufferState) obj);
    }

    @Override
    public int hashCode()
    {
        // Only index is hashed, which stays consistent with equals because equal states always
        // share their index.
        return this.index;
    }

    @Override
    public Object Clone()
    {
        return this.createCopy();
    }

    @Override
    public void CloneTo(Object target)
    {
        this.copyTo((BufferState) target);
    }
}
