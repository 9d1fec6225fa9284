/*
 * Verifies the stamps on one page, obtained from the task's PdfContentEditor, against the search
 * text and an optional signature id. The page entry gets the editor from the task and runs
 * verifyStamps for that page number. A stamp passes when its text matches the options' match type
 * and, if an id above zero is given, its stamp id is equal to it. The first passing stamp ends the
 * scan. Text checks are recorded with index 1.
 */
package com.belvovio.signature.impl.verify;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.handlers.ShapeVerifier;
import com.belvovio.signature.handlers.VerifyDispatcher;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.facades.PdfContentEditor;
import com.belvovio.signature.internal.c.a.pd.facades.StampInfo;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

public class StampVerifier extends InstanceRegistry<StampVerifier> implements ShapeVerifier
{

	@Override
	public final boolean verify(VerifyTask verifyTask, int pageNumber, Object stamp, VerifyOptions options)
    {
		TextVerifyOptions textOptions = Operators.as(options, TextVerifyOptions.class);
		// The editor comes from the task rather than the passed stamp object; the check below
		// returns false when it is null.
		PdfContentEditor contentEditor = verifyTask.getOrCreateContentEditor();

        boolean canVerify = textOptions != null && contentEditor != null;
        if (canVerify) {
            canVerify = verifyStamps(textOptions, contentEditor, pageNumber);
        }

        return canVerify;
    }

    private boolean verifyStamps(TextVerifyOptions textOptions, PdfContentEditor editor, int pageNumber) {
        // Nothing is requested unless there is search text or a positive signature id; in that
        // case the method returns false without reading any stamps.
        boolean isRequested = !StringExtensions.isNullOrEmpty(textOptions.getText()) || textOptions.getSignatureID() > 0;
        boolean isSignatureVerified = isRequested;
        if (!isRequested) {
            return isSignatureVerified;
        }
        
        // Only stamps of the given page number are examined, in the order the editor returns them.
        for (StampInfo item : editor.getStamps(pageNumber)) {
            String text = item != null ? item.getText() : null;

            isSignatureVerified = isSignatureVerified || true;
            // The text check records a result for each stamp it examines, with the stamp details
            // applied to the area.
            if (isSignatureVerified && !StringExtensions.isNullOrEmpty(textOptions.getText())) {
                SignatureArea signArea = BarcodeVerifier.validateText(text, textOptions.getText(), textOptions.getMatchType(), null);
                signArea.applyStamp(item);
                signArea.setIndex(1);
                textOptions.addResult(signArea);
                isSignatureVerified = signArea.isValid();
            }

            // The id is checked only after the text passes. For example, with text matching and
            // signature id 7, a stamp with id 7 passes, while a stamp with id 8 fails.
            if (isSignatureVerified && textOptions.getSignatureID() > 0) {
                isSignatureVerified = item.getStampId() == textOptions.getSignatureID();
            }

            if (isSignatureVerified) {
                return isSignatureVerified;
            }
        }

        // Reached when no stamp passed, including when the page has no stamps.
        return false;
    }
    	
    /**
     * Delegates to VerifyDispatcher with a null first argument and this verifier.
     */
    public final boolean verify(VerifyTask verifyTask, VerifyOptions options) throws Exception
    {
        return VerifyDispatcher.verify(null, this, verifyTask, options);
    }

	@Override
	protected Class<StampVerifier> getClazz() {
		return StampVerifier.class;
	}

	public static StampVerifier create() {
		return getInstance(StampVerifier.class);
	}

}
