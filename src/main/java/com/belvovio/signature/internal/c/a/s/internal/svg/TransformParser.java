/*
 * Turns transform text into an AffineMatrix in two steps. parseTransformCommands splits the text
 * into an ordered dictionary of named value arrays, and parseTransform applies those arrays in
 * order to one matrix. Translations, rotation centres and the last two matrix entries go through
 * the shared LengthResolver, so they may carry units. computeViewBoxTransform separately fits a
 * viewBox into a viewport, reusing the keyword table for alignment names.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2d.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.transform.AffineMatrix;
import com.belvovio.signature.internal.c.a.s.internal.units.NumberParser;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TransformParser
{
	/**
	 * Indices 0–7 select commands in parseTransform and 8–15 select alignment in
	 * computeViewBoxTransform, so the order of the names must stay fixed.
	 */
	private static final KeywordTable transformNames = new KeywordTable("rotate", "translate", "scale", "shear", "skew", "skewX", "skewY", "matrix", "xMinYMin", "xMinYMid", "xMinYMax", "xMidYMin", "xMidYMid", "xMidYMax", "xMaxYMin", "xMaxYMid");
	private LengthResolver lengthResolver;

	public TransformParser(LengthResolver lengthResolver)
	{
		this.lengthResolver = lengthResolver;
	}

	/**
     * Extracts the X and Y scale factors from a matrix.
     * 
     * <param name="m">The m.</param>
     * <returns>
     * The x- and y-scaling factors.
     * </returns>
     */
	public static float[] getScaleFactors(AffineMatrix m)
	{
		// Scales are the lengths of the first and second element pairs, so elements starting 2, 0,
		// 0, 3 give {2, 3}.
		float[] el = m.getElements();
		float a = el[0];
		float b = el[1];
		float c = el[2];
		float d = el[3];
		float x = (float)MathUtil.abs(MathUtil.sqrt(a * a + b * b));
		float y = (float)MathUtil.abs(MathUtil.sqrt(c * c + d * d));
		return new float[] { x, y };
	}

	public final AffineMatrix parseTransform(String s, SizeF2 vport)
	{
		AffineMatrix Result = new AffineMatrix();
		try
		{
			Dictionary<Integer, PathSegment> codes = parseTransformCommands(s, vport.copy());
			// Keys run from 0 in insertion order, so reading by index replays the commands as
			// written.
			for (int i = 0; i <= codes.size() - 1; i++)
			{
				PathSegment code = codes.get_Item(i);
				String key = code.command;
				switch (transformNames.indexOf(key))
				{
					case 0:
						Result.rotate(code.values[0]);
						break;
					case 1:
						Result.translate(code.values[0], code.values[1]);
						break;
					case 2:
						Result.scale(code.values[0], code.values[1]);
						break;
					case 3:
						Result.shear(code.values[0], code.values[1]);
						break;
					// Cases 4–6 take degrees and shear by their tangents, so skewX(45) becomes
					// shear(1, 0); case 3 uses its two factors directly.
					case 4:
						Result.shear((float)MathUtil.tan(code.values[0] / 180 * 3.1415926535897932384626433832795D), (float)MathUtil.tan(code.values[1] / 180 * 3.1415926535897932384626433832795D));
						break;
					case 5:
						Result.shear((float)MathUtil.tan(code.values[0] / 180 * 3.1415926535897932384626433832795D), (float)MathUtil.tan(0));
						break;
					case 6:
						Result.shear((float)MathUtil.tan(0), (float)MathUtil.tan(code.values[0] / 180 * 3.1415926535897932384626433832795D));
						break;
					case 7:
						AffineMatrix mmx = new AffineMatrix(code.values[0], code.values[1], code.values[2], code.values[3], code.values[4], code.values[5]);
						Result.append(mmx);
						break;
					default:
						break;
				}
			}
		}
		catch (RuntimeException e)
		{
			// When errors are suppressed, a fresh matrix replaces any partly built result.
			if (ParseSettings.suppressErrors)
			{
				return new AffineMatrix();
			}
			else
			{
				throw e;
			}
		}
		return Result;
	}

	public final Dictionary<Integer, PathSegment> parseTransformCommands(String s, SizeF2 vport)
	{
		String[] cmdnames = new String[] { "rotate", "translate", "scale", "shear", "skewX", "skewY", "skew", "matrix" };
		Dictionary<Integer, PathSegment> codes = new Dictionary<Integer, PathSegment>();
		int count = 0;

		// "translate(10,20) scale(2)" becomes the pairs translate/"10,20" and scale/"2"; pieces
		// without exactly one '(' are skipped, and trimming commas allows comma-separated
		// commands.
		for (String cmdstr : StringHelper.split(s, new String[] { ")" }, 1))
		{
			String[] tmp1 = StringHelper.split(cmdstr, new String[] { "(" }, 1);
			if (tmp1.length != 2)
			{
				continue;
			}
			String command = tmp1[0];
			String valStr = tmp1[1];
			command = StringHelper.trim(command, ' ', ',', '\r', '\n', '\t', '(', ')');
			valStr = StringHelper.trim(valStr, ' ', ',', '\r', '\n', '\t', '(', ')');

			// translate and matrix values may carry units; the others are plain numbers
			boolean unitless = "translate".equals(command) == false && "matrix".equals(command) == false;

			String[] tmp = StringHelper.split(valStr, new String[] { ",", " " }, 1);

			// A single value is duplicated, so scale(2) scales both axes by 2 and rotate(30) reads
			// only its first value, while translate(5) gets a y of 0.
			if (tmp.length == 1)
			{
				float val1 = parseNumber(tmp[0], vport.copy(), unitless);
				if ("translate".equals(command))
				{
					float val2 = 0;
					codes.addItem(count++, new PathSegment(command, new float[] { val1, val2 }));
				}
				else
				{
					codes.addItem(count++, new PathSegment(command, new float[] { val1, val1 }));
				}
			}
			// Other counts match only rotate with at least three values or matrix with at least
			// six; anything else, such as translate(1 2 3), adds no entry.
			if (tmp.length == 2)
			{
				float val1 = (float)parseNumber(tmp[0], vport.copy(), unitless);
				float val2 = (float)parseNumber(tmp[1], vport.copy(), unitless);

				codes.addItem(count++, new PathSegment(command, new float[] { val1, val2 }));
			}
			else if ("rotate".equals(command) && tmp.length >= 3)
			{
				float val1 = (float)parseNumber(tmp[0], vport.copy(), true);
				float val2 = (float)parseNumber(tmp[1], vport.copy(), false);
				float val3 = (float)parseNumber(tmp[2], vport.copy(), false);

				codes.addItem(count++, new PathSegment("translate", new float[] { val2, val3 }));
				codes.addItem(count++, new PathSegment("rotate", new float[] { val1 }));
				codes.addItem(count++, new PathSegment("translate", new float[] { -val2, -val3 }));
			}
			else if ("matrix".equals(command) && tmp.length >= 6)
			{
				float val1 = (float)parseNumber(tmp[0], vport.copy(), true);
				float val2 = (float)parseNumber(tmp[1], vport.copy(), true);
				float val3 = (float)parseNumber(tmp[2], vport.copy(), true);
				float val4 = (float)parseNumber(tmp[3], vport.copy(), true);
				float val5 = (float)parseNumber(tmp[4], vport.copy(), false);
				float val6 = (float)parseNumber(tmp[5], vport.copy(), false);

				codes.addItem(count++, new PathSegment("matrix", new float[] { val1, val2, val3, val4, val5, val6 }));
			}
		}

		return codes;
	}

	private float parseNumber(String s, SizeF2 vport, boolean unitless)
	{
		// Lengths get an empty attribute name and no element, so font-relative units use a font
		// size of 1.
		return unitless ? NumberParser.parse(s) : lengthResolver.resolveLengthWith(s, StringHelper.Empty, null, vport.copy());
	}

	/**
     * Computes the ViewBox transform
     * 
     * @param viewBox The view box.
     * @param width The width of the viewport.
     * @param height The height of the viewport.
     * @param alignMode The alignment mode.
     * @return Transformation matrix for ViewBox
     */
	public final Matrix2 computeViewBoxTransform(float[] viewBox, float width, float height, String alignMode)
	{
		// viewBox holds min-x, min-y, width and height, and needs at least four entries; zero
		// heights make the ratios infinite or NaN rather than throwing.
		Matrix2 matr = new Matrix2();
		float viewportRatio = viewBox[2] / viewBox[3];
		float targetRatio = width / height;

		// "none" stretches each axis independently; otherwise one uniform scale fits the limiting
		// side, and the alignment keyword places the leftover space.
		if ("none".equals(alignMode))
		{
			matr.scale(width / viewBox[2], height / viewBox[3]);
			matr.translate(-viewBox[0], -viewBox[1]);
		}
		else if (viewportRatio < targetRatio)
		{
			// A relatively narrower viewBox fits the height; width * viewBox[3] / height is the
			// viewport width in viewBox units, so viewBox 0 0 100 100 in 200 × 100 gives scale 1
			// and an xMid shift of 50.
			matr.scale(height / viewBox[3], height / viewBox[3]);

			switch (transformNames.indexOf(alignMode))
			{
				case 8:
				case 9:
				case 10:
					// x-min
					matr.translate(-viewBox[0], -viewBox[1]);
					break;
				case 11:
				case 12:
				case 13:
					// x-mid
					matr.translate(-viewBox[0] - (viewBox[2] - width * viewBox[3] / height) / 2.f, -viewBox[1]);
					break;
				default:
					// x-max
					matr.translate(-viewBox[0] - (viewBox[2] - width * viewBox[3] / height), -viewBox[1]);
					break;
			}
		}
		else
		{
			// Equal or wider ratios fit the width and align vertically the same way, with the
			// spare height computed from height * viewBox[2] / width.
			matr.scale(width / viewBox[2], width / viewBox[2]);

			switch (transformNames.indexOf(alignMode))
			{
				case 8:
				case 11:
				case 14:
					// y-min
					matr.translate(-viewBox[0], -viewBox[1]);
					break;
				case 9:
				case 12:
				case 15:
					// y-mid
					matr.translate(-viewBox[0], -viewBox[1] - (viewBox[3] - height * viewBox[2] / width) / 2);
					break;
				default:
					// y-max
					matr.translate(-viewBox[0], -viewBox[1] - (viewBox[3] - height * viewBox[2] / width));
					break;
			}
		}

		return matr;
	}
}
