/*
 * Writes a typed object as its kind, as an int, then its child through ArrayInfoSerializer. The
 * child must be PathData or the cast there fails.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.EmfPlusTypedObject;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class PrefixedWrapperSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final EmfPlusTypedObject emfPlusTypedObject = (EmfPlusTypedObject)obj;
        writer.writeInt(emfPlusTypedObject.getKind());
        new ArrayInfoSerializer().write(emfPlusTypedObject.getChild(), writer);
    }
}
