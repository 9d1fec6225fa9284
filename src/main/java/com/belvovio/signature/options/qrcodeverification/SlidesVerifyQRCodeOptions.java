package com.belvovio.signature.options.qrcodeverification;

import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

/**
 * Slides document QR Code verification options class
 */
public class SlidesVerifyQRCodeOptions extends VerifyQRCodeOptions {

    /**
     * Initializes a new instance of the {@link SlidesVerifyQRCodeOptions} class
     */
    @Public
    public SlidesVerifyQRCodeOptions() {
        // The base constructor has already set text to empty and encode type to null, so a new
        // instance starts with both at those values.
        setText(StringExtensions.Empty);
    }

    /**
     * Initializes a new instance of the {@link SlidesVerifyQRCodeOptions} class
     * @param text text to verify
     */
    @Public
    public SlidesVerifyQRCodeOptions(String text) {
        super();
        // super() first sets text to empty; this call replaces it with the given text.
        setText(text);
    }

    /**
     * Initializes a new instance of the {@link SlidesVerifyQRCodeOptions} class
     * @param text text to verify
     * @param encodeType type of QR Code encoding
     */
    @Public
    public SlidesVerifyQRCodeOptions(String text, QRCodeType encodeType) {
        super();
        setText(text);
        // Runs after super(), which sets encode type to null, so the argument replaces that null
        // and a null argument leaves it null.
        setEncodeType(encodeType);
    }

    @Override
    @Public
    public String toString(){
        return StringExtensions.format("SlidesVerifyQRCodeOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
                Operators.boxing(getVerifyAllPages()), getText(), Operators.boxing(getDocumentPageNumber()));
    }
}
