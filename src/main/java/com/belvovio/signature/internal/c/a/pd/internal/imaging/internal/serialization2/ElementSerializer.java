/*
 * Writes a Region2 as a presence flag, its int label and its bounds rectangle, and reads the same
 * values back in that order to build a new Region2 from the label and the bounds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization2;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.Region2;

public class ElementSerializer implements Serializer
{
    /**
     * A null region writes only false, and read then returns null without consuming anything more.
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

        Region2 element = (Region2) obj;

        writer.writeInt(element.getLabel());
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(element.getBounds().Clone(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Rectangle2.class), writer);
    }

    @Override
    public final Object read(DataReader reader)
    {
        if (!reader.readBoolean())
        {
            return null;
        }

        // The label must be read before the bounds, matching write, because both come from one
        // stream with no field tags.
        int label = reader.readInt();
        Rectangle2 bounds = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.castTo(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.readObject(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Rectangle2.class), reader), Rectangle2.class).Clone();
        return new Region2(label, bounds.Clone());
    }
}
