/*
 * Serves as the shared base for form-field signatures, holding a name and an integer type code
 * that each subclass constructor fixes. Subclasses supply their value through the getValueObject
 * and setValueObject hooks, which getValue and setValue forward to, and they override createField
 * and deepClone, whose base versions return null. buildName works out the document field name,
 * while toMetaInfo and copyFields move name, type and value into metadata or into another
 * signature.
 */
package com.belvovio.signature.domain.signatures.formfield;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metainfo.FormFieldSignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.internal.c.a.ms.System.Guid;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Form;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.utils.common.Public;

public abstract class FormFieldSignature extends BaseSignature
{
	private String name;

	@Public
	public final String getName()
	{
		return name;
	}
	@Public
	public final void setName(String value)
	{
		name = value;
	}

	private int type;

	@Public
	public final int getType()
	{
		return type;
	}
	/**
	 * Private, so the type is fixed by the constructor and changes only through copyFields.
	 */
	private void setType(int value)
	{
		type = value;
	}

	@Public
	public final Object getValue()
	{
		return getValueObject();
	}
	@Public
	public final void setValue(Object value)
	{
		setValueObject(value);
	}

	@Override
	@Public
	public boolean equals(Object obj)
	{
		boolean result = super.equals(obj);
		if (result)
		{
			FormFieldSignature other = Operators.as(obj, FormFieldSignature.class);
			// After the base check, the name is compared and then the type; a mismatch in either,
			// or an object that is not a form-field signature, gives false.
			result = other != null ? StringExtensions.equals(this.getName(), other.getName()) : false;
			if (result)
			{
				result = this.getType() == other.getType();
			}
		}
		return result;
	}
	@Override
	@Public
	public int hashCode()
	{
		return super.hashCode();
	}


	protected FormFieldSignature(String name, int type)
	{
		super(SignatureType.FormField);
		this.setName(name);
		this.setType(type);
	}

	@Override
	@Public
	public Object deepClone()
	{
		return null;
	}

	protected Object getValueObject()
	{
		return null;
	}

	protected void setValueObject(Object value)
	{
	}

	// Appends the two-digit page number to the name when count is above one
	String buildName(int pageNumber, int index)
	{
		// For example, name "Sig" on page 3 with index 2 gives "Sig03", while index 1 keeps "Sig";
		// the {1:00} pattern pads to at least two digits, so page 12 gives "Sig12".
		String res = getName();
		if (index > 1)
		{
			res = StringExtensions.format("{0}{1:00}", res, Integer.valueOf(pageNumber));
		}
		return res;
	}

	public Field createField(SignOptions signOptions, Page page, Rectangle box, int count)
	{
		return null;
	}

    public void applyToForm(SignOptions signOptions, Form form, Field field)
	{
	}

	public void release()
	{
	}

	@Override
	public SignatureMetaInfo toMetaInfo()
	{
		// An id is generated once and stored on this signature, so later calls reuse the same id.
		if(StringExtensions.isNullOrEmpty(getSignatureId())){
			setSignatureId(Guid.newGuid().toString());
		}
		FormFieldSignatureMetaInfo result = new FormFieldSignatureMetaInfo();
		result.setNumber(1);
		result.setTypeName("FormFieldSignatureMetaInfo");
		result.setSignatureType(this.getSignatureType());
		result.setGUID(getSignatureId());
		result.setPageNumber(getPageNumber());
		result.setLeft(getLeft());
		result.setTop(getTop());
		result.setWidth(getWidth());
		result.setHeight(getHeight());
		result.setSignature(true);
		result.setRow(0);
		result.setCol(0);
		result.setRotation(0.0);
		result.setCreatedOn(this.getCreatedOn());
		result.setModifiedOn(this.getModifiedOn());
		result.setName(this.getName());
		// The text is the value's string form, such as "true" for a checked checkbox, or empty
		// when there is no value.
		result.setText(this.getValue() != null ? this.getValue().toString() : "");
		result.setType(this.getType());
		return result;
	}

	@Override
	public void copyFields(BaseSignature source, BaseSignature target)
	{
		super.copyFields(source, target);
		// The form-field parts are copied only when both sides are form-field signatures, and the
		// value goes through the target's setValueObject, which decides how it is converted.
		FormFieldSignature s = Operators.as(source, FormFieldSignature.class);
		FormFieldSignature t = Operators.as(target, FormFieldSignature.class);
		if (s != null && t != null)
		{
			t.setName(s.getName());
			t.setType(s.getType());
			t.setValue(s.getValue());
		}
	}
}
