/*
 * Holds a key's algorithm and optional DSA-style domain parameters for subclasses. The parameters
 * are built either directly or from an X.509 algorithm identifier whose OID must match the one the
 * subclass expects. Subclasses read state through the getters, call checkAccess to refuse use
 * while the current thread is in restricted mode, and call clear when destroying a key to drop
 * both references.
 */
package com.belvovio.signature.internal.c.a.pd.internal.keys;

import com.belvovio.signature.internal.c.a.pd.internal.dsa.DsaParameterStructure;
import com.belvovio.signature.internal.c.a.pd.internal.x509.AlgorithmIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.crypto4.KeyAccessException;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAccess;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyHolder;
import com.belvovio.signature.internal.c.a.pd.internal.asn1.AlgorithmOid;

/**
 * Base class for keys.
 */
public abstract class AbstractKey<T> implements KeyHolder {

    private KeyAlgorithm algorithm;
    protected KeyParameterSpec<T> keyParams;

    AbstractKey(KeyAlgorithm algorithm, KeyParameterSpec<T> keyParams) {
        this.algorithm = algorithm;
        this.keyParams = keyParams;
    }

    /**
     * Rejects an identifier whose algorithm OID differs from objectIdentifier with
     * IllegalArgumentException before any field is set, so a mismatched encoding never yields a
     * half-built key.
     */
    AbstractKey(KeyAlgorithm algorithm, AlgorithmOid objectIdentifier, AlgorithmIdentifier algorithmIdentifier) {
        if (!objectIdentifier.equals(algorithmIdentifier.getAlgorithm())) {
            throw new IllegalArgumentException("Unknown algorithm type: " + algorithmIdentifier.getAlgorithm());
        }

        this.algorithm = algorithm;
        this.keyParams = createKeyParams(algorithmIdentifier);
    }

    /**
     * Parameters that are present are read as a DSA parameter structure, and p, q and g are taken
     * from it; absent parameters give null, which callers must allow for.
     */
    private static KeyParameterSpec createKeyParams(AlgorithmIdentifier algorithmIdentifier) {
        if (KeyUtils.isNotNull(algorithmIdentifier.getParameters())) {
            DsaParameterStructure dsaParameters = DsaParameterStructure.getInstance(algorithmIdentifier.getParameters());

            return new KeyParameterSpec<>(dsaParameters.getP(), dsaParameters.getQ(), dsaParameters.getG());
        } else {
            return null;
        }
    }

    public KeyAlgorithm getAlgorithm() {
        return algorithm;
    }

    public KeyParameterSpec<T> getKeyParams() {
        return keyParams;
    }

    /**
     * Unlike KeyBase, this refuses whenever restricted mode is on, whatever the mode was when the
     * key was made.
     */
    protected final void checkAccess() {
        if (KeyAccess.isRestrictedMode()) {
            throw new KeyAccessException("No access to key in current thread.");
        }
    }

    protected void clear() {
        algorithm = null;
        keyParams = null;
    }
}
