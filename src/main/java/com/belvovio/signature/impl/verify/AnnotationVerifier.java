/*
 * Decides whether one markup annotation satisfies text verify options, on behalf of the free text
 * and text sticker verifiers. The search text, if any, is matched first against the annotation's
 * title, subject and contents, and each attempt is recorded as a result. Then, when extensions of
 * the type matching the index are supplied, each non-empty extension field must equal the
 * annotation's field exactly, and for stickers the icon must also match. Every later check is
 * guarded by the running isTextVerified flag, so once a check fails, the checks after it are
 * skipped. Each recorded SignatureArea carries the index, so callers can tell annotation kinds
 * apart.
 */
package com.belvovio.signature.impl.verify;

import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.impl.text.StampUtils;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.MarkupAnnotation;
import com.belvovio.signature.internal.c.a.pd.TextAnnotation;
import com.belvovio.signature.internal.c.a.pd.TextIconConverter;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;
import com.belvovio.signature.options.verifyextensions.PdfTextAnnotationVerifyExtensions;
import com.belvovio.signature.options.verifyextensions.PdfTextStickerVerifyExtensions;
import com.belvovio.signature.options.verifyextensions.VerifyExtensions;

class AnnotationVerifier
{
    // index 3 is used for free text annotations, index 4 for text stickers
    static boolean verifyAnnotation(TextVerifyOptions textOptions, MarkupAnnotation markupAnnotation, VerifyExtensions extensions, int index)
    {
        // Starts as true so that, with no search text, only the extension checks decide; with no
        // search text and no matching extensions the annotation passes.
        boolean isTextVerified = true;
        if (!StringExtensions.isNullOrEmpty(textOptions.getText()))
        {
            // All three fields are validated and each adds its own result even when an earlier one
            // already matched, because every call runs before the OR below.
            boolean isTitleCheckPassed = verifyText(textOptions, markupAnnotation.getTitle(), textOptions.getText(), textOptions.getMatchType(), index);
            boolean isSubjectCheckPassed = verifyText(textOptions, markupAnnotation.getSubject(), textOptions.getText(), textOptions.getMatchType(), index);
            boolean isContentCheckPassed = verifyText(textOptions, markupAnnotation.getContents(), textOptions.getText(), textOptions.getMatchType(), index);

            // One matching field is enough: for example, title fails, subject fails and contents
            // match gives true.
            isTextVerified = isTitleCheckPassed || isSubjectCheckPassed || isContentCheckPassed;
        }

        // The extensions are cast to the free text type; the null check skips the block when that
        // cast yields null.
        if (extensions != null && index == 3)
        {
            PdfTextAnnotationVerifyExtensions textExtensions = Operators.as(extensions, PdfTextAnnotationVerifyExtensions.class);
            if (textExtensions != null)
            {
                if (isTextVerified && !StringExtensions.isNullOrEmpty(textExtensions.getTitle()))
                {
                    // Unlike the search text, which uses the configured match type, extension
                    // fields are compared with exact, case-sensitive equals.
                    isTextVerified = markupAnnotation.getTitle().equals(textExtensions.getTitle());
                    // Only a passing exact check leaves a result entry; addResult drops failures.
                    addResult(textOptions, isTextVerified, markupAnnotation.getTitle(), index);
                }

                if (isTextVerified && !StringExtensions.isNullOrEmpty(textExtensions.getSubject()))
                {
                    isTextVerified = markupAnnotation.getSubject().equals(textExtensions.getSubject());
                    addResult(textOptions, isTextVerified, markupAnnotation.getSubject(), index);
                }

                if (isTextVerified && !StringExtensions.isNullOrEmpty(textExtensions.getContents()))
                {
                    isTextVerified = markupAnnotation.getContents().equals(textExtensions.getContents());
                    addResult(textOptions, isTextVerified, markupAnnotation.getContents(), index);
                }
            }
        }

        // The same chain as above, run against the sticker extensions, with an extra icon check at
        // the end.
        if (extensions != null && index == 4)
        {
            PdfTextStickerVerifyExtensions textExtensions = Operators.as(extensions, PdfTextStickerVerifyExtensions.class);
            if (textExtensions != null)
            {
                if (isTextVerified && !StringExtensions.isNullOrEmpty(textExtensions.getTitle()))
                {
                    isTextVerified = markupAnnotation.getTitle().equals(textExtensions.getTitle());
                    addResult(textOptions, isTextVerified, markupAnnotation.getTitle(), index);
                }

                if (isTextVerified && !StringExtensions.isNullOrEmpty(textExtensions.getSubject()))
                {
                    isTextVerified = markupAnnotation.getSubject().equals(textExtensions.getSubject());
                    addResult(textOptions, isTextVerified, markupAnnotation.getSubject(), index);
                }

                if (isTextVerified && !StringExtensions.isNullOrEmpty(textExtensions.getContents()))
                {
                    isTextVerified = markupAnnotation.getContents().equals(textExtensions.getContents());
                    addResult(textOptions, isTextVerified, markupAnnotation.getContents(), index);
                }

                // The icon is compared only when the extension asks for one and the annotation
                // really is a TextAnnotation; otherwise the flag is left unchanged.
                if (isTextVerified && textExtensions.getIcon() != null)
                {
                    TextAnnotation annotation = Operators.as(markupAnnotation, TextAnnotation.class);
                    if (annotation != null)
                    {
                        // The requested icon value goes through StampUtils.clampRotationCode
                        // before it is compared with the annotation's icon code.
                        isTextVerified = annotation.getIcon() == StampUtils.clampRotationCode( textExtensions.getIcon().intValue());
                        addResult(textOptions, isTextVerified, TextIconConverter.toString(annotation.getIcon()), index);
                    }
                }
            }
        }

        return isTextVerified;
    }

    /**
     * Delegates to BarcodeVerifier.validateText with the options' match type, tags the area with
     * the annotation index and always records it, pass or fail, before returning its validity.
     */
    private static boolean verifyText(VerifyOptions options, String text, String inputText, int matchType, int index)
    {
        SignatureArea signArea = BarcodeVerifier.validateText(text, inputText, matchType, null);
        signArea.setIndex(index);
        options.addResult(signArea);
        return signArea.isValid();
    }

    /**
     * Records only successful exact checks, as a bare area holding the matched text and the index;
     * a failed check adds nothing.
     */
    private static void addResult(TextVerifyOptions textOptions, boolean valid, String text, int index)
    {
        if (valid)
        {
            SignatureArea signArea = new SignatureArea();
            signArea.setValid(valid);
            signArea.setText(text);
            signArea.setIndex(index);
            textOptions.addResult(signArea);
        }
    }
}
