package com.belvovio.signature.domain.signatures.formfield;

import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextBoxField;
import com.belvovio.signature.options.SignOptions;
import com.belvovio.signature.options.formfieldsearch.PdfSearchFormFieldOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents the Text field for the signing.
 */
public final class PdfTextFormFieldSignature extends FormFieldSignature {
    private String text;

    /**
     * Gets the text.
     */
      @Public
      public final String getText() {
        return text;
    }

    /**
     * Sets the text.
     */
      @Public
      public final void setText(String value) {
        text = value;
    }

    /**
     * Initializes a new instance of this class.
     * @param name The name.
     */
    @Public
      public PdfTextFormFieldSignature(String name) {
        // Type code 0 must match matchesType(0) in fromSearchField.
        super(name, 0);
    }

    /**
     * Initializes a new instance of this class.
     *
     */
      @Public
      public PdfTextFormFieldSignature(String name, String text) {
        super(name, 0);
        setText(text);
    }

    /**
     * Returns object that is a deep clone of this instance.
     *
     * @return A deep clone of this instance.
     */
      @Override
      @Public
      public Object deepClone() {
        PdfTextFormFieldSignature text = new PdfTextFormFieldSignature(getName(), getText());
        return text;
    }

    @Override
    public Object getValueObject() {
        return getText();
    }

    @Override
    public Field createField(SignOptions options, Page page, Rectangle rectangle, int index) {
        TextBoxField text = new TextBoxField(page, rectangle);
        // The full and partial names both take the generated name. The value takes the text,
        // and a null text passes through unchanged.
        String fieldName = buildFieldName(page.getNumber(), index);
        text.setName(fieldName);
        text.setPartialName(fieldName);
        text.setValue(getText());
        return text;
    }

    /**
     * Returns null unless pdfField is a TextBoxField and the options match type 0, its name and
     * its current value.
     */
    public static FormFieldSignature fromSearchField(PdfSearchFormFieldOptions options, Field pdfField) {
        FormFieldSignature result = null;
        TextBoxField tb = Operators.as(pdfField, TextBoxField.class);
        if ((tb != null) && (tb != null) && options.matchesType(0) && options.matchesName(pdfField.getName()) && options.matchesTextValue(pdfField.getValue())) {
            // The field's current value becomes the text of the returned signature.
            result = new PdfTextFormFieldSignature(tb.getName(), tb.getValue());
        }
        return result;
    }
}
