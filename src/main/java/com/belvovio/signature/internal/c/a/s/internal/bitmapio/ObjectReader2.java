/*
 * Reads a length-prefixed object and checks that the nested reader consumed exactly the declared
 * number of bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.ElementRef;
import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.io4.BinaryReader;

/*internal*/class ObjectReader2 {
    public static ElementRef readObject(BinaryReader br) {
        ElementRef obj = new ElementRef();
        // This value is the declared byte size of the object that follows.
        obj.setPosition(br.readInt32());
        long startPosition = br.getBaseStream().getPosition();
        {
            obj.setBinding(ObjectReader.read(br));
        }

        int objectLength = (int) (br.getBaseStream().getPosition() - startPosition);
        // Any mismatch throws, whether too many or too few bytes were read. For example, a
        // declared 12 with 16 consumed throws, and so does 12 with 8 consumed.
        if (obj.getPosition() != objectLength) {
            throw new ThrowableWrapper("Readed more bytes than the object size.");
        }

        return obj;
    }
}
