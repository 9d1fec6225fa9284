/*
 * Gathers shape geometry settings one property at a time through applyProperty into fields, then
 * turns them into VML through separate write methods: an adj attribute, a path attribute, a
 * v:formulas list, a v:path element with its flags and connection data, and a v:handles list. The
 * write methods read only the stored fields, so every applyProperty call has to come before the
 * write that uses it. Output goes to the shared WmlWriter, either directly or through an
 * AttributeWriter built over that same writer. writeAdjustValues also changes the stored adjust
 * values by filling in defaults.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringBuilderUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class VmlShapeWriter
{
	private WmlWriter writer;

	private AttributeWriter vmlWriter;

	// The shape to apply properties to. It is used to check the type and to get the text rectangles.
	private ShapeBase shape;

	/**
	 * These four start as true, matching the default passed to writeBooleanAttribute, so
	 * hasPathProperties counts them only when they are set to false.
	 */
	private boolean fillOk = true;
	private boolean strokeOk = true;
	private boolean shadowOk = true;
	private boolean extrusionOk = true;

	/**
	 * These three start as false and count toward hasPathProperties only when set to true.
	 */
	private boolean arrowOk;
	private boolean gradientShapeOk;
	private boolean textPathOk;

	private int limoX;
	private int limoY;

	private String connectType;
	private FixedPoint[] connectLocations;
	private int[] connectAngles;

	private CurveSegment[] textBoxRects;

	/**
	 * Slots 0 to 9 hold property ids 327 to 336; a null slot means the value was never set and is
	 * written as an empty position in the adj list.
	 */
	private String[] adjustValues = new String[10];

	private FixedPoint[] pathPoints;
	private PathCommand[] pathSegments;

	private StyleFlags[] formulas;

	private AdjustHandle2[] handles;

	VmlShapeWriter(ShapeBase shape, WmlWriter writer)
	{
		this.writer = writer;
		vmlWriter = new AttributeWriter(writer);
		this.shape = shape;
	}

	/**
	 * Each id stores its value in one field, and ids with no case are ignored without error. The
	 * value must have the runtime type used in the cast: any other type throws ClassCastException,
	 * and a null passed for an Integer or Boolean case throws NullPointerException on unboxing.
	 */
	final void applyProperty(int propertyId, Object value)
	{
		switch (propertyId)
		{
			case 343:
				textBoxRects = (CurveSegment[])value;
				return;

			case 337:
				connectLocations = (FixedPoint[])value;
				return;

			case 338:
				connectAngles = (int[])value;
				return;

			case 344:
				connectType = EnumConverter2.formatConnectType((Integer)value);
				return;

			case 325:
				pathPoints = (FixedPoint[])value;
				return;

			case 326:
				pathSegments = (PathCommand[])value;
				return;

			case 342:
				formulas = (StyleFlags[])value;
				return;

			case 341:
				handles = (AdjustHandle2[])value;
				return;

			case 339:
				limoX = (Integer)value;
				return;
			case 340:
				limoY = (Integer)value;
				return;

			case 327:
			case 328:
			case 329:
			case 330:
			case 331:
			case 332:
			case 333:
			case 334:
			case 335:
			case 336:
				// For example, id 329 lands in slot 2 as formatted integer text.
				adjustValues[propertyId - 327] = NumberParser.formatInteger((Integer)value);
				return;

			case 383:
				fillOk = (Boolean)value;
				return;
			case 507:
				arrowOk = (Boolean)value;
				return;

			case 380:
				strokeOk = (Boolean)value;
				return;

			case 378:
				shadowOk = (Boolean)value;
				return;

			case 379:
				extrusionOk = (Boolean)value;
				return;

			case 382:
				gradientShapeOk = (Boolean)value;
				return;

			case 381:
				textPathOk = (Boolean)value;
				return;
		}
	}

	/** 
	 Writes adjust values of the curve shape.
	*/
	final void writeAdjustValues()
	{
		// Nothing is written for shape type 2.
		if (shape.getShapeType() == 2)
		{
			return;
		}

		// Default adjust values for shape type 100.
		if (shape.getShapeType() == 100)
		{
			// Defaults fill only slots left unset, and because they are written into the field
			// they remain for any later call.
			if (adjustValues[0] == null)
			{
				adjustValues[0] = "-11796480";
			}

			if (adjustValues[2] == null)
			{
				adjustValues[2] = "5400";
			}
		}

		// Every slot adds a comma, so set slots keep their positions; with slot 0 set to 5 and
		// slot 2 set to 7 this builds "5,,7,,,,,,,," and trimming trailing commas leaves "5,,7".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= 9; i++)
		{
			if (adjustValues[i] != null)
			{
				StringBuilderUtil.append(sb, adjustValues[i]);
			}

			sb.append(',');
		}

		vmlWriter.writeAttribute("adj", StringUtil.trimEnd(sb.toString(), ','));
	}

	/** 
	 Writes a shape path with bezier and straight lines.
	*/
	final void writeGeometryPath()
	{
		// A path needs both points and segment commands; if either is missing or empty, no path
		// attribute is written.
		if (pathPoints == null || pathPoints.length == 0)
		{
			return;
		}

		if (pathSegments == null || pathSegments.length == 0)
		{
			return;
		}

		StringBuilder sb = new StringBuilder();

		// Write path code.
		int pointOffset = 0;

		for (int i = 0; i < pathSegments.length; i++)
		{
			PathCommand pathSeg = pathSegments[i];

			StringBuilderUtil.append(sb, EnumConverter2.formatCommand(pathSeg.getType()));

			int pointCount = pathSeg.getTotalPointCount();

			for (int j = 0; j < pointCount; j++)
			{
				// Throws when the segments ask for more points than were supplied; points left
				// over at the end are ignored.
				if (pointOffset >= pathPoints.length)
				{
					throw new IllegalStateException("Not enough parameters in geometry path.");
				}

				FixedPoint point = pathPoints[pointOffset];
				StringBuilderUtil.append(sb, formatValue(point.getX()));

				sb.append(',');
				StringBuilderUtil.append(sb, formatValue(point.getY()));

				sb.append(',');

				pointOffset++;
			}

			// Removes the comma after the last coordinate; a segment with no points adds only its
			// command text.
			if (pointCount > 0)
			{
				sb.deleteCharAt(sb.length() - 1); // Remove the last comma.
			}
		}

		writer.writeAttribute("path", sb.toString());
	}

	private static String formatValue(LevelFlag value)
	{
		if (value.isFlagged())
		{
			return "@" + value.getLevel();
		}

		return NumberParser.formatNumber(value.getLevel());
	}

	/** 
	 Writes <c>v:formulas</c> that describe how to calculate some positions in the shape.
	*/
	final void writeFormulas()
	{
		// A null array writes nothing, but an empty array still writes an empty v:formulas
		// element.
		if (formulas == null)
		{
			return;
		}

		// List of all formulas describing some points of a shape.
		writer.writeStartElement("v:formulas");
		for (int i = 0; i < formulas.length; i++)
		{
			StyleFlags p = formulas[i];
			writer.writeStartElement("v:f");

			writer.writeElement("eqn", formatFormula(p));

			writer.writeEndElement();
		}
		writer.writeEndElement();
	}

	final void writePathProperties()
	{
		// When every flag is at its default and there is no connection or text box data, the whole
		// v:path element is left out.
		if (!hasPathProperties())
		{
			return;
		}

		writer.writeStartElement("v:path");

		vmlWriter.writeBooleanAttribute("arrowok", arrowOk, false);
		vmlWriter.writeBooleanAttribute("fillok", fillOk, true);
		vmlWriter.writeBooleanAttribute("strokeok", strokeOk, true);
		vmlWriter.writeBooleanAttribute("shadowok", shadowOk, true);
		vmlWriter.writeBooleanAttribute("o:extrusionok", extrusionOk, true);
		vmlWriter.writeBooleanAttribute("gradientshapeok", gradientShapeOk, false);
		vmlWriter.writeBooleanAttribute("textpathok", textPathOk, false);

		// limo is written only when at least one coordinate is non-zero.
		if (limoX != 0 || limoY != 0)
		{
			writer.writeAttribute("limo", StringUtil.format("{0},{1}", limoX, limoY));
		}

		// Connection locations with no connect type produce "custom"; in every other case the
		// stored connect type goes through writeAttributeUnlessEqual against "none".
		if (connectLocations != null && connectLocations.length > 0 && connectType == null)
		{
			writer.writeAttribute("o:connecttype", "custom");
		}
		else
		{
			writer.writeAttributeUnlessEqual("o:connecttype", connectType, "none");
		}

		writeConnectLocations();
		writeConnectAngles();
		writeTextBoxRect();

		writer.writeEndElement(); // path
	}

	/**
	 * The limo values are not part of this check, so limo alone does not cause v:path to be
	 * written.
	 */
	private boolean hasPathProperties()
	{
		return arrowOk ||
			   !fillOk ||
			   !strokeOk ||
			   !shadowOk ||
			   !extrusionOk ||
			   gradientShapeOk ||
			   textPathOk ||
			   hasConnectType() ||
			   hasConnectLocations() ||
			   hasConnectAngles() ||
			   hasTextBoxRects();
	}

	private boolean hasConnectType()
	{
		return connectType != null && !"none".equals(connectType);
	}

	private boolean hasConnectLocations()
	{
		return connectLocations != null && connectLocations.length > 0;
	}

	private boolean hasConnectAngles()
	{
		return connectAngles != null && connectAngles.length > 0;
	}

	private boolean hasTextBoxRects()
	{
		// Any non-null array counts here, even an empty one.
		return textBoxRects != null;
	}

	private void writeConnectLocations()
	{
		if (connectLocations != null && connectLocations.length > 0)
		{
			writer.writeAttribute("o:connectlocs", ValueConverter.joinPoints(connectLocations, ',', ';'));
		}
	}

	private void writeConnectAngles()
	{
		if (connectAngles != null && connectAngles.length > 0)
		{
			StringBuilder sb = new StringBuilder(32);
			for (int i = 0; i < connectAngles.length; i++)
			{
				StringBuilderUtil.append(sb, ValueConverter.formatAngle(connectAngles[i]));
				sb.append(',');
			}

			// The length check above means at least one angle was added, so a trailing comma is
			// always there to remove.
			sb.deleteCharAt(sb.length() - 1); // Remove the last comma.
			writer.writeAttribute("o:connectangles", sb.toString());
		}
	}

	private void writeTextBoxRect()
	{
		// Rectangles set explicitly come first; otherwise they are read from the shape, which is
		// cast to Shape, but only when it has child nodes and its type is 202.
		if (textBoxRects != null)
		{
			String text = formatTextBoxRects(textBoxRects);
			writer.writeAttribute("textboxrect", text);
		}
		else if (shape.hasChildNodes())
		{
			if (shape.getShapeType() == 202)
			{
				String text = formatTextBoxRects(((Shape)shape).getTextRectangles());
				writer.writeAttribute("textboxrect", text);
			}
		}
	}

	/**
	 * Each rectangle becomes "x1,y1,x2,y2" with ";" between rectangles, for example
	 * "a,b,c,d;e,f,g,h" for two; an empty array gives an empty string.
	 */
	private static String formatTextBoxRects(CurveSegment[] rects)
	{
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < rects.length; i++)
		{
			CurveSegment rect = rects[i];

			StringBuilderUtil.append(sb, ValueConverter.formatCoordinate(rect.x1));
			sb.append(',');

			StringBuilderUtil.append(sb, ValueConverter.formatCoordinate(rect.y1));
			sb.append(',');

			StringBuilderUtil.append(sb, ValueConverter.formatCoordinate(rect.x2));
			sb.append(',');

			StringBuilderUtil.append(sb, ValueConverter.formatCoordinate(rect.y2));

			if (i < rects.length - 1)
			{
				StringBuilderUtil.append(sb, ";");
			}
		}

		return sb.toString();
	}

	/** 
	 Writes handles for interactive adjusting of shape parameters.
	*/
	final void writeHandles()
	{
		if (handles == null || handles.length <= 0)
		{
			return;
		}

		// List of handles for interactively adjusting shape parameters.
		writer.writeStartElement("v:handles");
		for (int i = 0; i < handles.length; i++)
		{
			AdjustHandle2 handle = handles[i];
			writer.writeStartElement("v:h");

			// Position is always written, and both coordinates are wrapped as flagged so that
			// formatHandlePosition handles them as fixed positions or references.
			writeRangeAttribute("position", new LevelFlag(handle.positionX.getValue(), true), new LevelFlag(handle.positionY.getValue(), true));

			if (handle.hasSwitch)
			{
				writer.writeElement("switch", "");
			}

			if (handle.hasPolar)
			{
				writeRangeAttribute("polar", handle.centerX, handle.centerY);
			}

			if (handle.hasMap)
			{
				writeRangeAttribute("map", handle.centerX, handle.centerY);
			}

			if (handle.hasRadiusRange)
			{
				writeRangeAttribute("radiusrange", handle.rangeMin, handle.rangeMax);
			}

			if (handle.hasRange)
			{
				// Integer.MIN_VALUE as the minimum together with Integer.MAX_VALUE as the maximum
				// means the range is unbounded, and the attribute is skipped; xrange uses the same
				// rangeMin and rangeMax fields as radiusrange.
				if (handle.rangeMin.getLevel() != Integer.MIN_VALUE ||
					handle.rangeMax.getLevel() != Integer.MAX_VALUE)
				{
					writeRangeAttribute("xrange", handle.rangeMin, handle.rangeMax);
				}

				if (handle.yMin.getLevel() != Integer.MIN_VALUE ||
					handle.yMax.getLevel() != Integer.MAX_VALUE)
				{
					writeRangeAttribute("yrange", handle.yMin, handle.yMax);
				}
			}

			writer.writeEndElement();
		}
		writer.writeEndElement();
	}

	private void writeRangeAttribute(String name, LevelFlag min, LevelFlag max)
	{
		writer.writeElement(name, joinPair(formatHandlePosition(min), formatHandlePosition(max)));
	}

	private static String joinPair(String first, String second)
	{
		return StringUtil.format("{0},{1}", first, second);
	}

	private static String formatHandlePosition(LevelFlag value)
	{
		if (!value.isFlagged())
		{
			return Integer.toString(value.getLevel());
		}

		// Handle fixed positions specified as flags.
		switch (value.getLevel())
		{
			case 0:
				return "topLeft";
			case 1:
				return "bottomRight";
			case 2:
				return "center";
			default:
			{
				if (value.getLevel() < 0x100)
				{
					return "@" + (value.getLevel() - 3);
				}
				else
				{
					return "#" + (value.getLevel() - 0x100);
				}
			}
		}
	}

	/** 
	 Provides formula string for the specified parameters.
	*/
	private static String formatFormula(StyleFlags formula)
	{
		// When startOffset, lineSpan and columnSpan are all zero, the formula is a plain value;
		// for example endOffset 10 with no symbol flag gives "val 10".
		if (formula.startOffset == 0 &&
			formula.lineSpan == 0 &&
			formula.columnSpan == 0)
		{
			// Set value formula, handle only one argument.
			return joinValues("val", formatOperand(formula.endOffset, formula.isUnderlined()));
		}

		// startOffset chooses the operator text and also the number of operands: codes 2, 4, 5, 8,
		// 9 and 10 take two, codes 3 and 13 take one, and any other code takes three.
		String op = EnumConverter2.formatOperator(formula.startOffset);

		switch (formula.startOffset)
		{
			// Two argument formulas.
			case 2:
			case 4:
			case 5:
			case 8:
			case 9:
			case 10:
				// Each operand has its own symbol flag: endOffset uses isUnderlined, lineSpan uses
				// isStrikethrough, and columnSpan uses isHidden.
				return joinValues(op, formatOperand(formula.endOffset, formula.isUnderlined()), formatOperand(formula.lineSpan, formula.isStrikethrough()));

			// One argument formulas.
			case 3:
			case 13:
				return joinValues(op, formatOperand(formula.endOffset, formula.isUnderlined()));

			default:
				return joinValues(op, formatOperand(formula.endOffset, formula.isUnderlined()),
							formatOperand(formula.lineSpan, formula.isStrikethrough()),
							formatOperand(formula.columnSpan, formula.isHidden()));
		}
	}

	/** 
	 Joins elements of the array into the string with the spaces in between.
	*/
	private static String joinValues(String ... values)
	{
		// values[0] must exist; every caller passes the operator followed by at least one operand.
		StringBuilder sb = new StringBuilder(32);
		StringBuilderUtil.append(sb, values[0]);

		for (int i = 1; i < values.length; i++)
		{
			sb.append(' ');
			StringBuilderUtil.append(sb, values[i]);
		}

		return sb.toString();
	}

	/** 
	 Gets a string that represents the specified operand.
	 @param operand An operand value or a symbol identifier.
	 @param isSymbol Determines whether the operand is defined as a symbol identifier.
	 @return Operand representation using integers, general shape parameter names, @/# prefixes.
	*/
	private static String formatOperand(int operand, boolean isSymbol)
	{
		// Without the symbol flag the operand is a plain integer; with it, the operand has to be a
		// named id, a formula reference, or an adjust reference.
		if (!isSymbol)
		{
			return NumberParser.formatInteger(operand);
		}

		switch (operand)
		{
			case 322:
				return "width";
			case 323:
				return "height";
			case 339:
				return "xlimo";
			case 340:
				return "ylimo";
			case 320:
				return "xcenter";
			case 321:
				return "ycenter";
			case 508:
				return "lineDrawn";
			case 1276:
				return "emuWidth";
			case 1277:
				return "emuHeight";
			case 1278:
				return "emuWidth2";
			case 1279:
				return "emuHeight2";
			case 1272:
				return "pixelWidth";
			case 1273:
				return "pixelHeight";
			case 1271:
				return "pixelLineWidth";

			default:
			{
				// Reference to another formula: @0, @1, @2, ...
				if (operand >= 1024)
				{
					// For example, 1026 gives "@2".
					return "@" + (operand - 1024);
				}
				else if (operand >= 327 && operand <= 334)
				{
					// Indexed adjust value reference: #0, #1, #2, #3, #4, #5, #6, #7.
					return "#" + (operand - 327);
				}

				// Symbol ids below 1024 that are not named and fall outside 327 to 334 land here,
				// including 335 and 336 even though adjustValues has slots for them.
				throw new IllegalStateException("Unrecognized operand value in the formula.");
			}
		}
	}
}
