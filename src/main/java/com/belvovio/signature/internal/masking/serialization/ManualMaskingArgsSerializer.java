/*
 * Converts manual masking arguments to and from a binary stream. It writes a presence flag
 * followed by the mask path, which the shared type dispatcher serializes as a GraphicsPath.
 */
package com.belvovio.signature.internal.masking.serialization;

import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.TypeDispatcher;
import com.belvovio.signature.internal.com.aspose.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.com.aspose.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.com.aspose.imaging.masking.options.ManualMaskingArgs;

public class ManualMaskingArgsSerializer implements Serializer {

    @Override
    public final void write(Object __obj, BinaryWriter __bw) {
        // presence flag: false marks a null object
        __bw.writeBoolean(__obj != null);
        // A null argument object leaves only the false flag in the stream, which read turns back
        // into a null result.
        if (__obj == null) {
            return;
        }

        ManualMaskingArgs __object = (ManualMaskingArgs) __obj;

        TypeDispatcher.write(__object.getMask(), TypeHelper.typeOf(GraphicsPath.class), __bw);
    }

    @Override
    public final Object read(BinaryReader __br) {
        if (!__br.readBoolean()) {
            return null;
        }

        ManualMaskingArgs __object = new ManualMaskingArgs();
        // The dispatcher's result is cast straight to GraphicsPath, so a value of any other type
        // raises a ClassCastException here.
        __object.setMask((GraphicsPath) TypeDispatcher.read(TypeHelper.typeOf(GraphicsPath.class), __br));

        return __object;
    }
}
