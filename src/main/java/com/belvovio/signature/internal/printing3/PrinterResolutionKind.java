/*
 * Integer constants for printer resolution kinds: CUSTOM is 0 and the named qualities are
 * negative, from DRAFT at -1 down to HIGH at -4. The static block registers each value with a
 * display name so Enum name lookups, such as the one in PrinterResolution2.toString, can map
 * values to names.
 */
package com.belvovio.signature.internal.printing3;

/**
 * Specifies the printer resolution.
 */
@com.belvovio.signature.internal.vendor.dotnet.drawing.system.SerializableAttribute()
public final class PrinterResolutionKind extends com.belvovio.signature.internal.vendor.dotnet.drawing.system.Enum
{
	/**
	 * Custom resolution.
	 */
	public static final int CUSTOM = 0;
	/**
	 * Draft-quality resolution.
	 */
	public static final int DRAFT = -1;
	/**
	 * High resolution.
	 */
	public static final int HIGH = -4;
	/**
	 * Low resolution.
	 */
	public static final int LOW = -2;
	/**
	 * Medium resolution.
	 */
	public static final int MEDIUM = -3;

	static
	{
			com.belvovio.signature.internal.vendor.dotnet.drawing.system.Enum.register(new com.belvovio.signature.internal.vendor.dotnet.drawing.system.Enum.SimpleEnum(PrinterResolutionKind.class,Integer.class){
			{
				addConstant("Custom",(long)CUSTOM);
				addConstant("Draft",(long)DRAFT);
				addConstant("High",(long)HIGH);
				addConstant("Low",(long)LOW);
				addConstant("Medium",(long)MEDIUM);
			}
		});
	}

	/**
	 * Private so the class is never instantiated and serves only as a holder of constants.
	 */
	private PrinterResolutionKind()
	{
	}
}
