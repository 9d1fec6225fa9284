/*
 * Abstract options base with one lock flag. setLocked sets the flag, isChecked reports it as the
 * Checkable check state, and the copy constructor carries it to copies.
 */
package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.imaging.codec.core.graphics.checking.Checkable;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;

public abstract class LockableOptions extends ImageOptionsBase2 implements Checkable {

    private boolean locked;

    protected LockableOptions() {
    }

    protected LockableOptions(LockableOptions another) {
        super(another);
        this.locked = another.locked;
    }

    @Override
    public final boolean isChecked() {
        return this.locked;
    }

    public final void setLocked(boolean value) {
        this.locked = value;
    }
}
