package com.belvovio.signature.domain.extensions.signoptions;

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

    /**
     * Releases what the extension holds once signing is done. The base holds nothing, so this
     * does nothing; extensions that keep streams or other resources override it.
     */
    public void release() {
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
