/*
 * On first use, builds an RSA key pair and a self-signed X.509 certificate and stores both under
 * one password in an in-memory PKCS#12 key store. open() hands those bytes to a Signature with the
 * same password. The bytes are cached in a static field behind a synchronized method, so every
 * caller gets the same file and the key is generated only once.
 */
package com.belvovio.signature.certificate;

import com.belvovio.signature.Signature;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

/** A PKCS#12 file (.pfx) holding a self-signed certificate made with BouncyCastle, and its key. */
final class CertificateFixtures {
    /**
     * One password guards both the key entry and the store file, and open() passes it as the load
     * option.
     */
    static final String PASSWORD = "secret";
    /** Subject and issuer of the self-signed certificate, as X.500 names are written (RFC 2253). */
    static final String NAME = "CN=Test Signer,O=Example,C=US";

    /**
     * Null until the first call to pfx(); after that it holds the serialized store shared by all
     * callers.
     */
    private static byte[] pfx;

    private CertificateFixtures() {
    }

    static synchronized byte[] pfx() throws Exception {
        if (pfx == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // A 2048-bit RSA key, matching the SHA256withRSA signer used below.
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            // Built from the country down, so that the RFC 2253 form reads from CN up.
            X500NameBuilder name = new X500NameBuilder(BCStyle.INSTANCE);
            name.addRDN(BCStyle.C, "US");
            name.addRDN(BCStyle.O, "Example");
            name.addRDN(BCStyle.CN, "Test Signer");
            // The current time serves as the serial number and anchors validity: from one day
            // (86,400,000 ms) before now to 365 days after, so the certificate is already valid
            // when the tests run.
            long now = System.currentTimeMillis();
            // The same name is passed as issuer and subject, and the certificate is signed with
            // its own private key, which makes it self-signed.
            X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                    new JcaX509v3CertificateBuilder(name.build(), BigInteger.valueOf(now), new Date(now - 86_400_000L),
                            new Date(now + 365L * 86_400_000L), name.build(), pair.getPublic())
                            .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
            KeyStore store = KeyStore.getInstance("PKCS12");
            // A KeyStore must be loaded before use; loading with no stream creates an empty store.
            store.load(null, null);
            // The key entry's chain holds only this one certificate.
            store.setKeyEntry("signer", pair.getPrivate(), PASSWORD.toCharArray(), new Certificate[]{certificate});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            store.store(out, PASSWORD.toCharArray());
            pfx = out.toByteArray();
        }
        return pfx;
    }

    /** The certificate file opened with its password. */
    static Signature open() throws Exception {
        LoadOptions options = new LoadOptions();
        options.setPassword(PASSWORD);
        return new Signature(new ByteArrayInputStream(pfx()), options);
    }
}
