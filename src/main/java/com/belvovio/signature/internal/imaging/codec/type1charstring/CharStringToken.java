/*
 * Reads one item at the cursor's index from a Type 1 charstring byte stream. Bytes 0 to 31 are
 * operators, and all higher bytes start an integer. readOperatorName maps an operator byte, or
 * escape byte 12 plus the byte after it, to the name the interpreter dispatches on. readNumber
 * decodes the one-, two- and five-byte integer forms.
 */
package com.belvovio.signature.internal.imaging.codec.type1charstring;

import com.belvovio.signature.internal.c.a.a.g.gd.FontProgramException;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;

/**
 Represents a type 1 token object.
 
*/
public class CharStringToken extends com.belvovio.signature.internal.c.a.a.g.gc.OperandCursor
{
	public CharStringToken(ByteSource stream)
	{
		super(stream);
	}

	/**
	 Returns a token object type: 0 for an operator, 1 for a number.
	 
	 @return A token object type.
	*/
	public final int getKind()
	{
		// Only the byte at the index decides the kind: 0 to 31 gives 0, and 32 to 255 gives 1.
		if ((this.stream.byteAt(this.index) & 0xff) <= 31)
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}

	/**
	 Reads a number from type 1 font stream
	 
	 @return Number type 1 token
	*/
	public final int readNumber()
	{
		byte value = this.stream.byteAt(this.index);
		if ((value & 0xff) <= 31)
		{
			throw new FontProgramException("Unexpected PS object type in PS program.");
		}
		if ((value & 0xff) <= 246)
		{
			// One-byte form: 32 to 246 maps to -107 to 107; for example, 139 gives 0.
			return (value & 0xff) - 139;
		}
		else if ((value & 0xff) <= 250)
		{
			if (this.index + 1 < this.stream.length())
			{
				// Two-byte positive form, with the index moved onto the second byte; for example,
				// 248 and 10 give 1*256 + 10 + 108 = 374.
				return (((value & 0xff) - 247) * 256) + (this.stream.byteAt(++this.index) & 0xff) + 108;
			}
		}
		else if ((value & 0xff) <= 254)
		{
			if (this.index + 1 < this.stream.length())
			{
				// Negative mirror of the form above; for example, 252 and 10 give -374.
				return -((value & 0xff) - 251) * 256 - (this.stream.byteAt(++this.index) & 0xff) - 108;
			}
		}
		else
		{
			// Byte 255 is followed by four bytes read as a big-endian signed 32-bit value, and all
			// four must lie inside the stream.
			if ((this.index + 4) < this.stream.length())
			{
				return ((this.stream.byteAt(++this.index) & 0xff) << 24) | ((this.stream.byteAt(++this.index) & 0xff) << 16)
						| ((this.stream.byteAt(++this.index) & 0xff) << 8) | (this.stream.byteAt(++this.index) & 0xff);
			}
		}
		// Reached when the extra bytes would run past the end of the stream; the index is then
		// left on the first byte.
		return 0;
	}

	/**
	 Reads a real number from type 1 font stream
	 
	 @return Real number type 1 token
	*/
	public final double readReal()
	{
		return 0;
	}

	/**
	 Reads an operator from type 1 font stream
	 
	 @return An operator token
	*/
	public final String readOperatorName()
	{
		byte value = this.stream.byteAt(this.index);
		if ((value & 0xff) <= 31)
		{
			switch (value)
			{
				case 1:
					return "hstem";
				case 3:
					return "vstem";
				case 4:
					return "vmoveto";
				case 5:
					return "rlineto";
				case 6:
					return "hlineto";
				case 7:
					return "vlineto";
				case 8:
					return "rrcurveto";
				case 9:
					return "closepath";
				case 10:
					return "callsubr";
				case 11:
					return "return";
				case 12:
					// Escape byte 12: the index moves onto the next byte, and that byte names the
					// operator.
					if (this.index + 1 < this.stream.length())
					{
						this.index++;
						switch (this.stream.byteAt(this.index) & 0xff)
						{
							case 0:
								return "dotsection";
							case 1:
								return "vstem3";
							case 2:
								return "hstem3";
							case 6:
								return "seac";
							case 7:
								return "sbw";
							case 12:
								return "div";
							case 16:
								return "callothersubr";
							case 17:
								return "pop";
							case 33:
								return "setcurrentpoint";
						}
					}
					break;
				case 13:
					return "hsbw";
				case 14:
					return "endchar";
				case 21:
					return "rmoveto";
				case 22:
					return "hmoveto";
				case 30:
					return "vhcurveto";
				case 31:
					return "hvcurveto";
			}
			// Codes with no mapping give "N/A"; this includes an escape with no following byte and
			// an unknown second byte.
			return "N/A";
		}
		else
		{
			throw new FontProgramException("Unexpected PS object type in PS program.");
		}
	}
}
