/*
 * Produces and checks two-part elliptic-curve signatures (r, s) over a byte message. init stores
 * either a private key, with an optional random source, or a public key. A later generateSignature
 * or verifySignature call casts that key back to the type it needs, so init must come first and in
 * the matching mode. Signing draws nonces from the KCalculator, multiplies the base point with the
 * multiplier from createMultiplier, and retries until both r and s are nonzero. Verification
 * rebuilds a point from G and Q and compares its x-coordinate with r; both paths turn the message
 * into an integer through calculateMessage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gost;

import com.belvovio.signature.internal.codec.core.pd.internal.engine.CipherParameters;
import com.belvovio.signature.internal.codec.core.pd.internal.engine.Signer;
import com.belvovio.signature.internal.codec.core.pd.internal.params.AsymmetricKeyParams;
import com.belvovio.signature.internal.codec.core.pd.internal.params.DomainParams;
import com.belvovio.signature.internal.codec.core.pd.internal.params.PrivateKeyParams;
import com.belvovio.signature.internal.codec.core.pd.internal.params.PublicKeyParams;
import com.belvovio.signature.internal.codec.core.pd.internal.params.RandomKeyParams;
import com.belvovio.signature.internal.codec.core.pd.internal.ec.ECAlgorithms;
import com.belvovio.signature.internal.codec.core.pd.internal.ec.ECPoint;
import com.belvovio.signature.internal.codec.core.pd.internal.ec.FixedPointMultiplier;
import com.belvovio.signature.internal.codec.core.pd.internal.ec.PointMultiplier;
import com.belvovio.signature.internal.codec.core.pd.internal.ec.SignerConstants;

import java.math.BigInteger;
import java.security.SecureRandom;

class EcGostSigner implements Signer, SignerConstants {

    /**
     * Source of the nonce k. When it is deterministic it is seeded from n, the private value and
     * the message; otherwise it is seeded from the stored random.
     */
    private final KCalculator kCalculator;
    private AsymmetricKeyParams key;
    /**
     * Assigned only when init receives RandomKeyParams; any other init call leaves the previous
     * value in place.
     */
    private SecureRandom random;

    public EcGostSigner() {
        // The default calculator makes signing-mode init demand RandomKeyParams, or it throws.
        this.kCalculator = new RandomKCalculator();
    }

    public EcGostSigner(KCalculator kCalculator) {
        this.kCalculator = kCalculator;
    }

    public void init(boolean forSigning, CipherParameters param) {
        if (forSigning) {
            if (param instanceof RandomKeyParams) {
                RandomKeyParams rParam = (RandomKeyParams) param;
                this.random = rParam.getRandom();
                this.key = (PrivateKeyParams) rParam.getKey();
            } else {
                // Without a random source only a calculator other than RandomKCalculator is
                // accepted, and the param is then cast straight to a private key; any other type
                // fails with ClassCastException.
                if (kCalculator instanceof RandomKCalculator) {
                    throw new IllegalArgumentException("No random provided where one required.");
                } else {
                    this.key = (PrivateKeyParams) param;
                }
            }
        } else {
            // Verification mode accepts only a public key; any other type fails here with
            // ClassCastException.
            this.key = (PublicKeyParams) param;
        }
    }

    public BigInteger[] generateSignature(byte[] message) {
        DomainParams ecParams = key.getDomainParams();
        BigInteger n = ecParams.getN();
        BigInteger e = calculateMessage(n, message);
        // Requires init in signing mode; if a public key is stored, this cast fails.
        BigInteger d = ((PrivateKeyParams) key).getD();

        if (kCalculator.isDeterministic()) {
            kCalculator.init(n, d, message);
        } else {
            kCalculator.init(n, random);
        }

        PointMultiplier multiplier = createMultiplier();

        BigInteger r = null;
        BigInteger s = null;

        // The outer loop draws again whenever s comes out zero and the inner loop whenever r does,
        // so both returned components are nonzero.
        do // Generate s
        {
            BigInteger k;
            do // Generate r
            {
                k = kCalculator.nextK();
                ECPoint p = multiplier.multiply(ecParams.getG(), k).normalize();
                // normalize gives the point affine coordinates, so its x-coordinate, reduced mod
                // n, can serve as r.
                r = p.getAffineXCoord().toBigInteger().mod(n);

            } while (r.equals(ZERO));

            // s = k⁻¹·(e + d·r) mod n. For example, with n = 7, k = 3, e = 2, d = 4 and r = 5: k⁻¹
            // = 5, e + d·r = 22, and 5·22 = 110, which is 5 mod 7.
            s = k.modInverse(n).multiply(e.add(d.multiply(r))).mod(n);
        } while (s.equals(ZERO));

        return new BigInteger[]{r, s};
    }

    public boolean verifySignature(byte[] message, BigInteger r, BigInteger s) {
        DomainParams params = key.getDomainParams();
        BigInteger n = params.getN();
        BigInteger e = calculateMessage(n, message);
        // Both components must lie in [1, n-1]; this keeps s off zero before modInverse is called.
        if (r.compareTo(ONE) < 0 || r.compareTo(n) >= 0) {
            return false;
        }
        if (s.compareTo(ONE) < 0 || s.compareTo(n) >= 0) {
            return false;
        }

        BigInteger v = s.modInverse(n);

        // With v = s⁻¹, the point z1·G + z2·Q equals s⁻¹·(e + r·d)·G, which is k·G when s was made
        // from the private key matching Q.
        BigInteger z1 = e.multiply(v).mod(n);
        BigInteger z2 = r.multiply(v).mod(n);

        ECPoint p = ECAlgorithms.sumOfTwoMultiplies(params.getG(), z1, ((PublicKeyParams) key).getQ(), z2);
        p = p.normalize();
        // The point at infinity has no affine x-coordinate, so it is rejected before the
        // comparison.
        if (p.isInfinity()) {
            return false;
        }

        return p.getAffineXCoord().toBigInteger().mod(n).equals(r);
    }

    /**
     * Calculates the message bignum for DSA-style signatures.
     *
     * @param n   The order of the group that the message is being calculated in.
     * @param msg The message as a byte array.
     * @return The message as a bignum.
     */
    protected BigInteger calculateMessage(BigInteger n, byte[] msg) {
        // A message longer than n keeps only its leftmost n.bitLength() bits. For a 256-bit n and
        // a 64-byte message, shift = 512 - 256 = 256. The bytes are always read as an unsigned
        // value.
        if (n.bitLength() < msg.length * 8) {
            BigInteger e = new BigInteger(1, msg);
            int msgBitLength = msg.length * 8;
            int nBitLength = n.bitLength();
            int shift = msgBitLength - nBitLength;
            e = e.shiftRight(shift);

            return e;
        } else {
            return new BigInteger(1, msg);
        }
    }

    /**
     * Overridable hook, called once per generateSignature; the same multiplier then serves every
     * retry of k.
     */
    protected PointMultiplier createMultiplier() {
        return new FixedPointMultiplier();
    }

}
