/*
 * Verifies text against the free text annotations of a single page, tagging results with index 3.
 * The page entry casts its arguments and hands the page to verifyPage. verifyPage picks up free
 * text extensions when the options carry them and passes each free text annotation to
 * AnnotationVerifier in turn. The first annotation that passes ends the scan. The document-level
 * entry hands this verifier to VerifyDispatcher.
 */
package com.belvovio.signature.impl.verify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.ShapeVerifier;
import com.belvovio.signature.handlers.VerifyDispatcher;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.FreeTextAnnotation;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;
import com.belvovio.signature.options.verifyextensions.PdfTextAnnotationVerifyExtensions;

public class FreeTextAnnotationVerifier extends InstanceRegistry<FreeTextAnnotationVerifier> implements ShapeVerifier
{
    @Override
    protected Class<FreeTextAnnotationVerifier> getClazz()
    {
        return FreeTextAnnotationVerifier.class;
    }

    public static FreeTextAnnotationVerifier create()
    {
        return getInstance(FreeTextAnnotationVerifier.class);
    }

    @Override
    public final boolean verify(VerifyTask verifyTask, int pageNumber, Object page, VerifyOptions options)
    {
        TextVerifyOptions textOptions = Operators.as(options, TextVerifyOptions.class);
        com.belvovio.signature.internal.c.a.pd.Page pdfPage = Operators.as(page, com.belvovio.signature.internal.c.a.pd.Page.class);

        // A page or options object of the wrong type yields false without scanning.
        boolean canVerify = textOptions != null && pdfPage != null;
        if (canVerify)
        {
            canVerify = verifyPage(textOptions, pdfPage);
        }

        return canVerify;
    }

    /**
     * Returns true only when some free text annotation on the page passes; a page with none
     * returns false.
     */
    private boolean verifyPage(TextVerifyOptions textOptions, com.belvovio.signature.internal.c.a.pd.Page pdfPage)
    {
        boolean isTextVerified = false;
        PdfTextAnnotationVerifyExtensions textExtensions = null;
        // Extensions of any other type are ignored and stay null, so only the search text is
        // checked.
        if (textOptions.getExtensions() != null && Operators.is(textOptions.getExtensions(), PdfTextAnnotationVerifyExtensions.class))
        {
            textExtensions = Operators.as(textOptions.getExtensions(), PdfTextAnnotationVerifyExtensions.class);
        }

        for (Annotation  iterable_annotation : pdfPage.getAnnotations())
        {
            Annotation annotation = iterable_annotation;
            // Annotations of other kinds are skipped without adding any result.
            if (!Operators.is(annotation, com.belvovio.signature.internal.c.a.pd.FreeTextAnnotation.class))
            {
                continue;
            }

            FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation)annotation;
            if (freeTextAnnotation != null)
            {
                isTextVerified = AnnotationVerifier.verifyAnnotation(textOptions, freeTextAnnotation, textExtensions, 3);
                // Results already recorded for earlier annotations stay in the options even when a
                // later one passes.
                if (isTextVerified)
                {
                    break;
                }
            }
        }

        return isTextVerified;
    }

    /**
     * Delegates to VerifyDispatcher with a null first argument and this verifier.
     */
    public final boolean verify(VerifyTask verifyTask, VerifyOptions options) throws Exception
    {
        return VerifyDispatcher.verify(null, this, verifyTask, options);
    }
}
