/*
 * Verifies a workbook's digital signatures against each set of digital verification options.
 * verify(VerifyTask) first marks every digital option invalid. Then, for each signature in the
 * workbook, it runs verifySignature for every option still invalid, so an option becomes valid
 * through the first signature that satisfies it. verifySignature applies the optional filters in
 * order: signing-time range, comments and certificate identity. The overall result is read from
 * the option collection, and the per-page verify returns false.
 */
package com.belvovio.signature.cells.verify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.shapes4.DigitalSignature;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.DigitalVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.util.Arrays;
import java.util.Iterator;

public class DigitalVerifier extends InstanceRegistry<DigitalVerifier> implements Verifier {

    private boolean verifySignature(DigitalVerifyOptions digitalOptions, DigitalSignature document) throws Exception {
        // Proceeds only for an option not yet valid and a signature the document reports as valid;
        // otherwise it returns false and leaves the option untouched.
        boolean result = (digitalOptions.isValid() == false) && (document.isValid());
        if (result) {
            // The option is marked valid first, each enabled filter can then turn result false,
            // and the final value is written back below.
            digitalOptions.setValid(true);
            if (result && digitalOptions.getSignDateTimeFrom() != null) {
                final DateTime signDateTimeFrom = DateTime.fromJava(digitalOptions.getSignDateTimeFrom());
                // Both times are rebuilt from date plus hour, minute and second, dropping
                // fractions. Example: a lower bound of 10:15:30.900 and a signing time of
                // 10:15:30.200 both become 10:15:30, so the check passes.
                signDateTimeFrom.getDate().addHours(signDateTimeFrom.getHour()).addMinutes(signDateTimeFrom.getMinute()).addSeconds(signDateTimeFrom.getSecond()).CloneTo(signDateTimeFrom);
                final DateTime signTime = DateTime.fromJava(document.getSignTime().toDate());
                signTime.getDate().addHours(signTime.getHour()).addMinutes(signTime.getMinute()).addSeconds(signTime.getSecond()).CloneTo(signTime);
                result = signTime.compareTo(signDateTimeFrom) >= 0;
            }
            if (result && digitalOptions.getSignDateTimeTo() != null) {
                final DateTime signDateTimeTo = DateTime.fromJava(digitalOptions.getSignDateTimeTo());
                signDateTimeTo.getDate().addHours(signDateTimeTo.getHour()).addMinutes(signDateTimeTo.getMinute()).addSeconds(signDateTimeTo.getSecond()).CloneTo(signDateTimeTo);
                final DateTime signTime = DateTime.fromJava(document.getSignTime().toDate());
                signTime.getDate().addHours(signTime.getHour()).addMinutes(signTime.getMinute()).addSeconds(signTime.getSecond()).CloneTo(signTime);
                // The upper bound is inclusive on the same second-level times.
                result = DateTime.op_LessThanOrEqual(signTime, signDateTimeTo);
            }
            // Comments are compared exactly, and only when the options give non-empty comments.
            if (result && !StringExtensions.isNullOrEmpty(digitalOptions.getComments())) {
                result = digitalOptions.getComments().equals(document.getComments());
            }
            // The certificate check runs only when both the options and the signature carry a
            // certificate.
            if (result && digitalOptions.getCertificate() != null && document.getCertificate() != null) {
                com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Certificate2 externalCertsCertificate2 = null;
                com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Certificate2 actualCertsCertificate2 = null;
                try {
                    externalCertsCertificate2 = new X509Certificate2(digitalOptions.getCertificate().getCertificate("").getEncoded());
                    actualCertsCertificate2 = new X509Certificate2(document.getCertificate().getCertificate("").getEncoded());
                } catch (Exception ex) {
                    // A certificate that cannot be read is only printed; its null copy then makes
                    // the comparison false.
                    System.out.print(ex.getMessage());
                }
                // Certificates match when both their serial numbers and their thumbprints are
                // equal.
                result = (externalCertsCertificate2 != null && actualCertsCertificate2 != null && Arrays.equals(actualCertsCertificate2.getSerialNumber(), externalCertsCertificate2.getSerialNumber()) && actualCertsCertificate2.getThumbprint().equals(externalCertsCertificate2.getThumbprint()));
            }
            digitalOptions.setValid(result);
        }
        return result;
    }

    @Override
    public final boolean verify(VerifyTask context) {
        Workbook document = Operators.as(context.getDocumentContext().getDocument(), Workbook.class);
        // Every digital option is reset before matching, so validity from an earlier run does not
        // carry over.
        Iterator digitalOptions = context.getVerifyOptions().getDigitalOptions().iterator();
        try {
            while (digitalOptions.hasNext()) {
                ((VerifyOptions) digitalOptions.next()).setValid(false);
            }
        } finally {
            if (Operators.is(digitalOptions, IDisposable.class)) {
                ((IDisposable) digitalOptions).dispose();
            }
        }
        Iterable<DigitalSignature> allDocumentSigns = document.getDigitalSignature();
        // A null signature collection skips matching, and the reset options stay invalid.
        if (allDocumentSigns != null)
            for (final DigitalSignature documentSign : allDocumentSigns) {
                if (documentSign != null) {
                    Iterator iterator = context.getVerifyOptions().getDigitalOptions().iterator();
                    try {
                        while (iterator.hasNext()) {
                            VerifyOptions verifyOptions = (VerifyOptions) iterator.next();
                            // Options already satisfied by an earlier signature are skipped.
                            if (verifyOptions.isValid() == false) {
                                verifyOptions.setValid(verifySignature(Operators.as(verifyOptions, DigitalVerifyOptions.class), documentSign));
                            }
                            // A false progress report ends the option loop for this signature
                            // only; the next signature starts a new option loop.
                            if (!context.reportProgress()) {
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        // Exceptions from verifySignature are rethrown as RuntimeException
                        // carrying only the message.
                        throw new RuntimeException(ex.getMessage());
                    } finally {
                        if (Operators.is(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                }
            }
        // The outcome is read from the verify options as a whole, not computed here.
        return context.getVerifyOptions().isValid();
    }

    @Override
    public final List<VerifyOptions> getOptions(VerifyTask context) {
        return context.getVerifyOptions().getDigitalOptions();
    }

    @Override
    public final boolean verify(VerifyTask context, int pageNumber, Object item, VerifyOptions verifyOptions) {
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
