/*
 * Builds the certificate objects used for digital signing from a PFX stream or from the KeyStore
 * carried in DigitalSignOptions: KeyStores, a CertificateHolder, PKCS7 or external signatures, and
 * two DigitalSignature types. The PFX stream comes from the inherited loadStream or
 * loadStreamFromOptions. getKeyStore, getCertificateHolder, getDigitalSignature and
 * getSignatureData keep their first result in a field and return it on later calls until release
 * clears the fields. Each failure is routed through throwCertificateError with a prefix naming the
 * component that failed.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.internal.shapes4.DigitalSignature;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.ExternalSignature;
import com.belvovio.signature.internal.c.a.pd.PKCS1;
import com.belvovio.signature.internal.c.a.pd.PKCS7;
import com.belvovio.signature.internal.c.a.pd.PKCS7Detached;
import com.belvovio.signature.internal.c.a.pd.Signature;
import com.belvovio.signature.internal.layout5.CertificateHolder;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collections;

public class CertificateSignatureProvider extends SignatureDataSource {

    /**
     * Set in getKeyStore's finally block even when the result is null, so a null result makes the
     * next call try loading again.
     */
    private KeyStore keyStore;
    private CertificateHolder certificateHolder;
    private PKCS1 pkcs1Signature;
    private PKCS7 pkcs7Signature;
    private PKCS7Detached detachedPkcs7Signature;
    private DigitalSignature digitalSignature;
    private com.belvovio.signature.internal.slides.DigitalSignature signatureData;

    /**
     * Prefers the stream from the settings; only when that is null does it serialize
     * options.getSignature().getCertificate() into an in-memory PFX, protected by the options
     * password. Returns null when neither source exists.
     */
    public Stream getCertificateStream(SignOptions signOptions) throws Exception {
        Stream inputPfxStream = loadStream(signOptions.getSettings());

        if (inputPfxStream == null) {
            DigitalSignOptions options = signOptions instanceof DigitalSignOptions ? (DigitalSignOptions) signOptions : null;
            if (options != null && options.getSignature() != null && options.getSignature().getCertificate() != null) {
                String password = options.getPassword();
                KeyStore certificate = options.getSignature().getCertificate();
                // KeyStore.store needs a char array, so a null password becomes an empty one.
                char[] passwordArray = password == null ? new char[0] : password.toCharArray();

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                certificate.store(outputStream, passwordArray);

                outputStream.flush();
                byte[] data = outputStream.toByteArray();

                inputPfxStream = new MemoryStream(data);
                StreamUtils.rewind(inputPfxStream);
            }
        }

        return inputPfxStream;
    }

    public final KeyStore getKeyStore(SignOptions signOptions, String password, boolean needPrivateKey) throws Exception {
        return getKeyStore(signOptions.getSettings(), password, needPrivateKey);
    }

    /**
     * The needPrivateKey check runs on every call, cached store included, because the cache holds
     * only the store.
     */
    public final KeyStore getKeyStore(SignatureSettings argSettings, String password, boolean needPrivateKey) throws Exception {
        KeyStore certificate = keyStore;

        if (certificate == null) {
            try {
                Stream inputPfxStream = loadStream(argSettings);
                if (inputPfxStream != null) {
                    // openKeyStore casts the stream to MemoryStream, so loadStream must return one
                    // here; any failure is reported under the "X509Certificate2" prefix.
                    certificate = openKeyStore(inputPfxStream, password);
                }
            } catch (Exception e) {
                certificate = null;
                throwCertificateError("X509Certificate2", e);
            } finally {
                keyStore = certificate;
            }
        }

        if (certificate != null && needPrivateKey) {
            // Reads the key under alias "", which openKeyStore fills from the store's first key
            // entry. KeyStore.getKey returns null when that alias is absent or holds no key, and
            // that null raises CERTIFICATEDOESNOTCONTAINPRIVATEKEY.
            if (certificate.getKey("", password == null ? new char[0] : password.toCharArray()) == null)
                SignatureExceptions.throwError("BELVOVIO.SIGNATURE.CONFIG.CERTIFICATEDOESNOTCONTAINPRIVATEKEY");
        }

        return certificate;
    }

    /**
     * Returns every byte of the settings stream. Both a failed read and a missing stream go to
     * SignatureExceptions.throwError, the latter with CANTCREATECERTIFICATE.
     */
    final byte[] getRawCertificateData(SignatureSettings settings) throws Exception {
        byte[] certificateData = null;
        Stream inputPfxStream;
        try {
            inputPfxStream = loadStream(settings);
            if (inputPfxStream != null) {
                certificateData = StreamUtils.toByteArray(inputPfxStream);
            }
        } catch (Exception e) {
            certificateData = null;
            throwCertificateError("GetX509CertificateRawData", e);
        }

        if (certificateData == null) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.CONFIG.CANTCREATECERTIFICATE");
        }

        return certificateData;
    }

    /**
     * Unlike the other getters, this reads from loadStreamFromOptions rather than from the
     * settings or the options' KeyStore.
     */
    public final CertificateHolder getCertificateHolder(SignOptions options, String password) throws Exception {
        CertificateHolder certHolder = this.certificateHolder;
        if (certHolder == null) {
            byte[] rawCertificate;
            Stream inputPfxStream;
            try {
                inputPfxStream = loadStreamFromOptions(options);
                if (inputPfxStream != null) {
                    // The buffer is sized to the stream length, so a 2048-byte PFX gives a
                    // 2048-byte array filled by a single read call.
                    rawCertificate = new byte[(int) inputPfxStream.getLength()];
                    inputPfxStream.read(rawCertificate, 0, rawCertificate.length);
                    certHolder = CertificateHolder.create(rawCertificate, password);
                }
            } catch (Exception e) {
                certHolder = null;
                throwCertificateError("Words", e);
            }

            this.certificateHolder = certHolder;
        }
        return certHolder;
    }

    /**
     * Signs with PKCS7 over the certificate stream when one exists. Otherwise, for
     * DigitalSignOptions, it uses ExternalSignature with the X.509 certificate and private key
     * taken from the options. This method reads the pkcs7Signature field but never writes it. The
     * result is null when no stream exists and the options are not DigitalSignOptions.
     */
    public final Signature getPkcs7Signature(SignOptions signOptions, String password) throws Exception {
        Signature certificateHolder = this.pkcs7Signature;
        if (certificateHolder == null) {
            Stream inputPfxStream = null;
            try {
                inputPfxStream = getCertificateStream(signOptions);
                if (inputPfxStream != null) {
                    certificateHolder = new PKCS7(inputPfxStream.toInputStream(), password);
                }
            } catch (Exception e) {
                certificateHolder = null;
                throwCertificateError("PKCS7", e);
            }
        }

        // without a certificate stream, sign with the certificate and private key given in the options
        try {
            // Runs on the null-stream path and also after a PKCS7 failure if the error call
            // returns. Only RuntimeExceptions are caught, so a missing signature object surfaces
            // as a NullPointerException reported under "ExternalSignature".
            if (certificateHolder == null && signOptions instanceof DigitalSignOptions) {
                DigitalSignOptions options = (DigitalSignOptions) signOptions;
                certificateHolder = new ExternalSignature(options.getSignature().getX509Certificate(), options.getSignature().getPrivateKey());
            }
        } catch (RuntimeException e) {
            certificateHolder = null;
            throwCertificateError("ExternalSignature", e);
        }

        return certificateHolder;
    }

    /**
     * Loads the raw settings bytes as PKCS12, passing a null password when blankPassword is null
     * or empty. A load failure is wrapped in BelvoVioSignatureException, caught by the outer catch
     * and reported under "Cells".
     */
    public final DigitalSignature getDigitalSignature(DigitalSignOptions options, String blankPassword, String reason, DateTime signingTime) throws Exception {
        DigitalSignature signature = this.digitalSignature;
        if (signature == null) {
            try {
                byte[] rawCertificateData = getRawCertificateData(options.getSettings());
                KeyStore certificate = KeyStore.getInstance("PKCS12");
                try {
                    if (StringExtensions.isNullOrEmpty(blankPassword)) {
                        certificate.load(new ByteArrayInputStream(rawCertificateData), null);
                    } else {
                        certificate.load(new ByteArrayInputStream(rawCertificateData), blankPassword.toCharArray());
                    }
                } catch (Exception e) {
                    throw new BelvoVioSignatureException(e.getMessage());
                }
                // The signing time is converted to a Java date and then wrapped in the DateTime
                // type that DigitalSignature expects.
                signature = new DigitalSignature(certificate, blankPassword, reason, new com.belvovio.signature.internal.shapes4.DateTime(DateTime.toJava(signingTime)));
            } catch (Exception e) {
                signature = null;
                throwCertificateError("Cells", e);
            }
            this.digitalSignature = signature;
        }
        return signature;
    }

    /**
     * Requires a private key. The store is re-serialized with the same password into bytes for the
     * slides DigitalSignature; a null store gives an empty byte array.
     */
    public final com.belvovio.signature.internal.slides.DigitalSignature getSignatureData(DigitalSignOptions options, String password, String signatureComments) throws Exception {
        com.belvovio.signature.internal.slides.DigitalSignature digitalSignature = this.signatureData;
        if (digitalSignature == null) {
            try {
                KeyStore certificate = getKeyStore(options, password, true);
                char[] passwordArray = password == null ? new char[0] : password.toCharArray();

                ByteArrayOutputStream result = new ByteArrayOutputStream();
                if (certificate != null) {
                    certificate.store(result, passwordArray);
                }
                result.flush();
                byte[] rawData = result.toByteArray();
                result.close();
                digitalSignature = new com.belvovio.signature.internal.slides.DigitalSignature(rawData, password);
                digitalSignature.setComments(signatureComments);
            } catch (RuntimeException e) {
                digitalSignature = null;
                throwCertificateError("Presentations", e);
            }

            this.signatureData = digitalSignature;
        }

        return digitalSignature;
    }

    /**
     * A stream of length zero or less returns a PKCS12 store that was never loaded, so later calls
     * on it throw KeyStoreException. Any other failure is rethrown as a RuntimeException that
     * carries only the message.
     */
    public static KeyStore openKeyStore(Stream stream, String password) {
        try {
            byte[] certificate = ((MemoryStream) stream).getBuffer();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            if (stream == null || stream.getLength() <= 0) {
                return keyStore;
            }
            try {
                if (StringExtensions.isNullOrEmpty(password)) {
                    keyStore.load(new ByteArrayInputStream(certificate), null);
                } else {
                    keyStore.load(new ByteArrayInputStream(certificate), password.toCharArray());
                }
                // The key is read under the alias "", where a store made by keytool or openssl has
                // none: its key entry is put there too.
                char[] secret = password == null ? new char[0] : password.toCharArray();
                // Collections.list copies the aliases, so adding "" during the loop does not
                // disturb it. Once "" exists, the check is false, so only the first key entry is
                // copied. For example, with a key entry "mykey" and a certificate entry "ca",
                // "mykey"'s key and chain go to "". The store password is also used as the key
                // password.
                for (String alias : Collections.list(keyStore.aliases())) {
                    if (!keyStore.containsAlias("") && keyStore.isKeyEntry(alias)) {
                        keyStore.setKeyEntry("", keyStore.getKey(alias, secret), secret, keyStore.getCertificateChain(alias));
                    }
                }
            } catch (Exception e) {
                //ignore exception once loaded; size() throws for a store that was never loaded
                keyStore.size();
            }
            return keyStore;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Calls toCharArray directly, so a null password fails with a NullPointerException, which is
     * rethrown as a RuntimeException.
     */
    public static KeyStore loadKeyStore(InputStream stream, String password) {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(stream, password.toCharArray());
            return keyStore;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Parses one X.509 certificate and stores it as a certificate-only entry in a new empty PKCS12
     * store, under an alias equal to its signature algorithm name such as "SHA256withRSA". That
     * alias is recorded on signature so the entry can be found again. The store holds no private
     * key.
     */
    public static KeyStore createKeyStore(InputStream stream, String password, com.belvovio.signature.domain.signatures.DigitalSignature signature) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            java.security.cert.X509Certificate x509Certificate = (java.security.cert.X509Certificate) cf.generateCertificate(stream);
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, password.toCharArray());
            keyStore.setCertificateEntry(x509Certificate.getSigAlgName(), x509Certificate);
            signature.setCertificateName(x509Certificate.getSigAlgName());
            return keyStore;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public void release() {
        // Clearing the caches makes the next call to each getter build its object again from the
        // current options.
        super.release();
        keyStore = null;
        certificateHolder = null;
        pkcs1Signature = null;
        pkcs7Signature = null;
        detachedPkcs7Signature = null;
        digitalSignature = null;
        signatureData = null;
    }

    /**
     * prefix names the component that failed; only it and the exception message are passed to the
     * error.
     */
    final void throwCertificateError(String prefix, Exception e) throws Exception {
        String details = e.getMessage();
        if (e.getStackTrace() != null) {
            details = StringExtensions.format("{0}. StackTrace: {1}", (Object[]) new String[]{details, Arrays.toString(e.getStackTrace())});
            if (e.getMessage() != null) {
                details = StringExtensions.format("{0}. Inner: {1}", (Object[]) new String[]{details, e.getMessage()});
            }
        }
        SignatureExceptions.throwError("BELVOVIO.SIGNATURE.DIGITAL.WRONGCERTIFICATE", prefix, e.getMessage());
    }

}
