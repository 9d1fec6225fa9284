package com.belvovio.signature.domain.helpers;

import com.belvovio.signature.config.SignatureConfig;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.PKCS1;
import com.belvovio.signature.internal.layout5.CertificateHolder;
import com.belvovio.signature.options.SignOptions;
import com.belvovio.signature.options.digitalsignature.SignDigitalOptions;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Enumeration;

/**
 * Holds the certificate of the per-format digital options: a guid (the path of a PKCS#12 file) or
 * a stream with its data, and builds the signature objects and key stores from it.
 */
public class CertificateHolder2 extends SignatureHelper {
    /**
     * Creates the digital signature of a spreadsheet from the certificate, its password, the
     * comments and the sign time.
     */
    public com.belvovio.signature.internal.shapes4.DigitalSignature createDigitalSignature(SignDigitalOptions options, String password, String comments, DateTime signTime) throws Exception {
        KeyStore keyStore = openKeyStore(readCertificate(null), password);
        return new com.belvovio.signature.internal.shapes4.DigitalSignature(keyStore, password, comments,
                new com.belvovio.signature.internal.shapes4.DateTime(DateTime.toJava(signTime)));
    }

    /**
     * Creates the PKCS#1 signer of a PDF document from the certificate and its password.
     */
    public PKCS1 createPkcs1(SignDigitalOptions options, String password) throws Exception {
        return new PKCS1(new ByteArrayInputStream(readCertificate(null)), password);
    }

    /**
     * Creates the certificate holder of a word processing document from the certificate and its
     * password; null when no certificate is set.
     */
    public CertificateHolder createCertificateHolder(SignOptions options, String password) throws Exception {
        if (getStream() == null && StringExtensions.isNullOrEmpty(getGuid())) {
            return null;
        }
        return CertificateHolder.create(readCertificate(null), password);
    }

    /**
     * Opens the certificate as a PKCS#12 key store. A guid that is a relative path is looked up
     * under the certificates path of the configuration when it is not found as it is.
     *
     * @param config          configuration with the certificates path, or null.
     * @param password        the certificate password; null or empty for none.
     * @param needPrivateKey  true to require a private key in the store.
     */
    public KeyStore loadKeyStore(SignatureConfig config, String password, boolean needPrivateKey) throws Exception {
        KeyStore keyStore = openKeyStore(readCertificate(config), password);
        if (needPrivateKey && !hasPrivateKey(keyStore, password)) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.CONFIG.CERTIFICATEDOESNOTCONTAINPRIVATEKEY");
        }
        return keyStore;
    }

    /**
     * The certificate bytes: the stream if one is set, else the file named by the guid.
     */
    private byte[] readCertificate(SignatureConfig config) throws Exception {
        Stream stream = getStream();
        if (stream != null) {
            byte[] data = StreamUtils.toByteArray(stream);
            StreamUtils.rewind(stream);
            return data;
        }
        String guid = getGuid();
        if (StringExtensions.isNullOrEmpty(guid)) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.CONFIG.CANTCREATECERTIFICATE");
        }
        Path path = Paths.get(guid);
        if (!path.isAbsolute() && !Files.exists(path) && config != null
                && !StringExtensions.isNullOrEmpty(config.getCertificatesPath())) {
            path = Paths.get(config.getCertificatesPath()).resolve(guid);
        }
        return Files.readAllBytes(path);
    }

    private static KeyStore openKeyStore(byte[] data, String password) {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(new ByteArrayInputStream(data), StringExtensions.isNullOrEmpty(password) ? null : password.toCharArray());
            return keyStore;
        } catch (Exception e) {
            throw new BelvoVioSignatureException(e.getMessage());
        }
    }

    private static boolean hasPrivateKey(KeyStore keyStore, String password) throws Exception {
        char[] key = password == null ? new char[0] : password.toCharArray();
        Enumeration<String> aliases = keyStore.aliases();
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            if (keyStore.isKeyEntry(alias) && keyStore.getKey(alias, key) != null) {
                return true;
            }
        }
        return false;
    }
}
