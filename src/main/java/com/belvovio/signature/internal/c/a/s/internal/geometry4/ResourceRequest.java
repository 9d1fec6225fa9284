/*
 * Event arguments that carry one string, set in the constructor and never changed.
 * ResourceHandler.handle receives it and returns RenderOptions.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

import com.belvovio.signature.internal.c.a.s.ms.System.EventArgs;

public class ResourceRequest extends EventArgs {
    public ResourceRequest(String value) {
        this.value = value;
    }

    private String value;

    public final String getValue() {
        return value;
    }
}
