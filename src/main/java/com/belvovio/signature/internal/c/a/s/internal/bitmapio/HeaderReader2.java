/*
 * Reads an object id and a count, then exactly one transform record as the only child.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.ChildArray;
import com.belvovio.signature.internal.c.a.s.internal.records3.WrapperRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

public class HeaderReader2 {
    public static ChildArray readHeader(BinaryReader br) {
        ChildArray header = new ChildArray();
        {
            header.setObjectId(ObjectIdReader.read(br));
            header.setCount(br.readInt32());
            // The children array always has length one, whatever value the count field holds.
            header.setChildren(new WrapperRecord[] { TransformReader.read(br) });
        }

        return header;
    }
}
