package com.belvovio.signature.legacy.domain.signatures.formfield;

import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.SignatureField;
import com.belvovio.signature.legacy.options.SignOptions;
import com.belvovio.signature.legacy.options.formfieldsearch.PdfSearchFormFieldOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Digital/electronic signature field signature
 */
public final class PdfDigitalFormFieldSignature extends FormFieldSignature {
    /**
     * This is set only by the package constructor that reads a document field. Public construction
     * leaves it false.
     */
    private boolean signed;

    /**
     * Gets the signed state of the digital/electronic signature field.
     *
     * @return The signed state of the digital/electronic signature field.
     */
    @Public
    public final boolean getSigned() {
        return this.signed;
    }

    /**
     * Sets the signed state of the digital/electronic signature field.
     *
     * @param value The signed state of the digital/electronic signature field.
     */
    private void setSigned(boolean value) {
        this.signed = value;
    }

    /**
     * Constructor
     *
     * @param name Field's name
     */
    @Public
    public PdfDigitalFormFieldSignature(String name) {
        // Type code 2 marks a digital signature field.
        super(name, 2);
    }

    /**
     * Creates and returns deep clone of the signature object
     *
     * @return a clone of this object.
     */
    @Override
    @Public
    public Object deepClone() {
        return new PdfDigitalFormFieldSignature(this.getName());
    }

    /**
     * Gets the value of the field signature.
     *
     * @return The value of the field signature.
     */
    @Override
    public Object getValueObject() {
        // This kind carries no value, so getValue always returns null.
        return null;
    }

    /**
     * Creates PDF format field instance
     *
     * @param options Signing options
     * @param page    PDF document page where field to be created
     * @param box     PDF document location
     * @param count   PDF fields count inside document
     * @return field   PDF format field instance
     */
    @Override
    public Field createField(SignOptions options, Page page, Rectangle box, int count) {
        SignatureField field = new SignatureField(page, box);
        String fieldName = getFieldName(page.getNumber(), count);
        field.setName(fieldName);
        // The same generated name is passed to setPartialName and stored as the value.
        field.setPartialName(fieldName);
        field.setValue(fieldName);

        return field;
    }

    PdfDigitalFormFieldSignature(SignatureField docField) {
        this(docField.getName());
        // The field counts as signed when getSignature on the document field returns non-null.
        this.setSigned(docField.getSignature() != null);
    }

    /**
     * Extracts signature from PDF field instance
     *
     * @param options Form field search options
     * @param field   PDF field instance
     * @return signature  Field signature instance
     */
    public static FormFieldSignature fromField(PdfSearchFormFieldOptions options, Field field) {
        PdfDigitalFormFieldSignature signature = null;

        // A null field yields null without consulting the options.
        if (field != null) {
            SignatureField sigField = Operators.as(field, SignatureField.class);
            // Matches only when options.getValue() is null, because this kind has no value to
            // compare. matchesType uses this type's code 2.
            if (sigField != null && options.matchesType(2) && options.matchesName(field.getName()) && options.getValue() == null) {
                signature = new PdfDigitalFormFieldSignature(sigField);
            }
        }

        // Null means no match.
        return signature;
    }
}
