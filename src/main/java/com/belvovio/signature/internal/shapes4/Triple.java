/*
 * Holds three int values; copyFrom overwrites all three from another instance, and equalsTriple
 * returns true only when first, second and third each match.
 */
package com.belvovio.signature.internal.shapes4;

class Triple
{
    int first;
    int second;
    int third;

    void copyFrom(Triple other)
    {
        this.first = other.first;
        this.second = other.second;
        this.third = other.third;
    }

    boolean equalsTriple(Triple other)
    {
        if (this.first != other.first)
        {
            return false;
        }
        if (this.second != other.second)
        {
            return false;
        }
        if (this.third != other.third)
        {
            return false;
        }

        return true;
    }
}
