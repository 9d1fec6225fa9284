/*
 * Turns a list-numbering operand into glyphs. The constructor formats the operand's number in the
 * style its type selects, then appends each character to a GlyphRun built from the inherited
 * format and the given size. Letter styles use bijective base 26 and Roman styles a digit table.
 * getSize reads the first child, so at least one child must exist by then.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

final class AutoNumberShape extends ChildShape
{
	
	public AutoNumberShape(CffOperand x, ShapeProperties geometry, ShapeCopyable final_geometry, GeometryBase shapeGeometry, ShapeFormat format, Size2 size)
	{
		super(x, geometry, final_geometry, shapeGeometry, format);
		ShapeFormat formatNew = getFormat();
		GlyphRun text = new GlyphRun(formatNew, size);
		String no = buildText();
		for (int i = 0; i < no.length(); i++)
		{
			text.appendChar(no.charAt(i));
		}
		this.setGlyphRun(text);
	}
	
	@Override
	public Size2 getSize()
	{
		return getChildren()[0].getSize();
	}
	
	// Bijective base 26: 1 -> A, 26 -> Z, 27 -> AA.
	private String toAlpha(int number)
	{
		TextBuilder2 sb = new TextBuilder2();
		while (number > 0)
		{
			// Decrementing before each digit leaves no zero digit. For 28, the number becomes 27,
			// giving 'B' and 1; then 1 becomes 0, giving 'A'. The result is "AB". Zero or a
			// negative number yields an empty string.
			number--;
			char ch = (char) ('A' + number % 26);
			sb.insert(0, ch);
			number /= 26;
		}
		return sb.toString();
	}
	
	private String buildText()
	{
		String no;
		CffOperand op = (CffOperand)getOperand();
		int value = op.getNumber().getValue();
		// 0-5: letters, 10-12: arabic digits, 29-34: roman numerals
		switch (op.getType())
		{
			case 0:
				no = StringHelper.format("({0})", new Object[]{StringHelper.toLower(toAlpha(value))});
				break;
			case 1:
				no = StringHelper.format("{0})", new Object[]{StringHelper.toLower(toAlpha(value))});
				break;
			case 2:
				no = StringHelper.format("{0}.", new Object[]{StringHelper.toLower(toAlpha(value))});
				break;
			case 3:
				no = StringHelper.format("({0})", new Object[]{StringHelper.toUpper(toAlpha(value))});
				break;
			case 4:
				no = StringHelper.format("{0})", new Object[]{StringHelper.toUpper(toAlpha(value))});
				break;
			case 5:
				no = StringHelper.format("{0}.", new Object[]{StringHelper.toUpper(toAlpha(value))});
				break;
			case 10:
				no = StringHelper.format("({0})", new Object[]{value});
				break;
			case 11:
				no = StringHelper.format("{0})", new Object[]{value});
				break;
			case 12:
				no = StringHelper.format("{0}.", new Object[]{value});
				break;
			case 29:
				no = StringHelper.toLower(StringHelper.format("({0})", new Object[]{toRoman(value)}));
				break;
			case 30:
				no = StringHelper.toLower(StringHelper.format("{0})", new Object[]{toRoman(value)}));
				break;
			case 31:
				no = StringHelper.toLower(StringHelper.format("{0}.", new Object[]{toRoman(value)}));
				break;
			case 32:
				no = StringHelper.format("({0})", new Object[]{toRoman(value)});
				break;
			case 33:
				no = StringHelper.format("{0})", new Object[]{toRoman(value)});
				break;
			case 34:
				no = StringHelper.format("{0}.", new Object[]{toRoman(value)});
				break;
			default:
				throw new ArgumentNullException();
		}
		return no;
	}
	
	private static String toRoman(int num)
	{
		// Accepts -9998..9998. Zero returns the fixed text "NUL", and a negative number is written
		// as '-' followed by its magnitude.
		if (-9999 >= num || num >= 9999)
		{
			throw new ArgumentOutOfRangeException("num");
		}
		if (num == 0)
		{
			return "NUL";
		}
		TextBuilder2 sb = new TextBuilder2(10);
		if (num < 0)
		{
			sb.append('-');
			num = num * -1;
		}
		String[][] RomanDigits =
		{
				new String[]
				{
						"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"
				},
				new String[]
				{
						"", "X", "XX", "XXX", "XL", "L", "LX", "LXX", "LXXX", "XC"
				},
				new String[]
				{
						"", "C", "CC", "CCC", "CD", "D", "DC", "DCC", "DCCC", "CM"
				},
				new String[]
				{
						"", "M", "MM", "MMM", "M(V)", "(V)", "(V)M", "(V)MM", "(V)MMM", "M(X)"
				}
		};
		int nPow = 1000;
		int p1 = 3, i = 0;
		// Each pass takes one decimal digit, from thousands down to units, and indexes row p1,
		// which falls from 3 to 0 in step with nPow. 1994 gives M, CM, XC and IV, joined as
		// "MCMXCIV".
		while (nPow > 0)
		{
			i = num / nPow;
			sb.append(RomanDigits[p1][i]);
			num -= i * nPow;
			nPow /= 10;
			p1--;
		}
		return sb.toString();
	}
}
