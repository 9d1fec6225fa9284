/*
 * Builds and evaluates shape geometry in which each coordinate is an adjust reference: one long
 * value that holds a literal number, a built-in guide, a derived formula or a named point.
 * parseAdjustValue turns text such as "3hd4" into a reference. While doing so it appends derived
 * formulas to a shared formula list and records each text in a name map. evaluateFormula folds
 * literal arguments, simplifies some others and reuses identical formulas already in the list.
 * resolveValue and formatAdjustRef turn a reference back into a number or text, so every method
 * here must keep the same offset constants. transform maps a point through a ShapeGeometry built
 * from index and the values of the points.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GeometryOptions;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PointD;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapeGeometry;
import com.belvovio.signature.internal.c.a.s.internal.numerics.Rounding;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.s.ms.System.IntExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.MathExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConverter;

class Geometry2DPPTXUnsupportedProps extends GeometryBase
{
	public final GeometryPoint[] getPoints()
	{
		return points;
	}
	public final void setPoints(GeometryPoint[] value)
	{
		points = value;
	}
	/**
	 * points starts as an empty array, while the other arrays stay null until they are set.
	 */
	private GeometryPoint[] points = new GeometryPoint[0];

	public final GeometrySegment[] getSegments()
	{
		return segments;
	}
	public final void setSegments(GeometrySegment[] value)
	{
		segments = value;
	}
	private GeometrySegment[] segments;

	public final GeometryConnector[] getConnectors()
	{
		return connectors;
	}
	public final void setConnectors(GeometryConnector[] value)
	{
		connectors = value;
	}
	private GeometryConnector[] connectors;

	public final GeometryFormula[] getFormulas()
	{
		return formulas;
	}
	public final void setFormulas(GeometryFormula[] value)
	{
		formulas = value;
	}
	private GeometryFormula[] formulas;

	public final GeometryPath[] getPaths()
	{
		return paths;
	}
	public final void setPaths(GeometryPath[] value)
	{
		paths = value;
	}
	private GeometryPath[] paths;

	public final GeometryAdjustRef[] getStartPoints()
	{
		return startPoints;
	}
	public final void setStartPoints(GeometryAdjustRef[] value)
	{
		startPoints = value;
	}
	private GeometryAdjustRef[] startPoints;

	public final GeometryAdjustRef[] getEndPoints()
	{
		return endPoints;
	}
	public final void setEndPoints(GeometryAdjustRef[] value)
	{
		endPoints = value;
	}
	private GeometryAdjustRef[] endPoints;

	public final int getIndex()
	{
		return index;
	}
	public final void setIndex(int value)
	{
		index = value;
	}
	/**
	 * The no-argument constructor leaves index at -1 and the argument constructor sets it to 0;
	 * transform returns the point unchanged for both.
	 */
	private int index = -1;

	public final Geometry2DPPTXUnsupportedProps getParent()
	{
		return parent;
	}
	public final void setParent(Geometry2DPPTXUnsupportedProps value)
	{
		parent = value;
	}
	private Geometry2DPPTXUnsupportedProps parent;

	public Geometry2DPPTXUnsupportedProps()
	{
	}

	/**
	 * The start and end arrays are created only when startPoint is non-null, and then endPoint is
	 * stored even if it is null; otherwise both arrays stay null.
	 */
	public Geometry2DPPTXUnsupportedProps(GeometryPoint[] points, GeometryFormula[] formulas, GeometrySegment[] segments, GeometryConnector[] connectors, GeometryPath[] paths, GeometryAdjustRef startPoint, GeometryAdjustRef endPoint)
	{
		this.index = 0;
		this.points = points;
		this.segments = segments;
		this.connectors = connectors;
		this.formulas = formulas;
		this.paths = paths;
		if (startPoint != null)
		{
			startPoints = new GeometryAdjustRef[1];
			startPoints[0] = startPoint;
			endPoints = new GeometryAdjustRef[1];
			endPoints[0] = endPoint;
		}
	}


	// References are encoded as longs: literal values lie in [-27273042329600, 27273042316900],
	// guides and formulas lie below that range and points above it.
	public static long parseAdjustValue(String refVal, Dictionary<String, Integer> names, List<GeometryFormula> formulas)
	{
		// Long.MAX_VALUE marks "no reference", and formatAdjustRef turns it back into "".
		if (StringExtensions.isNullOrEmpty(refVal))
			return Long.MAX_VALUE;

		long value = 0;
		int start = 0;
		int end = refVal.length();
		boolean neg = false;
		// Leading spaces are skipped, then one optional sign and any spaces after it.
		while (start < end && refVal.charAt(start) == ' ')
			start++;
		if (refVal.charAt(start) == '-')
		{
			neg = true;
			start++;
			while (start < end && refVal.charAt(start) == ' ')
				start++;
		}
		else if (refVal.charAt(start) == '+')
		{
			start++;
			while (start < end && refVal.charAt(start) == ' ')
				start++;
		}
		boolean all = true;
		// Leading digits build up value; if the rest of the text is all digits, the text is a
		// literal, so " - 25" returns -25.
		for (; start < end; start++)
		{
			char c = refVal.charAt(start);
			if (c >= '0' && c <= '9')
				value = value * 10 + (c - '0');
			else
			{
				all = false;
				break;
			}
		}
		if (all)
			return (neg ? -value : value);

		// The key is the whole text, sign and digits included, so the same text parsed again
		// returns the reference it got the first time.
		Integer[] found = {0};
		boolean notNew = names.tryGetValue(refVal, found);
		int idx = found[0];
		if (!notNew)
		{
			// With no leading number, the coefficient is 1.
			if (value == 0)
				value = 1;
			end = end - 1;
			long scale = 1;
			long scaleBeforePeriod = 0;
			// Trailing digits are read backwards into a divisor: for "3hd4" this gives 4 and
			// leaves end on the 'd'.
			while (start < end && refVal.charAt(end) >= '0'
					&& refVal.charAt(end) <= '9')
			{
				scaleBeforePeriod += (refVal.charAt(end--) - '0') * scale;
				scale *= 10;
			}
			// Without trailing digits the divisor is 1 and end goes back to the length, so the
			// name runs to the end of the text; with trailing digits, a 'd' and a non-empty name
			// must come before them.
			if (scaleBeforePeriod == 0)
			{
				scaleBeforePeriod = 1;
				end++;
			}
			else if (end == start || refVal.charAt(end) != 'd')
			{
				throw new PptxReadException(StringExtensions.format("Invalid adjustable \"{0}\"", refVal));
			}
			// The third argument is a length, so for "3hd4" (start 1, end 2) the name is "h"; a
			// bare name such as "h" has nothing to strip and is rejected, so plain names must
			// already be in names.
			String name = StringExtensions.substring(refVal, start, end - start);
			if (StringExtensions.areEqual(refVal, name))
				throw new PptxReadException(StringExtensions.format("Invalid adjustable \"{0}\"", refVal));
			// The null placeholder reserves this slot before the recursive parse, so formulas
			// added while parsing the name get later positions. For a list of n entries, idx is
			// -n-11, which gives the same reference as encodeIndex(n-1).
			formulas.addItem(null);
			idx = -formulas.size() - 11;
			names.set_Item(refVal, idx);
			// Function 0 computes x*y/z, so "3hd4" becomes h*3/4, with any sign carried by the
			// coefficient.
			formulas.set_Item(formulas.size() - 1, new GeometryFormula(refVal, (byte) 0, parseAdjustValue(name, names, formulas), (neg ? -value : value), scaleBeforePeriod, true));
		}
		// Negative map entries land below the literal range. Non-negative entries are 1-based
		// point positions above it, read back as points[idx-1].
		return (idx < 0 ? -27273042329600L + idx : 27273042316900L + idx);
	}

	/**
	 * Resolves the reference and discards the formula type.
	 */
	public final float getValue(double[] formulas, byte[] formulasType, long adjRef)
	{
		byte[] type = new byte[]{0};
		float result = resolveValue(formulas, formulasType, adjRef, type);
		byte t = type[0];
		return result;
	}

	public final float getAngle(double[] formulas, byte[] formulasType, long adjRef)
	{
		byte[] type = new byte[]{0};
		// Converts 60000ths of a degree to degrees: 5400000 becomes 90.
		float result = resolveValue(formulas, formulasType, adjRef, type) / 60000.0F;
		byte t = type[0];
		return result;
	}

	public final float resolveValue(double[] formulas, byte[] formulasType, long adjRef, byte[] type)
	{
		// type stays 0 for literals and points.
		type[0] = 0;
		if (adjRef < -27273042329600L)
		{
			// Slots 0 to 10 of the value array are the guides and derived formulas start at 11:
			// -27273042329601 maps to 0 and encodeIndex(0) maps to 11.
			type[0] = formulasType[(int) (-27273042329600L - adjRef - 1L)];
			return (float) formulas[(int) (-27273042329600L - adjRef - 1L)];
		}
		if (adjRef <= 27273042316900L)
			return adjRef;
		// Point references are 1-based above the literal range: 27273042316901 maps to points[0].
		return points[(int) (adjRef - 27273042316900L - 1L)].getValue();
	}

	/**
	 * Holds the texts for guide slots 0 to 10, in the order used by the reference encoding.
	 */
	static final String[] guideNames = {"0", "width", "height", "0", "0", "0", "0", "left", "top", "right", "bottom"};

	public static String formatAdjustRef(long adjustRef, GeometryFormula[] formulas, GeometryPoint[] points, String[] adjustNames)
	{
		if (adjustRef < -27273042329600L)
		{
			// References at or below -27273042329612 are derived formulas, printed with a "?"
			// prefix; the 11 values just below the literal range are guides.
			if (adjustRef <= -27273042329612L)
				return StringExtensions.concat("?", formulas[(int) (-27273042329612L - adjustRef)].getName());
			return guideNames[(int) (-27273042329601L - adjustRef)];
		}
		if (adjustRef <= 27273042316900L)
			return XmlConverter.convertToString(adjustRef);
		// Above the literal range, Long.MAX_VALUE is the empty reference; any other value is a
		// point, printed with a "$" prefix.
		if (adjustRef == Long.MAX_VALUE)
			return "";
		return StringExtensions.concat("$", points[(int) (adjustRef - 27273042316900L - 1L)].getName());
	}

	public static long evaluateFormula(List<GeometryFormula> formulas, byte func, long p1, long p2, long p3)
	{
		if (p1 >= -27273042329600L && p1 <= 27273042316900L
				&& p2 >= -27273042329600L && p2 <= 27273042316900L
				&& p3 >= -27273042329600L && p3 <= 27273042316900L)
		{
			// All arguments are literal values, so the result is computed right away.
			// 2.9088820866572157e-07 is the number of radians in 1/60000 of a degree.
			double x = p1;
			double y = p2;
			double z = p3;
			double result = 0.0;
			switch (func)
			{
				case 0:
					result = x * y / z;
					break;
				case 1:
					result = x + y - z;
					break;
				case 2:
					result = (x + y) / z;
					break;
				case 3:
					return p1 > 0L ? p2 : p3;
				case 4:
					return MathExtensions.abs(p1);
				case 5:
					// Dividing by the radians in one unit gives 60000ths of a degree: atan2(1, 1)
					// = π/4 gives 2700000.
					result = MathExtensions.atan2(y, x) / 2.9088820866572157e-07;
					break;
				case 6:
					// Multiplies x by the cosine of the angle of the vector (y, z).
					result = x * MathExtensions.cos(MathExtensions.atan2(z, y));
					break;
				case 7:
					result = x * MathExtensions.cos(y * 2.9088820866572157e-07);
					break;
				case 8:
					return MathExtensions.max(p1, p2);
				case 9:
					return MathExtensions.min(p1, p2);
				case 10:
					result = MathExtensions.sqrt(x * x + y * y + z * z);
					break;
				case 11:
					// Clamps y between x and z: x when y is below x, z when y is above z,
					// otherwise y.
					result = x > y ? x : y > z ? z : y;
					break;
				case 12:
					result = x * MathExtensions.sin(MathExtensions.atan2(z, y));
					break;
				case 13:
					result = x * MathExtensions.sin(y * 2.9088820866572157e-07);
					break;
				case 14:
					result = MathExtensions.sqrt(x);
					break;
				case 15:
					result = x * MathExtensions.tan(y * 2.9088820866572157e-07);
					break;
				case 16:
					result = x;
					break;
				default:
					break;
			}
			if (result != 0.0)
			{
				double rounded = MathExtensions.round(result);
				if (MathExtensions.abs((rounded - result) / (rounded + result)) < 0.01)
					return Rounding.roundToLong(rounded, 14);
			}
			return 0L;
		}
		// At least one argument is not a literal, so the result becomes a formula reference, after
		// a few simplifications.
		if (func != 1 && func != 0)
		{
			// (x+y)/1 with one zero term reduces to the other term.
			if (func == 2 && p3 == 1)
			{
				if (p1 == 0)
					return p2;
				if (p2 == 0)
					return p1;
			}
			else if (func == 3 && p1 >= -27273042329600L && p1 <= 27273042316900L)
			{
				return (p1 > 0 ? p2 : p3);
			}
		}
		else
		{
			// For x*y/z and x+y-z, an argument equal to z cancels, leaving the other one.
			if (p1 == p3)
				return p2;
			if (p2 == p3)
				return p1;
			// Literal 0 is encoded as 0, so a product with it is 0.
			if (func == 0 && (p1 == 0 || p2 == 0))
				return 0;
		}
		// An identical existing formula is reused; null placeholders left by parseAdjustValue are
		// skipped.
		for (int i = 0; i < formulas.size(); i++)
		{
			GeometryFormula f = formulas.get_Item(i);
			if (f == null)
				continue;
			if (f.getFunction() == func && f.getArg1() == p1
					&& f.getArg2() == p2 && f.getArg3() == p3)
			{
				return encodeIndex(i);
			}
		}
		// The new formula is named "GT" plus its position, for example "GT7" at position 7.
		formulas.addItem(new GeometryFormula(StringExtensions.concat("GT", IntExtensions.convertToString(formulas.size())), func, p1, p2, p3));
		return encodeIndex(formulas.size() - 1);
	}

	public final PointF transform(PointF pt)
	{
		if (index == 5 || index == -1 || index == 0)
			return pt;

		ShapeGeometry matrix = ShapeGeometry.create(index, new GeometryOptions());
		// Each point's value is set as an adjust value under the point's name before the point is
		// transformed.
		for (GeometryPoint p : points)
			matrix.getAdjustValues().set(p.getName(), p.getValue());

		PointD matrixPt = matrix.transformPoint(pt.getX(), pt.getY());
		return new PointF((float) matrixPt.getX(), (float) matrixPt.getY());
	}


	// Maps a formula index to its reference value below the built-in guide names.
	private static long encodeIndex(int i)
	{
		// i = 0 gives -27273042329612, the first slot after the 11 guides.
		return -27273042329600L - i - 11L - 1L;
	}

	/**
	 * The values are powers of two, so they can be combined as flags.
	 */
	public static final class GeometryRef extends EnumBase
	{

		public static final byte None = 0;

		public static final byte Left = 1;

		public static final byte Right = 2;

		public static final byte Top = 4;

		public static final byte Bottom = 8;

		public static final byte Calculated = 0x10;

		private GeometryRef()
		{
		}

		static
		{
			// Registers the same names and byte values with EnumBase.
			EnumBase.register(new EnumBase.EnumDescriptor(GeometryRef.class, Byte.class)
			{
				{
					addConstant("None", 0L);
					addConstant("Left", 1L);
					addConstant("Right", 2L);
					addConstant("Top", 4L);
					addConstant("Bottom", 8L);
					addConstant("Calculated", 0x10L);
				}
			});
		}
	}
}
