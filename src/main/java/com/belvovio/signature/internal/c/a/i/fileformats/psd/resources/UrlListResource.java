/*
 * Resource block listing count entries, each a key, a value and a URL string taken from three
 * parallel arrays. writeData writes count and then each entry in index order, and getDataSize
 * mirrors it: 4 bytes for count plus, per entry, 8 bytes for key and value and z.Z of the URL.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.O.x;
import com.belvovio.signature.internal.c.a.i.internal.cW.z;

public final class UrlListResource extends ResourceBlock
{
    private int count;
    private int[] keys;
    private int[] values;
    private String[] urls;

    public UrlListResource()
    {
        this.setResourceId((short) 1054);
    }

    public int getCount()
    {
        return this.count;
    }

    public void setCount(int value)
    {
        this.count = value;
    }

    public int[] getKeys()
    {
        return this.keys;
    }

    public void setKeys(int[] value)
    {
        this.keys = value;
    }

    public int[] getValues()
    {
        return this.values;
    }

    public void setValues(int[] value)
    {
        this.values = value;
    }

    public String[] getUrls()
    {
        return this.urls;
    }

    public void setUrls(String[] value)
    {
        this.urls = value;
    }

    /**
     * Gets the size of the resource data in bytes.
     *
     * @return The data size.
     */
    @Override
    public int getDataSize()
    {
        // With count 2 and URL sizes of 10 and 12 from z.Z, the result is 4 + 8 + 10 + 8 + 12 =
        // 42.
        int baseDataSize = 4;
        int count = this.count;
        String[] urls = this.getUrls();
        // The loop runs on the count field, not on array lengths, so keys, values and urls must
        // each hold at least count elements; count 0 gives size 4.
        for (int i = 0; i < count; i++)
        {
            baseDataSize += 2 * 4;
            baseDataSize += z.Z(urls[i]);
        }
        return baseDataSize;
    }

    @Override
    protected void writeData(StreamContainer streamContainer)
    {
        int count = this.count;
        streamContainer.write(x.aK(count));

        int[] keys = this.getKeys();
        int[] values = this.getValues();
        String[] urls = this.getUrls();

        for (int i = 0; i < count; i++)
        {
            streamContainer.write(x.aK(keys[i]));
            streamContainer.write(x.aK(values[i]));
            z.c(streamContainer, urls[i]);
        }
    }
}
