package com.belvovio.signature.legacy.domain.signatures.formfield;

import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextBoxField;
import com.belvovio.signature.legacy.options.SignOptions;
import com.belvovio.signature.legacy.options.formfieldsearch.PdfSearchFormFieldOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Text field signature
 */
public final class PdfTextFormFieldSignature extends FormFieldSignature {
    private String text;

    /**
     * Gets the text value.
     *
     * @return The text value.
     */
    @Public
    public final String getText() {
        return this.text;
    }

    /**
     * Sets the text value.
     *
     * @param value The text value.
     */
    @Public
    public final void setText(String value) {
        this.text = value;
    }

    /**
     * Constructor
     *
     * @param name Field's name
     */
    @Public
    public PdfTextFormFieldSignature(String name) {
        // Type code 0 marks a text field. The text stays null until it is set.
        super(name, 0);
    }

    /**
     * Constructor
     *
     * @param name Field's name
     * @param text Field's text value
     */
    @Public
    public PdfTextFormFieldSignature(String name, String text) {
        super(name, 0);
        this.setText(text);
    }

    /**
     * Creates and returns deep clone of the signature object
     *
     * @return a clone of this object.
     */
    @Override
    @Public
    public Object deepClone() {
        return new PdfTextFormFieldSignature(this.getName(), this.getText());
    }

    /**
     * Gets the value of the field signature.
     *
     * @return The value of the field signature.
     */
    @Override
    public Object getValueObject() {
        return this.getText();
    }

    /**
     * Creates PDF format field instance
     *
     * @param options SignOptions Signing options
     * @param page    PDF document page where field to be created
     * @param box     PDF document location
     * @param count   PDF fields count inside document
     * @return field   PDF format field instance
     */
    @Override
    public Field createField(SignOptions options, Page page, Rectangle box, int count) {
        TextBoxField field = new TextBoxField(page, box);
        // The name follows getFieldName: it gets the page-number suffix only when count exceeds 1.
        String fieldName = getFieldName(page.getNumber(), count);
        field.setName(fieldName);
        // The generated name also goes to setPartialName. The text goes into the field value; a null text is
        // passed on unchanged.
        field.setPartialName(fieldName);
        field.setValue(getText());

        return field;
    }

    /**
     * Extracts signature from PDF field instance
     *
     * @param options Form field search options
     * @param field   PDF field instance
     * @return signature Field signature instance
     */
    public static FormFieldSignature fromField(PdfSearchFormFieldOptions options, Field field) {
        PdfTextFormFieldSignature signature = null;

        // A null cast result means the field is not a text box.
        TextBoxField textField = Operators.as(field, TextBoxField.class);
        // Needs matchesType with the text code 0, a name match in matchesName and a value match in matchesStringValue. Otherwise
        // null is returned.
        if (textField != null && textField != null && options.matchesType(0) && options.matchesName(field.getName()) && options.matchesStringValue(field.getValue())) {
            // The signature keeps the field's current value as its text.
            signature = new PdfTextFormFieldSignature(textField.getName(), textField.getValue());
        }

        return signature;
    }
}
