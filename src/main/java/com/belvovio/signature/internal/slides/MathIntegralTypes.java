package com.belvovio.signature.internal.slides;

/**
 * Integral kinds, numbered contiguously from 0 to 5.
 */
public final class MathIntegralTypes extends com.belvovio.signature.internal.c.a.s.ms.System.Enum
{
	/**
	 * <para>
	 * Indicates the integral type of a simple integral.
	 * </para>
	 */
	public static final int Simple = 0;
	/**
	 * <para>
	 * Indicates the integral type of a double integral.
	 * </para>
	 */
	public static final int Double = 1;
	/**
	 * <para>
	 * Indicates the integral type of a triple integral.
	 * </para>
	 */
	public static final int Triple = 2;
	/**
	 * <para>
	 * Indicates the integral type of a contour integral.
	 * </para>
	 */
	public static final int Contour = 3;
	/**
	 * <para>
	 * Indicates the integral type of a surface integral.
	 * </para>
	 */
	public static final int Surface = 4;
	/**
	 * <para>
	 * Indicates the integral type of a volume integral.
	 * </para>
	 */
	public static final int Volume = 5;

	/**
	 * Holds only constants and is never instantiated.
	 */
	private MathIntegralTypes()
	{
	}

	static
	{
		// Each name and number must match its field. Note that "Double" is a constant name here,
		// not the Java type.
		com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(MathIntegralTypes.class, Integer.class)
		{
			{
				addConstant("Simple", 0L);
				addConstant("Double", 1L);
				addConstant("Triple", 2L);
				addConstant("Contour", 3L);
				addConstant("Surface", 4L);
				addConstant("Volume", 5L);
			}
		});
	}
}
