/*
 * Reads a size-prefixed end cap. It reads the declared size, reads the base cap, and then checks
 * that the bytes consumed match the declared size exactly.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.CustomEndCap;
import com.belvovio.signature.internal.emfplus.CustomLineCapData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.io4.BinaryReader;

public class SizedObjectParser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final CustomEndCap res = new CustomEndCap();
        res.setSize(reader.readInt32());
        // Taken after the size field, so the declared size does not include its own four bytes.
        final long startPos = reader.getBaseStream().getPosition();

        final TypedEntryReader typedEntryReader = new TypedEntryReader();
        res.setBaseCap((CustomLineCapData) typedEntryReader.read(reader));
        final int readedSize = (int) (reader.getBaseStream().getPosition() - startPos);

        // Any mismatch throws, whether fewer or more bytes were read. For example, a declared size
        // of 20 with 24 bytes consumed throws, and the stream has already moved past those bytes.
        if (res.getSize() != readedSize)
        {
            throw new WmfStrictException("Readed more bytes than the object size.");
        }

        return res;
    }
}
