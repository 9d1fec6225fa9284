/*
 * Writes and reads a ModelValue as a long value followed by an int model, behind a presence flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics8.ModelValue;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;

public class LongIntPairSerializer implements Serializer {
    @Override
    public final void serialize(Object obj, DataWriter writer) {
        // presence flag precedes the payload
        writer.writeValue(obj != null);
        if (obj == null) {
            return;
        }

        // A non-null input must be a ModelValue; any other type fails this cast after the flag is
        // written.
        ModelValue pair = (ModelValue) obj;
        writer.write(pair.getValue());
        writer.writeValue(pair.getModel());
    }

    @Override
    public final Object deserialize(DataReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // The long comes first to match serialize; reading the int first would misalign every
        // later field in the stream.
        long value = reader.readLong();
        int model = reader.readInt();
        final ModelValue pair = new ModelValue();
        pair.setValue(value);
        pair.setModel(model);

        return pair;
    }
}
