package com.belvovio.signature.internal.slides;

/**
 * N-ary operator kinds, numbered contiguously from 0 to 6.
 */
public final class MathNaryOperatorTypes extends com.belvovio.signature.internal.c.a.s.ms.System.Enum
{
	/**
	 * <para>
	 * The n-ary summation operator.
	 * </para>
	 */
	public static final int Summation = 0;
	/**
	 * <para>
	 * The n-ary product operator.
	 * </para>
	 */
	public static final int Product = 1;
	/**
	 * <para>
	 * The n-ary co-product operator.
	 * </para>
	 */
	public static final int CoProduct = 2;
	/**
	 * <para>
	 * The n-ary intersection operator.
	 * </para>
	 */
	public static final int Intersection = 3;
	/**
	 * <para>
	 * The n-ary union operator.
	 * </para>
	 */
	public static final int Union = 4;
	/**
	 * <para>
	 * The n-ary logical conjunction (AND) operator.
	 * </para>
	 */
	public static final int LogicalAnd = 5;
	/**
	 * <para>
	 * The n-ary logical disjunction (OR) operator.
	 * </para>
	 */
	public static final int LogicalOr = 6;

	/**
	 * Holds only constants and is never instantiated.
	 */
	private MathNaryOperatorTypes()
	{
	}

	static
	{
		// Each name and number must match the field above. A new operator kind needs both a field
		// and an entry here.
		com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(MathNaryOperatorTypes.class, Integer.class)
		{
			{
				addConstant("Summation", 0L);
				addConstant("Product", 1L);
				addConstant("CoProduct", 2L);
				addConstant("Intersection", 3L);
				addConstant("Union", 4L);
				addConstant("LogicalAnd", 5L);
				addConstant("LogicalOr", 6L);
			}
		});
	}
}
