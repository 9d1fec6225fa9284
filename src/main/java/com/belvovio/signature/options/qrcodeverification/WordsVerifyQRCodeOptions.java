package com.belvovio.signature.options.qrcodeverification;

import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

/**
 * Words document QR Code verification options class
 */
public class WordsVerifyQRCodeOptions extends VerifyQRCodeOptions {

    /**
     * Initializes a new instance of the {@link WordsVerifyQRCodeOptions} class
     */
    @Public
    public WordsVerifyQRCodeOptions() {
        setText(StringExtensions.Empty);
    }

    /**
     * Initializes a new instance of the {@link WordsVerifyQRCodeOptions} class
     * @param text text to verify
     */
    @Public
    public WordsVerifyQRCodeOptions(String text) {
    	// Chains to the no-argument constructor, so text is set to empty before the given text
    	// replaces it.
    	this();
        setText(text);
    }

    /**
     * Initializes a new instance of the {@link WordsVerifyQRCodeOptions} class
     * @param text text to verify
     * @param encodeType type of QR Code encoding
     */
    @Public
    public WordsVerifyQRCodeOptions(String text, QRCodeType encodeType) {
        // The base constructor runs implicitly first and sets text to empty and encode type to
        // null; these calls then replace both.
        setText(text);
        setEncodeType(encodeType);
    }

    @Override
    @Public
    public String toString(){
        return StringExtensions.format("WordsVerifyQRCodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
                Operators.boxing(getVerifyAllPages()), getText(), Operators.boxing(getDocumentPageNumber()));
    }
}
