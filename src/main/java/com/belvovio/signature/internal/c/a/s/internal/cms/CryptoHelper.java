/*
 * Converts this package's certificate, attribute and key types into Bouncy Castle and JCA objects
 * for CmsSigningEngine. Certificates pass through as raw DER, attributes become a Bouncy Castle
 * AttributeTable, and RSA private keys are rebuilt as a PKCS #8 PrivateKeyInfo wrapping a PKCS #1
 * RSAPrivateKey and loaded through the JDK's internal RSA key class. Parsing and encoding failures
 * are rethrown as CryptographicException carrying only the message.
 */
package com.belvovio.signature.internal.c.a.s.internal.cms;

import com.belvovio.signature.internal.c.a.s.exceptions.CryptographicException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.asn1.AsymmetricKey;
import com.belvovio.signature.internal.c.a.s.internal.asn1.AttributeCollection;
import com.belvovio.signature.internal.c.a.s.internal.asn1.AttributeValue;
import com.belvovio.signature.internal.c.a.s.internal.asn1.CryptographicAttribute;
import com.belvovio.signature.internal.c.a.s.internal.asn1.DsaPrivateKey;
import com.belvovio.signature.internal.c.a.s.internal.asn1.RsaPrivateKey;
import com.belvovio.signature.internal.c.a.s.internal.asn1.RsaPrivateParams;
import com.belvovio.signature.internal.c.a.s.internal.certificates.CertificateWrapper;

import java.io.IOException;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.x509.Certificate;

import sun.security.rsa.RSAPrivateCrtKeyImpl;
import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;
import sun.security.x509.AlgorithmId;
import sun.security.x509.X509CertImpl;

/**
 * <summary>
 * The CryptoHelper class helps to support various versions of BouncyCastle.
 * </summary>
 */
final class CryptoHelper {
    /**
     * Checked first, so a registered FIPS provider wins over the standard one.
     */
    private static String fipsProviderName = "BCFIPS";

    private static String providerName = "BC";

    public static String getProviderName() {
        if (Security.getProvider(fipsProviderName) != null) {
            return fipsProviderName;
        }

        if (Security.getProvider(providerName) != null) {
            return providerName;
        }

        throw new CryptographicException("Cannot find factory provider for Bouncy Castle");
    }

    /**
     * Parses the wrapper's raw DER certificate bytes; no JCA provider is involved.
     */
    public static Certificate toBouncyCastleCertificate(CertificateWrapper certificate) {
        return Certificate.getInstance(certificate.getRawCertData());
    }

    /**
     * Null input gives null; an empty collection gives an empty table.
     */
    public static AttributeTable toAttributeTable(AttributeCollection attributes) {
        if (attributes == null)
            return null;

        ASN1EncodableVector attributeVector = new ASN1EncodableVector();
        // Each attribute becomes an OID plus a DER SET of its values, each value parsed from its
        // raw DER bytes; a value that is not valid DER aborts the whole conversion.
        for (CryptographicAttribute entityAttribute : (Iterable<CryptographicAttribute>) attributes) {
            Iterable attrValueCollection = entityAttribute.getValues();
            ASN1EncodableVector attrVector = new ASN1EncodableVector();
            for (AttributeValue attr : (Iterable<AttributeValue>) attrValueCollection) {
                try {
                    attrVector.add(ASN1Primitive.fromByteArray(attr.getRawData()));
                } catch (IOException e) {
                    throw new CryptographicException(e.getMessage());
                }
            }
            Attribute attribute = new Attribute(
                    new ASN1ObjectIdentifier(entityAttribute.getOid().getValue()),
                    new DERSet(attrVector)
            );
            attributeVector.add(attribute);
        }
        return new AttributeTable(attributeVector);
    }

    /**
     * Creates an X509Certificate from DER encoded certificate.
     *
     * @param certificate DER encoded certificate.
     * @return An instance of X509Certificate.
     */
    public static X509Certificate toX509Certificate(byte[] certificate) {
        try {
            // Uses the JDK's internal X509CertImpl parser; any failure, including malformed DER,
            // becomes a CryptographicException.
            return new X509CertImpl(certificate);
        } catch (Throwable ex) {
            throw new CryptographicException(ex.getMessage());
        }
    }

    /**
     * Only RSA keys are converted; DSA keys throw NotImplementedException, and any other key type,
     * or null, yields null.
     */
    public static PrivateKey toPrivateKey(AsymmetricKey key) {
        if (key instanceof RsaPrivateKey) {
            RsaPrivateParams info = ((RsaPrivateKey) key).exportParameters(true);
            // Each component is read as an unsigned big-endian magnitude, so a zero byte is added
            // where the top bit is set.
            BigInteger modules = new BigInteger(toPositiveInteger(info.modulus));
            BigInteger publicExp = new BigInteger(toPositiveInteger(info.exponent));
            BigInteger privateExp = new BigInteger(toPositiveInteger(info.d));
            BigInteger prime1 = new BigInteger(toPositiveInteger(info.p));
            BigInteger prime2 = new BigInteger(toPositiveInteger(info.q));
            BigInteger expo1 = new BigInteger(toPositiveInteger(info.dp));
            BigInteger expo2 = new BigInteger(toPositiveInteger(info.dq));
            BigInteger crtCoeff = new BigInteger(toPositiveInteger(info.inverseQ));

            try {
                // PKCS #1 RSAPrivateKey layout: version 0 followed by the eight components in
                // their standard order.
                DerOutputStream rsa = new DerOutputStream();
                rsa.putInteger(BigInteger.ZERO);
                rsa.putInteger(modules);
                rsa.putInteger(publicExp);
                rsa.putInteger(privateExp);
                rsa.putInteger(prime1);
                rsa.putInteger(prime2);
                rsa.putInteger(expo1);
                rsa.putInteger(expo2);
                rsa.putInteger(crtCoeff);

                DerValue rsaKey = new DerValue(DerValue.tag_Sequence, rsa.toByteArray());

                DerOutputStream algoID = new DerOutputStream();
                algoID.putOID(AlgorithmId.RSAEncryption_oid);

                // PKCS #8 PrivateKeyInfo layout: version 0, the rsaEncryption algorithm
                // identifier, and the PKCS #1 encoding as an octet string.
                DerOutputStream rsaPrivKeyInfo = new DerOutputStream();
                rsaPrivKeyInfo.putInteger(BigInteger.ZERO);
                rsaPrivKeyInfo.putDerValue(new DerValue(DerValue.tag_Sequence, algoID.toByteArray()));
                rsaPrivKeyInfo.putOctetString(rsaKey.toByteArray());

                DerValue rsaPrivateKey = new DerValue(DerValue.tag_Sequence, rsaPrivKeyInfo.toByteArray());
                return RSAPrivateCrtKeyImpl.newKey(rsaPrivateKey.toByteArray());
            } catch (Throwable ex) {
                throw new CryptographicException(ex.getMessage());
            }
        }

        if (key instanceof DsaPrivateKey) {
            throw new NotImplementedException("DSA to java private key conversion is not implemented.");
        }

        return null;
    }

    /**
     * Returns the input array itself when its first byte is non-negative; an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    private static byte[] toPositiveInteger(byte[] bytes) {
        // Check the MSB
        int length = bytes.length;
        byte[] result;

        // Example: {0x80, 0x01} would read as -32767; the result {0x00, 0x80, 0x01} reads as
        // 32769.
        if (bytes[0] < 0) {
            // Prepend a zero byte so the value is read as positive
            result = new byte[bytes.length + 1];
            System.arraycopy(bytes, 0, result, 1, length);
        } else {
            result = bytes;
        }

        return result;
    }
}
