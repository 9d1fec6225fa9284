/*
 * Serializes a ResourceRef2 body by handing its resource to a new CompositeWriter over a
 * BinaryWriter on the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ResourceRef2;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.CompositeWriter;

public class WrappedObjectWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        ResourceRef2 record = (ResourceRef2) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        // The body consists solely of CompositeWriter's output for the resource, and the method
        // returns true after it.
        new CompositeWriter().write(binaryWriter, record.getResource());
        return true;
    }
}
