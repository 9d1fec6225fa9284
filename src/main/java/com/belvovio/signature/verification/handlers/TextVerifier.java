/*
 * Runs text verification for each TextVerifyOptions in the task by clearing its validity and
 * handing it to TextSearchVerifier, which records results and validity on the option. Entries in
 * the text list of any other type are skipped.
 */
package com.belvovio.signature.verification.handlers;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class TextVerifier extends InstanceRegistry<TextVerifier> implements Verifier {

    public static TextVerifier newInstance() {
        return getInstance(TextVerifier.class);
    }

    @Override
    public final boolean verify(VerifyTask context, int option, Object entity, VerifyOptions verifyOptions) {
        return false;
    }

    @Override
    protected Class<TextVerifier> getClazz() {
        return TextVerifier.class;
    }

    @Override
    public boolean verify(VerifyTask context) throws Exception {
        for (VerifyOptions options : context.getVerifyOptions().getTextOptions()) {
            final TextVerifyOptions textOptions = Operators.as(options, TextVerifyOptions.class);
            if (textOptions != null) {
                textOptions.setValid(false);
                // The boolean this call returns is ignored; the option itself carries the outcome,
                // which the task's options collection reports below.
                TextSearchVerifier.newInstance().verify(context, textOptions);
            }
        }
        return context.getVerifyOptions().isValid();
    }

    @Override
    public final List<VerifyOptions> getOptions(VerifyTask context) {
        return context.getVerifyOptions().getTextOptions();
    }
}
