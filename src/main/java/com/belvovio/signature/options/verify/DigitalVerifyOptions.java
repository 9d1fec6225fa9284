package com.belvovio.signature.options.verify;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collections;
import java.util.Date;

/**
 * Represents options for digital signature verification. Every property that is set must match
 * the signature found in the document; unset properties are not checked.
 */
public class DigitalVerifyOptions extends VerifyOptions
{
    private String certificateFilePath;

    /**
     * Gets the path of the certificate file (.pfx, .cer or .crt) the signature must carry.
     */
    @Public
    public final String getCertificateFilePath()
    {
        return certificateFilePath;
    }

    @Public
    public final void setCertificateFilePath(String value)
    {
        certificateFilePath = value;
    }

    private Stream certificateStream;

    /**
     * Gets the stream of the certificate file the signature must carry.
     */
    @Public
    public final InputStream getCertificateStream()
    {
        return Stream.toJava(certificateStream);
    }

    @Public
    public final void setCertificateStream(InputStream value)
    {
        certificateStream = Stream.fromJava(value);
    }

    private String password;

    /**
     * Gets the password of the certificate file.
     */
    @Public
    public final String getPassword()
    {
        return password;
    }

    @Public
    public final void setPassword(String value)
    {
        password = value;
    }

    private String contact;

    /**
     * Gets the contact info the signature must carry.
     */
    @Public
    public final String getContact()
    {
        return contact;
    }

    @Public
    public final void setContact(String value)
    {
        contact = value;
    }

    private String location;

    /**
     * Gets the location the signature must carry.
     */
    @Public
    public final String getLocation()
    {
        return location;
    }

    @Public
    public final void setLocation(String value)
    {
        location = value;
    }

    private String reason;

    /**
     * Gets the reason the signature must carry.
     */
    @Public
    public final String getReason()
    {
        return reason;
    }

    @Public
    public final void setReason(String value)
    {
        reason = value;
    }

    private String comments;

    /**
     * Gets the comments the signature must carry.
     */
    @Public
    public final String getComments()
    {
        return comments;
    }

    @Public
    public final void setComments(String value)
    {
        comments = value;
    }

    private Date signDateTimeFrom;

    /**
     * Gets the earliest sign time accepted; null means no lower bound.
     */
    @Public
    public final Date getSignDateTimeFrom()
    {
        return signDateTimeFrom;
    }

    @Public
    public final void setSignDateTimeFrom(Date value)
    {
        signDateTimeFrom = value;
    }

    private Date signDateTimeTo;

    /**
     * Gets the latest sign time accepted; null means no upper bound.
     */
    @Public
    public final Date getSignDateTimeTo()
    {
        return signDateTimeTo;
    }

    @Public
    public final void setSignDateTimeTo(Date value)
    {
        signDateTimeTo = value;
    }

    private String subjectName;

    /**
     * Gets a part of the certificate subject name the signature must carry.
     */
    @Public
    public final String getSubjectName()
    {
        return subjectName;
    }

    @Public
    public final void setSubjectName(String value)
    {
        subjectName = value;
    }

    private String issuerName;

    /**
     * Gets a part of the certificate issuer name the signature must carry.
     */
    @Public
    public final String getIssuerName()
    {
        return issuerName;
    }

    @Public
    public final void setIssuerName(String value)
    {
        issuerName = value;
    }

    /**
     * Loaded once from the file or stream by getCertificate.
     */
    private KeyStore certificate;

    /**
     * Gets the certificate to compare with, loaded from the certificate stream or else the file:
     * an X.509 certificate (.cer, .crt) is stored under the empty alias, anything else is read as a
     * PKCS#12 store with the password. Null when neither stream nor file is set.
     *
     * @return The certificate store or null.
     */
    @Public
    public final KeyStore getCertificate()
    {
        if (certificate == null && (certificateStream != null || !StringExtensions.isNullOrEmpty(getCertificateFilePath())))
        {
            try
            {
                byte[] data = readCertificateData();
                KeyStore store;
                try
                {
                    Certificate x509 = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(data));
                    store = KeyStore.getInstance(KeyStore.getDefaultType());
                    store.load(null, null);
                    store.setCertificateEntry("", x509);
                }
                catch (java.security.cert.CertificateException notX509)
                {
                    store = KeyStore.getInstance("PKCS12");
                    store.load(new ByteArrayInputStream(data), getPassword() == null ? new char[0] : getPassword().toCharArray());
                    // the verifiers read the certificate under "", as the X.509 branch stores it
                    for (String alias : Collections.list(store.aliases()))
                    {
                        if (!store.containsAlias("") && store.isKeyEntry(alias))
                        {
                            store.setCertificateEntry("", store.getCertificate(alias));
                        }
                    }
                }
                certificate = store;
            }
            catch (Exception ex)
            {
                throw new RuntimeException(ex.getMessage(), ex);
            }
        }
        return certificate;
    }

    private byte[] readCertificateData() throws Exception
    {
        InputStream input = certificateStream != null ? Stream.toJava(certificateStream) : new FileInputStream(getCertificateFilePath());
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1)
            {
                bytes.write(buffer, 0, read);
            }
            return bytes.toByteArray();
        }
        finally
        {
            // a caller's stream stays open, a file opened here is closed
            if (certificateStream == null)
            {
                input.close();
            }
        }
    }

    /**
     * Initializes a new instance of the DigitalVerifyOptions class.
     */
    @Public
    public DigitalVerifyOptions()
    {
        // digital signature type
        super(SignatureType.Digital);
    }

    /**
     * Initializes a new instance of the DigitalVerifyOptions class.
     *
     * @param certificateFilePath Path of the certificate file the signature must carry.
     */
    @Public
    public DigitalVerifyOptions(String certificateFilePath)
    {
        this();
        setCertificateFilePath(certificateFilePath);
    }

    /**
     * Initializes a new instance of the DigitalVerifyOptions class.
     *
     * @param certificateStream Stream of the certificate file the signature must carry.
     */
    @Public
    public DigitalVerifyOptions(InputStream certificateStream)
    {
        this();
        setCertificateStream(certificateStream);
    }
}
