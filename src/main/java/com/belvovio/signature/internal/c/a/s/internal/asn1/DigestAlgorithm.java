package com.belvovio.signature.internal.c.a.s.internal.asn1;

/**
 * Base class for hash algorithms
 */
public abstract class DigestAlgorithm extends HashBase {

    /**
     * Initializes a new instance of the DigestAlgorithm class.
     */
    protected DigestAlgorithm() {
        // Fixed value set for every subclass.
        this.blockSize = 256;
    }

    /**
     * Get default instance of DigestAlgorithm
     *
     * @return The default instance
     */
    public static DigestAlgorithm getDefault() {
        // The default comes from the factory by class name, like any other id.
        return DigestAlgorithm.getInstance(DefaultHashAlgorithm.class.getName());
    }

    /**
     * Get an instance of DigestAlgorithm by name.
     *
     * @param id The name of the algorithm.
     * @return The created instance.
     */
    public static DigestAlgorithm getInstance(String id) {
        // The cast throws ClassCastException if the created object is not a DigestAlgorithm.
        return (DigestAlgorithm) AlgorithmFactory.create(id);
    }
}
