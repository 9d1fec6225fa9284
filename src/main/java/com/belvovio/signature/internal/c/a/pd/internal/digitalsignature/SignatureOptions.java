/*
 * Carries the settings chosen for one signature: certificate, reason, location, timestamp and an
 * integer permissions value. The constructor sets all of them through the setters, the accessors
 * read or replace them, and nothing here validates them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

public class SignatureOptions {
    private X509Certificate2 certificate;
    private String reason;
    private String location;
    private DateHelper timestamp = DateHelper.EMPTY.copy();
    private int permissions;

    public SignatureOptions(X509Certificate2 certificate, String reason, String location, DateHelper timestamp, int permissions) {
        this.setCertificate(certificate);
        this.setReason(reason);
        this.setLocation(location);
        // timestamp must be non-null, because copy() is called on it. setTimestamp then writes the
        // copy into the field's own DateHelper instead of storing the caller's object.
        this.setTimestamp(timestamp.copy());
        this.setPermissions(permissions);
    }

    public X509Certificate2 getCertificate() {
        return this.certificate;
    }

    public void setCertificate(X509Certificate2 certificate) {
        this.certificate = certificate;
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public DateHelper getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(DateHelper timestamp) {
        // Overwrites the existing instance rather than replacing the reference, so a DateHelper
        // obtained earlier from getTimestamp sees the new value.
        timestamp.copyTo(this.timestamp);
    }

    public int getPermissions() {
        return this.permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }
}
