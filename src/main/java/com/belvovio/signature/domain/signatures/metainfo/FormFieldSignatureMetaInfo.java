package com.belvovio.signature.domain.signatures.metainfo;

import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.formfield.CheckboxFormFieldSignature;
import com.belvovio.signature.domain.signatures.formfield.ComboboxFormFieldSignature;
import com.belvovio.signature.domain.signatures.formfield.DigitalFormFieldSignature;
import com.belvovio.signature.domain.signatures.formfield.FormFieldSignature;
import com.belvovio.signature.domain.signatures.formfield.RadioButtonFormFieldSignature;
import com.belvovio.signature.domain.signatures.formfield.TextFormFieldSignature;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

/**
 * Record of a form field signature: the field name, its value as text and the field type
 * (0 text, 1 checkbox, 2 combo box, 3 digital signature, 4 radio button).
 */
public class FormFieldSignatureMetaInfo extends SignatureMetaInfo {

    private String name;
    private String text;
    private int type;

    public FormFieldSignatureMetaInfo() {
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    /**
     * Gets the field value as text; empty for fields without a value.
     */
    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
    }

    /**
     * A form field signature of the recorded field type, with this record's id, bounds, name and
     * value (a checkbox is checked when the text is "true"). An unknown field type gives null.
     */
    @Override
    public BaseSignature toSignature() {
        FormFieldSignature signature;
        switch (getType()) {
            case 0:
                signature = new TextFormFieldSignature(getName());
                break;
            case 1:
                signature = new CheckboxFormFieldSignature(getName());
                break;
            case 2:
                signature = new ComboboxFormFieldSignature(getName());
                break;
            case 3:
                signature = new DigitalFormFieldSignature(getName());
                break;
            case 4:
                signature = new RadioButtonFormFieldSignature(getName());
                break;
            default:
                return null;
        }
        signature.setSignatureId(getGUID());
        fill(signature);
        if (!StringExtensions.isNullOrEmpty(getText())) {
            signature.setValue(getType() == 1 ? (Object) Boolean.valueOf(getText()) : getText());
        }
        return signature;
    }
}
