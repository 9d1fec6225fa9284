package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Boolean attribute value kept as an integer text of 1 or 0.
 */
public class BooleanText  extends Bindable{
	
	/**
	 * Initializes a new instance of the BooleanText class.
	 */
	public BooleanText() {
		super();
	}
	
	/**
	 * Initializes a new instance of the BooleanText class.
	 * @param value boolean value
	 */
	public BooleanText(boolean value) {
		super();
		this.setValue(TypeConverter.box(Boolean.valueOf(value)));
	}
	
    /**
     * Sets the value from the given text and reports whether it changed.
     * @param value value
     */
	@Override
	public boolean isApplicable(String value) {
		boolean boolVal = IntParser.parse(value) == 1;
		if (TypeConverter.unbox(getValue(), boolean.class).booleanValue() != boolVal) {
			setValue(TypeConverter.box(Boolean.valueOf(boolVal)));
			return true;
		}
		return false;
	}
	
	 /**
     *  Gets the value formatted as an integer.
     */
    @Override
    public String getName() {
    	return IntParser.format(TypeConverter.unbox(getValue(),  boolean.class).booleanValue() ? 1 : 0, CultureInfo2.getInvariantCulture());
    }

	@Override
	protected Bindable createInstance() {
		BooleanText clone = new BooleanText();
		clone.setValue(TypeConverter.box(getValue()));
		return clone;
	}
}
