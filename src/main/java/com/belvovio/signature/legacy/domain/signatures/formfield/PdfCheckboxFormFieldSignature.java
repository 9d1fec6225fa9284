package com.belvovio.signature.legacy.domain.signatures.formfield;

import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.CheckboxField;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.legacy.options.SignOptions;
import com.belvovio.signature.legacy.options.formfieldsearch.PdfSearchFormFieldOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Checkbox field signature
 */
public final class PdfCheckboxFormFieldSignature extends FormFieldSignature {
    private boolean checked;

    /**
     * Gets the checked state of the check box field.
     *
     * @return The checked state of the check box field.
     */
    @Public
    public final boolean getChecked() {
        return this.checked;
    }

    /**
     * Sets the checked state of the check box field.
     *
     * @param value The checked state of the check box field.
     */
    @Public
    public final void setChecked(boolean value) {
        this.checked = value;
    }

    /**
     * Constructor
     *
     * @param name Field's name
     */
    @Public
    public PdfCheckboxFormFieldSignature(String name) {
        // Type code 1 marks a checkbox field. The checked state stays false until it is set.
        super(name, 1);
    }

    /**
     * Constructor
     *
     * @param name  Field's name
     * @param value Field's value
     */
    @Public
    public PdfCheckboxFormFieldSignature(String name, boolean value) {
        super(name, 1);
        this.setChecked(value);
    }

    /**
     * Creates and returns deep clone of the signature object
     *
     * @return a clone of this object.
     */
    @Override
    @Public
    public Object deepClone() {
        return new PdfCheckboxFormFieldSignature(this.getName(), this.getChecked());
    }

    /**
     * Gets the value of the field signature.
     *
     * @return The value of the field signature.
     */
    @Override
    public Object getValueObject() {
        return this.getChecked();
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
        CheckboxField field = new CheckboxField(page, box);
        // Page number and field count feed getFieldName, so the page suffix appears only when
        // count exceeds 1.
        String fieldName = getFieldName(page.getNumber(), count);
        field.setName(fieldName);
        // The export value is the field name itself.
        field.setValue(fieldName);
        field.setChecked(getChecked());

        return field;
    }

    /**
     * Extracts signature from PDF field instance
     *
     * @param options Form field search options
     * @param field   PDF field instance
     * @return signature  Field signature instance
     */
    public static FormFieldSignature fromField(PdfSearchFormFieldOptions options, Field field) {
        PdfCheckboxFormFieldSignature signature = null;
        // A null result from the cast is treated as meaning the field is not a checkbox.
        CheckboxField checkboxField = Operators.as(field, CheckboxField.class);
        // Every filter must pass: matchesType with the checkbox code 1, matchesName on the name and matchesBooleanValue on the
        // checked state. Any failure leaves the result null.
        if (checkboxField != null && options.matchesType(1) && options.matchesName(field.getName()) && options.matchesBooleanValue(checkboxField.getChecked())) {
            signature = new PdfCheckboxFormFieldSignature(checkboxField.getName(), checkboxField.getChecked());
        }

        // Null means the field did not match.
        return signature;
    }
}
