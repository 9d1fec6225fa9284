package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.internal.errors.WmfStrictException;

/**
 * Data object whose size must be supplied by subclasses.
 */
public class EmfPlusSizedObject extends EmfPlusData {
    /**
     * Gets size in bytes
     * size of this in bytes when writen as structure in meta
     *
     * @return Size in bytes
     */
    @Override
    public int sizeInBytes() {
        // Always throws, so every subclass must override this to report its own size.
        throw new WmfStrictException("Should be overrided in inheritors");
    }
}
