/*
 * Routes each text verify option to a verifier chosen by the option's signature implementation:
 * stamp, annotation, sticker or form field. Each option is set invalid first, and the chosen
 * verifier receives the task along with that option. The overall result is read from the options
 * collection. There are no progress or cancellation checks here, and the single-page verify always
 * returns false.
 */
package com.belvovio.signature.impl.verify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class TextVerifier extends InstanceRegistry<TextVerifier> implements Verifier {
    @Override
    public boolean verify(VerifyTask task) throws Exception {
        for (VerifyOptions tempLoopVarOptions : task.getVerifyOptions().getTextOptions()) {
            TextVerifyOptions options = Operators.as(tempLoopVarOptions, TextVerifyOptions.class);
            if (options != null) {
                // The reset means that an option whose implementation matches no case stays
                // invalid.
                options.setValid(false);

                // Each case gets its verifier from that class's create method, and only these four
                // implementations are handled.
                switch (options.getSignatureImplementation()) {
                    case TextSignatureImplementation.Stamp:
                        StampVerifier.create().verify(task, options);
                        break;
                    case TextSignatureImplementation.Annotation:
                        FreeTextAnnotationVerifier.create().verify(task, options);
                        break;
                    case TextSignatureImplementation.Sticker:
                        TextStickerVerifier.create().verify(task, options);
                        break;
                    case TextSignatureImplementation.FormField:
                        FormTextFieldVerifier.create().verify(task, options);
                        break;
                }
            }
        }

        return task.getVerifyOptions().isValid();
    }

    @Override
    public final List<VerifyOptions> getOptions(VerifyTask task) {
        return task.getVerifyOptions().getTextOptions();
    }
    
    @Override
    public final boolean verify(VerifyTask task, int pageNumber, Object page, VerifyOptions verifyOptions) {
        // Always returns false; text checks run only through verify(task).
        return false;
    }

    @Override
    protected Class<TextVerifier> getClazz() {
        return TextVerifier.class;
    }

    public static TextVerifier create() {
        return getInstance(TextVerifier.class);
    }
}
