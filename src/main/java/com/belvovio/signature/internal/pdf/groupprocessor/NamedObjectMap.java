/*
 * Maps string keys to FontEncodingInfo values on top of the Dictionary type. It adds helpers that
 * copy the keys or the values into plain arrays. It also makes a deep copy by serializing the
 * whole map and reading it back.
 */
package com.belvovio.signature.internal.pdf.groupprocessor;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.resources.FontResources;
import com.belvovio.signature.internal.c.a.pd.internal.resources.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.ObjectSerializer;

@SerializableMarker
class NamedObjectMap extends Dictionary<String, FontEncodingInfo>
{

    public NamedObjectMap()
    {
    }

    public NamedObjectMap(final FontResources fontResources, final ResourceDictionary dicResources)
    {
    }

    /**
     * Sizes the array from size() and fills it in getKeys() iteration order, so an empty map gives
     * a zero-length array.
     */
    public String[] toKeyArray()
    {
        String[] result = new String[this.size()];

        int i = 0;
        for (String key : this.getKeys())
        {
            result[i++] = key;
        }

        return result;
    }

    /**
     * Works like toKeyArray but for values, and follows getValues() iteration order.
     */
    public FontEncodingInfo[] toValueArray()
    {
        FontEncodingInfo[] result = new FontEncodingInfo[this.size()];

        int i = 0;
        for (FontEncodingInfo value : this.getValues())
        {
            result[i++] = value;
        }

        return result;
    }

    /**
     * Writes this map into a memory stream with ObjectSerializer and rewinds to position 0 so
     * deserialization reads from the first byte. The result is cast back to NamedObjectMap. The
     * finally block disposes the stream whether or not serialization throws.
     */
    public NamedObjectMap deepClone()
    {
        MemoryStream2 stream = new MemoryStream2();
        try
        {
            ObjectSerializer serializer = new ObjectSerializer();
            serializer.serialize(stream, this);
            stream.setPosition(0);
            stream.flush();
            return (NamedObjectMap) serializer.deserialize
                    (stream);
        }
        finally
        {
            if (stream != null)
            {
                stream.dispose();
            }
        }
    }
}
