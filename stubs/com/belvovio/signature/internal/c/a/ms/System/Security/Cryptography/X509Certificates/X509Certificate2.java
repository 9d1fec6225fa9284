// Stand-in for the embedded .NET-style runtime's System.Security.Cryptography.X509Certificates.X509Certificate2, on java.security (CertificateFactory, KeyStore PKCS12).
package com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * An X.509 certificate. It is read from its bytes: a DER or PEM certificate, or a PKCS#12 (PFX)
 * file without a password, whose first certificate (the one of a key entry, if there is one) is taken.
 */
public class X509Certificate2 {
    private final X509Certificate certificate;

    public X509Certificate2(byte[] rawData) {
        if (rawData == null || rawData.length == 0) {
            throw new ArgumentNullException("rawData");
        }
        X509Certificate cert = null;
        try {
            Certificate c = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(rawData));
            if (c instanceof X509Certificate) {
                cert = (X509Certificate) c;
            }
        } catch (CertificateException e) {
            cert = null;
        }
        if (cert == null) {
            cert = fromPkcs12(rawData);
        }
        if (cert == null) {
            throw new ArgumentException("Cannot find the requested object.");
        }
        certificate = cert;
    }

    private static X509Certificate fromPkcs12(byte[] rawData) {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(new ByteArrayInputStream(rawData), new char[0]);
            X509Certificate first = null;
            for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements(); ) {
                String alias = aliases.nextElement();
                Certificate c = store.getCertificate(alias);
                if (!(c instanceof X509Certificate)) {
                    continue;
                }
                if (store.isKeyEntry(alias)) {
                    return (X509Certificate) c;
                }
                if (first == null) {
                    first = (X509Certificate) c;
                }
            }
            return first;
        } catch (IOException | GeneralSecurityException e) {
            return null;
        }
    }

    /** The serial number's bytes, least significant first (as the runtime returns them). */
    public byte[] getSerialNumber() {
        byte[] bigEndian = certificate.getSerialNumber().toByteArray();
        byte[] out = new byte[bigEndian.length];
        for (int i = 0; i < bigEndian.length; i++) {
            out[i] = bigEndian[bigEndian.length - 1 - i];
        }
        return out;
    }

    /** The SHA-1 hash of the DER encoding as upper-case hex, e.g. "2B6A...". */
    public String getThumbprint() {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded());
            StringBuilder b = new StringBuilder(hash.length * 2);
            for (byte x : hash) {
                b.append(Character.toUpperCase(Character.forDigit((x >> 4) & 0xF, 16)));
                b.append(Character.toUpperCase(Character.forDigit(x & 0xF, 16)));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
