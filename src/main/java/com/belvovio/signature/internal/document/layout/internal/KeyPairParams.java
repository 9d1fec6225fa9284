/*
 * Holds a static and an ephemeral EC key as one parameter object and rejects, at construction, any
 * pair whose domain parameters differ.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class KeyPairParams implements CryptoParameters {

    private EcKey staticKey;
    private EcKey ephemeralKey;

    public KeyPairParams(EcKey staticKey, EcKey ephemeralKey) {
        this.staticKey = staticKey;
        this.ephemeralKey = ephemeralKey;

        // Validate the domain parameters
        DomainParameters a = staticKey.domainParams;
        DomainParameters b = ephemeralKey.domainParams;

        if (!a.equals(b)) {
            throw new DomainException("Static and ephemeral keys have different domain parameters");
        }
    }

    public final EcKey getStaticKey() {
        return staticKey;
    }

    public final EcKey getEphemeralKey() {
        return ephemeralKey;
    }

}
