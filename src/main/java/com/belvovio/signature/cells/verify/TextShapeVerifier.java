/*
 * Matches expected text against the text of text-box and rectangle shapes on a worksheet. The
 * per-page verify accepts only a Worksheet with TextVerifyOptions and calls verifyShapes.
 * verifyContext lets TextVerifier run one options object through VerifyDispatcher with this
 * verifier. Each candidate shape's text goes to validateText with the options' match type, and the
 * resulting area is stored on the options.
 */
package com.belvovio.signature.cells.verify;

import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.VerifyDispatcher;
import com.belvovio.signature.handlers.ShapeVerifier;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.shapes4.Shape;
import com.belvovio.signature.internal.shapes4.Worksheet;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.shapes4.AutoShapeType;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class TextShapeVerifier extends InstanceRegistry<TextShapeVerifier> implements ShapeVerifier {
    @Override
    public final boolean verify(VerifyTask context, int pageNumber, Object item, VerifyOptions verifyOptions) {
        final Worksheet document = Operators.as(item, Worksheet.class);
        TextVerifyOptions textOptions = Operators.as(verifyOptions, TextVerifyOptions.class);
        boolean isValid = (document != null) && (textOptions != null);
        if (isValid) {
            isValid = verifyShapes(document, textOptions);
        }
        return isValid;
    }

    public final boolean verifyShapes(Worksheet document, TextVerifyOptions textOptions) {
        // A null or empty expected text fails without looking at any shape.
        boolean isValid = !StringExtensions.isNullOrEmpty(textOptions.getText());
        if (isValid) {
            isValid = false;
            for (Shape page : (Iterable<Shape>) document.getShapes()) {
                // only shapes of type 202 or 1 are checked
                if (page.getType() == AutoShapeType.TextBox || page.getType() == AutoShapeType.Rectangle) {
                    // Every checked shape adds its area to the options, matching or not, each with
                    // index 1 and the shape's placement. Scanning stops at the first match, and
                    // the return value is that of the last checked shape, or false when none
                    // qualifies.
                    SignatureArea verifiedArea = com.belvovio.signature.domain.rendering.BarcodeVerifier.validateText(
                            page.getText(),
                            textOptions.getText(),
                            textOptions.getMatchType(),
                            null);
                    verifiedArea.applyLegacyShape(page);
                    verifiedArea.setIndex(1);
                    textOptions.addResult(verifiedArea);
                    isValid = verifiedArea.isValid();
                    if (verifiedArea.isValid()) {
                        break;
                    }
                }
            }
        }
        return isValid;
    }

    public final boolean verifyContext(VerifyTask context, VerifyOptions verifyOptions) throws Exception {
        // Dispatches with no option type, using the given options.
        return VerifyDispatcher.dispatchWithOptions(null, this, context, verifyOptions);
    }

    @Override
    protected Class<TextShapeVerifier> getClazz() {
        return TextShapeVerifier.class;
    }

    public static TextShapeVerifier create() {
        return getInstance(TextShapeVerifier.class);
    }
}
