package com.belvovio.signature.internal.c.a.s.internal.converters;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Point2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.records3.ParagraphFormat;
import com.belvovio.signature.internal.c.a.s.internal.records3.RangeValues;
import com.belvovio.signature.internal.c.a.s.internal.records3.Size2;
import com.belvovio.signature.internal.c.a.s.internal.records3.TextProperties;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.primitives.MatrixData;

public class CommonConverter
{
	public static ColorValue convertEnum(int value)
	{
		// The int is read as a packed ARGB color.
		return ColorValue.fromArgb(value);
	}

	public static ColorValue[] convertEnumArray(int[] values)
	{
		// The output keeps the input's length and order, so an empty input gives an empty output.
		ColorValue[] result = new ColorValue[values.length];
		for (int i = 0; i < values.length; i++)
		{
			result[i] = convertEnum(values[i]);
		}
		return result;
	}

	public static Matrix2 convertStyle(MatrixData matrix)
	{
		return new Matrix2(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), matrix.getOffsetX(),
				matrix.getOffsetY());
	}

	public static TextFont convertSettings(TextProperties properties, boolean dpiDependent)
	{
		return new TextFont(properties.getFontName(), properties.getLineSpacing(), properties.getFontStyle(),
				properties.getFontSize(), (byte) 1, dpiDependent);
	}

	/**
	 * Converts ColorMap EMF+ record to the GdiPlus GraphicsState.
	 *
	 * @param values {@link RangeValues} to convert
	 * @return GraphicsState holding the converted values
	 */
	public static GraphicsState convertColorMap(RangeValues values)
	{
		GraphicsState result = new GraphicsState();
		// The length field supplies the ARGB color. The flag is true only for target index 4.
		result.activateLayer(values.getTargetIndex(), ColorValue.fromArgb(values.getLength()),
				values.getTargetIndex() == 4);
		return result;
	}

	/**
	 * Converts EMF+ GraphicsAttributes to the GdiPlus StringFormat.
	 *
	 * @param format GraphicsAttributes to convert.
	 * @return StringFormat equal to the incoming GraphicsAttributes
	 */
	public static StringFormat2 convertGraphicsAttributes(ParagraphFormat format)
	{
		// Starts from the generic typographic format only when every compared attribute equals its
		// default. The setters below then apply the record's values on top of either base.
		StringFormat2 result =
				isDefaultAttributes(format) ? StringFormat2.createGenericTypographic() : new StringFormat2();
		result.setMeasure(format.getAlignment(), format.getIndentLeft());
		// Tab stops are set only when present, so the base format's tab stops are otherwise kept.
		if (null != format.getTimestamp().getTabStops())
		{
			result.setTabStops(format.getSpaceBefore(), format.getTimestamp().getTabStops());
		}
		result.setHotkeyPrefix(format.getSpaceAfter());
		result.setLineAlignment(format.getBulletType());
		// Null ranges become an empty array rather than null.
		result.setRanges(convertColorEntries(format.getTimestamp().getRanges()));
		result.setAlignment(format.getBorders());
		result.setFormatFlags((int) format.getRevision());
		result.setTrimming(format.getZOrder());
		return result;
	}

	/**
	 * Checks whether the EMF+ GraphicsAttributes are the default ones.
	 *
	 * @param format {@link ParagraphFormat} to test
	 * @return True, if this GraphicsAttributes are the default ones
	 */
	private static boolean isDefaultAttributes(ParagraphFormat format)
	{
		// A fresh typographic format is created on each call to serve as the reference for
		// comparison.
		StringFormat2 sf = StringFormat2.createGenericTypographic();
		return format.getRevision() == sf.getFormatFlags() && format.getBorders() == sf.getAlignment() &&
				format.getBulletType() == sf.getLineAlignment() && format.getTabStop() == sf.getMeasureOffset() &&
				format.getIndentLeft() == sf.getMeasureLength() && format.getSpaceAfter() == sf.getHotkeyPrefix() &&
				format.getZOrder() == sf.getTrimming();
	}

	/**
	 * Converts a {@link Size2} array to a {@link Point2} array.
	 *
	 * @param sizes {@link Size2} array to convert
	 * @return Point2[] representing the incoming {@link Size2} array; empty for null.
	 */
	public static Point2[] convertColorEntries(Size2[] sizes)
	{
		if (sizes == null)
		{
			return new Point2[0];
		}
		Point2[] result = new Point2[sizes.length];
		for (int i = 0; i < sizes.length; i++)
		{
			// Width maps to x and height to y, e.g. a size of 3 by 4 becomes the point (3, 4).
			result[i] = new Point2(sizes[i].getWidth(), sizes[i].getHeight());
		}
		return result;
	}
}
