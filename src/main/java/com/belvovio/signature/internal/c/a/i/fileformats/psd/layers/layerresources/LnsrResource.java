/*
 * Holds a layer resource whose payload is four raw bytes and writes them back after the shared
 * signed header. getLength counts only those payload bytes, not the header that save writes first.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

public class LnsrResource extends LayerResource
{
    private static final Dictionary<Integer, String> names = new Dictionary<Integer, String>();

    static
    {
        names.j(0, "rend");
        names.j(1, "cont");
        names.j(2, "bgnd");
        names.j(3, "layr");
    }

    public LnsrResource(byte[] value)
    {
        // Any payload other than four bytes is rejected at construction, so getLength gives 4 for
        // every instance built here.
        if (value.length != 4)
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Invalid lnsr Resource value");

        this.value = value;
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getKey() {
        return 1819177842;
    }

    @Override
    public int getLength()
    {
        int length = 0;
        if (this.value != null)
            length += this.value.length;
        return length;
    }

    @Override
    public void save(StreamContainer container, int length)
    {
        writeSignedHeader(container);
        // The payload goes out unchanged and unpadded, matching the size getLength reports.
        container.write(this.value);
    }

    private byte[] value;
}
