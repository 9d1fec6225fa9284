/*
 * Keeps a criteria comparison operator in a flags word and derives its text, its test of a
 * comparison result and its mirrored form from that word. Subclasses supply the operand through
 * getValue, size and the matches, contains, indexOf and compare methods. They also supply
 * withType, which copies the object with a new operator and which invert relies on. Codes 9 to 14
 * map to <, <=, =, >=, > and <> in getOperatorText and test.
 */
package com.belvovio.signature.internal.shapes4;

abstract class ArgumentBase implements CriteriaMatcher
{
	protected final int flags;

	// the low three bits hold the operator (type 9..14 stored as 1..6)
	protected ArgumentBase ( byte type, int extraFlags )
	{
		this.flags = (type & 255) >= 9 && (type & 255) <= 14 ? extraFlags | (type & 255) - 8 : extraFlags | 1;
	}

	protected ArgumentBase ( byte type, ArgumentBase source )
	{
		// Masking with 2147483640 clears the source's low three bits and its sign bit before the
		// new operator is merged in, so only the other flag bits carry over.
		this.flags = (type & 255) >= 9 && (type & 255) <= 14 ? source.flags & 2147483640 | (type & 255) - 8 : source.flags & 2147483640 | 1;
	}

	abstract ArgumentBase withType ( byte type );

	public abstract int size ();

	public abstract CellValue getValue ();


	public CellValue getResult ()
	{
		return this.isNotEqualOp() ? this.getValue() : ErrorValue.BLANK;
	}

	public boolean isNotEqual ()
	{
		return this.isNotEqualOp();
	}

	public boolean isNotNotEqual ()
	{
		return ! this.isNotEqualOp();
	}


	public String[] getStrings ()
	{
		return null;
	}


	public String[] getStringDefaults ()
	{
		return null;
	}

	public boolean isNotEqualAlt ()
	{
		return this.isNotEqualOp();
	}

	public boolean isNotNotEqualAlt ()
	{
		return ! this.isNotEqualOp();
	}


	public double[] getNumbers ()
	{
		return null;
	}


	public double[] getNumberDefaults ()
	{
		return null;
	}

	public abstract boolean matches ( int index, Object value );

	public abstract boolean matches ( CellValue value );

	public abstract boolean contains ( CellValue value );

	public abstract int indexOf ( CellValue value );

	public abstract int compare ( CellValue left, CellValue right );

	public byte getType ()
	{
		// Adds back the 8 taken off in the constructor, e.g. stored 4 gives 12, which
		// getOperatorText shows as >=.
		return (byte) ((this.flags & 7) + 8);
	}


	String getOperatorText ()
	{
		switch(this.getType())
		{
			case 9:
				return "<";
			case 10:
				return "<=";
			case 11:
				return "=";
			case 12:
				return ">=";
			case 13:
				return ">";
			case 14:
				return "<>";
			default:
				return "";
		}
	}

	/**
	 * Takes a three-way result (negative, zero or positive) and checks it against the operator;
	 * for 12 a result of 0 or 3 gives true and -1 gives false.
	 */
	public boolean test ( int comparison )
	{
		switch(this.getType())
		{
			case 9:
				return comparison < 0;
			case 10:
				return comparison <= 0;
			case 11:
				return comparison == 0;
			case 12:
				return comparison >= 0;
			case 13:
				return comparison > 0;
			case 14:
				return comparison != 0;
			default:
				return comparison == 0;
		}
	}

	public boolean isEqualOp ()
	{
		return this.getType() == 11;
	}

	public boolean isNotEqualOp ()
	{
		return this.getType() == 14;
	}

	public boolean isEqualityOp ()
	{
		byte type = this.getType();
		return type == 11 || type == 14;
	}

	/**
	 * Mirrors the operator for swapped operands rather than negating it: < and > trade places, as
	 * do <= and >=, while = and <> map to themselves.
	 */
	public CriteriaMatcher invert ()
	{
		switch(this.getType())
		{
			case 9:
				return this.withType((byte) 13);
			case 10:
				return this.withType((byte) 12);
			case 11:
				return this.withType((byte) 11);
			case 12:
				return this.withType((byte) 10);
			case 13:
				return this.withType((byte) 9);
			case 14:
				return this.withType((byte) 14);
			default:
				return this.withType((byte) 11);
		}
	}
}
