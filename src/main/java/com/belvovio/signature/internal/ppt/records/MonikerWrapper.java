/*
 * Pairs a moniker with the 16-byte class identifier that comes before it. Reading uses that
 * identifier to pick the moniker through MonikerFactory, and writing puts it back ahead of the
 * moniker's own bytes.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

public final class MonikerWrapper {
    private StorageEntry moniker;

    public MonikerWrapper(StorageEntry moniker) {
        if (moniker == null)
            throw new ArgumentNullException("moniker");
        this.moniker = moniker;
    }

    /**
     * Skips the null check of the other constructor; the moniker instead comes from the factory in
     * read().
     */
    public MonikerWrapper(BinaryReader reader) {
        read(reader);
    }

    public final ClassType getClassType() {
        return moniker.getStream();
    }

    public final StorageEntry getMoniker() {
        return moniker;
    }

    public final long getSize() {
        // Adds 20 to the moniker size and keeps the sum within unsigned 32 bits, so a moniker of
        // size 12 gives 32.
        return 20 + (moniker.getSize() & 4294967295L) & 4294967295L;
    }

    public final void read(BinaryReader reader) {
        moniker = MonikerFactory.create(new ClassType(reader.readBytes(16)).toGuid(), reader);
    }

    public final void write(BinaryWriter writer) {
        // The identifier comes from the moniker's getStream(), not from a stored field.
        writer.write(getClassType().toBytes());
        moniker.write(writer);
    }

}
