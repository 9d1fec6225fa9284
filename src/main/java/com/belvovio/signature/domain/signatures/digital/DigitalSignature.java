package com.belvovio.signature.domain.signatures.digital;

import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

/**
 * Represents the digital signatures.
 */
public class DigitalSignature extends BaseSignature {
    /**
     * Every constructor sets these fields through init.
     */
    private KeyStore certificate;
    private String comments;
    private boolean valid;
    private int signatureType;
    /**
     * getSignTime converts through getSignTimeValue, so both getters reflect whichever setter ran
     * last.
     */
    private DateTime signTime = new DateTime();
    private int certificateStoreName;
    private int certificateStoreLocation;


    /**
     * Gets the certificate.
     */
      @Public
      public final KeyStore getCertificate() {
        return certificate;
    }

    /**
     * Sets the certificate.
     */
      @Public
      public final void setCertificate(KeyStore value) {
        certificate = value;
    }

    /**
     * Gets the comment.
     */
      @Public
      public final String getComments() {
        return comments;
    }

    /**
     * Sets the comment.
     */
      @Public
      public final void setComments(String value) {
        comments = value;
    }

    /**
     * Gets a value indicating whether this instance is valid.
     */
      @Public
      public final boolean isValid() {
        return valid;
    }

    /**
     * Sets a value indicating whether this instance is valid.
     */
      @Public
      public final void setValid(boolean value) {
        valid = value;
    }

    /**
     * Gets the signature type.
     */
      @Public
      public final int getSignatureType() {
        return signatureType;
    }

    /**
     * Sets the signature type.
     */
      @Public
      public final void setSignatureType(int value) {
        signatureType = value;
    }

    /**
     * Gets the time of sign.
     */
      @Public
      public final Date getSignTime() {
        return DateTime.toJava(getSignTimeValue());
    }

    public DateTime getSignTimeValue() {
        return signTime.Clone();
    }

    /**
     * Sets the time of sign.
     */
      @Public
      public final void setSignTime(Date value) {
        setSignTimeValue(DateTime.fromJava(value));
    }

    /**
     * Package-private; init and setSignTime both route through here.
     */
    void setSignTimeValue(DateTime value) {
        signTime = value.Clone();
    }

    /**
     * Gets the name of the certificate store.
     */
      @Public
      public final int getCertificateStoreName() {
        return certificateStoreName;
    }

    /**
     * Sets the name of the certificate store.
     */
      @Public
      public final void setCertificateStoreName(int value) {
        certificateStoreName = value;
    }

    /**
     * Gets the certificate store location.
     */
      @Public
      public final int getCertificateStoreLocation() {
        return certificateStoreLocation;
    }

    /**
     * Sets the certificate store location.
     */
      @Public
      public final void setCertificateStoreLocation(int value) {
        certificateStoreLocation = value;
    }

    /**
     * Default constructor.
     */
      @Public
      public DigitalSignature() {
        // init(null) leaves the certificate null. Comments become empty, valid false, type 0, and
        // the sign time is the construction time.
        init(null);
    }

    /**
     * Constructor for loading existing certificate.
     *
     */
      @Public
      public DigitalSignature(KeyStore certificate) {
        init(certificate);
    }

    /**
     * Loads the system certificates.
     */
      @Public
      public static List<DigitalSignature> loadDigitalSignatures() throws Exception {
        // Each certificate in the JRE cacerts store becomes its own DigitalSignature, in the
        // store's alias enumeration order.
        return com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List.toJava(loadSystemCertificates());
    }

    static com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<DigitalSignature> loadSystemCertificates() throws Exception {
        com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<DigitalSignature> result = new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<DigitalSignature>();

        // Load the JRE's default trust store
        KeyStore trusted = KeyStore.getInstance("JKS");
        String passwd = "changeit";
        // The path is built from java.home, e.g. <java.home>/lib/security/cacerts.
        InputStream keystoreStream = new FileInputStream(System.getProperties().getProperty("java.home") + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts");
        char[] pwdArray = passwd.toCharArray();
        // A missing file or a rejected password throws here, before the try, so the checked
        // exception reaches the caller unwrapped.
        trusted.load(keystoreStream, pwdArray);

        // Any other failure inside this block reaches the caller as an unchecked RuntimeException
        // wrapping the cause.
        try {
            KeyStoreSpi keyStoreSpi = null;
            try {
                Field falias = trusted.getClass().getDeclaredField("keyStoreSpi");
                falias.setAccessible(true);
                keyStoreSpi = (KeyStoreSpi) falias.get(trusted);
            } catch (Exception ignored) {
                // The field is optional and may be inaccessible on this runtime.
            }
            Enumeration<String> en = trusted.aliases();
            while (en.hasMoreElements()) {
                String aliasx = (String) en.nextElement();
                Certificate cert = trusted.getCertificate(aliasx);
                KeyStore.Entry entry = trusted.getEntry(aliasx, null);
                // Each alias gets a fresh store. load(null) initializes it empty, and
                // setCertificateEntry on an unloaded KeyStore throws.
                KeyStore ks1x = KeyStore.getInstance(KeyStore.getDefaultType());
                ks1x.load(null);

                // Put the certificate into a separate key store
                ks1x.setCertificateEntry(aliasx, cert);
                DigitalSignature digitalSignature = new DigitalSignature(ks1x);
                result.addItem(digitalSignature);
            }
            return result;

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Shared by both constructors. Subclasses overwrite these values after super returns.
     */
    final void init(KeyStore certificate) {
        setCertificate(certificate);
        setComments(StringExtensions.Empty);
        setValid(false);
        setSignatureType(0);
        // Defaults to the construction time, not the time of any signing.
        setSignTimeValue(DateTime.getNow().Clone());
    }
}
