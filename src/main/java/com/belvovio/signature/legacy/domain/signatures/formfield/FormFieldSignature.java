package com.belvovio.signature.legacy.domain.signatures.formfield;

import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Form;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.legacy.domain.signatures.BaseSignature;
import com.belvovio.signature.legacy.options.SignOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Form field signature
 */
public abstract class FormFieldSignature extends BaseSignature implements ICloneable {
    private String name;
    /**
     * Field kind code. The subclasses shown pass 0 for text, 1 for checkbox and 2 for digital
     * signature fields.
     */
    private int type;

    /**
     * Gets the name of the field.
     *
     * @return The name of the field.
     */
    @Public
    public final String getName() {
        return this.name;
    }

    /**
     * Sets the name of the field.
     *
     * @param value The name of the field.
     */
    @Public
    public final void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the type of the field.
     *
     * @return The type of the field.
     */
    @Public
    public final int getType() {
        return this.type;
    }

    /**
     * Sets the type of the field.
     *
     * @param value The type of the field.
     */
    @Public
    private void setType(int value) {
        this.type = value;
    }

    /**
     * Gets the value for the field signature.
     *
     * @return The value of the field signature.
     */
    @Public
    public final Object getValue() {
        return this.getValueObject();
    }

    /**
     * Sets the value for the field signature.
     *
     * @param value The value of the field signature.
     */
    @Public
    public final void setValue(Object value) {
        this.setValue(value);
    }

    /**
     * Base class's constructor
     *
     * @param name Field's name
     * @param type Field signature's type
     */
    @Public
    protected FormFieldSignature(String name, int type) {
        this.setName(name);
        // setType is private, so the kind code chosen by the subclass constructor cannot be
        // changed afterwards.
        this.setType(type);
    }

    /**
     * Creates and returns deep clone of the signature object
     *
     * @return a clone of this object (deep clone).
     */
    @Override
    @Public
    public Object deepClone() {
        // The base returns null. Each subclass shown overrides this with an instance of its own
        // class.
        return null;
    }

    /**
     * Gets the value of the field signature.
     *
     * @return The value of the field signature.
     */
    @Public
    public Object getValueObject() {
        // The base has no value. Subclasses return their own typed state, and getValue reads it
        // through this method.
        return null;
    }

    // When several fields are created, the page number is appended to the name
    String getFieldName(int pageNumber, int index) {
        String fieldName = this.getName();
        // A suffix is added only when index exceeds 1. For example, name "Sig", page 3 and index 2
        // give "Sig03". The 00 format pads to at least two digits, so page 123 gives "Sig123".
        if (index > 1) {
            fieldName = StringExtensions.format("{0}{1:00}", fieldName, pageNumber);
        }
        return fieldName;
    }

    /**
     * Creates PDF format field instance.
     *
     * @param options Signing options
     * @param page    PDF document page where field to be created
     * @param box     PDF document location
     * @param count   PDF fields' count inside document
     * @return field   PDF format field instance
     */
    public Field createField(SignOptions options, Page page, Rectangle box, int count) {
        // The base creates no field. Only the subclasses shown return a real field instance.
        return null;
    }

    /**
     * Applies signature configuration to PDF format field
     *
     * @param options Signing options
     * @param acroForm PDF format Form object to add field to
     * @param field   PDF format field instance
     */
    public void apply(SignOptions options, Form acroForm, Field field) {
    }

    /**
     * Releases inner resources
     */
    public void release() {
    }
}
