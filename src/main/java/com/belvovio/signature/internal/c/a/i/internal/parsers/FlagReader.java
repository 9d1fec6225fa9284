/*
 * Builds a Composite2 from two objects read one after the other by ObjectFactory. The
 * constructor's flag word is stored as the kind, and no bytes are read for it.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Composite2;

class FlagReader {
    private final int flags;

    public FlagReader(int flags) {
        this.flags = flags;
    }

    public final Composite2 read(BinaryReader reader) {
        Composite2 result = new Composite2();
        result.setFirst(ObjectFactory.readObject(reader));
        result.setSecond(ObjectFactory.readObject(reader));
        result.setKind(this.flags);
        return result;
    }
}
