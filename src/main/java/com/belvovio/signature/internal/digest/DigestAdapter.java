/*
 * Adapts a digest calculator to the JCA MessageDigest API. Updates go to the calculator's stream,
 * and engineDigest reads the result and then resets the calculator. The algorithm name comes from
 * the calculator's parameters.
 */
package com.belvovio.signature.internal.digest;

import com.belvovio.signature.internal.core.api.pd.internal.algorithms.DigestAlgorithms;
import com.belvovio.signature.internal.core.api.pd.internal.algorithms.DigestFactory;
import com.belvovio.signature.internal.core.api.pd.internal.operators.DigestCalculator;
import com.belvovio.signature.internal.core.api.pd.internal.operators.DigestParameters;
import com.belvovio.signature.internal.core.api.pd.internal.operators.DigestStream;

import java.security.MessageDigest;

/**
 * Exposes a digest calculator through the JCA {@link MessageDigest} API.
 */
final class DigestAdapter extends MessageDigest implements Cloneable {

    /**
     * Shared by all instances and used only by the parameters constructor.
     */
    private static DigestFactory<DigestAlgorithms.Parameters> digestFactory = new DigestAlgorithms.Factory<>();

    private final DigestCalculator engine;
    private final DigestStream updater;

    protected DigestAdapter(DigestAlgorithms.Parameters digester) {
        this(digestFactory.createCalculator(digester));
    }

    DigestAdapter(DigestCalculator engine) {
        // The parameters must be DigestParameters, or the cast throws before any field is set.
        super(((DigestParameters) engine.getParameters()).getAlgorithm().getName());

        this.engine = engine;
        // The stream is fetched once here, and every update goes through it.
        this.updater = engine.getStream();
    }

    @Override
    protected void engineReset() {
        engine.reset();
    }

    @Override
    protected void engineUpdate(byte input) {
        updater.update(input);
    }

    @Override
    protected void engineUpdate(byte[] input, int offset, int len) {
        updater.update(input, offset, len);
    }

    @Override
    protected byte[] engineDigest() {
        byte[] digest = engine.getDigest();
        // Resetting after reading leaves the adapter ready for a new message.
        engineReset();
        return digest;
    }

    @Override
    protected int engineGetDigestLength() {
        return engine.getDigestSize();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The new adapter gets its own stream from the copied engine.
        return new DigestAdapter(engine.copy());
    }
}
