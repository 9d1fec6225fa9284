package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.lib.core.diagram.shared.system.DeepCloneable;
import com.belvovio.signature.internal.lib.core.diagram.shared.system.DoubleRounder;

/**
 * Represents as invariant double value, formula value, error value and themed value
 * 
 */
public class DoubleValue implements DeepCloneable {
	/**
	 * Util function
	 * 
	 * @return true - if the structure is undefined.
	 */
	boolean isDefault() {
		// -1.7976931348623157E308 is -Double.MAX_VALUE, the unset marker; a default ufe and a
		// cleared theme flag are also required.
		return (m_Value == -1.7976931348623157E308) && getUfe().isDefault() && !m_isThemed;
	}

	/**
	 * Invariant double value. Read/Write.
	 */
	private double m_Value;

	public double getValue() {
		return m_Value;
	}

	public void setValue(double value) {
		m_Value = value;
	}

	private boolean m_isThemed;

	/**
	 * Themed double value. Read/Write.
	 */
	public boolean isThemed() {
		// Also true when the formula text is exactly "THEMEVAL()", even after setThemed(false).
		return m_isThemed || "THEMEVAL()".equals(ufe.getF());
	}

	public void setThemed(boolean value) {
		m_isThemed = value;
	}

	/**
	 * Formula value, error value. Read/Write.
	 */
	private UnitFormulaErr ufe;

	public UnitFormulaErr getUfe() {
		return ufe;
	}

	public void setUfe(UnitFormulaErr value) {
		this.ufe = value;
	}

	/**
	 * Create a new default instance of the DoubleValue class
	 */
	public DoubleValue(){
		this.ufe = new UnitFormulaErr();
	}
	
	/**
	 * Create a new instance of the DoubleValue class.
	 * 
	 * @param dVal
	 *            - double value.
	 * @param err
	 *            - error value.
	 */
	public DoubleValue(double dVal, int err) {
		m_Value = dVal;
		// The given err becomes the error code of a fresh UnitFormulaErr with empty strings.
		this.ufe = new UnitFormulaErr(err, "", "");
	}

	@Override
	public boolean equals(Object value) {

		boolean result = false;
		if (value instanceof DoubleValue) {
			DoubleValue item = (DoubleValue) value;
			// Values are compared after DoubleRounder.round(..., 5); the theme flag is not part of
			// equality.
			result = DoubleRounder.round(m_Value, 5) == DoubleRounder.round(item.m_Value, 5)
					&& this.getUfe().equals(item.getUfe());
		}

		return result;
	}

	@Override
	public int hashCode() {
		double rounded = DoubleRounder.round(m_Value, 5) + 0.0;
		return Double.valueOf(rounded).hashCode();
	}

	@Override
	public Object deepClone() throws Exception {
		DoubleValue clone = new DoubleValue();
		clone.setValue(this.m_Value);
		clone.setThemed(this.m_isThemed);
		clone.ufe = new UnitFormulaErr();
		clone.setUfe((UnitFormulaErr) ufe.deepClone());
		return clone;
	}
}
