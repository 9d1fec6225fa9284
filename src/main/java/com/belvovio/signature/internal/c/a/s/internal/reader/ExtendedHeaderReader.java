/*
 * Reads a 32-bit unsigned key, then a typed payload through TypedEntryReader. The payload uses
 * every byte that follows up to its own end.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.CustomLineCapData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.TaggedValue;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ExtendedHeaderReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final TaggedValue taggedValue = new TaggedValue();
        taggedValue.setKey(binaryReader.readUInt32());
        taggedValue.setPayload((CustomLineCapData)new TypedEntryReader().read(binaryReader));
        return taggedValue;
    }
}
