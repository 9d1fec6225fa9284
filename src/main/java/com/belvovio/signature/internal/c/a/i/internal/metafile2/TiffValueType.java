package com.belvovio.signature.internal.c.a.i.internal.metafile2;

/**
 * Defines the data types of a TIFF value.
 */
public final class TiffValueType extends com.belvovio.signature.internal.vendor.dotnet.drawing.system.Enum
{
	/**
	 * An 8-bit byte that contains a single uninterpreted byte.
	 */
	public static final int BYTE = 1;
	/**
	 * ASCII character data.
	 */
	public static final int ASCII = 2;
	/**
	 * A 16-bit integer.
	 */
	public static final int SHORT = 3;
	/**
	 * A 32-bit integer value.
	 */
	public static final int LONG = 4;
	/**
	 * Two 32-bit integers, the numerator and denominator of a fraction.
	 */
	public static final int RATIONAL = 5;
	/**
	 * Two 32-bit integers that store a range given as minimal and maximal
	 * values.
	 */
	public static final int LONG_RANGE = 6;
	/**
	 * An 8 bit byte (containing a single uninterpreted byte of opaque data).
	 */
	public static final int UNDEFINED = 7;
	/**
	 * Two rationals that store ranges represented by minimal and maximal values.
	 */
	public static final int RATIONAL_RANGE = 8;

	/**
	 * Registers the names used for enum name lookups. These names differ from the field names, and
	 * the values must match the type codes that TiffValue writes.
	 */
	static
	{
			com.belvovio.signature.internal.vendor.dotnet.drawing.system.Enum.register(new com.belvovio.signature.internal.vendor.dotnet.drawing.system.Enum.SimpleEnum(TiffValueType.class,Integer.class){
			{
				addConstant("ValueTypeAscii",(long)ASCII);
				addConstant("ValueTypeByte",(long)BYTE);
				addConstant("ValueTypeLong",(long)LONG);
				addConstant("ValueTypeLongRange",(long)LONG_RANGE);
				addConstant("ValueTypeRational",(long)RATIONAL);
				addConstant("ValueTypeRationalRange",(long)RATIONAL_RANGE);
				addConstant("ValueTypeShort",(long)SHORT);
				addConstant("ValueTypeUndefined",(long)UNDEFINED);
			}
		});
	}
}
