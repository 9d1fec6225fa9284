/*
 * Record of type 0x0035 (53) with no payload, adding only its type code to EmptyPayload.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.payloads.EmptyPayload;

public final class EndRecord extends EmptyPayload {
    @Override
    public int getType() {
        return 0x0035;
    }
}
