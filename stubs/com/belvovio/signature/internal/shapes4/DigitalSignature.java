// Stand-in for the spreadsheet engine's DigitalSignature (internal.shapes4): an XML digital
// signature of a workbook package — one to be made (from a PKCS#12 key store, comments and sign
// time; applied by Workbook.save through Apache POI's dsig with xmlsec) or one found in a loaded
// workbook (its signer certificate, comments, sign time and whether it verifies).
package com.belvovio.signature.internal.shapes4;

import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

/** A digital signature of a workbook. XAdES types: 0 none, 1 XAdES (signed properties). */
public class DigitalSignature {
    private KeyStore certificate;
    private final X509Certificate signer;
    private final String comments;
    private final DateTime signTime;
    private boolean valid;
    private int xadesType;
    private final PrivateKey key;
    private final List<X509Certificate> chain;

    /**
     * A signature to be made with the private key of the key store (its first key entry, opened
     * with the password), with these comments and this sign time.
     */
    public DigitalSignature(KeyStore certificate, String password, String comments, DateTime signTime) {
        if (certificate == null) {
            throw new CellsException("A digital signature needs a certificate.");
        }
        this.certificate = certificate;
        this.comments = comments;
        this.signTime = signTime != null ? signTime : new DateTime(new Date());
        try {
            char[] secret = password == null ? new char[0] : password.toCharArray();
            PrivateKey privateKey = null;
            List<X509Certificate> certificates = new ArrayList<X509Certificate>();
            Enumeration<String> aliases = certificate.aliases();
            while (aliases.hasMoreElements() && privateKey == null) {
                String alias = aliases.nextElement();
                if (certificate.isKeyEntry(alias)) {
                    Key entry = certificate.getKey(alias, secret);
                    if (entry instanceof PrivateKey) {
                        privateKey = (PrivateKey) entry;
                        Certificate[] path = certificate.getCertificateChain(alias);
                        if (path != null) {
                            for (Certificate c : path) {
                                if (c instanceof X509Certificate) {
                                    certificates.add((X509Certificate) c);
                                }
                            }
                        } else if (certificate.getCertificate(alias) instanceof X509Certificate) {
                            certificates.add((X509Certificate) certificate.getCertificate(alias));
                        }
                    }
                }
            }
            if (privateKey == null || certificates.isEmpty()) {
                throw new CellsException("The certificate has no private key to sign with.");
            }
            this.key = privateKey;
            this.chain = certificates;
            this.signer = certificates.get(0);
        } catch (CellsException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new CellsException("The certificate cannot be used to sign: " + ex.getMessage(), ex);
        }
    }

    /** A signature found in a workbook. */
    DigitalSignature(X509Certificate signer, String comments, DateTime signTime, boolean valid, int xadesType) {
        this.signer = signer;
        this.comments = comments;
        this.signTime = signTime;
        this.valid = valid;
        this.xadesType = xadesType;
        this.key = null;
        this.chain = null;
    }

    /**
     * The certificate: the key store given to sign with, or for a signature found in a workbook a
     * key store holding the signer's certificate under the alias "".
     */
    public KeyStore getCertificate() {
        if (certificate == null && signer != null) {
            try {
                KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                store.load(null, null);
                store.setCertificateEntry("", signer);
                certificate = store;
            } catch (Exception ex) {
                throw new CellsException("The signer certificate cannot be kept: " + ex.getMessage(), ex);
            }
        }
        return certificate;
    }

    public String getComments() {
        return comments;
    }

    public DateTime getSignTime() {
        return signTime;
    }

    /** Whether the signature verifies: for a signature found in a workbook, whether it did. */
    public boolean isValid() {
        return valid;
    }

    public int getXAdESType() {
        return xadesType;
    }

    public void setXAdESType(int value) {
        xadesType = value;
    }

    boolean canSign() {
        return key != null;
    }

    PrivateKey getKey() {
        return key;
    }

    List<X509Certificate> getChain() {
        return chain;
    }

    X509Certificate getSigner() {
        return signer;
    }

    void setValid(boolean value) {
        valid = value;
    }
}
