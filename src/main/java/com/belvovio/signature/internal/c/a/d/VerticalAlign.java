/*
 * Pairs a vertical alignment integer with a UnitFormulaErr that starts unset; isDefault holds only
 * when both are unset, and deepClone makes a shallow clone, then passes it to
 * CloneHelper.cloneFields.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.shaded.office.diagram.runtime.lang.DeepCloneable;

public class VerticalAlign implements DeepCloneable, Cloneable
{
	private int m_Value;
	private UnitFormulaErr m_Ufe;
	
	public VerticalAlign(int value)
	{
		this.m_Value = value;
		this.m_Ufe = new UnitFormulaErr(-2147483648, "", "");
	}
	
	boolean isDefault()
	{
		// Integer.MIN_VALUE marks an unset value, the same number as VerticalAlignValue.UNDEFINED.
		return m_Value == (int)-2147483648 && m_Ufe.isDefault();
	}
	
	public int getValue()
	{
		return m_Value;
	}
	
	public void setValue(int value)
	{
		m_Value = value;
	}
	
	public UnitFormulaErr getUfe()
	{
		return m_Ufe;
	}
	
	public void setUfe(UnitFormulaErr value)
	{
		m_Ufe = value;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof VerticalAlign)
		{
			VerticalAlign another = (VerticalAlign)((obj instanceof VerticalAlign) ? obj : null);
			return m_Value == another.getValue() && m_Ufe.equals(another.getUfe());
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		// Hashes only the value, which equal objects always share.
		return m_Value;
	}

		@Override
		public Object deepClone() throws Exception
		{
			Object obj = memberwiseClone();
			CloneHelper.cloneFields(obj);
			return obj;
		}

		protected Object memberwiseClone()
		{
			try
			{
				// Object.clone makes a shallow copy, allowed because the class is Cloneable.
				return clone();
			}
			catch (CloneNotSupportedException e)
			{
				throw new IllegalStateException(e);
			}
		}

}
