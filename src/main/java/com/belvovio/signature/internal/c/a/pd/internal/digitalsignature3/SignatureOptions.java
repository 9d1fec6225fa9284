/*
 * Carries the settings for one signature: certificate, location and reason text, timestamp and an
 * int signature size. The constructor routes each argument through its setter, and none of them is
 * checked.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

import java.security.cert.X509Certificate;

public class SignatureOptions
{
    public SignatureOptions(X509Certificate certificate, String location, String reason, DateHelper timestamp, int signatureSize)
    {
        setCertificate(certificate);
        setLocation(location);
        setReason(reason);
        // A null timestamp throws NullPointerException here. setTimestamp then writes into the
        // DateHelper the field initializer already created, via copyTo.
        setTimestamp(timestamp.copy());
        setSignatureSize(signatureSize);
    }

    private X509Certificate certificate;
    public X509Certificate getCertificate()
    {
        return certificate;
    }

    public void setCertificate(X509Certificate value)
    {
        this.certificate = value;
    }

    private String location;
    public String getLocation()
    {
        return location;
    }

    public void setLocation(String value)
    {
        this.location = value;
    }

    private String reason;
    public String getReason()
    {
        return reason;
    }

    public void setReason(String value)
    {
        this.reason = value;
    }

    private DateHelper timestamp = DateHelper.defaultValue.copy();
    public DateHelper getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(DateHelper value)
    {
        value.copyTo(timestamp);
    }

    /**
     * No range check is applied; zero or negative values are stored as given.
     */
    private int signatureSize;
    public int getSignatureSize()
    {
        return signatureSize;
    }

    public void setSignatureSize(int value)
    {
        this.signatureSize = value;
    }
}
