/*
 * Verifies text against the text sticker annotations of a single page, tagging results with index
 * 4. The page entry casts its arguments and calls verifyPage. verifyPage picks up sticker
 * extensions, which can also constrain the icon, and passes each text annotation to
 * AnnotationVerifier until one passes. The document-level entry delegates to VerifyDispatcher.
 */
package com.belvovio.signature.impl.verify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.ShapeVerifier;
import com.belvovio.signature.handlers.VerifyDispatcher;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.TextAnnotation;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;
import com.belvovio.signature.options.verifyextensions.PdfTextStickerVerifyExtensions;

public class TextStickerVerifier extends InstanceRegistry<TextStickerVerifier> implements ShapeVerifier
{
    
    @Override
    public final boolean verify(VerifyTask verifyTask,int pageNumber, Object page, VerifyOptions options)
    {
    	TextVerifyOptions textOptions = Operators.as(options, TextVerifyOptions.class);
		com.belvovio.signature.internal.c.a.pd.Page pdfPage = Operators.as(page, com.belvovio.signature.internal.c.a.pd.Page.class);

		// Options or a page of the wrong type give false without scanning.
		boolean canVerify = textOptions != null && pdfPage != null;
		if (canVerify)
		{
		    canVerify = verifyPage(textOptions, pdfPage);
		}

		return canVerify;

    }
    
    /**
     * Returns true only when some sticker on the page passes; a page without stickers returns
     * false.
     */
    private boolean verifyPage(TextVerifyOptions textOptions, com.belvovio.signature.internal.c.a.pd.Page pdfPage)
    {
        boolean isTextVerified = false;
        PdfTextStickerVerifyExtensions textExtensions = null;
        // Extensions of any other type are left null, so only the search text decides.
        if (textOptions.getExtensions() != null && Operators.is(textOptions.getExtensions(), PdfTextStickerVerifyExtensions.class))
        {
            textExtensions = Operators.as(textOptions.getExtensions(), PdfTextStickerVerifyExtensions.class);
        }

        for (Annotation  iterable_annotation : pdfPage.getAnnotations())
        {
            Annotation annotation = iterable_annotation;
            // Annotations that are not text stickers are skipped without recording results.
            if (!Operators.is(annotation, TextAnnotation.class))
            {
                continue;
            }

            TextAnnotation textAnnotation = (TextAnnotation)annotation;
            if (textAnnotation != null)
            {
                isTextVerified = AnnotationVerifier.verifyAnnotation(textOptions, textAnnotation, textExtensions, 4);
                // Stops at the first passing sticker; results recorded for earlier stickers remain
                // in the options.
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
	public final boolean verify(VerifyTask vt, VerifyOptions o) throws Exception {
		return VerifyDispatcher.verify(null, this, vt, o);
	}

	@Override
	protected Class<TextStickerVerifier> getClazz() {
		return TextStickerVerifier.class;
	}

	public static TextStickerVerifier create() {
		return getInstance(TextStickerVerifier.class);
	}
}
