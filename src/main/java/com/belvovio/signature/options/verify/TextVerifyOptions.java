package com.belvovio.signature.options.verify;

import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents options for text signature verification.
 */
public class TextVerifyOptions extends VerifyOptions
{
    private String text;

    /**
     * Gets the text to verify.
     */
    @Public
    public final String getText()
    {
        return text;
    }

    @Public
    public final void setText(String value)
    {
        text = value;
    }

    private int matchType;

    /**
     * Gets the text match type (a TextMatchType value); 0 is exact.
     */
    @Public
    public final int getMatchType()
    {
        return matchType;
    }

    @Public
    public final void setMatchType(int value)
    {
        matchType = value;
    }

    private int signatureImplementation;

    /**
     * Gets the implementation of the text signature to verify (a TextSignatureImplementation
     * value: 1 stamp, 3 annotation, 4 sticker, 5 form field, 6 native ...); 0 selects none.
     */
    @Public
    public final int getSignatureImplementation()
    {
        return signatureImplementation;
    }

    @Public
    public final void setSignatureImplementation(int value)
    {
        signatureImplementation = value;
    }

    private int signatureID;

    /**
     * Gets the stamp id of the signature to verify; 0 or less means any.
     */
    @Public
    public final int getSignatureID()
    {
        return signatureID;
    }

    @Public
    public final void setSignatureID(int value)
    {
        signatureID = value;
    }

    private String formTextFieldTitle;

    /**
     * Gets the title (name) of the form field to verify; empty means any.
     */
    @Public
    public final String getFormTextFieldTitle()
    {
        return formTextFieldTitle;
    }

    @Public
    public final void setFormTextFieldTitle(String value)
    {
        formTextFieldTitle = value;
    }

    private Integer formTextFieldType;

    /**
     * Gets the type of the form field to verify; null means any.
     */
    @Public
    public final Integer getFormTextFieldType()
    {
        return formTextFieldType;
    }

    @Public
    public final void setFormTextFieldType(Integer value)
    {
        formTextFieldType = value;
    }

    /**
     * Initializes a new instance of the TextVerifyOptions class with empty text and exact match.
     */
    @Public
    public TextVerifyOptions()
    {
        // text signature type
        this(SignatureType.Text);
    }

    /**
     * Initializes a new instance of the TextVerifyOptions class.
     *
     * @param text Text to verify.
     */
    @Public
    public TextVerifyOptions(String text)
    {
        this();
        setText(text);
    }

    /**
     * Used by the barcode and QR code options, which verify the text of their codes.
     *
     * @param type The signature type.
     */
    TextVerifyOptions(int type)
    {
        super(type);
        setText(StringExtensions.Empty);
        setMatchType(0);
        setSignatureImplementation(0);
        setSignatureID(0);
        setFormTextFieldTitle(null);
        setFormTextFieldType(null);
    }

    /**
     * A verified text area becomes a text signature with the found text.
     */
    @Override
    protected BaseSignature createSignature(SignatureArea area)
    {
        TextSignature signature = new TextSignature();
        signature.setText(area.getText());
        return signature;
    }
}
