package com.belvovio.signature.internal.core.shared.runtime.internal.opentype;

/**
 * Reads Type 2 charstring tokens at the current position; charstringType only changes how byte 255
 * is typed.
 */
class applyDimArcSymbol extends CharStringReader {
	private int charstringType;

	public applyDimArcSymbol(ChunkedByteBuffer buffer, int charstringType) {
		super(buffer);
		this.charstringType = charstringType;
	}

	/**
	 * Returns 0 for an operator, 1 for an integer operand and 2 for a fixed-point operand. Byte 28
	 * and bytes 32..254 are integers; 255 is fixed-point only when charstringType is 2.
	 */
	public int getType() {
		byte value = this.buffer.readByte(this.position);
		// integer type like in the T2
		if ((value == 28) || ((value & 0xFF) >= 32 && (value & 0xFF) < 255)) {
			return 1;
		} else if ((value & 0xFF) == 255) {
			// for type 2 fonts this is fixed point type
			// for type 1 fonts this is integer
			if (charstringType == 2) {
				return 2;
			}
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Read raw, non-encoded byte from the code stream
	 */
	public int getUnsignedByte() {
		// apply bitmask 0xFF to avoid negative value in case of converting to int
		// type (lack of unsigned type in Java)
		return buffer.readByte(position) & 0xFF;
	}

	/**
	 * Read an integer from code using type 2 integer decoding.
	 */
	public int getInteger() {
		byte value = this.buffer.readByte(this.position);
		// if b0 = 28 then 3rd number in this type
		if (value == 28) {
			// Byte 28 takes two more bytes as a signed big-endian short, e.g. 0xFF 0x38 gives
			// -200.
			if (this.position + 2 < this.buffer.getLength()) {
				return (short) ((this.buffer.readByte(++this.position) & 0xFF) << 8
						| this.buffer.readByte(++this.position) & 0xFF);
			}
		} else if ((value & 0xFF) <= 246) {
			// if b0 <= 246 then 1st number in this type
			return (value & 0xFF) - 139;
		} else if ((value & 0xFF) <= 250) {
			// if b0 < 251 then 2nd number in this type
			if (this.position + 1 < this.buffer.getLength()) {
				// Range 108..1131, e.g. 247 0x00 gives 108 and 250 0xFF gives 3*256+255+108 =
				// 1131.
				return ((value & 0xFF) - 247) * 256 + (this.buffer.readByte(++this.position) & 0xFF) + 108;
			}
		} else if ((value & 0xFF) <= 254) {
			// if b0 < 255 then 2nd number in this type with different offsets for
			// negative value
			if (this.position + 1 < this.buffer.getLength()) {
				// Mirror of the positive range, -108..-1131, e.g. 251 0x00 gives -108.
				return -((value & 0xFF) - 251) * 256 - (this.buffer.readByte(++this.position) & 0xFF) - 108;
			}
		} else if ((value & 0xFF) == 255) {
			// if b0 == 255 then 5th number in this type
			if (this.position + 4 < this.buffer.getLength()) {
				// Four bytes read as a signed 32-bit big-endian int.
				return (this.buffer.readByte(++this.position) & 0xFF) << 24
						| (this.buffer.readByte(++this.position) & 0xFF) << 16
						| (this.buffer.readByte(++this.position) & 0xFF) << 8
						| this.buffer.readByte(++this.position) & 0xFF;
			}
		}
		// Also reached when too few bytes follow b0; position then stays on b0.
		return 0;
	}

	/**
	 * Fixed-point 2-byte integer part 2-byte floating part
	 */
	public double getReal() {
		// 16.16 fixed point, e.g. 255 0x00 0x01 0x80 0x00 gives 1 + 32768/65536 = 1.5.
		if ((buffer.readByte(position) & 0xFF) == 255) {
			if (position + 4 < buffer.getLength()) {
				// integer part interpreted as short
				short integer = (short) ((buffer.readByte(++position) & 0xFF) << 8
						| buffer.readByte(++position) & 0xFF);
				int rational = (buffer.readByte(++position) & 0xFF) << 8 | buffer.readByte(++position) & 0xFF;
				// Only the integer part is signed, so 0xFF 0xFF 0x80 0x00 gives -1 + 0.5 = -0.5.
				return integer + rational / 65536.0;
			}
		}
		return 0;
	}

	public String getOperatorName() {
		byte value = this.buffer.readByte(this.position);
		// Bytes above 31 are operands, not operators.
		if ((value & 0xFF) > 31) {
			throw new PostScriptException("Unexpected PS object type in PS program.");
		}
		switch (value) {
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
		case 10:
			return "callsubr";
		case 11:
			return "return";
		case 12:
			// Byte 12 is an escape: the next byte picks the operator and position is left on it. A
			// trailing 12 gives "N/A".
			if (position + 1 < this.buffer.getLength()) {
				// go to the next byte to read extended operands
				position++;
				switch (this.buffer.readByte(position) & 0xFF) {
				case 3:
					return "and";
				case 4:
					return "or";
				case 5:
					return "not";
				case 9:
					return "abs";
				case 10:
					return "add";
				case 11:
					return "sub";
				case 12:
					return "div";
				case 14:
					return "neg";
				case 15:
					return "eq";
				case 18:
					return "drop";
				case 20:
					return "put";
				case 21:
					return "get";
				case 22:
					return "ifelse";
				case 23:
					return "random";
				case 24:
					return "mul";
				case 26:
					return "sqrt";
				case 27:
					return "dup";
				case 28:
					return "exch";
				case 29:
					return "index";
				case 30:
					return "roll";
				case 34:
					return "hflex";
				case 35:
					return "flex";
				case 36:
					return "hflex1";
				case 37:
					return "flex1";
				default:
					return "N/A";
				}
			}
			return "N/A";
		case 14:
			return "endchar";
		case 18:
			return "hstemhm";
		case 19:
			return "hintmask";
		case 20:
			return "cntrmask";
		case 21:
			return "rmoveto";
		case 22:
			return "hmoveto";
		case 23:
			return "vstemhm";
		case 24:
			return "rcurveline";
		case 25:
			return "rlinecurve";
		case 26:
			return "vvcurveto";
		case 27:
			return "hhcurveto";
		case 29:
			return "callgsubr";
		case 30:
			return "vhcurveto";
		case 31:
			return "hvcurveto";
		}
		return "N/A";
	}

}
