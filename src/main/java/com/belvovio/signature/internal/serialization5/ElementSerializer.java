/*
 * Base type for record serializers: the shared static writeHeader writes a record's position
 * masked to its low 32 bits and its length masked to 16 bits, and each subclass writes the body.
 */
package com.belvovio.signature.internal.serialization5;

import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public abstract class ElementSerializer {
    public static boolean writeHeader(RecordBase element, Stream2 stream) {
        BinaryWriter bWriter = new BinaryWriter(stream);
        // The mask makes the position an unsigned long, so a negative int such as -1 is written as
        // 4294967295.
        bWriter.write(element.getPosition() & 0xFFFFFFFFL);
        bWriter.write(element.getLength() & 0xFFFF);
        // Always reports success; a failure inside BinaryWriter would surface as an exception, not
        // as false.
        return true;
    }

    public abstract boolean writeBody(RecordBase element, Stream2 stream);
}
