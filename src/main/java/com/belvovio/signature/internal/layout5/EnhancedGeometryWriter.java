/*
 * Writes a shape's draw:enhanced-geometry element, and its attributes and draw:handle children,
 * through the XML writer held by the shared WriterContext. writeEnhancedGeometry first stores a
 * scale factor from the shape's bounds on the context, before anything is written. Shape type 2
 * gets a fixed path built from one modifier and a scaled 21600 frame. Every other type first has
 * pathIndices computed, because flagged coordinates and handle values index into it. The geometry
 * attributes are then written before any draw:handle child starts, since an element's attributes
 * must precede its children. Extrusion attributes are first gathered from the style's keyed
 * entries into a LayoutDefaults, then written from it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class EnhancedGeometryWriter {
	/**
	 * Taken from the context once at construction; every attribute and element goes through this
	 * writer.
	 */
	private OpenDocumentXmlWriter xmlWriter;
	/**
	 * Only read for its length in formatHandleCoordinate, where null counts as length 0.
	 */
	private StyleFlags[] adjustValues;
	/**
	 * Rebuilt for each shape that is not type 2; flagged LevelFlag values and type-4 handle values
	 * are indexes into it.
	 */
	private int[] pathIndices;
	private WriterContext context;

	EnhancedGeometryWriter(WriterContext writerContext) {
		context = writerContext;
		xmlWriter = context.getXmlWriter();
		this.adjustValues = null;
	}

	final void writeEnhancedGeometry(Shape shape) {
		context.setScaleFactor(TextEscaper.getScaleFactor(shape.getBounds().getWidth(),
				shape.getBounds().getHeight()));
		xmlWriter.writeStartElement("draw:enhanced-geometry");
		// Type 2 skips pathIndices and handles entirely and writes only the fixed path attributes.
		if (shape.getShapeType() == 2) {
			writeSimplePath(shape);
		} else {
			// Must run before the attribute writers below, because formatCoordinate and the handle
			// formatters read pathIndices.
			this.pathIndices = TableUtil.computeIndices(shape);
			writeGeometryAttributes(shape);
			writeHandles(shape);
		}

		xmlWriter.writeEndElement("draw:enhanced-geometry");
	}

	private void writeGeometryAttributes(Shape shapeConflict) {
		xmlWriter.writeAttribute("draw:type", "non-primitive");
		writeTextPath(shapeConflict);
		writeModifiers(shapeConflict);
		writeViewBox(shapeConflict);
		writeEnhancedPath(shapeConflict);
		writeTextAreas(shapeConflict);
		// A flip value of 3 sets both mirror attributes, 1 only the horizontal one, and 2 only the
		// vertical one.
		writeMirrorAttribute(shapeConflict.getFlipOrientation(), 1, "draw:mirror-horizontal");
		writeMirrorAttribute(shapeConflict.getFlipOrientation(), 2, "draw:mirror-vertical");
		writeExtrusion(shapeConflict.getStyle());
		writeGluePointType(shapeConflict);
		// Style key 337 holds FixedPoint glue points and 338 holds int leaving directions; an
		// absent key writes nothing.
		writeGluePoints(shapeConflict.fetchShapeAttr(337));
		writeGluePointDirections(shapeConflict.fetchShapeAttr(338));
	}

	private void writeGluePointType(Shape shapeConflict) {
		Object value;
		if ((value = shapeConflict.getStyle().getValue(344)) == null) {
			return;
		}
		// The stored value must be an Integer, or the cast throws.
		String typeName = AlignmentConverter.toGluePointTypeName((int)value);
		xmlWriter.writeAttribute("draw:glue-point-type", typeName);
	}

	private void writeTextPath(Shape shapeConflict) {
		Object value;
		// The attribute is written only when key 241 is present and true; false and absent both
		// leave it out.
		if ((value = shapeConflict.getStyle().getValue(241)) != null
				&& (boolean)value) {
			xmlWriter.writeAttribute("draw:text-path", "true");
		}
	}

	private void writeMirrorAttribute(int shapeFlipType, int flipType, String attrName) {
		if (shapeFlipType == flipType || shapeFlipType == 3) {
			xmlWriter.writeAttribute(attrName, "true");
		}
	}

	private void writeGluePoints(Object gluePoints) {
		if (gluePoints == null) {
			return;
		}

		String points = "";
		for (FixedPoint point : (FixedPoint[]) gluePoints) {
			// Each point is appended after a space as its x and y, passed through formatCoordinate
			// without the 65536 division, so they are scaled by the context scale.
			points = StringUtil.format("{0} {1} {2}", points,
					formatCoordinate(point.getX(), false), formatCoordinate(point.getY(), false));
		}

		xmlWriter.writeAttribute("draw:glue-points", StringUtil.trimEnd(points, ' '));
	}

	private void writeGluePointDirections(Object gluePointsDirectionVectors) {
		if (gluePointsDirectionVectors == null) {
			return;
		}

		String vectors = "";
		for (int direction : (int[]) gluePointsDirectionVectors) {
			// Each direction is appended after ", ", so the string starts with a separator, which
			// trimChars is given to remove; directions a and b build ", a, b".
			vectors = StringUtil.format("{0}, {1}", vectors, TextEscaper.formatFraction(direction));
		}

		String directionsStr = StringUtil.trimChars(vectors, ", ".toCharArray());
		xmlWriter.writeAttribute("draw:glue-point-leaving-directions", directionsStr);
	}

	private void writeExtrusion(DefaultStyle styleConflict) {
		Object value;
		// Extrusion is written only when style key 700 is present and true.
		if ((value = styleConflict.getValue(700)) == null || !(boolean)value) {
			return;
		}

		// All of the style's entries are read first, so the writers below work only from this
		// LayoutDefaults.
		LayoutDefaults context = readExtrusionSettings(styleConflict);
		xmlWriter.writeAttribute("draw:extrusion", "true");
		writeRotationCenter(context);
		writeLighting(context);
		writeExtrusionOrigin(context);
		writeTriple("draw:extrusion-viewpoint", this.context.formatLength(context.maxOffset),
				this.context.formatLength(context.minOffset), this.context.formatLength(context.maxExtent));

		// Only extraFlags 1 gives "draft"; any other value passes an empty string.
		xmlWriter.writeAttribute("dr3d:shade-mode", context.extraFlags == 1 ? "draft" : "");
		// The check is inverted: flagVisible true passes an empty value and false passes
		// "perspective".
		xmlWriter.writeAttribute("dr3d:projection", context.flagVisible ? "" : "perspective");
		writeExtrusionRotation(context);
		writePair("draw:extrusion-skew", NumberParser.formatInt(context.maxZoom),
				TextEscaper.formatFraction(context.displayWidth));
		writeExtrusionDepth(context);
		xmlWriter.writeAttribute("draw:extrusion-color", context.flagLocked ? "true" : "");
		xmlWriter.writeAttribute("draw:extrusion-specularity",
				context.contrastLevel == 0 ? "" : TextEscaper.formatPercent(context.contrastLevel));
		xmlWriter.writeAttribute("draw:extrusion-diffusion",
				context.scaleFactor == 1 ? "" : TextEscaper.formatPercent(context.scaleFactor));
		xmlWriter.writeAttribute("draw:extrusion-metal", context.flagHidden ? "true" : "");
		xmlWriter.writeAttribute("draw:extrusion-brightness", TextEscaper.formatPercent(context.brightnessLevel));
		writeExtrusionShininess(context);
	}

	private void writeExtrusionShininess(LayoutDefaults context) {
		// A spacing of 5 writes nothing; any other value is multiplied by 10 and given a percent
		// sign, so 3 becomes "30%".
		if (context.tickSpacing == 5) {
			return;
		}

		xmlWriter.writeAttribute("draw:extrusion-shininess",
				StringUtil.format("{0}%", NumberParser.formatInt(context.tickSpacing * 10)));
	}

	private void writeExtrusionDepth(LayoutDefaults context) {
		// Skipped only when the depth is exactly 457200 and rotation is 0; otherwise the second
		// part is rotation divided by 12700.0, so 6350 gives 0.5, and a rotation above
		// defaultInset gives "0.5" outright.
		if (context.defaultInset == 457200 && context.rotation == 0) {
			return;
		}

		writePair("draw:extrusion-depth", this.context.formatLength(context.defaultInset),
				context.rotation > context.defaultInset ? "0.5"
						: NumberParser.formatDouble((context.rotation / 12700.0)));
	}

	private void writeExtrusionRotation(LayoutDefaults context) {
		// Skipped only when both angles are zero; one nonzero angle writes both.
		if (context.offsetX == 0 && context.offsetY == 0) {
			return;
		}

		writePair("draw:extrusion-rotation-angle", TextEscaper.formatFraction(context.offsetX),
				TextEscaper.formatFraction(context.offsetY));
	}

	private void writeExtrusionOrigin(LayoutDefaults context) {
		if (isDefaultOrigin(context)) {
			return;
		}

		writePair(
				"draw:extrusion-origin", TextEscaper.formatFraction(context.maxCoordinate),
				TextEscaper.formatFraction(context.minCoordinate));
	}

	private static boolean isDefaultOrigin(LayoutDefaults context) {
		// The origin counts as default only for exactly 32768 and -32768; any other pair is
		// written.
		return (context.maxCoordinate == 32768 && context.minCoordinate == -32768);
	}

	private void writeLighting(LayoutDefaults context) {
		// Inverted like projection: flagEnabled true passes an empty value, false passes "false".
		xmlWriter.writeAttribute("draw:extrusion-light-face", context.flagEnabled ? "" : "false");
		xmlWriter.writeAttribute("draw:extrusion-first-light-harsh",
				context.flagDefault ? "true" : "false");
		xmlWriter.writeAttribute("draw:extrusion-first-light-level",
				TextEscaper.formatFraction(context.sizeFactor));
		writeTriple("draw:extrusion-first-light-direction",
				TextEscaper.formatFraction(context.maxSize),
				TextEscaper.formatFraction(context.cropLeft),
				TextEscaper.formatFraction(context.cropStep));
		xmlWriter.writeAttribute("draw:extrusion-second-light-harsh",
				context.flagFixed ? "true" : "false");
		xmlWriter.writeAttribute("draw:extrusion-second-light-level",
				TextEscaper.formatFraction(context.sizeFactorAlt));
		writeTriple("draw:extrusion-second-light-direction",
				TextEscaper.formatFraction(context.minSize),
				TextEscaper.formatFraction(context.cropTop),
				TextEscaper.formatFraction(context.cropStepAlt));
	}

	private void writePair(String attrNameConflict, String first, String second) {
		// Joins the two parts with one space, as in "a b".
		xmlWriter.writeAttribute(attrNameConflict, StringUtil.format("{0} {1}", first, second));
	}

	private void writeTriple(String attrNameConflict, String first, String second, String third) {
		// Wraps the three parts in parentheses, as in "(a b c)".
		xmlWriter.writeAttribute(attrNameConflict,
				StringUtil.format("({0} {1} {2})", first, second, third));
	}

	private void writeRotationCenter(LayoutDefaults context) {
		if (!hasRotationCenter(context)) {
			return;
		}

		writeTriple("draw:extrusion-rotation-center",
				TextEscaper.formatFraction(context.cropRight),
				TextEscaper.formatFraction(context.cropBottom),
				TextEscaper.formatFraction(context.flipState));
	}

	private static boolean hasRotationCenter(LayoutDefaults context) {
		// Written only when flagRelative is false and at least one of the three coordinates is
		// nonzero.
		return (!context.flagRelative
				&& (context.cropRight != 0 || context.cropBottom != 0 || context.flipState != 0));
	}

	/**
	 * Visits every entry by index, skipping null values; each helper returns true when it consumed
	 * the key, so the switch below sees only the rest, and unknown keys are ignored. A key that
	 * appears twice keeps its later value.
	 */
	private static LayoutDefaults readExtrusionSettings(DefaultStyle styleConflict) {
		LayoutDefaults context = new LayoutDefaults();
		for (int i = 0; i < styleConflict.getCount(); i++) {
			int attr = styleConflict.getKey(i);
			Object value;
			if ((value = styleConflict.getValueAt(i)) == null
					|| applyRotationProperty(context, attr, value)
					|| applyFirstLightProperty(context, attr, value)
					|| applySecondLightProperty(context, attr, value)) {
				continue;
			}

			switch (attr) {
				case 641:
					context.scaleFactor = (int)value;
					break;
				case 640:
					context.contrastLevel = (int)value;
					break;
				case 642:
					context.tickSpacing = (int)value;
					break;
				case 644:
					context.rotation = (int)value;
					break;
				case 645:
					context.defaultInset = (int)value;
					break;
				case 647:
					// Key 647 sets the flag to true whatever its value is.
					context.flagLocked = true;
					break;
				case 701:
					context.flagHidden = (boolean)value;
					break;
				case 704:
					context.offsetY = (int)value;
					break;
				case 705:
					context.offsetX = (int)value;
					break;
				case 713:
					context.extraFlags = (int)value;
					break;
				case 715:
					context.maxOffset = (int)value;
					break;
				case 716:
					context.minOffset = (int)value;
					break;
				case 717:
					context.maxExtent = (int)value;
					break;
				case 718:
					context.maxCoordinate = (int)value;
					break;
				case 719:
					context.minCoordinate = (int)value;
					break;
				case 720:
					context.displayWidth = (int)value;
					break;
				case 721:
					context.maxZoom = (int)value;
					break;
				case 722:
					context.brightnessLevel = (int)value;
					break;
				case 765:
					context.flagVisible = (boolean)value;
					break;
			}
		}

		return context;
	}

	/**
	 * Returns true and stores the value when the key belongs to the second light, otherwise false
	 * with nothing changed.
	 */
	private static boolean applySecondLightProperty(LayoutDefaults context, int attr, Object value) {
		switch (attr) {
			case 727:
				context.minSize = (int)value;
				return true;
			case 728:
				context.cropTop = (int)value;
				return true;
			case 729:
				context.cropStepAlt = (int)value;
				return true;
			case 730:
				context.sizeFactorAlt = (int)value;
				return true;
			case 767:
				context.flagFixed = (boolean)value;
				return true;
		}
		return false;
	}

	/**
	 * Returns true and stores the value when the key belongs to the first light, otherwise false
	 * with nothing changed.
	 */
	private static boolean applyFirstLightProperty(LayoutDefaults context, int attr, Object value) {
		switch (attr) {
			case 703:
				context.flagEnabled = (boolean)value;
				return true;
			case 723:
				context.maxSize = (int)value;
				return true;
			case 724:
				context.cropLeft = (int)value;
				return true;
			case 725:
				context.cropStep = (int)value;
				return true;
			case 726:
				context.sizeFactor = (int)value;
				return true;
			case 766:
				context.flagDefault = (boolean)value;
				return true;
		}
		return false;
	}

	/**
	 * Returns true and stores the value when the key belongs to the rotation centre, otherwise
	 * false with nothing changed.
	 */
	private static boolean applyRotationProperty(LayoutDefaults context, int attr, Object value) {
		switch (attr) {
			case 710:
				context.cropRight = (int)value;
				return true;
			case 711:
				context.cropBottom = (int)value;
				return true;
			case 712:
				context.flipState = (int)value;
				return true;
			case 764:
				context.flagRelative = (boolean)value;
				return true;
		}
		return false;
	}

	/**
	 * A null handle array writes no draw:handle elements; each handle writes its position, its
	 * boolean flags only when they are true, and its range bounds only when hasRange is set.
	 */
	private void writeHandles(Shape shapeConflict) {
		AdjustHandle2[] handles;
		if ((handles = shapeConflict.getPathSegments()) == null) {
			return;
		}

		// A local alias of the same writer as this.xmlWriter.
		OpenDocumentXmlWriter xmlWriter = this.xmlWriter;
		for (AdjustHandle2 handle : handles) {
			xmlWriter.writeStartElement("draw:handle");
			String position = formatHandlePosition(shapeConflict, handle.positionX, handle.positionY);
			this.xmlWriter.writeAttribute("draw:handle-position", position);

			if (handle.mirrorHorizontal) {
				this.xmlWriter.writeBooleanAttribute("draw:handle-mirror-horizontal", handle.mirrorHorizontal);
			}
			if (handle.mirrorVertical) {
				this.xmlWriter.writeBooleanAttribute("draw:handle-mirror-vertical", handle.mirrorVertical);
			}
			if (handle.switched) {
				this.xmlWriter.writeBooleanAttribute("draw:handle-switched", handle.switched);
			}

			if (handle.hasRange) {
				// Integer.MIN_VALUE for a minimum and Integer.MAX_VALUE for a maximum mean no
				// bound, so that attribute is left out.
				if (handle.rangeXMin.getLevel() != Integer.MIN_VALUE) {
					writeHandleRange("draw:handle-range-x-minimum", shapeConflict, handle.rangeXMin, true);
				}
				if (handle.rangeXMax.getLevel() != Integer.MAX_VALUE) {
					writeHandleRange("draw:handle-range-x-maximum", shapeConflict, handle.rangeXMax, true);
				}
				if (handle.rangeYMin.getLevel() != Integer.MIN_VALUE) {
					writeHandleRange("draw:handle-range-y-minimum", shapeConflict, handle.rangeYMin, false);
				}
				if (handle.rangeYMax.getLevel() != Integer.MAX_VALUE) {
					writeHandleRange("draw:handle-range-y-maximum", shapeConflict, handle.rangeYMax, false);
				}
			}

			xmlWriter.writeEndElement("draw:handle");
		}
	}

	private void writeHandleRange(String attrName, Shape shapeConflict, LevelFlag measure, boolean horizontal) {
		xmlWriter.writeAttribute(attrName, formatHandleCoordinate(shapeConflict, measure, horizontal));
	}

	private String formatHandlePosition(Shape shapeConflict, CompactInt positionX, CompactInt positionY) {
		String x = formatHandleValue(shapeConflict, positionX, true);
		String y = formatHandleValue(shapeConflict, positionY, false);
		return StringUtil.format("{0} {1}", x, y);
	}

	/**
	 * Unflagged levels are written as plain numbers. Flagged 0 and 1 become edge keywords and 2
	 * becomes the bounds centre, so left 100 and width 50 give 125. Levels from 3 to 255 go
	 * through pathIndices when they fit within the adjust and connection-site counts: level 5 with
	 * 0 adjust values and 4 sites gives 2 < 4, so pathIndices[2] is written.
	 */
	private String formatHandleCoordinate(Shape shapeConflict, LevelFlag lf, boolean horizontal) {
		int coordValue = lf.getLevel();
		if (!lf.isFlagged()) {
			return NumberParser.formatInt(coordValue);
		}

		switch (coordValue) {
			case 0:
				return horizontal ? "left" : "top";
			case 1:
				return horizontal ? "right" : "bottom";
			case 2:
				int centerX = (shapeConflict.getBounds().getLeft() + shapeConflict.getBounds().getWidth() / 2);
				int centerY = (shapeConflict.getBounds().getTop() + shapeConflict.getBounds().getHeight() / 2);
				return NumberParser.formatInt(horizontal ? centerX : centerY);
		}

		// values from 256 on refer to an adjustment value by its index
		if (coordValue >= 256) {
			return StringUtil.format("${0}", NumberParser
					.formatInt(coordValue - 256));
		}

		int adjustLength = adjustValues == null ? 0 : adjustValues.length;
		if (shapeConflict.getConnectionSites() == null) {
			// With no connection sites the method returns null and no index lookup is done.
			return null;
		}
		int glueLength = shapeConflict.getConnectionSites().length;
		int correctValue = ((coordValue - 3 < adjustLength + glueLength)
				? pathIndices[coordValue - 3]
				: coordValue);
		return NumberParser.formatInt(correctValue);
	}

	/**
	 * CompactInt types 1 to 3 give keywords or the bounds centre, as above but numbered from 1.
	 * Type 4 looks up pathIndices, type 5 writes "$" plus the extra value, and any other type
	 * writes the extra value as a number.
	 */
	private String formatHandleValue(Shape shapeConflict, CompactInt value, boolean horizontal) {
		switch (value.getType()) {
			case 1:
				return horizontal ? "left" : "top";
			case 2:
				return horizontal ? "right" : "bottom";
			case 3:
				int centerX = (shapeConflict.getBounds().getLeft() + shapeConflict.getBounds().getWidth() / 2);
				int centerY = (shapeConflict.getBounds().getTop() + shapeConflict.getBounds().getHeight() / 2);
				return NumberParser.formatInt(horizontal ? centerX : centerY);
			case 4:
				return NumberParser.formatInt(pathIndices[value.getExtra()]);
			case 5:
				return StringUtil.format("${0}", NumberParser.formatInt(value.getExtra()));
			default:
				return NumberParser.formatInt(value.getExtra());
		}
	}

	private void writeTextAreas(Shape shapeConflict) {
		CurveSegment[] rectangles;
		// The array must not be null; an empty one writes no text areas.
		if ((rectangles = shapeConflict.getTextRectangles()).length <= 0) {
			return;
		}

		// A single rectangle is used as is; with two or more, the second entry supplies the text
		// area.
		CurveSegment adjust = rectangles[(rectangles.length == 1) ? 0 : 1];
		String modifiers = StringUtil.format("{0} {1} {2} {3}",
				formatCoordinate(adjust.textLeft, false),
				formatCoordinate(adjust.textTop, false),
				formatCoordinate(adjust.textRight, false),
				formatCoordinate(adjust.textBottom, false));
		xmlWriter.writeAttribute("draw:text-areas", modifiers);
	}

	/**
	 * Reads up to ten modifiers from style keys 327 to 336, falling back to the shape type's
	 * default style for each missing key. Keys with no value anywhere are skipped, and each found
	 * value is scaled. The attribute is still written when none are found, with an empty value.
	 */
	private void writeModifiers(Shape shapeConflict) {
		String modifiers = "";
		for (int i = 0; i < 10; i++) {
			Object value;
			if ((value = shapeConflict.getStyle().getValue(i + 327)) == null) {
				DefaultStyle st = ShapeTypes.getShapeType(shapeConflict.getShapeType());
				if (st != null) {
					value = st.getValue(i + 327);
				}
			}

			if (value == null) {
				continue;
			}

			int textArea = (int)value;
			textArea = TextEscaper.scaleBy(textArea, context.getScale());
			modifiers = StringUtil.format("{0} {1}", modifiers,
					NumberParser.formatInt(textArea));
		}

		xmlWriter.writeAttribute("draw:modifiers", StringUtil.trim(modifiers));
	}

	private void writeViewBox(ShapeBase shapeBaseConflict) {
		// The view box always starts at 0 0, with the bounds' width and height scaled by the
		// context scale.
		xmlWriter.writeAttribute("svg:viewBox",
				StringUtil.format("{0} {1} {2} {3}", 0, 0,
						TextEscaper.scaleBy(shapeBaseConflict.getBounds().getWidth(), context.getScale()),
						TextEscaper.scaleBy(shapeBaseConflict.getBounds().getHeight(), context.getScale())));
	}

	/**
	 * Nothing is written when the shape has no adjustment points. Segments whose type is -1 or has
	 * no supported symbol are skipped and take no points. Every other segment takes
	 * getTotalPointCount points in turn, with pathIndex as the running offset into the point
	 * array.
	 */
	private void writeEnhancedPath(Shape shapeConflict) {
		FixedPoint[] points;
		if ((points = shapeConflict.getAdjustments()) == null) {
			return;
		}

		PathCommand[] segments = shapeConflict.getGuides();
		String enhancedPath = "";
		String prevSegment = "";
		int pathIndex = 0;
		for (int segmentIdx = 0; segmentIdx < segments.length; segmentIdx++) {
			PathCommand segment;
			int type;
			String segmentType;
			if ((type = (segment = segments[segmentIdx]).getType()) != -1
					&& StringUtil2.isSupported(segmentType = AlignmentConverter.toPathSymbol(type))) {
				int pointCount = segment.getTotalPointCount();

				// A command letter is written only when it differs from the previous one and the
				// two are not an X/Y pair, so a run of the same command, or alternating X and Y,
				// shares one letter.
				if (!StringUtil.isEqual(prevSegment, segmentType) && !isAxisPair(segmentType, prevSegment)) {
					enhancedPath = StringUtil.format("{0} {1}", enhancedPath, segmentType);
				}

				for (int pointIdx = pathIndex; pointIdx < (pathIndex + pointCount); pointIdx++) {
					FixedPoint pathPoint = points[pointIdx];
					// The test is made relative to the segment's first point: with pathIndex 4,
					// point 6 gives 6 - 4 + 1 = 3, a multiple of 3.
					boolean shiftCoords = isControlPoint(type, pointIdx, pathIndex);
					String x = formatCoordinate(pathPoint.getX(), shiftCoords);
					String y = formatCoordinate(pathPoint.getY(), shiftCoords);
					enhancedPath = StringUtil.format("{0} {1} {2}", enhancedPath, x, y);
				}

				pathIndex += pointCount;
				prevSegment = segmentType;
			}
		}

		xmlWriter.writeAttribute("draw:enhanced-path", StringUtil.trim(enhancedPath));
	}

	// every third point of these segment types is written unscaled
	private static boolean isControlPoint(int segmentType, int pointIdx, int offset) {
		return (segmentType == 162 || segmentType == 161)
				&& ((pointIdx - offset + 1) % 3 == 0);
	}

	private static boolean isAxisPair(String currSegment, String prevSegment) {
		return ("X".equals(currSegment) || "Y".equals(currSegment))
				&& ("X".equals(prevSegment) || "Y".equals(prevSegment));
	}

	/**
	 * Flagged levels are replaced by pathIndices[level]. With wrapRounding the value is
	 * integer-divided by 65536, so 131072 gives 2; otherwise it is scaled by the context scale.
	 */
	private String formatCoordinate(LevelFlag flag, boolean wrapRounding) {
		int value = flag.isFlagged()
				? pathIndices[flag.getLevel()]
				: flag.getLevel();
		int scaledValue = (wrapRounding)
				? value / 65536
				: TextEscaper.scaleBy(value, context.getScale());
		return NumberParser.formatInt(scaledValue);
	}

	/**
	 * Builds the path from modifier f (scaled key 327, or 0 when absent) and frame m (21600
	 * scaled). With f 3600 and m 21600 it starts "M 3600 0 X 0 3600 L 0 18000 Y 3600 21600". The
	 * modifiers attribute is written even when f is 0, and text areas follow as for other shapes.
	 */
	private void writeSimplePath(Shape shapeConflict) {
		OpenDocumentXmlWriter xmlWriter = this.xmlWriter;
		xmlWriter.writeAttribute("draw:type", "non-primitive");
		Object value;
		int factor = ((value = shapeConflict.getStyle().getValue(327)) != null)
				? TextEscaper.scaleBy((int)value, context.getScale())
				: 0;
		int multiplier = TextEscaper.scaleBy(21600, context.getScale());
		String enhancedPath = StringUtil.format("M {0} 0 X 0 {0} L 0 {1} Y {0} {2}"
				+ " L {1} {2} X {2} {1} L {2} {0} Y {1} 0 Z N", factor,
				multiplier - factor, multiplier);
		xmlWriter.writeIntAttribute("draw:modifiers", factor);
		xmlWriter.writeAttribute("svg:viewBox", StringUtil.format("0 0 {0} {0}", multiplier));
		xmlWriter.writeAttribute("draw:enhanced-path", enhancedPath);
		writeTextAreas(shapeConflict);
	}
}
