/*
 * Wraps a hash calculator chosen by an integer algorithm code and exposes it through update,
 * doFinal, getDigestSize and reset. The constructor maps the code to a parameter object. Approved
 * parameters get a FIPS calculator; any others are refused in FIPS mode and otherwise get a
 * general calculator. Data streamed in through update is read back by doFinal after the
 * calculator's output stream is flushed and closed.
 */
package com.belvovio.signature.internal.document.layout.internal;

import com.belvovio.signature.internal.layout5.FipsUnapprovedOperationException;

import java.io.IOException;

/**
 * Creates and maintains a concrete hash algorithm digest object.
 *
 */
/*package*/ final class DigestEngine implements HashFunction {
    private HashCalculator digest;

    /*package*/ DigestEngine(int algorithm) {
        final AsymmetricKey key;

        // The instanceof test picks the branch; selectAlgorithm throws for any code other than 1
        // to 5 and 8, so no calculator is created in that case.
        if ((key = selectAlgorithm(algorithm)) instanceof ApprovedParameters) { // FIPS
            FipsDigestAlgorithms.Factory<FipsDigestAlgorithms.Parameters> factory = new FipsDigestAlgorithms.Factory<>();
            this.digest = factory.createCalculator((FipsDigestAlgorithms.Parameters) key);
        } else {
            // In FIPS mode a non-approved algorithm is refused, and getAlgorithmInfo supplies its
            // name for the message.
            if (CertificateUtil.isInFipsMode())
                throw new FipsUnapprovedOperationException("An attempt to open a file which uses "
                        + DigestEngine.getAlgorithmInfo(algorithm).getName()
                        + " algorithm. This algorithm is not on the FIPS approved algorithms list.");

            GeneralDigestAlgorithms.Factory factory = new GeneralDigestAlgorithms.Factory();
            this.digest = factory.createCalculator((GeneralDigestParameters) key);
        }
    }

    @Override
    public final void update(byte[] input, int offset, int length) {
        this.digest.getOutputStream().update(input, offset, length);
    }

    @Override
    public final int doFinal(byte[] output, int offset) {
        // Closing the stream finishes the input before getHash is read; an IOException is only
        // logged, so the hash is still copied afterwards.
        try {
            this.digest.getOutputStream().flush();
            this.digest.getOutputStream().close();
        } catch (IOException e) {
            ExceptionLogger.log(e);
        }

        byte[] digestBytes;
        // The output array needs room for the whole hash from offset onward; the return value is
        // the number of bytes written.
        System.arraycopy(digestBytes = this.digest.getHash(), 0, output, offset, digestBytes.length);

        return digestBytes.length;
    }

    @Override
    public final int getDigestSize() {
        return this.digest.getDigestSize();
    }

    @Override
    public final void reset() {
        this.digest.reset();
    }

    private static AsymmetricKey selectAlgorithm(int algorithm) {
        switch (algorithm) {
            case 1: return FipsDigestAlgorithms.TYPE_1;
            case 2: return FipsDigestAlgorithms.TYPE_2;
            case 3: return FipsDigestAlgorithms.TYPE_3;
            case 4: return FipsDigestAlgorithms.TYPE_4;
            case 5: return FipsDigestAlgorithms.TYPE_5;
            case 8: return GeneralDigestAlgorithms.TYPE_8;
            default: throw new IllegalStateException("Unsupported hash algorithm: " + algorithm);
        }
    }

    public static Algorithm getAlgorithmInfo(int algorithm) {
        switch (algorithm) {
            case 1: return FipsDigestAlgorithms.Algorithms.TYPE_1;
            case 2: return FipsDigestAlgorithms.Algorithms.TYPE_2;
            case 3: return FipsDigestAlgorithms.Algorithms.TYPE_3;
            case 4: return FipsDigestAlgorithms.Algorithms.TYPE_4;
            case 5: return FipsDigestAlgorithms.Algorithms.TYPE_5;
            case 8: return GeneralDigestAlgorithms.Algorithms.TYPE_8;
            default: throw new IllegalStateException("Unsupported hash algorithm: " + algorithm);
        }
    }
}
