/*
 * Stores a Wrapper as a presence flag followed by its GraphicsPath3 path, handed to
 * ObjectConverter. It rebuilds the value by creating a new Wrapper and setting the path that is
 * read back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization2;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.Wrapper;

public class WrapperSerializer implements Serializer
{
    /**
     * Null writes only false, which read turns back into null.
     */
    @Override
    public final void write(Object obj, DataWriter writer)
    {
        boolean hasValue = obj != null;
        writer.writeBoolean(hasValue);
        if (!hasValue)
        {
            return;
        }

        Wrapper wrapper = (Wrapper) obj;
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(wrapper.getPath(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(GraphicsPath3.class), writer);
    }

    @Override
    public final Object read(DataReader reader)
    {
        if (!reader.readBoolean())
        {
            return null;
        }

        Wrapper wrapper = new Wrapper();
        // The converter result is cast straight to GraphicsPath3, so a non-null value of another
        // type in the stream would throw ClassCastException here.
        wrapper.setPath((GraphicsPath3) com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.readObject(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(GraphicsPath3.class), reader));
        return wrapper;
    }
}
