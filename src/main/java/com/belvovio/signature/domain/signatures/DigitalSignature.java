/*
 * Models a certificate-based signature, backed either by a KeyStore entry looked up by certificate
 * name or by a bare X.509 certificate with its private key, along with comments, a validity flag,
 * a sign time and an XAdES type. The public constructors taking nothing, an id, a KeyStore, or a
 * certificate and key all go through init or initFromCertificate. Those set the defaults and then
 * compute the thumbprint, which reads the certificate fields, so those fields must be set first.
 * The static loaders walk the platform certificate stores and wrap each entry in its own
 * single-entry KeyStore. Instances convert to and from DigitalSignatureMetaInfo, and equals, the
 * copy constructor and the metainfo methods each cover only some of the fields.
 */
package com.belvovio.signature.domain.signatures;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.metainfo.DigitalSignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.Guid;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;


/**
 * Definition of the Digital signature object.
 */
public class DigitalSignature extends BaseSignature {
    /**
     * Keystore whose entry, named by certificateName, supplies the thumbprint; when set,
     * computeThumbprint prefers it over x509Certificate.
     */
    private KeyStore certificate;
    /**
     * Used for the thumbprint only when no keystore is set; initFromCertificate clears the
     * keystore so that this certificate applies.
     */
    private X509Certificate x509Certificate;
    private PrivateKey privateKey;
    private String certificateName;
    private String comments;
    private boolean valid;
    private DateTime signTime = new DateTime();
    private int xAdESType = 0;
    /**
     * Runs before any constructor body, while both certificate fields are still unset, so it
     * starts as an empty string; init and initFromCertificate recompute it.
     */
    private String thumbprint = computeThumbprint();

    @Public
    public final KeyStore getCertificate() {
        return certificate;
    }

    @Public
    public final void setCertificate(KeyStore value) {
        certificate = value;
    }

    @Public
    public final X509Certificate getX509Certificate() {
        return x509Certificate;
    }

    @Public
    public final void setX509Certificate(X509Certificate value) {
        x509Certificate = value;
    }

    @Public
    public final PrivateKey getPrivateKey() {
        return privateKey;
    }

    @Public
    public final void setPrivateKey(PrivateKey value) {
        privateKey = value;
    }

    @Public
    public final String getCertificateName() {
        return certificateName;
    }

    @Public
    public final void setCertificateName(String value) {
        certificateName = value;
    }

    @Public
    public final String getComments() {
        return comments;
    }

    @Public
    public final void setComments(String value) {
        comments = value;
    }

    @Public
    public final boolean isValid() {
        return valid;
    }

    @Public
    public final void setValid(boolean value) {
        valid = value;
    }

    @Public
    public final java.util.Date getSignTime() {
        // Converts the internal DateTime to java.util.Date, and setSignTime converts back, so both
        // views read and write the same field.
        return DateTime.toJava(getSignDateTime());
    }

    public DateTime getSignDateTime() {
        return signTime.Clone();
    }

    @Public
    public final void setSignTime(java.util.Date value) {
        setSignDateTime(DateTime.fromJava(value));
    }

    public void setSignDateTime(DateTime value) {
        signTime = value.Clone();
    }

    @Public
    public final int getXAdESType() {
        return xAdESType;
    }

    @Public
    public final void setXAdESType(int value) {
        xAdESType = value;
    }

    @Public
    public final String getThumbprint() {
        return thumbprint;
    }

    /**
     * Package-private, so only code in this package, such as the store loader, can overwrite the
     * computed value.
     */
    final void setThumbprint(String value) {
        thumbprint = value;
    }

    /**
     * With a keystore, looks up the entry under certificateName, using the empty alias when the
     * name is null, and returns the X.509 serial number in decimal; for example, serial 0x1F gives
     * "31". A missing or non-X.509 entry, or any exception, yields a fresh random GUID, so
     * repeated calls then give different values. Without a keystore it uses the serial of
     * x509Certificate, and with neither it returns an empty string.
     */
    final String computeThumbprint() {
        String thumbprint = "";

        /// compute thumb print
        if (StringExtensions.isNullOrEmpty(thumbprint) && (getCertificate() != null)) {
            try {
                Certificate internalCert = this.getCertificate().getCertificate((this.getCertificateName() != null
                        ? this.getCertificateName() : ""));
                if (internalCert instanceof X509Certificate) {
                    thumbprint = String.valueOf(((X509Certificate) internalCert).getSerialNumber());
                }
                else {
                    thumbprint = String.valueOf(Guid.newGuid());
                }
            } catch (Exception e) {
                thumbprint = String.valueOf(Guid.newGuid());
            }
        } else if (getX509Certificate() != null) {
            thumbprint = String.valueOf(this.getX509Certificate().getSerialNumber());
        }

        return thumbprint;
    }

    @Public
    @Override
    public boolean equals(Object obj) {
        // The digital-specific fields are compared only when the base fields already match, in
        // order, stopping at the first mismatch; the X.509 certificate, private key, certificate
        // name, XAdES type and thumbprint are not compared.
        boolean result = super.equals(obj);

        /// getting the type
        if (result) {
            DigitalSignature digitalSignature = Operators.as(obj, DigitalSignature.class);
            if ((result = digitalSignature != null)) {
                result = StringExtensions.equals(this.getComments(), digitalSignature.getComments());
            }
            if (result) {
                result = this.isValid() == digitalSignature.isValid();
            }
            if (result) {
                result = this.getSignDateTime().getDate().equals(digitalSignature.getSignDateTime().getDate()
                        .Clone());
            }
            if (result) {
                result = this.getSignDateTime().getTimeOfDay().equals(digitalSignature.getSignDateTime()
                        .getTimeOfDay());
            }
            if (result) {
                // Requires both keystores to be present or both absent, which guarantees that the
                // other keystore is non-null when its type is read below.
                result = ((digitalSignature.getCertificate() == null) && (this.getCertificate() == null)) || ((digitalSignature.getCertificate() != null) &&
                        (this.getCertificate() != null));
            }

            if (result && (this.getCertificate() != null)) {
                result = StringExtensions.equals(this.getCertificate().getType(), digitalSignature.getCertificate()
                        .getType());
            }
        }

        return result;
    }

    @Public
    @Override
    public int hashCode() {
        // Reuses the base hash; equals only adds conditions to super.equals, so any objects it
        // calls equal have already passed the base comparison.
        return super.hashCode();
    }

    @Public
    @Override
    public Object deepClone() {
        return new DigitalSignature(this);
    }

    /**
     * DigitalSignature constructor
     */
    @Public
    public DigitalSignature() {
        super(SignatureType.Digital);
        // Sets the defaults with no keystore, so the thumbprint comes out empty.
        init(null);
    }

    /**
     * Initializes a new instance of the DigitalSignature class.
     *
     * @param signatureId Signature id.
     */
    @Public

    public DigitalSignature(String signatureId) {
        super(SignatureType.Digital);
        init(null);
        this.setSignatureId(signatureId);
    }

    /**
     * DigitalSignature constructor
     *
     * @param certificate The Certificate
     */
    @Public
    public DigitalSignature(KeyStore certificate) {
        super(SignatureType.Digital);
        // init computes the thumbprint before any certificate name is set, so the lookup uses the
        // empty alias; a caller that names the entry afterwards must recompute the thumbprint, as
        // the store loader does.
        init(certificate);
    }

    /**
     * DigitalSignature constructor
     *
     * @param certificate The certificate
     * @param privateKey  The privateKey
     */
    @Public
    public DigitalSignature(X509Certificate certificate, PrivateKey privateKey) throws Exception {
        super(SignatureType.Digital);
        // No keystore is kept, so the thumbprint is this certificate's serial number.
        initFromCertificate(certificate, privateKey);
    }

    /**
     * Load digital signatures from all digital store-places
     *
     * @return List<DigitalSignature>
     */
    @Public
    public static List<DigitalSignature> loadDigitalSignatures()
            throws Exception
    {
        // create blank array list
        List<DigitalSignature> digitalSignatures = new ArrayList<DigitalSignature>();

        //loop by all store names to populate list
        for (StoreName storeName : StoreName.getStoreNames()) {
            //add digital signatures from store to the common collection
            digitalSignatures.addAll(loadDigitalSignatures(storeName));
        }

        // Results from all stores are concatenated in store order; an exception while opening any
        // store propagates, and no partial list is returned.
        return digitalSignatures;
    }

    /**
     * Loads all local digital signatures from digital store
     *
     * @param storeName Name of the store place to get list of certificates
     * @return Returns list of local digital signatures
     */
    @Public
    public static List<DigitalSignature> loadDigitalSignatures(StoreName storeName)
            throws Exception {
        // create blank array list
        List<DigitalSignature> digitalSignatures = new ArrayList<DigitalSignature>();

        //get certificate store from store name
        KeyStore keyStore = KeyStore.getInstance(storeName.getStoreName());
        // No stream or password is given, so nothing is read from a file; the aliases listed below
        // are whatever this store type provides on its own.
        keyStore.load(null, null);

        Enumeration<String> aliases = keyStore.aliases();

        //loop by all certificates and try to add them
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            try {
                Certificate certificate = keyStore.getCertificate(alias);

                // Each certificate is copied into its own in-memory keystore of the default type,
                // holding just that one trusted-certificate entry under the same alias, so the
                // signature holds no reference to the source store.
                KeyStore ks1 = KeyStore.getInstance(KeyStore.getDefaultType());
                ks1.load(null);
                ks1.setCertificateEntry(alias, certificate);

                DigitalSignature digitalSignature = new DigitalSignature(ks1);
                digitalSignature.setCertificateName(alias);
                // Recomputes the thumbprint now that the alias is set; the constructor looked up
                // the empty alias, which gives a random GUID unless the alias is itself empty.
                digitalSignature.setThumbprint(digitalSignature.computeThumbprint());
                digitalSignatures.add(digitalSignature);
            } catch (Exception e)
            { // the failed certificate is skipped
                // A failure for one alias skips only that entry; the message goes to standard
                // output without a line break.
                System.out.print(alias + " was not added to the list of Digital Signatures");
            }
        }


        //return list of digital signatures
        return digitalSignatures;
    }

    /**
     * Private method to set properties default values
     */
    final void init(KeyStore aCertificate) {
        // The keystore must be set before the thumbprint is computed at the end, since
        // computeThumbprint reads it.
        setCertificate(aCertificate);

        setComments(StringExtensions.Empty);
        setValid(false);
        setSignDateTime(DateTime.getNow().Clone());
        setXAdESType(0);
        setThumbprint(computeThumbprint());
    }

    final void initFromCertificate(X509Certificate aCertificate, PrivateKey aPrivateKey) {
        // Clearing the keystore makes computeThumbprint fall through to the X.509 certificate,
        // giving its serial number, or an empty string when that certificate is null.
        setCertificate(null);
        setX509Certificate(aCertificate);
        setPrivateKey(aPrivateKey);

        setComments(StringExtensions.Empty);
        setValid(false);
        setSignDateTime(DateTime.getNow().Clone());
        setXAdESType(0);
        setThumbprint(computeThumbprint());
    }

    /**
     * DigitalSignature cloner constructor
     *
     * @param from The DigitalSignature
     */
    DigitalSignature(DigitalSignature from) {
        // Copies the keystore reference, comments, validity and sign time; the X.509 certificate,
        // private key, certificate name, XAdES type and thumbprint keep their field defaults.
        super(8, from);
        setCertificate(from.getCertificate());
        setComments(from.getComments());
        setValid(from.isValid());
        setSignDateTime(from.getSignDateTime().Clone());
    }

    /**
     * DigitalSignature constructor
     *
     * @param layoutSign DigitalSignature
     */
    public DigitalSignature(com.belvovio.signature.internal.layout5.DigitalSignature layoutSign) {
        super(SignatureType.Digital);
        // Each converted signature gets a fresh random id; no certificate is attached and init is
        // not called, so the thumbprint stays empty.
        setSignatureId(Guid.newGuid().toString());
        setComments(layoutSign.getComments());
        setValid(layoutSign.isValid());
        setSignTime(layoutSign.getSignTime());
    }

    /**
     * DigitalSignature constructor
     *
     * @param shapesSign DigitalSignature
     */
    public DigitalSignature(com.belvovio.signature.internal.shapes4.DigitalSignature shapesSign) {
        super(SignatureType.Digital);
        setSignatureId(Guid.newGuid().toString());
        setComments(shapesSign.getComments());
        setSignTime(shapesSign.getSignTime().toDate());
        setValid(shapesSign.isValid());
        // Only XAdES type 1 is carried over; any other value becomes 0.
        setXAdESType(shapesSign.getXAdESType() == 1 ? 1 : 0);
    }

    /**
     * DigitalSignature constructor
     *
     * @param slidesSign DigitalSignature
     */
    public DigitalSignature(com.belvovio.signature.internal.slides.DigitalSignature slidesSign) {
        super(SignatureType.Digital);
        setSignatureId(Guid.newGuid().toString());
        setComments(slidesSign.getComments());
        setSignTime(slidesSign.getSignTime());
        setValid(slidesSign.isValid());
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public SignatureMetaInfo toMetaInfo() {

        // Assigns a random id when none is set and keeps it on this object, so later calls export
        // the same GUID.
        if (StringExtensions.isNullOrEmpty(this.getSignatureId())) {
            this.setSignatureId(Guid.newGuid().toString());
        }
        DigitalSignatureMetaInfo metaInfo = new DigitalSignatureMetaInfo();
        metaInfo.setNumber(1);
        metaInfo.setTypeName("DigitalSignatureMetaInfo");
        metaInfo.setSignatureType(this.getSignatureType());
        metaInfo.setGUID(this.getSignatureId());
        metaInfo.setPageNumber(this.getPageNumber());
        metaInfo.setRow(this.getRow());
        metaInfo.setCol(this.getCol());
        metaInfo.setLeft(this.getLeft());
        metaInfo.setTop(this.getTop());
        metaInfo.setWidth(this.getWidth());
        metaInfo.setHeight(this.getHeight());
        metaInfo.setSignature(true);
        metaInfo.setRotation(this.getRotation());
        metaInfo.setComments(getComments());
        metaInfo.setValid(isValid());
        metaInfo.setCreatedOn(getCreatedOn());
        metaInfo.setModifiedOn(getModifiedOn());
        metaInfo.setSignTime(getSignTime());

        // Only signatures holding a keystore export their thumbprint; one built from an X.509
        // certificate and key exports an empty string.
        metaInfo.setThumbprint(getCertificate() != null ? getThumbprint() : "");

        return metaInfo;
    }

    @Override
    public void loadMetaInfo(SignatureMetaInfo m) {
        super.loadMetaInfo(m);
        // When the metainfo is not the digital kind, the cast yields null and only the base fields
        // are loaded; the certificate, thumbprint and XAdES type are never restored from metainfo.
        DigitalSignatureMetaInfo metaInfo = Operators.as(m, DigitalSignatureMetaInfo.class);
        if (metaInfo != null) {
            setComments(metaInfo.getComments());
            setValid(metaInfo.isValid());
            setSignTime(metaInfo.getSignTime());
            setCreatedOn(metaInfo.getCreatedOn());
            setModifiedOn(metaInfo.getModifiedOn());
        }
    }
}
