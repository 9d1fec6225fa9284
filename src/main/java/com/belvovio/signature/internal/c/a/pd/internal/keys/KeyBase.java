/*
 * Stores a key's algorithm and the thread's restricted-mode state at construction, so subclasses
 * can refuse use from a thread whose mode differs; clear drops the algorithm when a key is
 * destroyed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.keys;

import com.belvovio.signature.internal.c.a.pd.internal.crypto4.KeyAccessException;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAccess;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyHolder;

/**
 * Base class for keys.
 */
public abstract class KeyBase implements KeyHolder {
    private final boolean creatingThreadAccess = KeyAccess.isRestrictedMode();

    private KeyAlgorithm algorithm;


    KeyBase(KeyAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public KeyAlgorithm getAlgorithm() {
        return algorithm;
    }

    protected void clear() {
        algorithm = null;
    }

    /**
     * For example, a key built with restricted mode off throws when used while it is on, and the
     * reverse also throws.
     */
    protected final void checkAccess() {
        if (creatingThreadAccess != KeyAccess.isRestrictedMode()) {
            throw new KeyAccessException("No access to key in current thread.");
        }

    }


}
