/*
 * Checks a document's digital signatures against the task's digital verify options.
 * verify(VerifyTask) clears every option and then offers each non-null signature to each option
 * that is still invalid. isSignatureMatch accepts a signature only when the signature itself is
 * valid and it passes every filter the option sets: an inclusive sign-time window, exact comments,
 * and substring matches on subject and issuer name. Once an option turns valid it is skipped for
 * later signatures, so one matching signature is enough. Checked exceptions raised while matching
 * are rethrown unchecked.
 */
package com.belvovio.signature.verification.handlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.options.verify.DigitalVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.util.Date;

public class DigitalSignatureVerifier extends InstanceRegistry<DigitalSignatureVerifier> implements Verifier {
    @Override
    public final boolean verify(VerifyTask context, int option, Object entity, VerifyOptions verifyOptions) {
        return false;
    }

    @Override
    protected Class<DigitalSignatureVerifier> getClazz() {
        return DigitalSignatureVerifier.class;
    }

    /**
     * Returns false without touching the option when the option is already valid or the signature
     * is not valid. Otherwise the option is set valid up front, and each filter in order can turn
     * the result false; filters left null or empty are ignored. The final result is written back
     * to the option.
     */
    private boolean isSignatureMatch(DigitalVerifyOptions digital, com.belvovio.signature.internal.layout5.DigitalSignature signature) throws Exception {
        boolean result = !digital.isValid() && signature.isValid();
        if (result) {
            digital.setValid(true);
            if (result && digital.getSignDateTimeFrom() != null) {
                DateTime signedFrom = DateTime.fromJava(digital.getSignDateTimeFrom());
                // Both bounds and the sign time are rebuilt from date plus hour, minute and
                // second, which drops fractions of a second. A signature at 10:15:30.700 against a
                // lower bound of 10:15:30.200 therefore compares as equal and passes.
                DateTime d1 = signedFrom.getDate().addHours(signedFrom.getHour()).addMinutes(signedFrom.getMinute()).addSeconds(signedFrom.getSecond());
                DateTime signTime = DateTime.fromJava((Date) signature.getSignTime().clone());
                DateTime d2 = signTime.getDate().addHours(signTime.getHour()).addMinutes(signTime.getMinute()).addSeconds(signTime.getSecond());
                result = DateTime.op_GreaterThanOrEqual(d2, d1);
            }
            // The upper bound is inclusive in the same way, with the same whole-second rounding.
            if (result && digital.getSignDateTimeTo() != null) {
                DateTime signedTo = DateTime.fromJava((Date) digital.getSignDateTimeTo().clone());
                DateTime d1 = signedTo.getDate().addHours(signedTo.getHour()).addMinutes(signedTo.getMinute()).addSeconds(signedTo.getSecond());
                DateTime signTime = DateTime.fromJava((Date) signature.getSignTime().clone());
                DateTime d2 = signTime.getDate().addHours(signTime.getHour()).addMinutes(signTime.getMinute()).addSeconds(signTime.getSecond());
                result = DateTime.op_LessThanOrEqual(d2, d1);
            }
            if (result && !StringExtensions.isNullOrEmpty(digital.getComments())) {
                // Comments must match exactly and case-sensitively; a signature with null comments
                // fails this filter.
                result = digital.getComments().equals(signature.getComments());
            }
            if (result && !StringExtensions.isNullOrEmpty(digital.getSubjectName())) {
                // The subject filter passes when the signature's subject contains the option's
                // text, for example option text "QA" matches a subject "CN=QA Team"; a null
                // subject fails.
                result = signature.getSubjectName() != null ? signature.getSubjectName().contains(digital.getSubjectName()) : false;
            }
            if (result && !StringExtensions.isNullOrEmpty(digital.getIssuerName())) {
                // The issuer filter uses the same containment rule, and a null issuer fails.
                result = signature.getIssuerName() != null ? signature.getIssuerName().contains(digital.getIssuerName()) : false;
            }
            if (result && digital.getCertificate() != null && signature.getCertificateHolder() != null && signature.getCertificateHolder().getCertificate() != null) {
                result = signature.isValid();
            }
            digital.setValid(result);
        }
        return result;
    }

    @Override
    public boolean verify(VerifyTask context) {
        final com.belvovio.signature.internal.layout5.Document document = Operators.as(context.getDocumentContext().getDocument(), Document.class);
        for (VerifyOptions options : context.getVerifyOptions().getDigitalOptions()) {
            // Every option starts invalid, so only matches found in this run count.
            options.setValid(false);
        }
        // try every signature against each digital option that is not valid yet
        for (com.belvovio.signature.internal.layout5.DigitalSignature signature : document.getDigitalSignatures()) {
            if (signature != null) {
                for (VerifyOptions verifyOptions : context.getVerifyOptions().getDigitalOptions()) {
                    // An option already matched by an earlier signature is not checked again.
                    if (!verifyOptions.isValid()) {
                        try {
                            boolean matches = this.isSignatureMatch(Operators.as(verifyOptions, DigitalVerifyOptions.class), signature);
                            verifyOptions.setValid(matches);
                        } catch (Exception ex) {
                            throw new RuntimeException(ex);
                        }
                    }
                    // A false progress report stops offering this signature to further options;
                    // the next signature is still processed.
                    if (!context.reportProgress()) {
                        break;
                    }
                }
            }
        }
        // The result is read from the task's options collection, not built from the individual
        // match results above.
        return context.getVerifyOptions().isValid();
    }

    @Override
    public final List<VerifyOptions> getOptions(VerifyTask context) {
        return context.getVerifyOptions().getDigitalOptions();
    }

    public static DigitalSignatureVerifier newInstance() {
        return getInstance(DigitalSignatureVerifier.class);
    }
}
