package com.belvovio.signature.options.verify;

import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents options for barcode signature verification.
 */
public class BarcodeVerifyOptions extends TextVerifyOptions
{
    /**
     * Null means every barcode type is read.
     */
    private BarcodeType encodeType;

    /**
     * Gets the barcode type to verify.
     */
    @Public
    public final BarcodeType getEncodeType()
    {
        return encodeType;
    }

    @Public
    public final void setEncodeType(BarcodeType value)
    {
        encodeType = value;
    }

    /**
     * Initializes a new instance of the BarcodeVerifyOptions class.
     */
    @Public
    public BarcodeVerifyOptions()
    {
        // barcode signature type
        super(SignatureType.Barcode);
        setEncodeType(null);
    }

    /**
     * Initializes a new instance of the BarcodeVerifyOptions class.
     *
     * @param encodeType Barcode type to verify.
     * @param text Barcode text to verify.
     */
    @Public
    public BarcodeVerifyOptions(BarcodeType encodeType, String text)
    {
        this();
        setEncodeType(encodeType);
        setText(text);
    }

    /**
     * A verified barcode area becomes a barcode signature of the verified type with the found text.
     */
    @Override
    protected BaseSignature createSignature(SignatureArea area)
    {
        return new BarcodeSignature(getEncodeType(), area.getText());
    }
}
