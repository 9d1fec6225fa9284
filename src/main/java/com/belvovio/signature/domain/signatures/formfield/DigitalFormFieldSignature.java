/*
 * Represents a digital-signature form field whose only state is whether the underlying document
 * field already holds a signature. createField places a signature field named by buildName, and
 * fromField wraps an existing signature field, taking the signed flag from it. The field carries
 * no value: the value hooks return null and ignore their input, so the metadata text is empty and
 * copying has no value to carry over.
 */
package com.belvovio.signature.domain.signatures.formfield;

import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.SignatureField;
import com.belvovio.signature.options.search.FormFieldSearchOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.utils.common.Public;

public final class DigitalFormFieldSignature extends FormFieldSignature
{
    private boolean signed;

    @Public
    public final boolean getSigned()
    {
    	return signed;
    }
    @Public
    private void setSigned(boolean value)
    {
    	signed = value;
    }

    @Public
    public DigitalFormFieldSignature(String name)
    {
        super(name, 3);
    }

    @Override
    @Public
    public boolean equals(Object obj)
    {
		boolean result = super.equals(obj);
		if (result)
		{
			DigitalFormFieldSignature other = Operators.as(obj, DigitalFormFieldSignature.class);
			// Beyond name and type, two instances must also agree on the signed flag.
			result = other != null ? this.getSigned() == other.getSigned() : false;
		}
		return result;
    }
    @Override
    @Public
    public int hashCode()
    {
    	return super.hashCode();
    }
    @Override
    @Public
    public Object deepClone()
    {
        DigitalFormFieldSignature res = new DigitalFormFieldSignature(this.getName());
		copyFields(this, res);
		res.setSigned(this.getSigned());
        return res;
    }

    @Override
    protected Object getValueObject()
    {
        return null;
    }
    @Override
    protected void setValueObject(Object value)
    {

    }

    @Override
    public Field createField(SignOptions signOptions, Page page, Rectangle box, int count)
    {
    	SignatureField field = new SignatureField(page, box);
    	String name = this.buildName(page.getNumber(), count);
    	field.setName(name);
    	// The built name is used as the name, the partial name and the value alike.
    	field.setPartialName(name);
    	field.setValue(name);
    	return field;
    }

    DigitalFormFieldSignature(SignatureField signatureField)
    {
        this(signatureField.getName());
        // Signed is true when the document field carries any signature object.
        this.setSigned(signatureField.getSignature() != null);
    }

    public static FormFieldSignature fromField(FormFieldSearchOptions options, Field field)
    {
        FormFieldSignature result = null;
        if (field != null)
        {
        	SignatureField signatureField = Operators.as(field, SignatureField.class);
            // Matches only searches with no value set, since this field has no value to compare.
            if (signatureField != null && options.matchesType(3) && options.matchesName(field.getName()) && options.getValue() == null)
            {
                result = new DigitalFormFieldSignature(signatureField);
                result.setSearchOptions(options);
            }
        }
        return result;
    }
}
