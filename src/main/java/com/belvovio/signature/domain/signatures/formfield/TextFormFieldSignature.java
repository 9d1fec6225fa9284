/*
 * Represents a single text box form field whose value is a plain string. It can create a text box
 * on a page or recognise one when searching. createField writes the stored text into a new text
 * box placed at the given bounds. findSignature returns a signature only for a text box that
 * passes the type, name and value filters.
 */
package com.belvovio.signature.domain.signatures.formfield;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextBoxField;
import com.belvovio.signature.options.search.FormFieldSearchOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Text form field signature
 */
public final class TextFormFieldSignature extends FormFieldSignature {

	/**
	 * Gets or sets text value
	 */
	@Public
	public final String getText() {
		return text;
	}
	@Public
	public final void setText(String value) {
		text = value;
	}
	private String text;

	/**
	 * Creates empty signature
	 */
	@Public
	public TextFormFieldSignature(String value) {
		// Type code 0 marks a text signature; findSignature checks the same code.
		super(value, 0);
	}

	@Public
	public TextFormFieldSignature(String value, String textValue) {
		super(value, 0);
		this.setText(textValue);
	}

	/**
	 * Determines whether the specified {@link Object}, is equal to this instance.
	 */
	@Public
	@Override
	public boolean equals(Object obj) {
		boolean result = super.equals(obj);
		if (result) {
			TextFormFieldSignature appearance = Operators.as(obj, TextFormFieldSignature.class);
			result = (appearance != null);
			if (result) {
				result = StringExtensions.equals(getText(), appearance.getText());
			}
		}
		return result;
	}

	/**
	 * Returns a hash code for this instance.
	 */
	@Public
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	@Public
	@Override
	public Object deepClone() {
		TextFormFieldSignature clone = new TextFormFieldSignature(this.getName());
		copyFields(this, clone);
		clone.setText(this.getText());
		return clone;
	}

	@Override
	protected Object getValueObject() {
		return this.getText();
	}

	@Override
	protected void setValueObject(Object value) {
		// Clears the text first, so a null value leaves an empty string rather than the previous
		// text.
		this.setText(StringExtensions.Empty);

		if (value != null) {
			this.setText(value.toString());
		}
	}

	@Override
	public Field createField(SignOptions signOptions, Page page, Rectangle bounds, int index) {
		TextBoxField field = new TextBoxField(page, bounds);
		field.setName(this.buildName(page.getNumber(), index));
		// The full name and the partial name are both set to the same page- and index-based name.
		field.setPartialName(this.buildName(page.getNumber(), index));
		field.setValue(this.getText());
		return field;
	}

	/**
	 * Returns null for any field that is not a text box or that fails one of the filters.
	 * Otherwise it returns a signature holding the field's name and value, with the search options
	 * attached.
	 */
	public static FormFieldSignature findSignature(FormFieldSearchOptions searchOptions, Field field) {
		FormFieldSignature result = null;
		TextBoxField textCurrent = Operators.as(field, TextBoxField.class);
		
		if (textCurrent != null) {
			if ((textCurrent != null) && searchOptions.matchesType(0) && searchOptions.matchesName(field.getName()) && searchOptions.matchesStringValue(field.getValue())) {
				result = new TextFormFieldSignature(textCurrent.getName(), textCurrent.getValue());
				result.setSearchOptions(searchOptions);
			}
		}
		
		return result;
    }
}
