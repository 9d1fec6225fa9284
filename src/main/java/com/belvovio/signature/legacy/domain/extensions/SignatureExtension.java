package com.belvovio.signature.legacy.domain.extensions;

import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.utils.common.Public;

public abstract class SignatureExtension implements ICloneable, Cloneable {
    /**
     * Creates a deep copy of this extension.
     *
     * @return A deep copy of this extension.
     */
    @Override
    @Public
    public Object deepClone() {
        return cloneInternal();
    }

    protected Object cloneInternal() {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            // this branch must be unreachable
            throw new IllegalStateException(ex);
        }
    }
}
