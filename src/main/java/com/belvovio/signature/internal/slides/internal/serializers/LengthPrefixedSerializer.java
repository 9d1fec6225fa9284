/*
 * Writes a custom end cap as its declared size followed by the base cap, then checks that the
 * bytes written match that size.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.CustomEndCap;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.slides.internal.exceptions.WmfStrictException;

public class LengthPrefixedSerializer extends RecordSerializer
{
    public void write(SizedObject o, BinaryWriter writer) {
        final CustomEndCap customEndCapData = (CustomEndCap)o;
        writer.writeInt(customEndCapData.getSize());
        final long start = writer.getBaseStream().getPosition();
        new BaseCapSerializer().write(customEndCapData.getBaseCap(), writer);
        final int actualSize = (int)(writer.getBaseStream().getPosition() - start);
        // A mismatch either way throws. For example, a size of 20 fails with 24 bytes written and
        // also with 16.
        if (customEndCapData.getSize() != actualSize) {
            throw new WmfStrictException("Writeed more bytes than the object size.");
        }
    }
}
