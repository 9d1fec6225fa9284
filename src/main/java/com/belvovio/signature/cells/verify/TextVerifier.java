/*
 * Runs text verification for each text option through TextShapeVerifier. Each TextVerifyOptions is
 * reset to invalid and handed to TextShapeVerifier.verifyContext, and the overall result is then
 * read from the options collection.
 */
package com.belvovio.signature.cells.verify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.Verifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.util.Iterator;

public class TextVerifier extends InstanceRegistry<TextVerifier> implements Verifier {
    @Override
    public boolean verify(VerifyTask context) {
        Iterator iterator = context.getVerifyOptions().getTextOptions().iterator();
        try {
            while (iterator.hasNext()) {
                // Entries that are not TextVerifyOptions are skipped and keep their current state.
                final TextVerifyOptions options = Operators.as((VerifyOptions) iterator.next(), TextVerifyOptions.class);
                if (options != null) {
                    options.setValid(false);
                    // The boolean returned here is not used; the outcome comes from the options'
                    // state at the end.
                    TextShapeVerifier.create().verifyContext(context, options);
                }
            }
        } catch (Exception ex) {
            // Any exception is rethrown as RuntimeException carrying only its message.
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return context.getVerifyOptions().isValid();
    }

    @Override
    public final List<VerifyOptions> getOptions(VerifyTask context) {
        return context.getVerifyOptions().getTextOptions();
    }

    @Override
    public final boolean verify(VerifyTask context, int pageNumber, Object item, VerifyOptions verifyOptions) {
        // Returns false for every page-level call; text checks run through verify(VerifyTask).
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
