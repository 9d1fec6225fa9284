/*
 * Abstract base for providers that can build a BinaryStream element once isReady reports true, and
 * that carry an active flag which starts false.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.io.BinaryStream;

public abstract class ElementProvider {
    private boolean active = false;

    public abstract BinaryStream createElement() throws Exception;

    public abstract boolean isReady();

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean value)
    {
        active = value;
    }
}
