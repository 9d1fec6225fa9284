/*
 * Bundles a font name, an ImageRect and raw bytes in final fields set by the constructor. The
 * getters return the same references without copying, so callers share the array's contents.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageRect;

public class FontResource
{
    private final String name;
    private final ImageRect font;
    private final byte[] data;

    public FontResource(String name, ImageRect font, byte[] data)
    {
        this.name = name;
        this.font = font;
        this.data = data;
    }

    public String getName()
    {
        return this.name;
    }

    public ImageRect getFont()
    {
        return this.font;
    }

    public byte[] getData()
    {
        return this.data;
    }
}
