package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

// <summary> An enumeration of the DrawingML text effect kinds. </summary>
public final class TextEffect extends EnumBase
{
	// <summary> No shaping effect. </summary>
	public static final int textNoShape = 0;

	// <summary> Effect only on text. </summary>
	public static final int textPlain = 1;

	// <summary> 'Stop' shape effect. </summary>
	public static final int textStop = 2;

	// <summary> Warp text into triangle shape. </summary>
	public static final int textTriangle = 3;

	// <summary> Warp text into invert triangle shape. </summary>
	public static final int textTriangleInverted = 4;

	// <summary> Warp text into chevron shape. </summary>
	public static final int textChevron = 5;

	// <summary> Warp text into inverted chevron shape. </summary>
	public static final int textChevronInverted = 6;

	// <summary> Warp text into inside ring shape. </summary>
	public static final int textRingInside = 7;

	// <summary> Warp text into outside ring shape. </summary>
	public static final int textRingOutside = 8;

	// <summary> Warp text into arch up shape. </summary>
	public static final int textArchUp = 9;

	// <summary> Warp text into arch down shape. </summary>
	public static final int textArchDown = 10;

	// <summary> Warp text into circle shape. </summary>
	public static final int textCircle = 11;

	// <summary> Warp text into button shape. </summary>
	public static final int textButton = 12;

	// <summary> Warp text into arch up pour shape. </summary>
	public static final int textArchUpPour = 13;

	// <summary> Warp text into arch down pour shape. </summary>
	public static final int textArchDownPour = 14;

	// <summary> Warp text into circle pour shape. </summary>
	public static final int textCirclePour = 15;

	// <summary> Warp text into button pour shape. </summary>
	public static final int textButtonPour = 16;

	// <summary> Warp text into curve up shape. </summary>
	public static final int textCurveUp = 17;

	// <summary> Warp text into curve down shape. </summary>
	public static final int textCurveDown = 18;

	// <summary> Warp text into can up shape. </summary>
	public static final int textCanUp = 19;

	// <summary> Warp text into can down shape. </summary>
	public static final int textCanDown = 20;

	// <summary> Warp text into a wave shape. </summary>
	public static final int textWave1 = 21;

	// <summary> Warp text into a wave shape. </summary>
	public static final int textWave2 = 22;

	// <summary> Warp text into a double wave shape. </summary>
	public static final int textDoubleWave1 = 23;

	// <summary> Warp text into a wave shape. </summary>
	public static final int textWave4 = 24;

	// <summary> Inflate text. </summary>
	public static final int textInflate = 25;

	// <summary> Deflate text. </summary>
	public static final int textDeflate = 26;

	// <summary> Inflate text at bottom. </summary>
	public static final int textInflateBottom = 27;

	// <summary> Deflate text at bottom. </summary>
	public static final int textDeflateBottom = 28;

	// <summary> Inflate text at top. </summary>
	public static final int textInflateTop = 29;

	// <summary> Deflate text at top. </summary>
	public static final int textDeflateTop = 30;

	// <summary> Deflate, then inflate text. </summary>
	public static final int textDeflateInflate = 31;

	// <summary> Deflate, inflate, then deflate text. </summary>
	public static final int textDeflateInflateDeflate = 32;

	// <summary> Fade text to the right. </summary>
	public static final int textFadeRight = 33;

	// <summary> Fade text to the left. </summary>
	public static final int textFadeLeft = 34;

	// <summary> Fade text to up. </summary>
	public static final int textFadeUp = 35;

	// <summary> Fade text to down. </summary>
	public static final int textFadeDown = 36;

	// <summary> Slant text to up. </summary>
	public static final int textSlantUp = 37;

	// <summary> Slant text to down. </summary>
	public static final int textSlantDown = 38;

	// <summary> Cascade text to up. </summary>
	public static final int textCascadeUp = 39;

	// <summary> Cascade text to down. </summary>
	public static final int textCascadeDown = 40;

	/**
	 * Values 0 to 40 run without gaps in declaration order. Each is registered under its field
	 * name with the first letter capitalized, and name lookups resolve through those exact
	 * strings, so renaming a string breaks parsing of that name. New kinds need the next free
	 * value and their own addValue call. Reusing a number would give two names one value.
	 */
	static
	{
		register(new EnumBase.EnumDefinition(TextEffect.class, Integer.class)
		{{
			this.addValue("TextNoShape", textNoShape);
			this.addValue("TextPlain", textPlain);
			this.addValue("TextStop", textStop);
			this.addValue("TextTriangle", textTriangle);
			this.addValue("TextTriangleInverted", textTriangleInverted);
			this.addValue("TextChevron", textChevron);
			this.addValue("TextChevronInverted", textChevronInverted);
			this.addValue("TextRingInside", textRingInside);
			this.addValue("TextRingOutside", textRingOutside);
			this.addValue("TextArchUp", textArchUp);
			this.addValue("TextArchDown", textArchDown);
			this.addValue("TextCircle", textCircle);
			this.addValue("TextButton", textButton);
			this.addValue("TextArchUpPour", textArchUpPour);
			this.addValue("TextArchDownPour", textArchDownPour);
			this.addValue("TextCirclePour", textCirclePour);
			this.addValue("TextButtonPour", textButtonPour);
			this.addValue("TextCurveUp", textCurveUp);
			this.addValue("TextCurveDown", textCurveDown);
			this.addValue("TextCanUp", textCanUp);
			this.addValue("TextCanDown", textCanDown);
			// The wave names run Wave1, Wave2, DoubleWave1, Wave4 and keep that numbering as
			// registered. Do not renumber the names to fill the sequence, since the strings are
			// what name lookups match.
			this.addValue("TextWave1", textWave1);
			this.addValue("TextWave2", textWave2);
			this.addValue("TextDoubleWave1", textDoubleWave1);
			// TextWave4 is value 24, directly after TextDoubleWave1 at 23.
			this.addValue("TextWave4", textWave4);
			this.addValue("TextInflate", textInflate);
			this.addValue("TextDeflate", textDeflate);
			this.addValue("TextInflateBottom", textInflateBottom);
			this.addValue("TextDeflateBottom", textDeflateBottom);
			this.addValue("TextInflateTop", textInflateTop);
			this.addValue("TextDeflateTop", textDeflateTop);
			this.addValue("TextDeflateInflate", textDeflateInflate);
			this.addValue("TextDeflateInflateDeflate", textDeflateInflateDeflate);
			this.addValue("TextFadeRight", textFadeRight);
			this.addValue("TextFadeLeft", textFadeLeft);
			this.addValue("TextFadeUp", textFadeUp);
			this.addValue("TextFadeDown", textFadeDown);
			this.addValue("TextSlantUp", textSlantUp);
			this.addValue("TextSlantDown", textSlantDown);
			this.addValue("TextCascadeUp", textCascadeUp);
			this.addValue("TextCascadeDown", textCascadeDown);
		}});
	}

	private TextEffect()
	{
	}
}
