/*
 * Abstract base for records with no payload: readFrom ignores the buffer, the start index and the
 * size.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf5;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.io.IOException;

public abstract class EmptyRecord extends RecordBase {
    @Override
    public void readFrom(byte[] buf, int startIndex, int size) throws ChainedException, IOException {
        // do nothing
    }
}
