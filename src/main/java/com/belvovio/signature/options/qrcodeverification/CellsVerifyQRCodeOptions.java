package com.belvovio.signature.options.qrcodeverification;

import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

/**
 * Excel document QR Code verification options class
 */
public class CellsVerifyQRCodeOptions extends VerifyQRCodeOptions {

    /**
     * Initializes a new instance of the {@link CellsVerifyQRCodeOptions} class
     */
    @Public
    public CellsVerifyQRCodeOptions() {
        // The base constructor has already set text to empty and encode type to null, so a new
        // instance starts with both at those values.
        setText(StringExtensions.Empty);
    }

    /**
     * Initializes a new instance of the {@link CellsVerifyQRCodeOptions} class
     * @param text text to verify
     */
    @Public
    public CellsVerifyQRCodeOptions(String text) {
        super();
        // super() first sets text to empty; this call replaces it with the given text.
        setText(text);
    }

    /**
     * Initializes a new instance of the {@link CellsVerifyQRCodeOptions} class
     * @param text text to verify
     * @param encodeType type of QR Code encoding
     */
    @Public
    public CellsVerifyQRCodeOptions(String text, QRCodeType encodeType){
        super();
        setText(text);
        // Runs after super(), which sets encode type to null, so the argument replaces that null
        // and a null argument leaves it null.
        setEncodeType(encodeType);
    }

    @Override
    @Public
    public String toString(){
        return StringExtensions.format("CellsVerifyQRCodeOptions: IsValid={0}, VerifyAllPages={1}, Text={2}, PageN = {3}",
                Operators.boxing(isValid()), Operators.boxing(getVerifyAllPages()), getText(), Operators.boxing(getDocumentPageNumber()));
    }
}
