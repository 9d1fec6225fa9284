/*
 * Computes an elliptic-curve Diffie-Hellman shared value from the private key set by init and a
 * peer public key, and returns the affine x coordinate of the resulting point. init must be called
 * before the other methods, and both keys must have equal domain parameters.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.math.BigInteger;

final class EcdhAgreement implements KeyAgreementScheme {

    private HyperlinkWriter key;

    public final void init(CryptoParameters param) {
        key = (HyperlinkWriter) param;
    }

    @Override
    public final int getAgreementSize() {
        // Rounds the field size in bits up to whole bytes; for example, a 521-bit field gives (521
        // + 7) / 8 = 66.
        return (key.getDomainParameters().getCurve().getFieldSize() + 7) / 8;
    }

    @Override
    public final BigInteger calculateAgreement(CryptoParameters param) {
        EcKey pub = (EcKey) param;
        DomainParameters params = key.getDomainParameters();
        // A public key from a different domain is rejected before any point arithmetic takes
        // place.
        if (!params.equals(pub.getDomainParameters())) {
            throw new DomainException("ECDH public key has wrong domain parameters");
        }

        BigInteger hd = key.getD();
        CurvePoint pubPoint = CurveMath
                .mulPoint(params.getCurve(), pub.getQ());

        if (pubPoint.isInfinity()) {
            throw new IllegalStateException("Infinity is not a valid public key for ECDHC");
        }

        final BigInteger h = params.getCofactor();
        if (!h.equals(BigConstants.ONE)) {
            BigInteger hInv = params.getH().modInverse(params.getN()).multiply(hd).mod(params.getN());
            pubPoint = CurveMath.mulScalar(pubPoint, h);
            hd = hInv;
        }

        CurvePoint P = pubPoint.multiply(hd).normalize();

        // A point at infinity has no affine x coordinate, so it is rejected and never returned.
        if (P.isInfinity()) {
            throw new IllegalStateException("Infinity is not a valid agreement value for ECDH");
        }

        return P.getAffineXCoord().toBigInteger();
    }
}
