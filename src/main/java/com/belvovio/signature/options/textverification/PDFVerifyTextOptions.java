package com.belvovio.signature.options.textverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * A class to carry options for verifying text for Pdf document
 * </p>
 */
public class PDFVerifyTextOptions extends VerifyTextOptions {
    /**
     * Gets the signature ID.
     */
    @Public
    public final int getSignatureID() {
        return signatureID;
    }
    /**
     * Sets the signature ID.
     */
    @Public
    public final void setSignatureID(int value) {
        signatureID = value;
    }

    private int signatureID;

    /**
     * Gets the type of the signature implementation.
     */
    @Public
    public final int getSignatureImplementation() {
        return signatureImplementation;
    }
    /**
     * Sets the type of the signature implementation.
     */
    @Public
    public final void setSignatureImplementation(int value) {
        signatureImplementation = value;
    }

    private int signatureImplementation;

    /**
     * Text field Title
     */
    @Public
    public final String getFormTextFieldTitle() {
        return formTextFieldTitle;
    }
    /**
     * Text field Title
     */
    @Public
    public final void setFormTextFieldTitle(String value) {
        formTextFieldTitle = value;
    }

    private String formTextFieldTitle;

    /**
     * Gets the text field type.
     */
    @Public
    public final Integer getFormTextFieldType() {
        return formTextFieldType;
    }
    /**
     * Sets the text field type.
     */
    @Public
    public final void setFormTextFieldType(Integer value) {
        formTextFieldType = value;
    }

    /**
     * Null until set; no constructor assigns the form field title or type.
     */
    private Integer formTextFieldType;

    /**
     * Initializes a new instance of the PDFVerifyTextOptions class.
     */
    @Public
    public PDFVerifyTextOptions() {
        super(1);
        setText(StringExtensions.Empty);
        setSignatureID(0);
        setSignatureImplementation(0);
    }

    /**
     * Initializes a new instance of the PDFVerifyTextOptions class.
     *
     * @param text The text.
     */
    @Public
    public PDFVerifyTextOptions(String text) {
        this();
        setText(text);
        setSignatureID(0);
        setSignatureImplementation(0);
    }

    /**
     * Initializes a new instance of the PDFVerifyTextOptions class.
     *
     * @param text        The text.
     * @param signatureID The signature ID.
     */
    @Public
    public PDFVerifyTextOptions(String text, int signatureID) {
        // A plain int argument picks this overload over the Integer one, because Java prefers an
        // exact match to boxing; PDFVerifyTextOptions("a", 5) sets the signature ID, not the
        // implementation.
        this();
        setText(text);
        setSignatureID(signatureID);
        setSignatureImplementation(0);
    }

    /**
     * Initializes a new instance of the PDFVerifyTextOptions class.
     *
     * @param text              The text.
     * @param signatureImplementation The type of signature implementation.
     */
    @Public
    public PDFVerifyTextOptions(String text, Integer signatureImplementation) {
        this();
        setText(text);
        setSignatureID(0);
        // Reached only with an Integer-typed argument such as Integer.valueOf(5); the value is
        // unboxed here, so a null argument throws NullPointerException.
        setSignatureImplementation(signatureImplementation);
    }

    /**
     * Returns a string that represents the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    @Public
    public String toString() {
        // Omits the signature implementation, match type and form field values.
        return StringExtensions.format("PDFVerifyTextOptions: VerifyAllPages={0}, Text={1}, SignatureID={2}. PageN = {3}",
                getVerifyAllPages(), getText(), getSignatureID(), getDocumentPageNumber());
    }

}
