/*
 * Declares record type 298 and takes reading and playback unchanged from the short payload.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.c.a.s.internal.payloads.ShortPayload;

public final class NoOpRecord extends ShortPayload
{
    @Override
    public int getType() {
        return 298;
    }
}
