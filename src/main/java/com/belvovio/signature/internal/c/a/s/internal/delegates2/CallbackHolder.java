/*
 * Event arguments holding a DateTime2 that the constructor fills through copyTo, rather than by
 * keeping the caller's reference.
 */
package com.belvovio.signature.internal.c.a.s.internal.delegates2;

import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.EventArgs;

public class CallbackHolder extends EventArgs {
    private DateTime2 handle = new DateTime2();


    public CallbackHolder(DateTime2 callback) {
        callback.copyTo(handle);
    }
}
