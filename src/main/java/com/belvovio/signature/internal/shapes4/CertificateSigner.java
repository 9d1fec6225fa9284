/*
 * Wraps one X.509 certificate, plus a private key when built from a key store, and uses them to
 * sign, verify and describe the key. Signing and verifying both build the algorithm name from a
 * hash code and the certificate's public key type, so the same hash code picks the same algorithm
 * on both sides. For DSA and EC keys, signData passes the signature through
 * SignatureEncoding.derToRaw, and verifySignature passes it back through rawToDer before checking.
 * The static helpers hash byte arrays or whole streams and return null instead of throwing.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.io.BinaryStream;
import com.belvovio.signature.internal.dateformat.util.ErrorLogger;
import com.belvovio.signature.internal.shapes4.support.util.MessageHasher;
import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;

class CertificateSigner {
    private X509Certificate certificate;
    /**
     * Stays null when the object is built from certificate bytes, so that instance has no key for
     * signData.
     */
    private PrivateKey privateKey = null;

    CertificateSigner(byte[] certificateBytes) throws Exception {
        this.certificate = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificateBytes));
    }

    /**
     * The loop keeps overwriting keyAlias, so the key entry enumerated last wins, and the key and
     * certificate both come from that alias. A null password fails with NullPointerException
     * before any key is read.
     */
    CertificateSigner(KeyStore store, String password) throws Exception {
        String keyAlias = null;

        // Uses the last key entry of the store.
        Enumeration aliases = store.aliases();
        while (aliases.hasMoreElements()) {
            String alias = (String)aliases.nextElement();
            if (store.isKeyEntry(alias)) {
                keyAlias = alias;
            }
        }

        this.privateKey = (PrivateKey)store.getKey(keyAlias, password.toCharArray());
        this.certificate = (X509Certificate)store.getCertificate(keyAlias);
    }

    /**
     * Signs with the name from getSignatureAlgorithm, then reshapes DSA and EC results through
     * derToRaw with a per-component byte length. Any exception is logged and yields null instead
     * of being thrown.
     */
    byte[] signData(byte[] data, int hashType) {
        try {
            SignatureEngine engine = new SignatureEngine(this.getSignatureAlgorithm(hashType));
            engine.initSign((PrivateKey)this.privateKey);
            engine.update(data);
            byte[] signature = engine.sign();
            if (this.privateKey instanceof DSAPrivateKey) {
                // The length is Q's bit length over 8 in integer division: a 160-bit Q gives 20, a
                // 256-bit Q gives 32.
                signature = SignatureEncoding.derToRaw(signature, ((DSAPrivateKey)this.privateKey).getParams().getQ().bitLength() / 8);
            } else if (this.privateKey instanceof ECPrivateKey) {
                // The field size is rounded up to whole bytes: a 256-bit field gives 32, a 521-bit
                // field gives ceil(65.125) = 66.
                signature = SignatureEncoding.derToRaw(signature, (int)Math.ceil(((ECPrivateKey)this.privateKey).getParams().getCurve().getField().getFieldSize() / 8.0));
            }

            return signature;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Hands SignatureHelper this signer and the same algorithm name that signData would use.
     */
    byte[] signWithAlgorithm(byte[] data, String text, int hashType) {
        byte[] signature = (new SignatureHelper(this)).sign(data, text, this.getSignatureAlgorithm(hashType));
        return signature;
    }

    boolean verifyChunks(byte[] data, byte[][] chunks) {
        boolean valid = (new SignatureHelper(this)).verify(data, chunks);
        return valid;
    }

    /**
     * Needs only the certificate's public key, so it also works on instances built from
     * certificate bytes. Unlike signData, failures propagate.
     */
    boolean verifySignature(byte[] data, byte[] signature, int hashType) throws Exception {
        PublicKey publicKey = this.certificate.getPublicKey();
        SignatureEngine engine = new SignatureEngine(this.getSignatureAlgorithm(hashType));
        engine.initVerify(publicKey);
        engine.update(data);
        byte[] encodedSignature;
        // DSA and EC signatures arrive in the form signData returns and are re-wrapped with
        // rawToDer; other key types use the bytes as given.
        if (!(publicKey instanceof DSAPublicKey) && !(publicKey instanceof ECPublicKey)) {
            encodedSignature = signature;
        } else {
            encodedSignature = SignatureEncoding.rawToDer(signature);
        }

        return engine.verify(encodedSignature);
    }

    /**
     * Gives DSAKeyValue XML for DSA and null for EC; any other key is cast to RSAPublicKey, which
     * throws ClassCastException if it is not one.
     */
    String getKeyXml() {
        PublicKey publicKey = this.certificate.getPublicKey();
        if (publicKey instanceof DSAPublicKey) {
            return toDsaXml((DSAPublicKey)publicKey);
        } else {
            return publicKey instanceof ECPublicKey ? null : toRsaXml((RSAPublicKey)publicKey);
        }
    }

    byte[] getEncoded() throws Exception {
        return this.certificate.getEncoded();
    }

    String getIssuerName() {
        return this.certificate.getIssuerDN().toString();
    }

    String getSerialNumber() {
        return this.certificate.getSerialNumber().toString();
    }

    X509Certificate getCertificate() {
        return this.certificate;
    }

    X509Certificate getX509Certificate() {
        return this.certificate;
    }

    PrivateKey getPrivateKey() {
        return this.privateKey;
    }

    // 1 = DSA, 2 = RSA, 3 = EC
    int getKeyType() {
        PublicKey publicKey = this.certificate.getPublicKey();
        if (publicKey instanceof DSAPublicKey) {
            return 1;
        } else {
            return publicKey instanceof ECPublicKey ? 3 : 2;
        }
    }

    /**
     * Unknown hash codes fall back to SHA1 through getHashName; any exception is swallowed and
     * null returned.
     */
    static byte[] computeHash(byte[] data, int hashType) {
        byte[] hash = null;

        try {
            MessageHasher hasher = new MessageHasher(getHashName(hashType));
            hash = hasher.computeHash(data);
        } catch (Exception e) {
        }

        return hash;
    }

    static byte[] computeHashFromStream(BinaryStream stream, int hashType) {
        byte[] hash = null;

        try {
            // The buffer is sized to the stream length narrowed to int and filled by one read
            // call; a failure anywhere returns null.
            byte[] data = new byte[(int)stream.getLength()];
            stream.read(data, 0, (int)stream.getLength());
            MessageHasher hasher = new MessageHasher(getHashName(hashType));
            hash = hasher.computeHash(data);
        } catch (Exception e) {
        }

        return hash;
    }

    static byte[] decodeBase64(String text) throws Exception {
        return SignatureHelper.decodeBase64(text);
    }

    /**
     * The same names serve MessageHasher and the prefix of signature algorithm names; codes other
     * than 2 and 3 give SHA1.
     */
    private static String getHashName(int hashType) {
        String name;
        switch(hashType) {
            case 1:
                name = "SHA1";
                break;
            case 2:
                name = "SHA256";
                break;
            case 3:
                name = "MD5";
                break;
            default:
                name = "SHA1";
        }

        return name;
    }

    /**
     * Keys come from getKeyType: 2 and any unknown code give RSA, and 3 gives ECDSA.
     */
    private static String getKeyAlgorithmName(int keyType) {
        switch(keyType) {
            case 1:
                return "DSA";
            case 2:
            default:
                return "RSA";
            case 3:
                return "ECDSA";
        }
    }

    /**
     * For example, hash code 2 with an RSA key gives SHA256withRSA, and hash code 1 with an EC key
     * gives SHA1withECDSA.
     */
    private String getSignatureAlgorithm(int hashType) {
        return getHashName(hashType) + "with" + getKeyAlgorithmName(this.getKeyType());
    }

    /**
     * BigInteger.toByteArray is two's-complement and adds a leading zero byte when the top bit is
     * set, giving 257 bytes for a 2048-bit modulus, so each value goes through toUnsigned before
     * Base64. Spaces, tabs and line breaks are stripped from the result, and failures print to
     * standard error and return null.
     */
    private static String toRsaXml(RSAPublicKey key) {
        try {
            StringBuffer buffer = new StringBuffer(1024);
            buffer.append("<RSAKeyValue>");
            buffer.append("<Modulus>");
            buffer.append(AngleConverter.toBase64String(SignatureEncoding.toUnsigned(key.getModulus().toByteArray())));
            buffer.append("</Modulus>");
            buffer.append("<Exponent>");
            buffer.append(AngleConverter.toBase64String(SignatureEncoding.toUnsigned(key.getPublicExponent().toByteArray())));
            buffer.append("</Exponent>");
            buffer.append("</RSAKeyValue>");
            return buffer.toString().replaceAll("[ \t\n\r]", "");
        } catch (Exception e) {
            System.err.println(e);
            return null;
        }
    }

    /**
     * Encodes P, Q, G and Y the same way as toRsaXml, but failures go to ErrorLogger.
     */
    private static String toDsaXml(DSAPublicKey key) {
        try {
            StringBuffer buffer = new StringBuffer(1024);
            DSAParams params = key.getParams();
            buffer.append("<DSAKeyValue>");
            buffer.append("<P>");
            buffer.append(AngleConverter.toBase64String(SignatureEncoding.toUnsigned(params.getP().toByteArray())));
            buffer.append("</P>");
            buffer.append("<Q>");
            buffer.append(AngleConverter.toBase64String(SignatureEncoding.toUnsigned(params.getQ().toByteArray())));
            buffer.append("</Q>");
            buffer.append("<G>");
            buffer.append(AngleConverter.toBase64String(SignatureEncoding.toUnsigned(params.getG().toByteArray())));
            buffer.append("</G>");
            buffer.append("<Y>");
            buffer.append(AngleConverter.toBase64String(SignatureEncoding.toUnsigned(key.getY().toByteArray())));
            buffer.append("</Y>");
            buffer.append("</DSAKeyValue>");
            return buffer.toString().replaceAll("[ \t\n\r]", "");
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
