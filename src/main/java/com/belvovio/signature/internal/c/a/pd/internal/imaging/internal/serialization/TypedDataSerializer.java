/*
 * Reads and writes a TypedData made of a header block, an int type code, and a payload chosen by
 * that code: ShadingState fields for 0 and the ImageAttributesSerializer format for 1. Any other
 * code is accepted without error, because reading leaves the payload null and writing emits
 * nothing after the type. Such records therefore round-trip as a header and a type only.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.RenderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.data.ShadingState;
import com.belvovio.signature.internal.c.a.pd.internal.data.TypedData;
import com.belvovio.signature.internal.c.a.pd.internal.data.TypedPayload;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class TypedDataSerializer
{
    public static TypedData readTypedData(final DataReader reader) {
        final TypedData typedData = new TypedData();
        typedData.setHeader(StreamWriter2.read(reader));
        typedData.setType(reader.readInt());
        // The payload starts as null, so an unknown type code gives a record with no payload
        // instead of an error.
        TypedPayload payload = null;
        switch (typedData.getType()) {
            case 0: {
                payload = ImageInfoSerializer.readInfo(reader);
                break;
            }
            case 1: {
                payload = ImageAttributesSerializer.read(reader);
                break;
            }
            default:
                break;
        }
        typedData.setPayload(payload);
        return typedData;
    }
    
    public static void writeTypedData(final TypedData typedData, final DataWriter writer) {
        StreamWriter2.write(typedData.getHeader(), writer);
        writer.writeInt(typedData.getType());
        switch (typedData.getType()) {
            case 0: {
                // TypeHelper.cast converts the generic payload to the class that the type code
                // implies before the info writer receives it.
                ImageInfoSerializer.writeInfo(TypeHelper.<ShadingState>cast(typedData.getPayload(), ShadingState.class), writer);
                break;
            }
            case 1: {
                ImageAttributesSerializer.write(TypeHelper.<RenderOptions>cast(typedData.getPayload(), RenderOptions.class), writer);
                break;
            }
            default:
                break;
        }
    }
    
    private TypedDataSerializer() {
    }
}
