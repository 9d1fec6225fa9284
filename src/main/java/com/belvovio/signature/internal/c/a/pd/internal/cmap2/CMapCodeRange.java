/*
 * Holds one code range, a low and a high bound with an attached text, as a value object. Equality,
 * hashing and copying all use the same three fields, so equal ranges hash alike and clones compare
 * equal. getNumericValue parses the text as a number only when it is short; hasLongText reports
 * the other case. clone and Clone both go through duplicate, which builds an empty range and fills
 * it with copyTo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

public class CMapCodeRange extends BaseObject
{
	public CMapCodeRange()
	{		
	}

	public CMapCodeRange(long codeLowx, long codeHighx, String textx)
	{

		setCodeLow(codeLowx);
		setCodeHigh(codeHighx);
		setText(textx);
	}

	private long codeLow;

	public long getCodeLow()
	{
		return codeLow;
	}

	public void setCodeLow(long value)
	{
		codeLow = value;
	}

	private long codeHigh;

	public long getCodeHigh()
	{
		return codeHigh;
	}

	public void setCodeHigh(long value)
	{
		codeHigh = value;
	}

	private String text;

	public String getText()
	{
		return text;
	}

	public void setText(String value)
	{
		text = value;
	}

	/**
	 * The four-character limit matches getNumericValue, so texts this rejects are exactly those
	 * that parse. A null text throws NullPointerException here and in getNumericValue.
	 */
	public boolean hasLongText()
	{
		return getText().length() > 4;
	}

	public long getNumericValue()
	{
		if (getText().length() <= 4)
		{
			// 515 selects hexadecimal parsing
			return UInt32Helper.parse(getText(), 515);
		}

		// Texts longer than four characters, such as "12345", are not parsed and return 0, so a
		// result of 0 does not prove the text was "0".
		return 0L;
	}

	public void copyTo(CMapCodeRange target)
	{
		target.setCodeLow(getCodeLow());
		target.setCodeHigh(getCodeHigh());
		target.setText(getText());
	}

	public CMapCodeRange duplicate()
	{
		CMapCodeRange clone = new CMapCodeRange();
		copyTo(clone);
		return clone;
	}

	@Override
	public final Object clone()
	{
		return duplicate();
	}

	private boolean sameAs(CMapCodeRange other)
	{
		return other.getCodeLow() == getCodeLow() && other.getCodeHigh() == getCodeHigh() && ObjectHelper.areEqual(other.getText(), getText());
	}

	@Override
	public boolean equals(Object obj)
	{
		// With assertions enabled, equals(null) fails here with AssertionError; without them, the
		// null check below returns false.
		assert obj != null;
		if (ObjectHelper.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectHelper.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof CMapCodeRange))
		{
			return false;
		}
		return sameAs((CMapCodeRange) obj);
	}

	public static boolean equal(CMapCodeRange left, CMapCodeRange right)
	{
		// Delegates to left.equals, so a null left throws NullPointerException while a null right
		// follows the equals rules.
		return left.equals(right);
	}

	@Override
	public int hashCode()
	{
		// Folds each 64-bit bound into 32 bits by XOR of its halves and combines the parts with
		// 31; a null text adds 0. The fields match sameAs, which keeps hashCode consistent with
		// equals.
		int result = (int) (getCodeLow() ^ (getCodeLow() >>> 32));
		result = 31 * result + (int) (getCodeHigh() ^ (getCodeHigh() >>> 32));
		result = 31 * result + (getText() == null ? 0 : getText().hashCode());
		return result;
	}

	@Override
	public Object Clone()
	{
		return this.duplicate();
	}

	@Override
	public void CloneTo(Object target)
	{
		// Throws ClassCastException when target is not a CMapCodeRange.
		this.copyTo((CMapCodeRange)target);
	}
}
