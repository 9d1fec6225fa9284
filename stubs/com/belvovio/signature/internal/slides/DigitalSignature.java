// Stand-in for the embedded presentation engine's DigitalSignature (internal.slides): a signing certificate
// loaded from PKCS#12 with java.security, or a signature read from the package by Apache POI's
// org.apache.poi.poifs.crypt.dsig (SignaturePart).
package com.belvovio.signature.internal.slides;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

/**
 * A digital signature. One made from a PKCS#12 store (its certificate and private key) signs the
 * presentation when it is saved; one read from a file reports its signer, time, comments and
 * whether it still holds. Validity stays false until the signature is made or verified.
 */
public class DigitalSignature implements IDigitalSignature {
    private X509Certificate certificate;
    private PrivateKey privateKey;
    private List<X509Certificate> certificateChain;
    private String comments;
    private Date signTime = new Date();
    private boolean valid;
    private String partName;

    /**
     * Creates a signature to be made with the first key entry of the PKCS#12 store given and its
     * password.
     */
    public DigitalSignature(byte[] certificate, String password) {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            char[] secret = password == null ? new char[0] : password.toCharArray();
            store.load(new ByteArrayInputStream(certificate), secret);
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                if (!store.isKeyEntry(alias)) {
                    continue;
                }
                Key key = store.getKey(alias, secret);
                Certificate[] chain = store.getCertificateChain(alias);
                if (!(key instanceof PrivateKey) || chain == null || chain.length == 0 || !(chain[0] instanceof X509Certificate)) {
                    continue;
                }
                List<X509Certificate> list = new ArrayList<X509Certificate>();
                for (Certificate c : chain) {
                    list.add((X509Certificate) c);
                }
                this.privateKey = (PrivateKey) key;
                this.certificate = list.get(0);
                this.certificateChain = list;
                return;
            }
        } catch (Exception e) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException("The certificate cannot be loaded: " + e.getMessage());
        }
        throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException("The certificate store holds no private key with an X.509 certificate.");
    }

    /** A signature the package holds. */
    DigitalSignature(X509Certificate signer, String partName, String comments, Date signTime, boolean valid) {
        this.certificate = signer;
        this.partName = partName;
        this.comments = comments;
        this.signTime = signTime;
        this.valid = valid;
    }

    X509Certificate getX509Certificate() {
        return certificate;
    }

    PrivateKey getPrivateKey() {
        return privateKey;
    }

    List<X509Certificate> getCertificateChain() {
        return certificateChain;
    }

    /** The name of the package part holding the signature; null for one not yet made. */
    String getPartName() {
        return partName;
    }

    void setValid(boolean value) {
        valid = value;
    }

    void setSignTime(Date value) {
        signTime = value;
    }

    @Override
    public byte[] getCertificate() {
        if (certificate == null) {
            return null;
        }
        try {
            return certificate.getEncoded();
        } catch (CertificateEncodingException e) {
            return null;
        }
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public Date getSignTime() {
        return signTime;
    }

    @Override
    public String getComments() {
        return comments == null ? "" : comments;
    }

    @Override
    public void setComments(String value) {
        comments = value;
    }
}
