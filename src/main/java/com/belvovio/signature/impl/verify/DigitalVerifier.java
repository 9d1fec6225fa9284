/*
 * Checks the digital signatures in a PDF's form fields against digital verify options. verify
 * marks every digital option invalid, then tries each still-invalid option through verifySignature
 * for each signature field that holds a signature. verifySignature compares contact, location and
 * reason when these are given. When a certificate is given, it matches the embedded certificate's
 * serial number and thumbprint against a certificate loaded from the options' file path. The
 * outcome is stored on the options, and once an options object is valid later fields skip it, so
 * one matching field is enough; the single-page verify always returns false.
 */
package com.belvovio.signature.impl.verify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Signature;
import com.belvovio.signature.internal.c.a.pd.SignatureField;
import com.belvovio.signature.options.verify.DigitalVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;

/**
 * Digital signature verifier
 */
public class DigitalVerifier extends InstanceRegistry<DigitalVerifier> implements Verifier {
    /**
     * Verify digital signature using verification options
     *
     * @param options <see cref="DigitalVerifyOptions"/>
     */
    private boolean verifySignature(DigitalVerifyOptions options, SignatureField signatureField) throws Exception {
        // Options that are already valid, or a field without a signature, give false and leave the
        // options unchanged.
        boolean result = !options.isValid() && signatureField.getSignature() != null;
        if (result) {
            // get signature
            Signature signature = signatureField.getSignature();

            //verified by default
            options.setValid(true);

            // check signature origin
            if (result && !StringExtensions.isNullOrEmpty(options.getContact())) {
                // Each check runs only while the earlier checks passed, and only when that value
                // is set in the options; an empty contact, location or reason matches any
                // signature.
                result = options.getContact().equals(signature.getContactInfo());
            }

            // check signature location
            if (result && !StringExtensions.isNullOrEmpty(options.getLocation())) {
                result = options.getLocation().equals(signature.getLocation());
            }

            // check signature reason
            if (result && !StringExtensions.isNullOrEmpty(options.getReason())) {
                result = options.getReason().equals(signature.getReason());
            }

            // check certificate
            if (result && options.getCertificate() != null) {

                // compare certificate serial number
                Stream stream = Stream.fromJava(signatureField.extractCertificate());
                InputStream in = null;
                BufferedInputStream bufGoodSignatureReal = null;
                try {
                    // The whole extracted certificate is read into one array sized to its stream
                    // length.
                    byte[] bytes = new byte[(int) stream.getLength()];
                    stream.read(bytes, 0, (int) stream.getLength());
                    // Required certificate data
                    X509Certificate2 embeddedCertificate = new X509Certificate2(bytes);

                    X509Certificate2 goodCertificate = null;
                    String path = options.getCertificateFilePath();
                    in = new FileInputStream(path);
                    bufGoodSignatureReal = new BufferedInputStream(in);

                    // A path containing .cer or .crt is parsed as X.509. Each certificate read
                    // from the file overwrites the previous one, so the last certificate is the
                    // one used. Any other path hands the file's raw bytes to X509Certificate2.
                    if (path.contains(".cer") || path.contains(".crt")) {
                        CertificateFactory tempCertificateFactory = CertificateFactory.getInstance("X.509");

                        while (bufGoodSignatureReal.available() > 0) {
                            byte[] cerByte = tempCertificateFactory.generateCertificate(bufGoodSignatureReal).getEncoded();
                            goodCertificate = new X509Certificate2(cerByte);
                        }
                    } else {
                        ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = bufGoodSignatureReal.read(buffer)) != -1) {
                            fileBytes.write(buffer, 0, read);
                        }
                        goodCertificate = new X509Certificate2(fileBytes.toByteArray());
                    }

                    // If no certificate was read, an empty serial number and an empty thumbprint
                    // are used for the comparison.
                    byte[] goodCertificateSerialNumber = goodCertificate != null ? goodCertificate.getSerialNumber() : new byte[]{};
                    String goodCertificateThumbprint = goodCertificate != null ? goodCertificate.getThumbprint() : StringExtensions.Empty;
                    // Both the serial number and the thumbprint must be equal; the serial number
                    // bytes are compared as strings built from them.
                    result = StringExtensions.equals(new String(embeddedCertificate.getSerialNumber()), new String(goodCertificateSerialNumber))
                            && StringExtensions.equals(embeddedCertificate.getThumbprint(), goodCertificateThumbprint);

                } catch (Exception exc) {
                    // A failure while reading either certificate is rethrown unchecked, with the
                    // cause kept.
                    throw new RuntimeException(exc);
                } finally {

                    // The streams are released whether or not the comparison succeeds. The file
                    // stream is closed directly and again through its buffered wrapper.
                    if (stream != null) {
                        stream.dispose();
                    }

                    if (in != null) {
                        in.close();
                    }

                    if (bufGoodSignatureReal != null) {
                        bufGoodSignatureReal.close();
                    }
                }
            }

            // A failed check sets the options back to invalid, so the next signature field is
            // tried against them.
            options.setValid(result);
        }

        return result;
    }

    @Override
    public boolean verify(VerifyTask task) {
        Document document = Operators.as(task.getDocumentContext().getDocument(), Document.class);
        for (VerifyOptions tempLoopVarOptions : task.getVerifyOptions().getDigitalOptions()) {
            // All digital options start out invalid, so the field loop below tests each one until
            // some field matches it.
            tempLoopVarOptions.setValid(false);
        }
        for (Field field : document.getForm().getFields()) {
            SignatureField signatureField = Operators.as(field, SignatureField.class);
            // Only form fields that are signature fields and carry a signature are checked.
            if (signatureField != null && signatureField.getSignature() != null) {
                try {
                    for (VerifyOptions tempLoopVarOptions : task.getVerifyOptions().getDigitalOptions()) {
                        // Options already matched by an earlier field are skipped.
                        if (!tempLoopVarOptions.isValid()) {
                            DigitalVerifyOptions options = Operators.as(tempLoopVarOptions, DigitalVerifyOptions.class);
                            verifySignature(options, signatureField);
                        }
                        // A false progress report stops checking options for this field only;
                        // cancellation, checked below, stops the loop over fields.
                        if (!task.reportProgress()) {
                            break;
                        }
                    }
                } catch (Exception exc) {
                    throw new RuntimeException(exc.getMessage());
                }
            }

            if (task.isCancelRequested()) {
                break;
            }
        }

        return task.getVerifyOptions().isValid();
    }

    @Override
    public final List<VerifyOptions> getOptions(VerifyTask task) {
        return task.getVerifyOptions().getDigitalOptions();
    }
    
    @Override
    public final boolean verify(VerifyTask task, int pageNumber, Object page, VerifyOptions verifyOptions) {
        // Always returns false; digital signatures are checked only through verify(task).
        return false;
    }

    @Override
    protected Class<DigitalVerifier> getClazz() {
        return DigitalVerifier.class;
    }

    public static DigitalVerifier create() {
        return getInstance(DigitalVerifier.class);
    }
}
