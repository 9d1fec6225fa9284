/*
 * Holds the key algorithm and the DSTU 4145 parameters that DSTU key classes share. The parameters
 * are either given directly or decoded from an AlgorithmIdentifier, which accepts only the
 * standard or the reversed DSTU OID. Under the reversed OID, the bytes of curve coefficient b and
 * base point G are flipped before use. checkAccess throws whenever KeyAccess reports the current
 * thread as restricted. clear nulls the algorithm and parameters, after which the getters return
 * null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.keys;

import com.belvovio.signature.internal.c.a.pd.internal.asn1.AlgorithmOid;
import com.belvovio.signature.internal.c.a.pd.internal.dstu.CurveDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.dstu.CurveEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.dstu.DstuAlgorithmOids;
import com.belvovio.signature.internal.c.a.pd.internal.dstu.DstuPointCodec;
import com.belvovio.signature.internal.c.a.pd.internal.crypto3.EncryptionKeyInfo;
import com.belvovio.signature.internal.c.a.pd.internal.x509.AlgorithmIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.crypto4.KeyAccessException;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAccess;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.KeyHolder;
import com.belvovio.signature.internal.c.a.pd.internal.ec.ECCurve.DSTU4145DomainParameters;
import com.belvovio.signature.internal.c.a.pd.internal.ec.ECConstants;

import java.math.BigInteger;

public abstract class DSTU4145KeyBase implements KeyHolder {
    private KeyAlgorithm algorithm;
    protected DSTU4145Parameters params;
    protected final AlgorithmIdentifier algorithmIdentifier;

    DSTU4145KeyBase(KeyAlgorithm algorithm, DSTU4145Parameters params) {
        this.algorithm = algorithm;
        this.params = params;
        // A null identifier marks a key built from ready parameters; DSTU4145PublicKey.getEncoded
        // tests for null to decide between reusing this identifier and building a new one.
        this.algorithmIdentifier = null;
    }

    DSTU4145KeyBase(KeyAlgorithm algorithm, AlgorithmIdentifier algorithmIdentifier) {
        this.algorithm = algorithm;
        this.params = toParameters(algorithmIdentifier);
        this.algorithmIdentifier = algorithmIdentifier;
    }

    /**
     * Throws IllegalArgumentException for any OID other than the two DSTU ones. A named curve
     * yields its OID plus encryption parameters; otherwise the full curve is rebuilt from the
     * encoded field, coefficients, order and base point.
     */
    private static DSTU4145Parameters toParameters(AlgorithmIdentifier algorithmIdentifier) {
        AlgorithmOid oid = algorithmIdentifier.getAlgorithm();
        if (!oid.equals(DstuAlgorithmOids.standardOid) && !oid.equals(DstuAlgorithmOids.reversedOid)) {
            throw new IllegalArgumentException("Unknown algorithm type: " + algorithmIdentifier.getAlgorithm());
        }

        EncryptionKeyInfo keyInfo = EncryptionKeyInfo.getInstance(algorithmIdentifier.getParameters());
        if (keyInfo.isNamedCurve()) {
            AlgorithmOid namedOid = keyInfo.getNamedCurve();
            return new DSTU4145Parameters(namedOid, keyInfo.getEncryptionParameters());
        } else {
            CurveEncoding curveEncoding = keyInfo.getCurveEncoding();
            byte[] vB = curveEncoding.getB();

            // The reversed OID stores b with its bytes in the opposite order, so they are flipped
            // before being read as an unsigned big-endian integer.
            if (algorithmIdentifier.getAlgorithm().equals(DstuAlgorithmOids.reversedOid)) {
                reverseBytes(vB);
            }

            CurveDefinition curve = curveEncoding.getField();
            // The same value n goes into both the domain parameters and the key parameters; see
            // scaleToBitLength for how it is derived from m and the order.
            BigInteger n = scaleToBitLength(curve.getM(), curveEncoding.getOrder());

            DSTU4145DomainParameters domainParameters = new DSTU4145DomainParameters(
                    curve.getM(),
                    curve.getK1(),
                    curve.getK2(),
                    curve.getK3(),
                    curveEncoding.getA(),
                    new BigInteger(1, vB),
                    curveEncoding.getOrder(),
                    n);

            // G gets the same byte-order treatment as b, and must be flipped before decodePoint
            // reads it against the new domain parameters.
            byte[] G = curveEncoding.getG();
            if (algorithmIdentifier.getAlgorithm().equals(DstuAlgorithmOids.reversedOid)) {
                reverseBytes(G);
            }

            return new DSTU4145Parameters(new DSTU4145KeyParams(
                    domainParameters,
                    DstuPointCodec.decodePoint(domainParameters, G),
                    curveEncoding.getOrder(),
                    n));
        }
    }

    public KeyAlgorithm getAlgorithm() {
        return algorithm;
    }

    public DSTU4145Parameters getParameters() {
        return params;
    }

    /**
     * Unlike GOSTKeyBase, this does not compare against the mode the key was created in; any
     * restricted thread is refused.
     */
    protected final void checkAccess() {
        if (KeyAccess.isRestricted()) {
            throw new KeyAccessException("No access to key in current thread.");
        }
    }

    /**
     * After this call, getAlgorithm and getParameters return null.
     */
    protected void clear() {
        algorithm = null;
        params = null;
    }

    /**
     * Reverses the array in place by swapping mirrored pairs up to the middle. On odd lengths the
     * centre byte stays put, and an empty array is left unchanged.
     */
    protected static void reverseBytes(byte[] bs) {
        for (int i = 0; i < bs.length / 2; i++) {
            byte b = bs[i];
            bs[i] = bs[bs.length - 1 - i];
            bs[bs.length - 1 - i] = b;
        }
    }

    // Returns a power of two derived from the field size and the bit length of the value.
    private static BigInteger scaleToBitLength(int bitLength, BigInteger value) {
        // Example with m = 163: an order of bit length 163 whose second-highest bit is set keeps
        // length 163, giving 2^0 = 1. If that bit is clear, length drops to 162 and the result is
        // 2^1 = 2.
        int length = value.bitLength();
        // A length of 0 or 1 has no second-highest bit to test, so it is used unchanged.
        if (length > 1 && !value.testBit(length - 2)) {
            length--;
        }

        // The max keeps the shift non-negative when the value is wider than the field, and yields
        // 1 in that case.
        return ECConstants.ONE.shiftLeft(Math.max(0, bitLength - length));
    }
}
