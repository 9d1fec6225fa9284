/*
 * Represents a checkbox form field as a signature holding one checked flag, and converts between
 * it and a document checkbox field. createField builds a checkbox on a page, using the name from
 * buildName as both its name and its value. fromField goes the other way: it returns a signature
 * only when the field is a checkbox that matches the search options on type code 1, name and
 * boolean value, and null otherwise. The generic value hooks map the flag to and from Boolean,
 * Byte or Integer inputs.
 */
package com.belvovio.signature.domain.signatures.formfield;

import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.CheckboxField;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.options.search.FormFieldSearchOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.utils.common.Public;

public final class CheckboxFormFieldSignature extends FormFieldSignature
{
    private boolean checked;

    @Public
    public final boolean getChecked()
    {
    	return checked;
    }
    @Public
    public final void setChecked(boolean value)
    {
    	checked = value;
    }

    @Public
    public CheckboxFormFieldSignature(String name)
    {
        super(name, 1);
    }

    @Public
    public CheckboxFormFieldSignature(String name, boolean value)
    {
        super(name, 1);
        this.setChecked(value);
    }
    @Override
    @Public
    public boolean equals(Object obj)
	{
		// Equality first needs the base checks on name and type to pass, and then the other object
		// must also be a checkbox with the same checked flag.
		boolean result = super.equals(obj);
		if (result)
		{
			CheckboxFormFieldSignature other = Operators.as(obj, CheckboxFormFieldSignature.class);
			result = other != null ? this.getChecked() == other.getChecked() : false;
		}
		return result;
	}
	@Override
	@Public
	public int hashCode()
	{
		// The hash stays the base value, which does not include the flag, so objects that are
		// equal here still hash alike.
		return super.hashCode();
	}

    @Override
    @Public
    public Object deepClone()
    {
        CheckboxFormFieldSignature cloned = new CheckboxFormFieldSignature(this.getName());
        // copyFields also carries name, type and value, and the value passes through
        // setValueObject, which already sets the flag on the copy.
        copyFields(this, cloned);
        cloned.setChecked(this.getChecked());
        return cloned;
    }

    @Override
    protected Object getValueObject()
    {
        return this.getChecked();
    }
    @Override
    protected void setValueObject(Object value)
    {
        // Starts from false, so null or any other type, such as the String "true", leaves the
        // checkbox unchecked.
        this.setChecked(false);
        if (value != null && Operators.is(value, Boolean.class))
        {
            this.setChecked(Operators.unboxing(value, boolean.class).booleanValue());
        }
        if (value != null && Operators.is(value, Byte.class))
        {
            // The byte is masked to 0–255 and only exactly 1 counts as checked; the Integer case
            // below works the same way, so 2 gives false.
            this.setChecked((Operators.unboxing(value, byte.class).byteValue() & 255) == 1);
        }
        if (value != null && Operators.is(value, Integer.class))
        {
            this.setChecked(Operators.unboxing(value, int.class).intValue() == 1);
        }
    }

    @Override
    public Field createField(SignOptions signOptions, Page page, Rectangle box, int count)
    {
    	CheckboxField field = new CheckboxField(page, box);
    	String name = this.buildName(page.getNumber(), count);
    	field.setName(name);
    	field.setValue(name);
    	field.setChecked(this.getChecked());
    	return field;
    }

    public static FormFieldSignature fromField(FormFieldSearchOptions options, Field field)
    {
        FormFieldSignature result = null;
        CheckboxField checkboxField = Operators.as(field, CheckboxField.class);
        if (checkboxField != null && options.matchesType(1) && options.matchesName(field.getName()) && options.matchesBooleanValue(checkboxField.getChecked()))
        {
            result = new CheckboxFormFieldSignature(checkboxField.getName(), checkboxField.getChecked());
            result.setSearchOptions(options);
        }
        return result;
    }
}
