/*
 * Turns the certificate store held by a processor into a flat list of metadata signatures, ten for
 * each X.509 entry. read looks for a CertificateHolder2 with a loaded store and hands the store to
 * readMetadata. readMetadata walks the sorted aliases and adds the fields of each certificate,
 * using toHex for the digest. Instances come from the InstanceRegistry base through create, as
 * with the certificate loader.
 */
package com.belvovio.signature.handlers.certificate.options;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.CertificateMetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.handlers.MetaInfoReader;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.handlers.certificate.CertificateHolder2;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Meta info reader of certificate files: every X.509 certificate of the loaded store gives its
 * fields as certificate metadata signatures (Subject, Issuer, SerialNumber, NotBefore, NotAfter,
 * Thumbprint, Version, SignatureAlgorithm, HasPrivateKey, FriendlyName), which the certificate
 * search matches against.
 */
public class SignatureOptions extends InstanceRegistry<SignatureOptions> implements MetaInfoReader {

    /**
     * Reports the concrete class to the InstanceRegistry base.
     */
    @Override
    protected Class<SignatureOptions> getClazz() {
        return SignatureOptions.class;
    }

    public static SignatureOptions create() {
        return getInstance(SignatureOptions.class);
    }

    /**
     * Processors that hold no certificate get an empty context.
     */
    @Override
    public final SignatureMetaInfoContext read(SignatureProcessor2 processor, SignatureSettings settings, boolean reload) throws Exception {
        // The context is created up front, so the caller gets a context even when no store is
        // loaded; only its metadata signatures are filled in.
        SignatureMetaInfoContext result = new SignatureMetaInfoContext();
        CertificateHolder2 holder = Operators.as(processor, CertificateHolder2.class);
        // Both checks are needed: a processor that is not a holder gives null from Operators.as,
        // and a holder's certificate is null before loading and again after the loader's attach
        // clears it.
        if (holder != null && holder.getCertificate() != null) {
            result.setMetadataSignatures(readMetadata(holder.getCertificate()));
        }
        return result;
    }

    /**
     * Aliases are read in name order, so the signatures come in the same order on every run.
     */
    private static List<MetadataSignature> readMetadata(KeyStore store) throws Exception {
        List<MetadataSignature> signatures = new ArrayList<MetadataSignature>();
        // Collections.list copies the alias enumeration into a list that can be sorted.
        List<String> aliases = Collections.list(store.aliases());
        Collections.sort(aliases);
        for (String alias : aliases) {
            Certificate certificate = store.getCertificate(alias);
            X509Certificate x509 = Operators.as(certificate, X509Certificate.class);
            // Entries whose certificate is not an X.509 one are skipped and add no signatures.
            if (x509 == null) {
                continue;
            }
            // Each X.509 entry adds exactly ten signatures, always in this order. A store with two
            // such aliases gives twenty, and the first ten come from the alias that sorts first.
            signatures.add(new CertificateMetadataSignature("Subject", x509.getSubjectX500Principal().getName()));
            signatures.add(new CertificateMetadataSignature("Issuer", x509.getIssuerX500Principal().getName()));
            // The serial number is written in base 16, upper case, without leading zeros; for
            // example, serial 255 gives FF.
            signatures.add(new CertificateMetadataSignature("SerialNumber", x509.getSerialNumber().toString(16).toUpperCase()));
            signatures.add(new CertificateMetadataSignature("NotBefore", x509.getNotBefore()));
            signatures.add(new CertificateMetadataSignature("NotAfter", x509.getNotAfter()));
            // The thumbprint is the SHA-1 digest of the encoded certificate: 20 bytes, written as
            // 40 hex characters.
            signatures.add(new CertificateMetadataSignature("Thumbprint", toHex(MessageDigest.getInstance("SHA-1").digest(x509.getEncoded()))));
            // This is the version number X509Certificate reports, for example 3 for a v3
            // certificate.
            signatures.add(new CertificateMetadataSignature("Version", x509.getVersion()));
            signatures.add(new CertificateMetadataSignature("SignatureAlgorithm", x509.getSigAlgName()));
            // True when the alias is a key entry; a trusted certificate entry gives false.
            signatures.add(new CertificateMetadataSignature("HasPrivateKey", store.isKeyEntry(alias)));
            signatures.add(new CertificateMetadataSignature("FriendlyName", alias));
        }
        return signatures;
    }

    /**
     * Each byte is masked to 0..255 and written as two upper-case hex digits, so -1 gives FF and
     * 10 gives 0A. The builder is sized for two characters per byte.
     */
    private static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
