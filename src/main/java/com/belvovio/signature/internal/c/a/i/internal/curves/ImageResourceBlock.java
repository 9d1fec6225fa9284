/*
 * Base for keyed resource blocks. Each block carries a non-null ClassId key, and subclasses write
 * the payload. Static helpers locate or replace blocks in a list by the key's ASCII form.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public abstract class ImageResourceBlock
{
    private ClassId key;

    public ImageResourceBlock(ClassId key)
    {
        if (key == null)
            throw new ArgumentNullException("keyName");
        this.key = key;
    }

    public abstract int getSignature();

    public ClassId getKey()
    {
        return key;
    }

    public void setKey(ClassId key)
    {
        if (key == null)
            throw new ArgumentNullException("value");
        this.key = key;
    }

    public abstract int getDataSize();

    public void writeWithKey(StreamContainer stream)
    {
        // The key precedes the payload; writeContent below writes the payload without the key.
        key.writeTo(stream);
        writeData(stream);
    }

    public final void writeContent(StreamContainer stream)
    {
        writeData(stream);
    }

    protected abstract void writeData(StreamContainer stream);

    public int getTotalSize()
    {
        // Counts only the 4-byte signature and the key; the payload size is reported separately by
        // getDataSize.
        final int keySignatureSize = 4;
        int keySize = (key == null) ? 0 : key.size();
        return keySignatureSize + keySize;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ImageResourceBlock> T findByKey(String key, IGenericList<ImageResourceBlock> records)
    {
        // Linear search that returns the first block whose key text equals key, or null when none
        // does. The cast is unchecked, so a wrong T surfaces as a ClassCastException where the
        // caller uses the result.
        T result = null;
        for (ImageResourceBlock record : records)
        {
            if (StringFormatter.areEqual(record.key.toAsciiString(), key))
            {
                result = (T)record;
                break;
            }
        }
        return result;
    }

    public static void addOrReplace(ImageResourceBlock resource, List<ImageResourceBlock> resources)
    {
        boolean resourceFound = false;
        // Replaces only the first block with the same key text and otherwise appends, so a list
        // without duplicate keys stays without them.
        for (int i = 0; i < resources.size(); i++)
        {
            if (StringFormatter.areEqual(resources.get_Item(i).key.toAsciiString(), resource.key.toAsciiString()))
            {
                resources.set_Item(i, resource);
                resourceFound = true;
                break;
            }
        }

        if (!resourceFound)
            resources.addItem(resource);
    }
}
