/*
 * Packs per-item state into one byte next to an id and a payload: bit 0x40 records whether the
 * item was marked, and the low two bits hold a quadrant value from 0 to 3.
 */
package com.belvovio.signature.internal.shapes4;

class FlagByte
{
    final int id;
    Object payload;

    byte flags;

    FlagByte(int id)
    {
        this.id = id;
    }

    FlagByte(int id, int bytes)
    {
        this.id = id;
        flags = (byte) (bytes);
    }

    boolean isClear()
    {
        return (flags & 0xff & 0x40) == 0;
    }

    void markSet()
    {
        flags |= 0x40;
    }

    int getQuadrant()
    {
        return flags & 0xff & 0x03;
    }

    void setQuadrant(int quadrant)
    {
        // The low two bits are cleared before the new value is ORed in, so quadrant must be 0 to 3
        // to leave bit 0x40 untouched.
        flags &= 0xfc;
        flags = (byte) (flags & 0xff | quadrant);
    }

    void setQuadrantFrom(int prevQuadrant, int quadrant)
    {
        flags &= 0xfc;
        // For example, prevQuadrant 1 and quadrant 0 store 2.
        flags = (byte) (flags & 0xff | 3 - (prevQuadrant + quadrant));
    }

    void setFlag(int val)
    {
        flags &= 0xfc;
        flags = (byte) (flags & 0xff | (val == 0 ? 1 : 0));
    }
}
