/*
 * Converts an assumed-object record to and from a binary stream. The record is a presence flag,
 * then the type as an int, then the bounds rectangle, which is passed to the shared type
 * dispatcher. The stream carries no field tags, so read must take the fields in exactly the order
 * write emits them.
 */
package com.belvovio.signature.internal.masking.serialization;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.TypeDispatcher;
import com.belvovio.signature.internal.com.aspose.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.com.aspose.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.com.aspose.imaging.masking.options.AssumedObjectData;

public class AssumedObjectDataSerializer implements Serializer {

    @Override
    public final void write(Object __obj, BinaryWriter __bw) {
        // presence flag: false marks a null object
        __bw.writeBoolean(__obj != null);
        // For a null object only the false flag is written, so read returns null after consuming
        // that one boolean.
        if (__obj == null) {
            return;
        }

        AssumedObjectData __object = (AssumedObjectData) __obj;

        __bw.writeInt(__object.getType());
        // Bounds are dispatched under the declared Rectangle type, so read can request the same
        // type without any type tag in the stream.
        TypeDispatcher.write(__object.getBounds(), TypeHelper.typeOf(Rectangle.class), __bw);
    }

    @Override
    public final Object read(BinaryReader __br) {
        if (!__br.readBoolean()) {
            return null;
        }

        int type = __br.readInt();
        Rectangle bounds = TypeHelper.unboxTo(TypeDispatcher.read(TypeHelper.typeOf(Rectangle.class), __br), Rectangle.class);

        return new AssumedObjectData(type, bounds);
    }
}
