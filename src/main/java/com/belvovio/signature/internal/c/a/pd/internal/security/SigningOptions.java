/*
 * Bundle of signature metadata (signer name, date, reason, location, contact) plus optional
 * certificates, timestamp and OCSP settings, an embedded flag and a SignHash. Each constructor
 * chains to the next shorter one, so parameters left out stay null and embedded stays false.
 * Values are exposed only through getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.security;

import com.belvovio.signature.internal.c.a.pd.OcspSettings;
import com.belvovio.signature.internal.c.a.pd.SignHash;
import com.belvovio.signature.internal.c.a.pd.TimestampSettings;
import com.belvovio.signature.internal.c.a.pd.internal.sigdict.SignatureReference;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

import java.util.List;

public class SigningOptions {

    public String getName() {
        return name;
    }

    public DateHelper getDate() {
        return date;
    }

    public String getReason() {
        return reason;
    }

    public String getLocation() {
        return location;
    }

    public String getContact() {
        return contact;
    }

    public TimestampSettings getTimestampSettings() {
        return timestampSettings;
    }

    public OcspSettings getOcspSettings() {
        return ocspSettings;
    }

    /**
     * Returns the list passed to the constructor, not a copy, so callers share it.
     */
    public List<SignatureReference> getCertificates() {
        return certificates;
    }

    public final boolean isEmbedded() {
        return embedded;
    }

    public final SignHash getHash() {
        return hash;
    }

    private String name;
    /**
     * Created up front so the constructor can copy the caller's date into this instance instead of
     * keeping the caller's object.
     */
    private DateHelper date = new DateHelper().copy();
    private String reason;
    private String location;
    private String contact;
    private TimestampSettings timestampSettings;
    private OcspSettings ocspSettings;
    private List<SignatureReference> certificates;
    private boolean embedded;
    private SignHash hash;

    public SigningOptions(String name, DateHelper date, String reason, String location, String contact) {
        this.name = name;
        // A null date throws NullPointerException here; in the longer constructors the date.copy()
        // call fails first.
        date.copyTo(this.date);
        this.reason = reason;
        this.location = location;
        this.contact = contact;
    }

    /**
     * Leaves embedded false and hash null; only the longest constructor sets them.
     */
    public SigningOptions(String name, DateHelper date, String reason, String location, String contact, List<SignatureReference> certificates, TimestampSettings timestampSettings, OcspSettings ocspSettings) {
        this(name, date.copy(), reason, location, contact);
        this.certificates = certificates;
        this.timestampSettings = timestampSettings;
        this.ocspSettings = ocspSettings;
    }

    public SigningOptions(String name, DateHelper date, String reason, String location, String contact, List<SignatureReference> certificates, TimestampSettings timestampSettings, OcspSettings ocspSettings, boolean embedded, SignHash hash) {
        // The date is copied here, again by the next constructor and once more into the field, so
        // the stored date never aliases the argument.
        this(name, date.copy(), reason, location, contact, certificates, timestampSettings, ocspSettings);
        this.embedded = embedded;
        this.hash = hash;
    }

}
