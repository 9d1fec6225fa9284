/*
 * Reads and writes one kind byte and maps it to a ByteQuad whose components are set to 0xFF, 0x80
 * or 0xC0 depending on the kind.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lI;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lf;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;

public class PatternSelector extends AbstractMlVisitor
{
	private byte kind;
	public byte getKind()
	{
		return this.kind;
	}
	public void setKind(byte value)
	{
		this.kind = value;
	}

	@Override
	protected void read(lI reader)
	{
		byte kind = reader.l0p();
		this.setKind(kind);
	}

	@Override
	protected void write(lf writer)
	{
		byte kind = this.getKind();
		writer.lI(kind);
	}

	public ByteQuad createColors()
	{
		// Components that a case does not set keep ByteQuad's initial values. Kind 1, negative
		// bytes and values above 16 reach the default branch and set nothing.
		ByteQuad colors = new ByteQuad();
		switch (this.getKind())
		{
			case 0:
				colors.setFourth((byte)0xFF);
				break;
			case 2:
				colors.setThird((byte)0xFF);
				break;
			case 3:
				colors.setThird((byte)0xFF);
				colors.setSecond((byte)0xFF);
				break;
			case 4:
				colors.setSecond((byte)0xFF);
				break;
			case 5:
				colors.setFirst((byte)0xFF);
				colors.setThird((byte)0xFF);
				break;
			case 6:
				colors.setFirst((byte)0xFF);
				break;
			case 7:
				colors.setFirst((byte)0xFF);
				colors.setSecond((byte)0xFF);
				break;
			case 8:
				colors.setFirst((byte)0xFF);
				colors.setSecond((byte)0xFF);
				colors.setThird((byte)0xFF);
				break;
			// Kinds 9 to 15 repeat the component patterns of kinds 2 to 8, in the same order, at
			// 0x80 instead of 0xFF. For example, kind 3 sets second and third to 0xFF, and kind 10
			// sets them to 0x80.
			case 9:
				colors.setThird((byte)0x80);
				break;
			case 10:
				colors.setSecond((byte)0x80);
				colors.setThird((byte)0x80);
				break;
			case 11:
				colors.setSecond((byte)0x80);
				break;
			case 12:
				colors.setFirst((byte)0x80);
				colors.setThird((byte)0x80);
				break;
			case 13:
				colors.setFirst((byte)0x80);
				break;
			case 14:
				colors.setFirst((byte)0x80);
				colors.setSecond((byte)0x80);
				break;
			case 15:
				colors.setFirst((byte)0x80);
				colors.setSecond((byte)0x80);
				colors.setThird((byte)0x80);
				break;
			// Kind 16 is the only case that uses 0xC0, applied to the first three components.
			case 16:
				colors.setFirst((byte)0xC0);
				colors.setSecond((byte)0xC0);
				colors.setThird((byte)0xC0);
				break;
			default:
				break;
		}
		return colors;
	}
}
