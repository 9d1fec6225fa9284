package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.TaggedValue;

public class TaggedValueSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        TaggedValue taggedValue = (TaggedValue) asset;
        // The key precedes the payload and is masked to 32 bits. For example, -1 is written as
        // 0xFFFFFFFF.
        binaryReader.writeUnsignedInt(taggedValue.getKey() & 0xffffffffL);
        new PayloadSerializer().write(taggedValue.getPayload(), binaryReader);
    }
}
