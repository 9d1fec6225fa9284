/*
 * A property record that adds nothing to its base class except the fixed identifier 0x76736D73
 * returned by getId.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

public class Txt2CompressedResource extends PropertyRecord
{
    public Txt2CompressedResource(byte[] data)
    {
        super(data);
    }

    public Txt2CompressedResource()
    {
    }

    @Override
    public int getId() { return 0x76736D73; }

}
