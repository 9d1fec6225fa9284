/*
 * Marks record type 66 as an empty record, overriding only its type number.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers;

import com.belvovio.signature.internal.c.a.s.internal.emf5.EmptyRecord;

public final class Handler66 extends EmptyRecord {
    @Override
    public int getType() {
        return 66;
    }
}
