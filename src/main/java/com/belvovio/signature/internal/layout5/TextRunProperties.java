/*
 * Holds a run's text together with its direction, complex-script flag, locale id, numeral format
 * and a dirty flag. setAll replaces all the values at once and clears the flag, so a freshly built
 * instance is not dirty. setText leaves the flag unchanged, so callers that change the text must
 * call markDirty themselves.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Memory representation of the text run.
 */
final class TextRunProperties
{
	TextRunProperties(String value, boolean rightToLeft, boolean isComplex, int localeIdBi, int numeralForm)
	{
		setAll(value, rightToLeft, isComplex, localeIdBi, numeralForm);
	}

	/**
	 * All values are replaced together, and dirty is reset to false.
	 */
	final void setAll(String value, boolean rightToLeft, boolean complex, int localeIdBi, int ligaturesType)
	{
		this.text = value;
		this.rightToLeft = rightToLeft;
		this.isComplex = complex;
		this.localeId = localeIdBi;
		this.numeralFormat = ligaturesType;
		dirty = false;
	}

	final String getText()
	{
		return text;
	}

	final void setText(String value)
	{
		text = value;
	}

	final boolean isComplex()
	{
		return isComplex;
	}

	final int getLocaleIdBi()
	{
		return localeId;
	}

	final boolean isRightToLeft()
	{
		return rightToLeft;
	}

	final int getNumeralFormat()
	{
		return numeralFormat;
	}

	final boolean isDirty()
	{
		return dirty;
	}

	/**
	 * This is the only setter that changes the flag, apart from setAll, which clears it.
	 */
	final void markDirty(boolean value)
	{
		dirty = value;
	}

	private String text;
	private boolean isComplex;
	private int localeId;
	private boolean rightToLeft;
	private int numeralFormat;
	private boolean dirty;
}
