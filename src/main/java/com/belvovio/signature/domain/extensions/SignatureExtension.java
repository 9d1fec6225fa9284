package com.belvovio.signature.domain.extensions;

import com.belvovio.signature.utils.common.Public;

public abstract class SignatureExtension implements Cloneable
{
    /**
     * Creates deep clone of object
     *
     * @return deep clone object
     */
    @Public
    public Object deepClone() {
        // Implementing Cloneable keeps Object.clone from throwing, so this plain clone is all
        // deepClone does.
        return memberwiseClone();
    }

    protected Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // Rethrown unchecked so that callers of deepClone need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
