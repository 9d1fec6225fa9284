// Stand-in for the word-processing engine's CertificateHolder (internal.layout5): a certificate with its private key and chain, read from PKCS#12 data with java.security.KeyStore.
package com.belvovio.signature.internal.layout5;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Holds the certificate used to sign (with its private key and chain) or found on a signature
 * (certificate only).
 */
public class CertificateHolder {
    private final X509Certificate certificate;
    private final PrivateKey privateKey;
    private final List<X509Certificate> chain;

    CertificateHolder(X509Certificate certificate, PrivateKey privateKey, List<X509Certificate> chain) {
        this.certificate = certificate;
        this.privateKey = privateKey;
        this.chain = chain;
    }

    /**
     * Reads PKCS#12 (.pfx) data; the first entry with a private key is used. A null password is an
     * empty one.
     */
    public static CertificateHolder create(byte[] certBytes, String password) throws GeneralSecurityException, IOException {
        return create(new ByteArrayInputStream(certBytes), password);
    }

    /** Reads a PKCS#12 (.pfx) file. */
    public static CertificateHolder create(String fileName, String password) throws GeneralSecurityException, IOException {
        try (InputStream in = new FileInputStream(fileName)) {
            return create(in, password);
        }
    }

    private static CertificateHolder create(InputStream in, String password) throws GeneralSecurityException, IOException {
        char[] pw = password == null ? new char[0] : password.toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(in, pw);
        for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements(); ) {
            String alias = aliases.nextElement();
            if (store.isKeyEntry(alias)) {
                PrivateKey key = (PrivateKey) store.getKey(alias, pw);
                List<X509Certificate> chain = new ArrayList<X509Certificate>();
                Certificate[] certs = store.getCertificateChain(alias);
                if (certs != null) {
                    for (Certificate c : certs) {
                        chain.add((X509Certificate) c);
                    }
                }
                if (chain.isEmpty()) {
                    chain.add((X509Certificate) store.getCertificate(alias));
                }
                return new CertificateHolder(chain.get(0), key, Collections.unmodifiableList(chain));
            }
        }
        throw new GeneralSecurityException("The PKCS#12 data holds no private key.");
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    /** The private key; null for the certificate of a signature found in a document. */
    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    /** The certificate chain, the certificate first. */
    public List<X509Certificate> getCertificateChain() {
        return chain;
    }
}
