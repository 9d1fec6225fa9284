/*
 * Converts between the platform-style cryptography types (certificates, DSA and RSA keys and their
 * parameter structs, attribute collections, subject identifiers) and the ASN.1 and
 * crypto-parameter types. Certificates cross over as encoded bytes, keys as byte arrays read as
 * unsigned big-endian integers, and attributes as individually encoded ASN.1 values. The methods
 * are static and keep no state. Each overload that takes an algorithm object exports its
 * parameters and hands them to the overload that takes the parameter struct.
 */
package com.belvovio.signature.internal.c.a.ms.core.bc.security;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.ms.System.ByteExtensions;
import com.belvovio.signature.internal.c.a.ms.System.NotImplementedException;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.AsnEncodedData;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.AsnEncodedDataCollection;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.AsymmetricAlgorithm;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.CryptographicAttributeObject;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.CryptographicAttributeObjectCollection;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.CryptographicException;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.DSA;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.DSAParameters;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Oid;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Pkcs.SubjectIdentifier;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.RSA;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.RSACryptoServiceProvider;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.RSAParameters;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Xml.X509IssuerSerial;
import com.belvovio.signature.internal.c.a.ms.System.Text.msStringBuilder;
import com.belvovio.signature.internal.c.a.ms.core.bc.cms.SignerID;
import com.belvovio.signature.internal.c.a.ms.core.bc.x509.X509CertificateParser;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.o.b.asn1.ASN1Encodable;
import com.belvovio.signature.internal.o.b.asn1.ASN1EncodableVector;
import com.belvovio.signature.internal.o.b.asn1.ASN1ObjectIdentifier;
import com.belvovio.signature.internal.o.b.asn1.ASN1Primitive;
import com.belvovio.signature.internal.o.b.asn1.DERSet;
import com.belvovio.signature.internal.o.b.asn1.cms.Attribute;
import com.belvovio.signature.internal.o.b.asn1.cms.AttributeTable;
import com.belvovio.signature.internal.o.b.crypto.AsymmetricCipherKeyPair;
import com.belvovio.signature.internal.o.b.crypto.params.DSAPrivateKeyParameters;
import com.belvovio.signature.internal.o.b.crypto.params.DSAPublicKeyParameters;
import com.belvovio.signature.internal.o.b.crypto.params.DSAValidationParameters;
import com.belvovio.signature.internal.o.b.crypto.params.RSAKeyParameters;
import com.belvovio.signature.internal.o.b.crypto.params.RSAPrivateCrtKeyParameters;
import com.belvovio.signature.internal.o.b.util.BigIntegers;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Map;

public final class DotNetUtilities {
    private DotNetUtilities() {
    }

    /**
     * The certificate crosses over as its encoded bytes: getEncoded output is passed straight to
     * the platform certificate constructor.
     */
    public static X509Certificate toX509Certificate(com.belvovio.signature.internal.c.a.ms.core.bc.x509.X509Certificate bcCert) {
        return new X509Certificate(bcCert.getEncoded());
    }

    /**
     * The other direction reparses the raw certificate bytes with a new X509CertificateParser and
     * returns whatever readCertificate yields.
     */
    public static com.belvovio.signature.internal.c.a.ms.core.bc.x509.X509Certificate fromX509Certificate(X509Certificate x509Cert) {
        final com.belvovio.signature.internal.c.a.ms.core.bc.x509.X509Certificate certificate = new X509CertificateParser()
                .readCertificate(x509Cert.getRawCertData());
        return certificate;
    }

    /**
     * Exports with the flag true because the struct overload also reads the private value X, not
     * just the public fields; the exported struct is cloned before conversion.
     */
    public static com.belvovio.signature.internal.o.b.crypto.AsymmetricCipherKeyPair getDsaKeyPair(DSA dsa) {
        return DotNetUtilities.getDsaKeyPair(dsa.exportParameters(true).Clone());
    }

    /**
     * Every array is read with signum 1 as an unsigned big-endian magnitude, so a single byte 0x80
     * becomes 128 rather than -128. A null P, Q, G, Y or X makes the BigInteger constructor throw
     * NullPointerException. The public and private halves share one DSAParameters instance.
     */
    public static com.belvovio.signature.internal.o.b.crypto.AsymmetricCipherKeyPair getDsaKeyPair(com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.DSAParameters dp) {
        DSAValidationParameters validationParameters = null;
        // Seed and Counter are attached only when a seed exists; with no seed the validation
        // parameters stay null and Counter is ignored.
        if (dp.Seed != null)
            validationParameters = new DSAValidationParameters(dp.Seed, dp.Counter);

        final com.belvovio.signature.internal.o.b.crypto.params.DSAParameters parameters = new com.belvovio.signature.internal.o.b.crypto.params.DSAParameters(new BigInteger(1, dp.P), new BigInteger(1, dp.Q), new BigInteger(1, dp.G), validationParameters);
        final DSAPublicKeyParameters publicKey = new DSAPublicKeyParameters(new BigInteger(1, dp.Y), parameters);
        final DSAPrivateKeyParameters privateKeyParameters = new DSAPrivateKeyParameters(new BigInteger(1, dp.X), parameters);
        return new AsymmetricCipherKeyPair(publicKey, privateKeyParameters);
    }

    /**
     * Exports with the flag false because only P, Q, G, Y and the optional seed are read below.
     */
    public static DSAPublicKeyParameters getDsaPublicKey(DSA dsa) {
        return DotNetUtilities.getDsaPublicKey(dsa.exportParameters(false).Clone());
    }

    /**
     * Repeats the domain-parameter build of the key-pair overload but reads no X, so a struct
     * holding only public values is enough.
     */
    public static DSAPublicKeyParameters getDsaPublicKey(com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.DSAParameters dp) {
        DSAValidationParameters validationParameters = null;
        if (dp.Seed != null)
            validationParameters = new DSAValidationParameters(dp.Seed, dp.Counter);

        final com.belvovio.signature.internal.o.b.crypto.params.DSAParameters parameters = new com.belvovio.signature.internal.o.b.crypto.params.DSAParameters(new BigInteger(1, dp.P), new BigInteger(1, dp.Q), new BigInteger(1, dp.G), validationParameters);
        return new DSAPublicKeyParameters(new BigInteger(1, dp.Y), parameters);
    }

    public static com.belvovio.signature.internal.o.b.crypto.AsymmetricCipherKeyPair getRsaKeyPair(RSA rsa) {
        return DotNetUtilities.getRsaKeyPair(rsa.exportParameters(true).Clone());
    }

    /**
     * Every CRT field (D, P, Q, DP, DQ, InverseQ) must be filled, since a null array makes the
     * BigInteger constructor throw. The modulus and public exponent objects are shared by both
     * halves of the pair.
     */
    public static com.belvovio.signature.internal.o.b.crypto.AsymmetricCipherKeyPair getRsaKeyPair(RSAParameters rp) {
        final BigInteger modulus = new BigInteger(1, rp.Modulus);
        final BigInteger publicExponent = new BigInteger(1, rp.Exponent);

        // The false flag marks this as the public half.
        RSAKeyParameters publicKey = new RSAKeyParameters(false, modulus, publicExponent);
        RSAPrivateCrtKeyParameters privateKey = new RSAPrivateCrtKeyParameters(
                modulus, publicExponent, new BigInteger(1, rp.D),
                new BigInteger(1, rp.P), new BigInteger(1, rp.Q),
                new BigInteger(1, rp.DP), new BigInteger(1, rp.DQ),
                new BigInteger(1, rp.InverseQ));

        return new AsymmetricCipherKeyPair(publicKey, privateKey);
    }

    public static RSAKeyParameters getRsaPublicKey(RSA rsa) {
        return DotNetUtilities.getRsaPublicKey(rsa.exportParameters(false).Clone());
    }

    /**
     * Reads only Modulus and Exponent, so private fields in the struct are ignored.
     */
    public static RSAKeyParameters getRsaPublicKey(RSAParameters rp) {
        return new RSAKeyParameters(false, new BigInteger(1, rp.Modulus), new BigInteger(1, rp.Exponent));
    }

    /**
     * DSA is tested before RSA. Any other algorithm type reaches the ArgumentException naming the
     * parameter "privateKey".
     */
    public static AsymmetricCipherKeyPair getKeyPair(AsymmetricAlgorithm privateKey) {
        if (Operators.is(privateKey, DSA.class)) {
            return DotNetUtilities.getDsaKeyPair((DSA) privateKey);
        } else if (Operators.is(privateKey, RSA.class)) {
            return DotNetUtilities.getRsaKeyPair((RSA) privateKey);
        }
        throw new ArgumentException("Unsupported algorithm specified", "privateKey");
    }

    /**
     * Builds one ASN.1 Attribute per attribute object: each value's raw bytes are parsed into a
     * primitive and gathered into a DER SET under the attribute's OID. Null input returns null,
     * and an empty collection gives an empty table.
     */
    public static AttributeTable fromCryptographicAttributeObjectCollection(CryptographicAttributeObjectCollection attributes) {
        if (attributes == null) {
            return null;
        }

        ASN1EncodableVector encodableVector = new ASN1EncodableVector();
        for (CryptographicAttributeObject attributeObject : (Iterable<CryptographicAttributeObject>) attributes) {
            Iterable values = attributeObject.getValues();
            ASN1EncodableVector attributeEncodableVector = new ASN1EncodableVector();
            for (AsnEncodedData encodedData : (Iterable<AsnEncodedData>) values) {
                try {
                    attributeEncodableVector.add(ASN1Primitive.fromByteArray(encodedData.getRawData()));
                } catch (IOException e) {
                    // A parse failure is rethrown with only the message text; the IOException is
                    // not kept as the cause.
                    throw new CryptographicException(e.getMessage());
                }
            }
            // The OID is rebuilt from its dotted string value.
            ASN1ObjectIdentifier attributeType = new ASN1ObjectIdentifier(attributeObject.getOid().getValue());
            Attribute attribute = new Attribute(attributeType, new DERSet(attributeEncodableVector));
            encodableVector.add(attribute);
        }

        return new AttributeTable(encodableVector);
    }

    /**
     * A null table gives an empty collection, not null, unlike the opposite conversion, which
     * returns null for null input.
     */
    public static CryptographicAttributeObjectCollection toCryptographicAttributeObjectCollection(AttributeTable table) throws IOException {
        if (table == null) {
            return new CryptographicAttributeObjectCollection();
        }

        CryptographicAttributeObjectCollection coll = new CryptographicAttributeObjectCollection();

        // Each map entry must pair an ASN1ObjectIdentifier key with an Attribute value; other
        // types make the casts below throw ClassCastException.
        for (Object key : table.toHashtable().entrySet()) {
            Map.Entry kv = (Map.Entry) key;
            ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier) kv.getKey();
            Oid cOid = new Oid(oid.getId());
            AsnEncodedDataCollection asnDataCollection = new AsnEncodedDataCollection();
            Attribute attr = (Attribute) kv.getValue();
            ASN1Encodable[] encodables = attr.getAttrValues().toArray();
            for (ASN1Encodable encodable : encodables) {
                // Each value is encoded again to bytes; an encoding failure leaves the method as
                // IOException.
                AsnEncodedData asnData = new AsnEncodedData(
                        encodable.toASN1Primitive().getEncoded());
                asnDataCollection.add(asnData);
            }

            CryptographicAttributeObject cao = new CryptographicAttributeObject(cOid, asnDataCollection);
            coll.add(cao);
        }

        return coll;
    }

    /**
     * Whether the provider holds a public or a private key follows rp.isPrivate(): for a private
     * key the struct has D but no Exponent.
     */
    public static RSA toRSA(RSAKeyParameters rp) {
        RSAParameters rsaParameters = DotNetUtilities.toRSAParameters(rp).Clone();

        RSACryptoServiceProvider r = new RSACryptoServiceProvider();
        r.importParameters(rsaParameters.Clone());
        return r;
    }

    /**
     * Imports the full CRT set, so the resulting provider holds both public and private values.
     */
    public static RSA toRSA(RSAPrivateCrtKeyParameters rp) {
        RSAParameters rsaParameters = DotNetUtilities.toRSAParameters(rp).Clone();

        RSACryptoServiceProvider r = new RSACryptoServiceProvider();
        r.importParameters(rsaParameters.Clone());
        return r;
    }

    public static RSAParameters toRSAParameters(RSAKeyParameters rp) {
        RSAParameters rParams = new RSAParameters();

        // asUnsignedByteArray drops the sign byte, so a value of 128 yields {0x80}, not {0x00,
        // 0x80} as toByteArray would give.
        rParams.Modulus = BigIntegers.asUnsignedByteArray(rp.getModulus());
        // A private key carries the private exponent instead of the public one
        if (rp.isPrivate()) {
            rParams.D = BigIntegers.asUnsignedByteArray(rp.getExponent());
        } else {
            rParams.Exponent = BigIntegers.asUnsignedByteArray(rp.getExponent());
        }

        return rParams;
    }

    /**
     * In this overload getExponent is the private exponent and fills D, while getPublicExponent
     * fills Exponent. Each CRT component goes to the struct field of the same role.
     */
    public static RSAParameters toRSAParameters(RSAPrivateCrtKeyParameters rp) {
        RSAParameters rParams = new RSAParameters();

        rParams.Modulus = BigIntegers.asUnsignedByteArray(rp.getModulus());
        rParams.Exponent = BigIntegers.asUnsignedByteArray(rp.getPublicExponent());
        rParams.D = BigIntegers.asUnsignedByteArray(rp.getExponent());
        rParams.P = BigIntegers.asUnsignedByteArray(rp.getP());
        rParams.Q = BigIntegers.asUnsignedByteArray(rp.getQ());
        rParams.DP = BigIntegers.asUnsignedByteArray(rp.getDP());
        rParams.DQ = BigIntegers.asUnsignedByteArray(rp.getDQ());
        rParams.InverseQ = BigIntegers.asUnsignedByteArray(rp.getQInv());

        return rParams;
    }

    /**
     * The subject key identifier is preferred over issuer and serial number; when neither form is
     * present, NotImplementedException is thrown.
     */
    public static SubjectIdentifier toSubjectIdentifier(SignerID signerID) {
        if (signerID.getSubjectKeyIdentifier() != null) {
            // 2 = subject key identifier; the first two bytes are skipped
            msStringBuilder sb = new msStringBuilder();
            // For a 22-byte identifier, indexes 2 to 21 are encoded, giving 20 bytes and 40 hex
            // characters. An identifier of two bytes or fewer gives an empty string.
            for (int i = 2; i < signerID.getSubjectKeyIdentifier().length; i++) {
                sb.append(ByteExtensions.toString(signerID.getSubjectKeyIdentifier()[i], "X2"));
            }
            return new SubjectIdentifier(2, sb.toString());
        } else if (signerID.getIssuer() != null && signerID.getSerialNumber() != null) {
            // 1 = issuer and serial number
            return new SubjectIdentifier(
                    1,
                    Operators.boxing(new X509IssuerSerial(
                            signerID.getIssuer().toString(),
                            toString(signerID.getSerialNumber().toByteArray(), false))));
        }

        throw new NotImplementedException();
    }

    /**
     * Writes each byte as two hex characters using the "X2" format, in array order or reversed.
     * With reverse true, {0x01, 0x02} gives "0201", and with false it gives "0102"; an empty array
     * gives an empty string. The serial-number caller passes false with toByteArray output, which
     * is two's complement, so serial 128 arrives as {0x00, 0x80} and becomes "0080", keeping the
     * leading zero byte.
     */
    private static String toString(byte[] bytes, boolean reverse) {
        msStringBuilder sb = new msStringBuilder();
        if (reverse) {
            for (int i = bytes.length - 1; i >= 0; --i) {
                sb.append(ByteExtensions.toString(bytes[i], "X2"));
            }
        } else {
            for (byte aByte : bytes) {
                sb.append(ByteExtensions.toString(aByte, "X2"));
            }
        }
        return sb.toString();
    }
}
