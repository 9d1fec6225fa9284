package com.belvovio.signature.internal.slides;

/**
 * Functions of one argument. Values 0–5 are the trigonometric functions, 6–11 the hyperbolic ones,
 * 12–13 the logarithms, 14–19 the arc functions and 20–25 the hyperbolic arc functions. Every
 * group lists sin, cos, tan, csc, sec, cot in the same order. So each inverse is its direct
 * function plus 14: Sin 0 gives ArcSin 14, and HyperbolicCot 11 gives HyperbolicArcCot 25. Keep
 * this offset and the group order when adding or reordering values.
 */
public final class MathFunctionsOfOneArgument extends com.belvovio.signature.internal.c.a.s.ms.System.Enum
{
	/**
	 * <para>
	 * Sine function.
	 * </para>
	 * <para>
	 * e.g. sin(x)
	 * </para>
	 */
	public static final int Sin = 0;
	/**
	 * <para>
	 * Cosine function.
	 * </para>
	 * <para>
	 * e.g. cos(x)
	 * </para>
	 */
	public static final int Cos = 1;
	/**
	 * <para>
	 * Tangent function.
	 * </para>
	 * <para>
	 * e.g. tan(x)
	 * </para>
	 */
	public static final int Tan = 2;
	/**
	 * <para>
	 * Cosecant function.
	 * </para>
	 * <para>
	 * e.g. csc(x)
	 * </para>
	 */
	public static final int Csc = 3;
	/**
	 * <para>
	 * Secant function.
	 * </para>
	 * <para>
	 * e.g. sec(x)
	 * </para>
	 */
	public static final int Sec = 4;
	/**
	 * <para>
	 * Cotangent function.
	 * </para>
	 * <para>
	 * e.g. cot(x)
	 * </para>
	 */
	public static final int Cot = 5;
	/**
	 * <para>
	 * Sine-hyperbolic function.
	 * </para>
	 * <para>
	 * e.g. sinh(x)
	 * </para>
	 */
	public static final int HyperbolicSin = 6;
	/**
	 * <para>
	 * Cosine-hyperbolic function.
	 * </para>
	 * <para>
	 * e.g. cosh(x)
	 * </para>
	 */
	public static final int HyperbolicCos = 7;
	/**
	 * <para>
	 * Tangent-hyperbolic function.
	 * </para>
	 * <para>
	 * e.g. tanh(x)
	 * </para>
	 */
	public static final int HyperbolicTan = 8;
	/**
	 * <para>
	 * Cosecant-hyperbolic function.
	 * </para>
	 * <para>
	 * e.g. csch(x)
	 * </para>
	 */
	public static final int HyperbolicCsc = 9;
	/**
	 * <para>
	 * Secant-hyperbolic function.
	 * </para>
	 * <para>
	 * e.g. sech(x)
	 * </para>
	 */
	public static final int HyperbolicSec = 10;
	/**
	 * <para>
	 * Cotangent-hyperbolic function.
	 * </para>
	 * <para>
	 * e.g. coth(x)
	 * </para>
	 */
	public static final int HyperbolicCot = 11;
	/**
	 * <para>
	 * Logarithm.
	 * </para>
	 * <para>
	 * e.g. lg(x)
	 * </para>
	 */
	public static final int Lg = 12;
	/**
	 * <para>
	 * Natural logarithm.
	 * </para>
	 * <para>
	 * e.g. ln(x)
	 * </para>
	 */
	public static final int Ln = 13;
	/**
	 * <para>
	 * Arcsin function.
	 * </para>
	 * <para>
	 * e.g. arcsin(x)
	 * </para>
	 */
	public static final int ArcSin = 14;
	/**
	 * <para>
	 * Arccos function.
	 * </para>
	 * <para>
	 * e.g. arccos(x)
	 * </para>
	 */
	public static final int ArcCos = 15;
	/**
	 * <para>
	 * Arctan function.
	 * </para>
	 * <para>
	 * e.g. arctan(x)
	 * </para>
	 */
	public static final int ArcTan = 16;
	/**
	 * <para>
	 * Arccsc function.
	 * </para>
	 * <para>
	 * e.g. arccsc(x)
	 * </para>
	 */
	public static final int ArcCsc = 17;
	/**
	 * <para>
	 * Arcsec function.
	 * </para>
	 * <para>
	 * e.g. arcsec(x)
	 * </para>
	 */
	public static final int ArcSec = 18;
	/**
	 * <para>
	 * Arccot function.
	 * </para>
	 * <para>
	 * e.g. arccot(x)
	 * </para>
	 */
	public static final int ArcCot = 19;
	/**
	 * <para>
	 * Arc-hyperbolic sine function.
	 * </para>
	 * <para>
	 * e.g. arcsinh(x)
	 * </para>
	 */
	public static final int HyperbolicArcSin = 20;
	/**
	 * <para>
	 * Arc-hyperbolic cosine function.
	 * </para>
	 * <para>
	 * e.g. arccosh(x)
	 * </para>
	 */
	public static final int HyperbolicArcCos = 21;
	/**
	 * <para>
	 * Arc-hyperbolic tangent function.
	 * </para>
	 * <para>
	 * e.g. arctanh(x)
	 * </para>
	 */
	public static final int HyperbolicArcTan = 22;
	/**
	 * <para>
	 * Arc-hyperbolic cosecant function.
	 * </para>
	 * <para>
	 * e.g. arccsch(x)
	 * </para>
	 */
	public static final int HyperbolicArcCsc = 23;
	/**
	 * <para>
	 * Arc-hyperbolic secant function.
	 * </para>
	 * <para>
	 * e.g. arcsech(x)
	 * </para>
	 */
	public static final int HyperbolicArcSec = 24;
	/**
	 * <para>
	 * Arc-hyperbolic cotangent function.
	 * </para>
	 * <para>
	 * e.g. arccoth(x)
	 * </para>
	 */
	public static final int HyperbolicArcCot = 25;

	/**
	 * Holds only constants and is never instantiated.
	 */
	private MathFunctionsOfOneArgument()
	{
	}

	static
	{
		// Each name and number must match the field above. All 26 values from 0 to 25 are listed
		// with no gaps, and a new function needs both a field and an entry here.
		com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(MathFunctionsOfOneArgument.class, Integer.class)
		{
			{
				addConstant("Sin", 0L);
				addConstant("Cos", 1L);
				addConstant("Tan", 2L);
				addConstant("Csc", 3L);
				addConstant("Sec", 4L);
				addConstant("Cot", 5L);
				addConstant("HyperbolicSin", 6L);
				addConstant("HyperbolicCos", 7L);
				addConstant("HyperbolicTan", 8L);
				addConstant("HyperbolicCsc", 9L);
				addConstant("HyperbolicSec", 10L);
				addConstant("HyperbolicCot", 11L);
				addConstant("Lg", 12L);
				addConstant("Ln", 13L);
				addConstant("ArcSin", 14L);
				addConstant("ArcCos", 15L);
				addConstant("ArcTan", 16L);
				addConstant("ArcCsc", 17L);
				addConstant("ArcSec", 18L);
				addConstant("ArcCot", 19L);
				addConstant("HyperbolicArcSin", 20L);
				addConstant("HyperbolicArcCos", 21L);
				addConstant("HyperbolicArcTan", 22L);
				addConstant("HyperbolicArcCsc", 23L);
				addConstant("HyperbolicArcSec", 24L);
				addConstant("HyperbolicArcCot", 25L);
			}
		});
	}
}
