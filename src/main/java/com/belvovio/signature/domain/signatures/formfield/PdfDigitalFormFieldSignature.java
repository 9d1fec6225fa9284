/*
 * Describes a PDF signature form field, both as a request to add one and as a result of searching
 * a document. createField builds a SignatureField on the given page and rectangle, and
 * fromSearchField turns a document field into an instance when it passes the search filters. The
 * type code 2 given to the base is the same one fromSearchField checks with matchesType.
 */
package com.belvovio.signature.domain.signatures.formfield;

import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.SignatureField;
import com.belvovio.signature.options.SignOptions;
import com.belvovio.signature.options.formfieldsearch.PdfSearchFormFieldOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents the Digital field for PDF file format.
 */
public final class PdfDigitalFormFieldSignature extends FormFieldSignature {
    /**
     * Set only by the SignatureField constructor. Instances made by name, including clones, report
     * false.
     */
    private boolean signed;

    /**
     * Gets a value indicating whether the field is already signed.
     */
      @Public
      public final boolean getSigned() {
        return signed;
    }

    private void setSigned(boolean value) {
        signed = value;
    }

    /**
     * Initializes a new instance of this class.
     * @param name
     *            The name.
     */
      @Public
      public PdfDigitalFormFieldSignature(String name) {
        super(name, 2);
    }

    /**
     * Returns object that is a deep clone of this instance.
     *
     * @return A deep clone of this instance.
     */
      @Override
      @Public
      public Object deepClone() {
        // Only the name is copied, so a clone of a found, signed field reports signed as false.
        PdfDigitalFormFieldSignature text = new PdfDigitalFormFieldSignature(getName());
        return text;
    }

    @Override
    public Object getValueObject() {
        // This field kind stores no value, so null is returned.
        return null;
    }

    @Override
    public Field createField(SignOptions options, Page page, Rectangle rectangle, int index) {
        // The full name, partial name and value all take the same generated name built from the
        // page number and index.
        SignatureField signatureField = new SignatureField(page, rectangle);

        String fieldName = buildFieldName(page.getNumber(), index);
        signatureField.setName(fieldName);
        signatureField.setPartialName(fieldName);
        signatureField.setValue(fieldName);
        return signatureField;
    }

    PdfDigitalFormFieldSignature(SignatureField digitalField) {
        this(digitalField.getName());
        // True when the document field already holds a signature, false when it is an empty
        // signature slot.
        setSigned(digitalField.getSignature() != null);
    }

    public static FormFieldSignature fromSearchField(PdfSearchFormFieldOptions options, Field pdfField) {
        FormFieldSignature result = null;
        SignatureField sf;
        // The field must be non-null, must convert to a SignatureField, and must pass the type and
        // name filters.
        if ((pdfField != null) && (sf = Operators.as(pdfField, SignatureField.class)) != null && options.matchesType(2) && options.matchesName(pdfField.getName())) {
            // A signature field has no value to compare, so any search that sets a value filter
            // finds nothing here.
            if (options.getValue() == null) {
                result = new PdfDigitalFormFieldSignature(sf);
            }
        }
        // Null tells the caller this field did not match.
        return result;
    }
}
