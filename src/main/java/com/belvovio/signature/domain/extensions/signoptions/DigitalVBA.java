package com.belvovio.signature.domain.extensions.signoptions;

import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.shapes4.DigitalSignature;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.utils.common.Public;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Date;

/**
 * Extension of digital sign options for spreadsheets with macros: signs the workbook's VBA project
 * with a PKCS#12 certificate, and optionally nothing but the VBA project.
 */
public class DigitalVBA extends SignatureExtension {

    private String certificateFilePath;
    private InputStream certificateStream;
    private String password;
    private String comments;
    private boolean signOnlyVBAProject;

    /**
     * The certificate bytes, read once from the stream or file and kept for later signatures.
     */
    private byte[] certificateData;

    @Public
    public DigitalVBA() {
    }

    /**
     * @param certificateFilePath The path of the PKCS#12 certificate file.
     * @param password            The certificate password.
     */
    @Public
    public DigitalVBA(String certificateFilePath, String password) {
        setCertificateFilePath(certificateFilePath);
        setPassword(password);
    }

    /**
     * @param certificateStream The PKCS#12 certificate stream.
     * @param password          The certificate password.
     */
    @Public
    public DigitalVBA(InputStream certificateStream, String password) {
        setCertificateStream(certificateStream);
        setPassword(password);
    }

    @Public
    public final String getCertificateFilePath() {
        return certificateFilePath;
    }

    @Public
    public final void setCertificateFilePath(String value) {
        certificateFilePath = value;
        certificateData = null;
    }

    @Public
    public final InputStream getCertificateStream() {
        return certificateStream;
    }

    @Public
    public final void setCertificateStream(InputStream value) {
        certificateStream = value;
        certificateData = null;
    }

    @Public
    public final String getPassword() {
        return password;
    }

    @Public
    public final void setPassword(String value) {
        password = value;
    }

    @Public
    public final String getComments() {
        return comments;
    }

    @Public
    public final void setComments(String value) {
        comments = value;
    }

    /**
     * Gets whether only the VBA project is signed, and the workbook itself is not.
     */
    @Public
    public final boolean getSignOnlyVBAProject() {
        return signOnlyVBAProject;
    }

    /**
     * Sets whether only the VBA project is signed, and the workbook itself is not.
     */
    @Public
    public final void setSignOnlyVBAProject(boolean value) {
        signOnlyVBAProject = value;
    }

    /**
     * Creates the signature for the workbook's VBA project from the certificate (the stream wins
     * over the file path), signed now with these comments. A certificate that cannot be read
     * raises a BelvoVioSignatureException.
     *
     * @param workbook The workbook whose VBA project is signed.
     * @return The signature.
     */
    public DigitalSignature createSignature(Workbook workbook) {
        try {
            KeyStore certificate = KeyStore.getInstance("PKCS12");
            // A null or empty password loads the store with no password.
            certificate.load(new ByteArrayInputStream(getCertificateData()),
                    StringExtensions.isNullOrEmpty(getPassword()) ? null : getPassword().toCharArray());
            return new DigitalSignature(certificate, getPassword(), getComments(),
                    new com.belvovio.signature.internal.shapes4.DateTime(new Date()));
        } catch (BelvoVioSignatureException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new BelvoVioSignatureException(ex, ex.getMessage());
        }
    }

    private byte[] getCertificateData() throws java.io.IOException {
        if (certificateData == null) {
            if (getCertificateStream() != null) {
                certificateData = readAll(getCertificateStream());
            } else if (!StringExtensions.isNullOrEmpty(getCertificateFilePath())) {
                try (InputStream file = new FileInputStream(getCertificateFilePath())) {
                    certificateData = readAll(file);
                }
            } else {
                SignatureExceptions.throwError("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.CERTIFICATEISMISSING");
            }
        }
        return certificateData;
    }

    private static byte[] readAll(InputStream stream) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[32768];
        int count;
        while ((count = stream.read(buffer)) > 0) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }
}
