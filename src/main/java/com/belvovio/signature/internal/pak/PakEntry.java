/*
 * Pairs an archive entry's name with a stream holding its content, as returned by
 * PakReader.findEntry.
 */
package com.belvovio.signature.internal.pak;

import com.belvovio.signature.internal.io2.ColorSpace2;

public final class PakEntry
{
    private String name;

    public final ColorSpace2 getStream()
    {
        return stream;
    }

    private ColorSpace2 stream;

    public PakEntry(String name, ColorSpace2 stream)
    {
        this.name = name;
        this.stream = stream;
    }
}
