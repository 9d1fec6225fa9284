/*
 * Produces and checks (r, s) signatures in a group of integers mod p, with all exponents and
 * results taken mod q. init stores a private key together with a required random source, or a
 * public key. generateSignature and verifySignature cast that key back, so init must come first in
 * the matching mode. Signing takes one nonce from the KCalculator and raises g to that nonce plus
 * a random multiple of q from calculateRandom. Verification recombines g and y and compares the
 * result with r.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gost;

import com.belvovio.signature.internal.codec.core.pd.internal.engine.CipherParameters;
import com.belvovio.signature.internal.codec.core.pd.internal.engine.Signer;
import com.belvovio.signature.internal.codec.core.pd.internal.params.ElGamalDomainParams;
import com.belvovio.signature.internal.codec.core.pd.internal.params.ElGamalKeyParams;
import com.belvovio.signature.internal.codec.core.pd.internal.params.ElGamalPrivateKeyParams;
import com.belvovio.signature.internal.codec.core.pd.internal.params.ElGamalPublicKeyParams;
import com.belvovio.signature.internal.codec.core.pd.internal.params.RandomKeyParams;

import java.math.BigInteger;
import java.security.SecureRandom;

class ElGamalSigner implements Signer {

    private final KCalculator kCalculator;
    private ElGamalKeyParams key;
    private SecureRandom random;

    public ElGamalSigner(KCalculator kCalculator) {
        this.kCalculator = kCalculator;
    }

    public void init(boolean forSigning, CipherParameters param) {
        if (forSigning) {
            // Signing always needs a random source here, even with a deterministic calculator,
            // because calculateRandom draws from it.
            if (!(param instanceof RandomKeyParams)) {
                throw new IllegalArgumentException("No random provided where one required.");
            }
            RandomKeyParams rParam = (RandomKeyParams) param;
            this.random = rParam.getRandom();
            this.key = (ElGamalPrivateKeyParams) rParam.getKey();
        } else {
            this.key = (ElGamalPublicKeyParams) param;
        }
    }

    public BigInteger[] generateSignature(byte[] message) {
        ElGamalDomainParams params = key.getDomainParams();
        BigInteger e = calculateMessage(params.getQ(), message);
        if (kCalculator.isDeterministic()) {
            kCalculator.init(params.getQ(), ((ElGamalPrivateKeyParams) key).getX(), message);
        } else {
            kCalculator.init(params.getQ(), random);
        }
        BigInteger k = kCalculator.nextK();

        // r = (g^(k + m·q) mod p) mod q, where m·q comes from calculateRandom; the local variable
        // p holds r, not the modulus.
        BigInteger p = params.getG().modPow(k.add(calculateRandom(params.getQ(), random)), params.getP()).mod(params.getQ());
        // s = k⁻¹·(e + x·r) mod q, where x is the private value.
        BigInteger s = k.modInverse(params.getQ()).multiply(e.add(((ElGamalPrivateKeyParams) key).getX().multiply(p))).mod(params.getQ());
        return new BigInteger[]{
                p, s
        };
    }

    public boolean verifySignature(byte[] message, BigInteger r, BigInteger s) {
        ElGamalDomainParams params = key.getDomainParams();
        BigInteger e = calculateMessage(params.getQ(), message);

        BigInteger zero = BigInteger.valueOf(0);

        // Both components must lie strictly between 0 and q; anything else returns false before
        // any modular arithmetic.
        if (zero.compareTo(r) < 0 && params.getQ().compareTo(r) > 0 && zero.compareTo(s) < 0 && params.getQ().compareTo(s) > 0) {
            BigInteger s1 = s.modInverse(params.getQ());
            BigInteger z1 = e.multiply(s1).mod(params.getQ());
            BigInteger z2 = r.multiply(s1).mod(params.getQ());
            // Compares (g^z1 · y^z2 mod p) mod q with r, where z1 = e·s⁻¹ and z2 = r·s⁻¹, both mod
            // q.
            return params.getG().modPow(z1, params.getP()).multiply(((ElGamalPublicKeyParams) key).getY().modPow(z2, params.getP())).mod(params.getP()).mod(params.getQ()).equals(r);
        } else {
            return false;
        }
    }

    private BigInteger calculateMessage(BigInteger q, byte[] message) {
        // A longer message keeps only its first q.bitLength()/8 bytes. For a 160-bit q and a
        // 32-byte message, the first 20 bytes are used; for a 255-bit q, 31 bytes remain.
        if (q.bitLength() >= message.length * 8) {
            return new BigInteger(1, message);
        } else {
            byte[] trunc = new byte[q.bitLength() / 8];
            System.arraycopy(message, 0, trunc, 0, trunc.length);
            return new BigInteger(1, trunc);
        }
    }

    // Blinding multiple of q added to k before exponentiation.
    private BigInteger calculateRandom(BigInteger q, SecureRandom random) {
        // The 7-bit draw lies in 0..127, so the result lies between 128·q and 255·q; a draw of 5
        // gives 133·q.
        BigInteger res = new BigInteger(7, random);
        return res.add(BigInteger.valueOf(128)).multiply(q);
    }

}
