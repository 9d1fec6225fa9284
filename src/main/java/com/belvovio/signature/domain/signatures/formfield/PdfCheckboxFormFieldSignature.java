package com.belvovio.signature.domain.signatures.formfield;

import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.CheckboxField;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.options.SignOptions;
import com.belvovio.signature.options.formfieldsearch.PdfSearchFormFieldOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents the Checkbox field for the signing.
 */
public final class PdfCheckboxFormFieldSignature extends FormFieldSignature {
    private boolean checked;

    /**
     * Gets the checking flag.
     */
      @Public
      public final boolean getChecked() {
        return checked;
    }

    /**
     * Sets the checking flag.
     */
      @Public
      public final void setChecked(boolean value) {
        checked = value;
    }

    /**
     * Initializes a new instance of this class.
     * @param name The name.
     */
    @Public
      public PdfCheckboxFormFieldSignature(String name) {
        // Type code 1 must match matchesType(1) in fromSearchField, or searches will not find
        // fields created here.
        super(name, 1);
    }

    /**
     * Initializes a new instance of this class.
     *
     */
      @Public
      public PdfCheckboxFormFieldSignature(String name, boolean checked) {
        super(name, 1);
        setChecked(checked);
    }

    /**
     * Returns object that is a deep clone of this instance.
     *
     * @return A deep clone of this instance.
     */
      @Override
      @Public
      public Object deepClone() {
        PdfCheckboxFormFieldSignature text = new PdfCheckboxFormFieldSignature(getName(), getChecked());
        return text;
    }

    /**
     * The value compared during searches is the boolean checked state.
     */
    @Override
    public Object getValueObject() {
        return getChecked();
    }

    @Override
    public Field createField(SignOptions options, Page page, Rectangle rectangle, int index) {
        CheckboxField checkbox = new CheckboxField(page, rectangle);

        // The generated name serves as both the field name and the checkbox export value.
        String fieldName = buildFieldName(page.getNumber(), index);
        checkbox.setName(fieldName);
        checkbox.setValue(fieldName);
        checkbox.setChecked(getChecked());
        return checkbox;
    }

    /**
     * Returns null unless pdfField is a CheckboxField and the options match type 1, its name and
     * its checked state.
     */
    public static FormFieldSignature fromSearchField(PdfSearchFormFieldOptions options, Field pdfField) {
        FormFieldSignature result = null;
        CheckboxField cbf = Operators.as(pdfField, CheckboxField.class);
        if ((cbf != null) && options.matchesType(1) && options.matchesName(pdfField.getName()) && options.matchesBooleanValue(cbf.getChecked())) {
            // The result carries the field's current checked state.
            result = new PdfCheckboxFormFieldSignature(cbf.getName(), cbf.getChecked());
        }
        return result;
    }
}
