/*
 * Reads a raw object whose payload may arrive over several calls, keeping the partial ObjectState
 * in the context's groups under the current key, and writes one back as type, flags and data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.RawObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.state.ObjectState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.common.V4Header;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public final class RawObjectSerializer {

    private RawObjectSerializer() {
    }

    public static RawObject read(RawObject obj, int size, int remainingSize, DataReader reader, ReadContext context) {
        GroupList groups = context.getGroups();
        ObjectState state;
        RawObject result;
        // A null obj starts a new object: its type and flags are read first, so 8 bytes come off
        // both remainingSize and size, leaving size as the payload bytes this call must consume.
        if (obj == null) {
            result = new RawObject();
            result.setType(reader.readInt());
            result.setFlags(reader.readInt());
            state = new ObjectState(remainingSize - 8);
            size -= 8;
        } else {
            // Continuing an object requires that an earlier call stored its state under the same
            // context key.
            result = obj;
            state = (ObjectState) groups.get(context.getKey());
        }

        BaseStream stream = reader.getStream();
        long position = stream.getPosition();
        // a partially read object is kept in the groups until its remaining bytes arrive
        if (state.read(size, reader)) {
            applyData(result, state.getBytes());
            groups.remove(context.getKey());
        } else {
            groups.put(context.getKey(), state);
        }

        // The check uses the position taken after the type and flags, so with size 40 for a new
        // object the stream must move exactly 32 bytes during state.read.
        if (position + size != stream.getPosition()) {
            throw new V4Header("Read more bytes than the object size.");
        }

        return result;
    }

    public static void write(RawObject rawObject, DataWriter dataWriter, WriteContext context) {
        // No size is written, just the type, flags and full data.
        dataWriter.writeInt(rawObject.getType());
        dataWriter.writeInt(rawObject.getFlags());
        byte[] data = rawObject.getData();
        dataWriter.write(data, 0, data.length);
    }

    private static void applyData(RawObject currentObject, byte[] data) {
        currentObject.setData(data);
    }
}
