package com.belvovio.signature.internal.crypto.internal.algorithms;

/**
 * Digest adapter that routes the hashed data into an internal buffer.
 */
public class DigestAdapter extends LayoutProperties {
    /** buffer for hash */
    private TypeResolver buffer = new TypeResolver();

    /**
     * When overridden in a derived class, routes data written to the object into
     * the hash algorithm for computing the hash.
     * @param data data
     * @param offset offset
     * @param count count
     */
    @Override
    protected void hashCore(byte[] data, int offset, int count) {
        // Set to 1 once data has been hashed since the last finish; hashFinal sets it back to 0.
        state = 1;
        buffer.update(data, offset, count);
    }

    /**
     * When overridden in a derived class, finalizes the hash computation after the last
     * data is processed by the cryptographic stream object.
     *
     */
    @Override
    protected byte[] hashFinal() {
        state = 0;
        return buffer.finish();
    }

    /**
     * resets hash
     */
    @Override
    public void initialize() {
        // Only the buffer is reset here; state is left as it is.
        buffer.reset();
    }
}
