/*
 * Builds and writes the style:graphic-properties element for one shape. write makes a fresh
 * StyleData, and collectProperties fills it in three steps: defaults, translation of each key in
 * the shape's property collection, then a finishing pass. writeGraphicProperties then writes that
 * data as attributes in a fixed order. properties.propertyCount tracks how many entries
 * contributed, and nothing is written while it stays at zero or below. The shared WriterContext
 * supplies the XML writer, unit formatting and name counters, plus the gradient and stroke-dash
 * collections that this writer adds to.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

final class ShapeStyleWriter
{
	/**
	 * State for the shape being written. write replaces it for each shape, and setProperties lets
	 * a caller supply it before calling writeGraphicProperties directly.
	 */
	private StyleData properties;
	private WriterContext context;
	/**
	 * Set to true only between opening and closing the graphic-properties element in
	 * writeGraphicProperties.
	 */
	private boolean writing;
	
	ShapeStyleWriter(WriterContext context)
	{
		this.context = context;
	}
	
	final void write(ShapeBase shape) throws Exception 
	{
		// A new StyleData for each shape, so that values and the count from an earlier shape
		// cannot carry over into this one.
		properties = new StyleData();

		collectProperties(shape);
		writeGraphicProperties(shape.isInline());
	}
		
	final void writeGraphicProperties(boolean isInline)
	{
		// The count can also go down, because applyColorMode and applyDashFlag cancel the
		// increment for an entry that changed nothing. A count of zero means no element at all,
		// not an empty one.
		if (properties.propertyCount <= 0)
		{
			return;
		}

		writing = true;
		OpenDocumentXmlWriter xmlWriter = context.getXmlWriter();
		
		xmlWriter.writeStartElement("style:graphic-properties" );

		// The order of these groups fixes the order of attributes in the output: markers, stroke,
		// fill with shadow, image adjustments, borders, position, then wrapping.
		writeMarkers();
		writeStroke();
		writeFill();

		xmlWriter.writeAttribute("draw:luminance", properties.luminance );
		xmlWriter.writeAttribute("draw:contrast", properties.contrast);
		xmlWriter.writeAttribute("draw:color-mode", properties.colorMode);

		writeBorders();
		writePosition(isInline);

		xmlWriter.writeAttribute("fo:clip", properties.clip);
		xmlWriter.writeAttribute("style:flow-with-text", properties.flowWithText);
		xmlWriter.writeAttribute("style:wrap", properties.wrap);
		xmlWriter.writeAttribute("style:run-through", properties.runThrough);
		xmlWriter.writeAttribute("fo:wrap-option", properties.wrapOption);

		// One autoGrow flag drives both height and width. Both attributes are always written, as
		// "false" when the flag is unset.
		xmlWriter.writeAttribute("draw:auto-grow-height", properties.autoGrow ? "true" : "false");
		xmlWriter.writeAttribute("draw:auto-grow-width", properties.autoGrow ? "true" : "false");

		xmlWriter.writeEndElement("style:graphic-properties" );
		writing = false;
	}

	private void writeFill()
	{
		OpenDocumentXmlWriter xmlWriter = context.getXmlWriter();
		
		// When the shape is not filled, "none" is written whatever fill type was collected.
		xmlWriter.writeAttribute("draw:fill", properties.filled ? properties.fill : "none");
		xmlWriter.writeAttribute("draw:fill-gradient-name", properties.fillGradientName );
		
		writeShadow();
		
		// Gradient fills skip opacity, background transparency and the fill colors. The gradient
		// named by draw:fill-gradient-name carries those instead.
		if (!"gradient".equals(properties.fill))
		{
			xmlWriter.writeAttribute( "draw:opacity", properties.opacity );
			// The strict 1.1 schema option suppresses style:background-transparency but keeps
			// draw:opacity.
			if (!context.getSaveOptions().isStrictSchema11())
				xmlWriter.writeAttribute( "style:background-transparency", properties.backgroundTransparency );

			if (properties.filled)
			{
				xmlWriter.writeAttribute("draw:fill-color", properties.fillColor );
				xmlWriter.writeAttribute( "fo:background-color", properties.getBackgroundColor() );
			}
		}

		xmlWriter.writeAttribute( "draw:secondary-fill-color", properties.secondaryFillColor );
	}
	
	private void writePosition( boolean isInline )
	{
		// Inline shapes get no position attributes, even though defaultPositions filled them
		// during collection.
		if (isInline)
		{
			return;
		}

		OpenDocumentXmlWriter xmlWriter = context.getXmlWriter();

		xmlWriter.writeAttribute("style:horizontal-pos", properties.horizontalPos );
		xmlWriter.writeAttribute("style:horizontal-rel", properties.horizontalRel);
		xmlWriter.writeAttribute("style:vertical-pos", properties.verticalPos );
		xmlWriter.writeAttribute("style:vertical-rel", properties.verticalRel);
	}
	
	private void writeShadow()
	{
		OpenDocumentXmlWriter xmlWriter = context.getXmlWriter();
		
		xmlWriter.writeAttribute("draw:shadow-color", properties.shadowColor);
		xmlWriter.writeAttribute("draw:shadow", properties.shadow);
		xmlWriter.writeAttribute("draw:shadow-opacity", properties.shadowOpacity);
		xmlWriter.writeAttribute("draw:shadow-offset-x", properties.shadowOffsetX);
		xmlWriter.writeAttribute("draw:shadow-offset-y", properties.shadowOffsetY);
	}
	
	private void writeStroke()
	{
		OpenDocumentXmlWriter xmlWriter = context.getXmlWriter();
		
		xmlWriter.writeAttribute("draw:stroke", properties.stroke );
		xmlWriter.writeAttribute("draw:stroke-dash", properties.strokeDash );
		xmlWriter.writeAttribute("svg:stroke-width", properties.strokeWidth);
		
		// The stroke color is left out only when the stroke is exactly "none". A "dash" or "solid"
		// stroke still writes it.
		if (!"none".equals(properties.stroke))
		{
			xmlWriter.writeAttribute("svg:stroke-color", properties.strokeColor);
		}
		
		xmlWriter.writeAttribute("svg:stroke-opacity", properties.strokeOpacity);
	}
	
	private void writeMarkers()
	{
		OpenDocumentXmlWriter xmlWriter = context.getXmlWriter();
		
		xmlWriter.writeAttribute("draw:marker-start-width", properties.markerStartWidth);
		xmlWriter.writeAttribute("draw:marker-end-width", properties.markerEndWidth);
		xmlWriter.writeAttribute("draw:marker-start", properties.markerStart);
		xmlWriter.writeAttribute("draw:marker-end", properties.markerEnd);
	}
	
	private void collectProperties(ShapeBase shape) throws Exception 
	{
		// Defaults come first so that per-key values can override them, for example runThrough by
		// key 954 and wrapOption by key 133. The stroke flags come before the loop so that
		// dash-related keys in the loop have the last word on properties.stroke.
		initDefaults(shape);
		ShapePropertyCollection shapeProperties = shape.getPropertyCollection();

		applyStrokeFlags(shape, shapeProperties);

		for (int i = 0; i < shapeProperties.getCount(); i++)
		{
			Object value = shapeProperties.getValue(i);
			// Null values are skipped without a warning. An entry counts only when applyProperty
			// returns true.
			if (value != null)
			{
				int propertyId = shapeProperties.getKey(i);
				if (applyProperty(shape, propertyId, value))
				{
					properties.propertyCount++;
				}
			}
		}

		// This pass runs after every key has been seen, because it combines several collected
		// values.
		finishProperties(shape, shapeProperties);
	}
	
	private void writeBorders()
	{
		// Sides are handled in a fixed order. Each side writes padding, border and margin, then
		// lets the context add its own details before the context closes out the borders.
		writeBorderSide("top");
		writeBorderSide("bottom");
		writeBorderSide("left");
		writeBorderSide("right");
		context.finishBorders(properties.getBorders());
	}
	
	private void writeBorderSide(String borderSide)
	{
		OpenDocumentXmlWriter xmlWriter = context.getXmlWriter();
		xmlWriter.writeAttribute(StringUtil.format("fo:padding-{0}", borderSide), paddingValue(borderSide));
		xmlWriter.writeAttribute(StringUtil.format("fo:border-{0}", borderSide), borderValue(borderSide));
		xmlWriter.writeAttribute(StringUtil.format("fo:margin-{0}", borderSide), marginValue(borderSide));
		context.writeBorderDetails(properties.getBorders(), borderSide);
	}

	private String paddingValue(String borderSide)
	{
		Border border = properties.getBorders().getBySide(borderSide);
		// A positive distance-from-text on the side's border wins and is formatted as points.
		// Otherwise the stored padding is formatted as EMUs. Integer.MIN_VALUE marks an unset
		// padding, which gives null.
		if (border != null && border.getDistanceFromTextValue() > 0)
		{
			return context.formatPoints(border.getDistanceFromTextValue());
		}

		int spacing = properties.getPadding(borderSide);
		if (spacing != java.lang.Integer.MIN_VALUE)
		{
			return context.formatEmus(spacing);
		}
		return null;
	}

	private String marginValue(String borderSide)
	{
		int qualifier = properties.getMargin(borderSide);
		// Integer.MIN_VALUE marks an unset margin. For example, a margin of 25400 becomes 25400 /
		// 12700.0 = 2.0 points.
		if (qualifier == java.lang.Integer.MIN_VALUE)
		{
			return null;
		}

		// 12700 EMUs per point
		return context.formatPoints(qualifier / 12700.0);
	}

	private String borderValue(String borderSide)
	{
		// Only shapes with text get border attributes.
		if (!properties.hasText())
			return null;

		Border border = properties.getBorders().getBySide(borderSide);
		// The first rule that matches wins. A stroke color plus a non-default width uses those two
		// values, with the border's line style if it has one and solid otherwise. Next, a visible
		// border is formatted by the context. An invisible border with some stroke style and a
		// solid stroke gives thin black. After that, a stroke color alone uses length 50, and a
		// "none" or "solid" stroke gives a fixed value. Anything else gives null.
		if (hasStrokeColor() && hasStrokeWidth())
		{
			return border != null && border.getLineStyle() != 0
				? StringUtil.format(
					"{0} {1} {2}",
					properties.strokeColor,
					properties.strokeWidth,
					AlignmentConverter.toLineStyleName(border.getLineStyle()))
				: StringUtil.format("{0} {1} solid",
					properties.strokeColor,
					properties.strokeWidth);
		}

		if (null != border)
		{
			if (BorderCollection.isVisible(border))
			{
				return context.formatBorder(border);
			}
			else if (hasStrokeStyle() && "solid".equals(properties.stroke))
			{
				return StringUtil.format("#000000 {0} solid", context.formatLength(10));
			}
		}

		if (hasStrokeColor())
        {
			String string = context.formatLength(50);
			return StringUtil.format("{0} {1} solid", properties.strokeColor, string);
        }
		else if ("none".equals(properties.stroke))
		{
			return "none";
		}
		else if ("solid".equals(properties.stroke))
        {
			return StringUtil.format("#000000 {0} solid", context.formatLength(10));
        }
		return null;
	}

	private void applyStrokeFlags(ShapeBase shape, ShapePropertyCollection shapeProperties) throws Exception 
	{
		Shape image;
		// A stroke is assumed only for Shape instances that are stroked and lack a valid image
		// size. Every other shape starts with stroke "none".
		boolean isStroked = (image = (Shape)ObjectUtil.asType(shape, Shape.class)) != null 
			&& image.getStroked() 
			&& !image.hasValidImageSize();
		
		if (!isStroked)
			properties.stroke = "none";
		
		// A line format whose key 508 is true forces a solid stroke, overriding the line above.
		if (shape.hasLineFormat() && (Boolean)shapeProperties.fetch(508))
			properties.stroke = "solid";
	}

	private void finishProperties(ShapeBase shape, ShapePropertyCollection shapeProperties) throws Exception 
	{
		// defaultBackground runs before the other steps. registerDashStyle needs properties.name,
		// set by key 471 during the loop. finishGradient runs last, since it reads the fill type,
		// focus, angle and shadow flag.
		defaultBackground();
		
		applyMarkerSizes(shapeProperties);
		
		registerDashStyle(shape);
		
		applyCrop(shape);
		
		defaultPositions();
		
		computeWrap(shape);
		
		defaultFlowWithText();
		
		finishGradient();
	}
	
	private void initDefaults(ShapeBase shape)
	{
		properties.runThrough = "foreground";
		
		// Text boxes and WordArt that are not groups start with fo:wrap-option "wrap". Key 133 can
		// later change this.
		if (isWrappable(shape))
			properties.wrapOption = "wrap";
		
		// Images start unfilled. A later key 443 or key 385 can turn filling on again.
		if (shape.isImage())
			properties.filled = false;
	}
	
	private boolean applyProperty(ShapeBase shape, int propertType, Object value)
	{
		ShapePropertyCollection shapeProperties = shape.getPropertyCollection();
		
		// The gradient object gets colors, angle, centre and opacities from many keys, even when
		// the fill is not a gradient. finishGradient uses it only when the fill type ends up as
		// "gradient".
		StyleProperties3 derivedProperties = properties.gradient;

		// Keys handled as common properties stop here, and they count.
		if (properties.applyCommonProperty(propertType, value))
			return true;

		switch (propertType)
		{
			case 407:
				IndexedPair[] indexedPairs;
				// For more than two stops, on a shape that is not WordArt, the stops are sorted by
				// sortStops. The first two stop colors then become the gradient's background and
				// foreground. The key still warns and returns false, so it does not add to the
				// count.
				if ((indexedPairs = (IndexedPair[])value) != null && indexedPairs.length > 2 && !shape.isWordArt())
				{
					ArrayList<IndexedPair> colors = sortStops((IndexedPair[])value);
					derivedProperties.setBackgroundColor(TextEscaper.colorToHexString(colors.get(0).payload));
					derivedProperties.setForegroundColor(TextEscaper.colorToHexString(colors.get(1).payload));
				}

				context.warnUnsupported(propertType, "shape", true, false);
				return false;
			case 384:
				int fillType = (int)value;
				// In compatibility mode 0, fill type 3 leaves the fill name unchanged. The
				// gradient style is set from the fill type in every case.
				if (context.getCompatibilityMode() != 0 || fillType != 3)
					properties.fill = AlignmentConverter.toFillName(fillType);
				derivedProperties.setTitle(AlignmentConverter.toGradientStyle(fillType));
				return true;
			case 385:
				// One color fills three places: the background color, the fill color and the
				// gradient background. It also marks the shape as filled.
				properties.setBackgroundColor(TextEscaper.colorToHexString((Color2)value));
				properties.fillColor  = properties.getBackgroundColor();
				derivedProperties.setBackgroundColor(properties.getBackgroundColor());
				properties.filled = true;
				return true;
			case 386:
				// One value produces both the direct opacity and the inverted transparency. The
				// opacity is also kept as the gradient's template, which swapLinearGradient may
				// exchange with the category.
				properties.opacity = TextEscaper.formatDirectPercent((int)value);
				properties.backgroundTransparency = TextEscaper.formatInvertedPercent((int)value);
				derivedProperties.setTemplate(properties.opacity);
				return true;
			case 387:
				derivedProperties.setForegroundColor(TextEscaper.colorToHexString((Color2)value));
				return true;
			case 388:
				derivedProperties.setCategory(TextEscaper.formatDirectPercent((int)value));
				return true;

			case 317:
				applyColorMode(value, "greyscale");
				return true;
			case 318:
				applyColorMode(value, "mono");
				return true;
			case 264:
				properties.contrast = TextEscaper.formatScaledPercent((int)value );
				return true;
			case 265:
				properties.luminance = TextEscaper.formatDoubledPercent((int)value);
				return true;
			// Crop values are 16.16 fixed-point fractions
			case 256:
				// For example, a stored 32768 gives 0.5. applyCrop later multiplies this fraction
				// by the image height or width in points.
				properties.cropTop = (double)(int)value / 65536;
				return true;
			case 257:
				properties.cropBottom = (double)(int)value / 65536;
				return true;
			case 258:
				properties.cropLeft = (double)(int)value / 65536;
				return true;
			case 259:
				properties.cropRight = (double)(int)value / 65536;
				return true;
			case 190:
				properties.autoGrow = (Boolean)value;
				return true;
			case 129:
				// Zero insets are ignored, but the key still counts because true is returned.
				if ((int)value != 0)
					properties.setInsetLeft((int)value);
				return true;
			case 130:
				if ((int)value != 0)
					properties.setInsetTop((int)value);
				return true;
			case 131:
				if ((int)value != 0)
					properties.setInsetRight((int)value);
				return true;
			case 132:
				if ((int)value != 0)
					properties.setInsetBottom((int)value);
				return true;
			case 133:
				applyWrapFlag(value);
				return true;
			case 4097:
				properties.wrapStartCode = (int)value;
				return true;
			case 4098:
				properties.wrapEndCode = (int)value;
				return true;

			case 443:
				properties.filled = (Boolean)value;
				// An unfilled shape of type 202, or of type 1 with child nodes, also gets an
				// explicit zero opacity and the matching transparency. Because && binds tighter
				// than ||, the child-node test applies only to type 1.
				if (!properties.filled && (shape.getShapeType() == 202 || 
					shape.getShapeType() == 1 && shape.hasChildNodes()))
				{
					properties.opacity = TextEscaper.formatDirectPercent(0);
					properties.backgroundTransparency = TextEscaper.formatInvertedPercent(0);
				}
				return true;
			case 396:
				properties.fillFocus = (int)value;
				// Recording that a focus was set lets isAxialGradient tell an explicit focus from
				// the default.
				properties.fillFocusSet = true;
				return true;
			case 412:
				// Only this exact value turns the flag on. adjustShadowColor reads the flag.
				properties.gradientShadow = ((int)value) == 1073741835;
				return true;
			case 395:
				properties.fillAngle = (int)value;
				derivedProperties.setKeywords(TextEscaper.formatAngle(properties.fillAngle));
				return true;
			case 397:
				derivedProperties.setCenterX(TextEscaper.formatFillPosition((int)value));
				return true;
			case 398:
				derivedProperties.setCenterY(TextEscaper.formatFillPosition((int)value));
				return true;

			case 912:
				properties.horizontalRel = AlignmentConverter.toHorizontalRel((int)value);
				return true;
			case 914:
				properties.verticalRel = AlignmentConverter.toVerticalRel((int)value);
				return true;
			case 913:
				int alignment = (int)value;
				properties.verticalPos = AlignmentConverter.toVerticalPos(alignment);
				return true;
			case 911:
				properties.horizontalPos = AlignmentConverter.toHorizontalPos((int)value);
				return true;
			case 954:
				// A run-through value of true puts the shape behind the text as "background".
				// Otherwise it stays "foreground".
				properties.runThrough = ((Boolean)value) ? "background" : "foreground";
				return true;

			case 459:
				properties.strokeWidth = context.formatEmus((int)value);
				return true;
			case 466:
				properties.markerStartSize = (int)value;
				return true;
			case 468:
				properties.markerEndSize = (int)value;
				return true;
			case 448:
				setStrokeColor(value);
				return true;
			case 449:
				properties.strokeOpacity = TextEscaper.formatDirectPercent((int)value);
				return true;
			case 462:
				// A non-zero dash style also switches the stroke to "dash", which protects it from
				// a later key 508.
				properties.dashStyle = createDashStyle(shape, value);
				return true;
			case 508:
				applyDashFlag(value);
				return true;
			case 464:
				properties.markerStart = context.getMarkerName(shapeProperties, (int)value, true);
				return true;
			case 465:
				properties.markerEnd = context.getMarkerName(shapeProperties, (int)value, false);
				return true;
			case 471:
				// The name is read back from the collection rather than from value. Zero gives
				// "round" and anything else "rect", and registerDashStyle uses it as the dash's
				// checksum type.
				int shapeId = (int)shape.getPropertyCollection().get(471);
				properties.name = shapeId == 0 ? "round" : "rect";
				return true;

			case 647:
				properties.secondaryFillColor = TextEscaper.colorToHexString((Color2)value);
				return true;
			case 516:
				properties.shadowOpacity = TextEscaper.formatDirectPercent((int)value);
				return true;
			case 517:
				properties.shadowOffsetX = context.formatEmus((int)value);
				return true;
			case 518:
				properties.shadowOffsetY = context.formatEmus((int)value);
				return true;
			case 513:
				properties.shadowColor = TextEscaper.colorToHexString((Color2)value);
				return true;
			case 574:
				properties.shadow = ((Boolean)value) ? "visible" : "hidden";
				return true;

			case 900:
				// Unlike insets, a zero margin falls through to return false, so it does not add
				// to the count.
				if ((int)value != 0)
				{
					properties.setMarginLeft((int)value);
					return true;
				}
				break;
			case 901:
				if ((int)value != 0)
				{
					properties.setMarginTop((int)value);
					return true;
				}
				break;
			case 902:
				if ((int)value != 0)
				{
					properties.setMarginRight((int)value);
					return true;
				}
				break;
			case 903:
				if ((int)value != 0)
				{
					properties.setMarginBottom((int)value);
					return true;
				}
				break;

			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 123:
			case 124:
			case 125:
			case 126:
			case 127:
			case 128:
			case 134:
			case 135:
			case 137:
			case 138:
			case 139:
			case 140:
			case 141:
			case 142:
			case 187:
			case 188:
			case 189:
			case 191:
			case 193:
			case 194:
			case 195:
			case 196:
			case 197:
			case 198:
			case 240:
			case 242:
			case 243:
			case 244:
			case 245:
			case 246:
			case 247:
			case 248:
			case 249:
			case 250:
			case 251:
			case 252:
			case 253:
			case 254:
			case 255:
			case 260:
			case 261:
			case 263:
			case 266:
			case 267:
			case 268:
			case 269:
			case 270:
			case 277:
			case 279:
			case 282:
			case 283:
			case 284:
			case 285:
			case 286:
			case 287:
			case 313:
			case 316:
			case 319:
			case 339:
			case 340:
			case 378:
			case 379:
			case 381:
			case 382:
			case 383:
			case 389:
			case 391:
			case 392:
			case 394:
			case 400:
			case 401:
			case 402:
			case 403:
			case 404:
			case 405:
			case 406:
			case 408:
			case 409:
			case 410:
			case 411:
			case 414:
			case 415:
			case 416:
			case 417:
			case 418:
			case 419:
			case 420:
			case 421:
			case 422:
			case 423:
			case 441:
			case 444:
			case 445:
			case 446:
			case 447:
			case 450:
			case 451:
			case 452:
			case 454:
			case 455:
			case 456:
			case 457:
			case 458:
			case 460:
			case 461:
			case 463:
			case 470:
			case 473:
			case 474:
			case 475:
			case 476:
			case 477:
			case 478:
			case 479:
			case 480:
			case 481:
			case 482:
			case 503:
			case 504:
			case 505:
			case 506:
			case 507:
			case 509:
			case 510:
			case 511:
			case 512:
			case 514:
			case 515:
			case 519:
			case 520:
			case 521:
			case 522:
			case 523:
			case 524:
			case 525:
			case 526:
			case 527:
			case 528:
			case 529:
			case 530:
			case 531:
			case 532:
			case 533:
			case 534:
			case 535:
			case 536:
			case 537:
			case 538:
			case 539:
			case 575:
			case 576:
			case 577:
			case 578:
			case 579:
			case 580:
			case 581:
			case 582:
			case 583:
			case 584:
			case 585:
			case 586:
			case 587:
			case 639:
			case 643:
			case 646:
			case 648:
			case 649:
			case 650:
			case 651:
			case 652:
			case 653:
			case 663:
			case 666:
			case 702:
			case 706:
			case 707:
			case 708:
			case 709:
			case 714:
			case 763:
			case 772:
			case 773:
			case 774:
			case 777:
			case 778:
			case 779:
			case 780:
			case 822:
			case 823:
			case 824:
			case 825:
			case 826:
			case 827:
			case 828:
			case 829:
			case 830:
			case 832:
			case 833:
			case 834:
			case 835:
			case 836:
			case 837:
			case 889:
			case 890:
			case 891:
			case 892:
			case 893:
			case 894:
			case 895:
			case 896:
			case 899:
			case 904:
			case 909:
			case 915:
			case 916:
			case 917:
			case 918:
			case 920:
			case 921:
			case 922:
			case 923:
			case 924:
			case 925:
			case 926:
			case 937:
			case 938:
			case 944:
			case 945:
			case 946:
			case 947:
			case 948:
			case 949:
			case 950:
			case 951:
			case 953:
			case 955:
			case 956:
			case 957:
			case 958:
			case 959:
			case 1087:
			case 1280:
			case 1281:
			case 1282:
			case 1283:
			case 1284:
			case 1285:
			case 1286:
			case 1287:
			case 1288:
			case 1289:
			case 1340:
			case 1341:
			case 1342:
			case 1343:
			case 1728:
			case 1729:
			case 1730:
			case 1790:
			case 1791:
			case 1792:
			case 1855:
			case 1921:
			case 1922:
			case 1923:
			case 1924:
			case 1925:
			case 1926:
			case 1927:
			case 1928:
			case 1980:
			case 1981:
			case 1982:
			case 1983:
			case 1984:
			case 1985:
			case 1986:
			case 1987:
			case 1988:
			case 1989:
			case 1990:
			case 1991:
			case 4099:
			case 4103:
			case 4110:
			case 4111:
			case 4115:
			case 4116:
			case 4117:
			case 4118:
			case 4119:
			case 4121:
			case 4122:
			case 4124:
			case 4131:
			case 4140:
			case 4141:
			case 4142:
			case 4143:
			case 4144:
			case 4145:
			case 4146:
			case 4147:
			case 4148:
			case 4149:
			// Each listed key produces a warning and is not counted. Keys that are neither handled
			// nor listed also return false below, but without a warning.
			context.warnUnsupported(propertType, "shape", true, false);
			return false;
		}

		return false;
	}

	private void applyColorMode(Object value, String greyscale)
	{
		// Returning true from applyProperty adds one to the count, so the decrement on false
		// leaves the count unchanged. Keys 317 and 318 share colorMode, so the last true flag seen
		// wins.
		if ((Boolean)value)
		{
			properties.colorMode = greyscale;
		}
		else
		{
			properties.propertyCount--;
		}
	}
	
	private void applyDashFlag(Object value)
	{
		// Once a dash style has set "dash", this flag changes nothing and the net count stays the
		// same. The result depends on key order: if 508 comes before 462, the flag's value is
		// later replaced by "dash".
		if (!"dash".equals(properties.stroke))
		{
			properties.stroke = (Boolean)value ? "solid" : "none";
		}
		else
		{
			properties.propertyCount--;
		}
	}

	private void defaultFlowWithText()
	{
		// An unset flow-with-text defaults to "false" and counts as one entry.
		if (properties.flowWithText != null)
			return;
		
		properties.flowWithText = "false";
		properties.propertyCount++;
	}

	private void computeWrap(ShapeBase shape)
	{
		// The wrap name comes from the two wrap codes and the shape. It counts only when it is not
		// null.
		properties.wrap = AlignmentConverter.toWrapName(properties.wrapStartCode, properties.wrapEndCode, shape);

		if (properties.wrap != null)
			properties.propertyCount++;
	}

	private void defaultPositions()
	{
		// A vertical rel of "line" forces "from-top" even over a collected position. The count
		// goes up only when the position was unset before.
		if (properties.verticalPos == null || "line".equals(properties.verticalRel))
		{
			if (properties.verticalPos == null)
				properties.propertyCount++;
			
			properties.verticalPos = "from-top";
		}

		// A "from-top" position with no vertical rel is tied to the paragraph.
		if ("from-top".equals(properties.verticalPos) && !StringUtil2.isNotEmpty(properties.verticalRel))
		{
			properties.verticalRel = "paragraph";
		}

		if (null != properties.horizontalPos)
			return;

		properties.horizontalPos = "from-left";
		properties.propertyCount++;
	}
	 
	private void defaultBackground()
	{
		// Filled shapes with a missing fill or background color get white for each missing one.
		// Unfilled shapes are left alone.
		if (!properties.filled)
			return;

		if (!StringUtil2.isNotEmpty(properties.fillColor))
			properties.fillColor  = "#ffffff";
		
		if (!StringUtil2.isNotEmpty(properties.getBackgroundColor()))
			properties.setBackgroundColor("#ffffff");
	}
	
	private void applyMarkerSizes(ShapePropertyCollection shapeProperties)
	{
		// Widths are computed only for markers that have a name. markerWidth also returns null
		// when the marker key is absent.
		if (StringUtil2.isNotEmpty(properties.markerStart))
			properties.markerStartWidth = markerWidth(shapeProperties, properties.markerStartSize, true);
		
		if (StringUtil2.isNotEmpty(properties.markerEnd))
			properties.markerEndWidth = markerWidth(shapeProperties, properties.markerEndSize, false);
	}
	
	private void registerDashStyle(ShapeBase shape)
	{
		EncryptionAttributes dashStyle;
		
		// Only shapes that use shared styles register their dash. It is added to the shared
		// collection only when no dash with the same name exists, so shapes that share a dash add
		// it once.
		if ((dashStyle = properties.dashStyle) == null || !WriterContext.usesSharedStyles(shape))
			return;
		
		dashStyle.setChecksumType(properties.name);
		if (context.getStrokeDashes().find(dashStyle.getName(), null, false, false) == null)
			context.getStrokeDashes().add(dashStyle, false, false);
	}
	
	private void applyWrapFlag(Object value)
	{
		int wrapFlag = (int)value;

		// Flag 2 gives "no-wrap" and flag 0 gives "wrap". Other values keep the default from
		// initDefaults, which is "wrap" for wrappable shapes and unset for the rest.
		if (wrapFlag == 2)
			properties.wrapOption = "no-wrap";

		if (wrapFlag == 0)
			properties.wrapOption = "wrap";
	}
	
	private EncryptionAttributes createDashStyle(ShapeBase shape, Object value)
	{
		int style = (int)value;
		
		// Style zero means no dash. Returning null leaves stroke and strokeDash as they were.
		if (style == 0 || 0 == style)
			return null;

		int id;
		// Shared-style shapes take their id from the shared dash collection. Other shapes use the
		// context's counter, and each call uses up one number.
		if (WriterContext.usesSharedStyles(shape))
		{
			id = context.getStrokeDashes().getNextId();
		}
		else
		{
			id = context.getDashCounter();
			context.setDashCounter(context.getDashCounter() + 1);
		}

		EncryptionAttributes dashStyle = AlignmentConverter.createStrokeDash(shape, id);
		properties.strokeDash = dashStyle.getName();
		properties.stroke = "dash";
		return dashStyle;
	}
	
	private void setStrokeColor(Object value)
	{
		Color2 color;
		// Empty or transparent stroke colors are replaced with black, so the stroke color is never
		// written as transparent.
		if ((color = (Color2)value).isEmpty() || Color2.areEqual(color, Color2.TRANSPARENT))
			color = Color2.BLACK;
		
		properties.strokeColor = TextEscaper.colorToHexString(color);
	}

	private static boolean isWrappable(ShapeBase shape)
	{
		// A shape is wrappable when it is a text box or WordArt and is not a group.
		if ((!(shape.isTextBox()) && !(shape.isWordArt())) || shape.isGroup())
			return false;

		return true;
	}
	
	private void finishGradient()
	{
		StyleProperties3 derivedProperties = properties.gradient;
		
		if (!"gradient".equals(properties.fill))
			return;

		// For example, a gradient counter of 4 gives the name "G4" and leaves the counter at 5, so
		// each gradient shape gets its own name.
		derivedProperties.setName(StringUtil.format("G{0}", NumberParser.formatInt(context.getGradientCounter())));
		context.setGradientCounter(context.getGradientCounter() + 1);
		properties.fillGradientName = derivedProperties.getName();
		context.getGradients().add(derivedProperties, false, false);

		// The swaps and the shadow color change below act on derivedProperties after it has been
		// passed to add.
		reverseGradientIfSquare(derivedProperties);
		
		swapLinearGradient(derivedProperties);

		derivedProperties.setBackgroundColor(adjustShadowColor(derivedProperties.getBackgroundColor(), properties.gradientShadow));
		derivedProperties.setForegroundColor(adjustShadowColor(derivedProperties.getForegroundColor(), properties.gradientShadow));
	}

	private void reverseGradientIfSquare(StyleProperties3 derivedProperties)
	{
		// Because && binds tighter than ||, a focus of exactly -100 counts as square whatever the
		// title is. Otherwise the title must be "square" with a positive focus.
		if (isSquareGradient(derivedProperties.getTitle(), properties.fillFocus))
		{
			String blueColor = derivedProperties.getBackgroundColor();
			derivedProperties.setBackgroundColor(derivedProperties.getForegroundColor());
			derivedProperties.setForegroundColor(blueColor);
		}
	}
	
	private void swapLinearGradient(StyleProperties3 derivedProperties)
	{
		if (!"linear".equals(derivedProperties.getTitle()))
			return;

		// A focus that is not a multiple of 100 gives an axial gradient.
		if (properties.fillFocus % 100 != 0)
			derivedProperties.setTitle("axial");

		// With focus 50 and angle 0, the title becomes "axial" and isAxialGradient is true, so
		// both pairs are swapped. With focus 0 the title stays "linear", but the swap still
		// happens. With focus 100 nothing changes.
		if (!isAxialGradient(properties.fillFocus))
			return;

		String blueColor = derivedProperties.getBackgroundColor();
		derivedProperties.setBackgroundColor(derivedProperties.getForegroundColor());
		derivedProperties.setForegroundColor(blueColor);

		// The template holds the fill opacity from key 386 and the category holds the value from
		// key 388. They are exchanged together with the colors, so each opacity stays with its
		// color.
		String purpleColor = derivedProperties.getTemplate();
		derivedProperties.setTemplate(derivedProperties.getCategory());
		derivedProperties.setCategory(purpleColor);
	}

	private boolean isAxialGradient(int angle)
	{
		// A focus from 0 to 99 qualifies, unless a focus was set explicitly and the fill angle is
		// negative.
		if (angle >= 0 && angle < 100 && !(properties.fillAngle < 0 && properties.fillFocusSet))
			return true;

		return false;
	}
	
	private static boolean isSquareGradient(String title, int angle)
	{
		if ("square".equals(title) && angle > 0 || angle == -100)
			return true;

		return false;
	}

	private static String adjustShadowColor(String baseColor, boolean gradientShadow)
	{
		// Only this exact color string is replaced, and the gradientShadow flag chooses the
		// replacement. All other colors pass through unchanged.
		if ("#eff00266".equals(baseColor))
			if (gradientShadow)
				return "#ff9999";
			else
				return "#fbd8bb";

		return baseColor;
	}

	private void applyCrop(ShapeBase shape) throws Exception
	{
		// Clipping applies only to top-level Shape instances with a non-zero crop, a valid image
		// size and valid image data size.
		if (!(shape.isTopLevel()) || !(shape instanceof Shape))
			return;

		if (isCropEmpty())
			return;

		Shape image;
		
		if (!(image = (Shape)shape).hasValidImageSize())
			return;

		ImageSize imageSize;
		if (!(imageSize = image.getImageData().getImageSize()).isValid() )
			return;

		// The clip rectangle lists its sides in the order top, right, bottom, left. Top and bottom
		// scale by the height and left and right by the width: cropTop 0.1 on a 200-point-high
		// image gives 20 points.
		properties.clip = StringUtil.format("rect({0} {1} {2} {3})",
			context.formatPoints(properties.cropTop * imageSize.getHeightPoints()),
			context.formatPoints(properties.cropRight * imageSize.getWidthPoints()),
			context.formatPoints(properties.cropBottom * imageSize.getHeightPoints()),
			context.formatPoints(properties.cropLeft * imageSize.getWidthPoints()));

		properties.propertyCount++;
	}
	
	private String markerWidth(ShapePropertyCollection shapeProperties, int endCode, boolean isStart)
	{
		// The marker's line code comes from the marker key itself (464 for start, 465 for end).
		// Without that key there is no width.
		int key = isStart ? 464 : 465;
		if (!shapeProperties.contains(key))
			return null;

		int lineCode = (int)shapeProperties.get(key);

		// Size code 2 chooses 420 or 350, code 1 chooses 315 or 210, and any other code chooses
		// 245 or 140. For example, code 1 with line code 5 gives formatLength(315).
		if (endCode == 2)
			return pickMarkerSize(lineCode, 420, 350);
		else if (endCode == 1)
			return pickMarkerSize(lineCode, 315, 210);
		else
			return pickMarkerSize(lineCode, 245, 140);
	}

	private String pickMarkerSize(int lineCode, int bigSize, int smallSize)
	{
		int size = lineCode == 5 ? bigSize : smallSize;

		return context.formatLength(size);
	}
	
	private boolean isCropEmpty()
	{
		return MathUtils.isZero(properties.cropLeft) && MathUtils.isZero(properties.cropRight)
			&& MathUtils.isZero(properties.cropTop) && MathUtils.isZero(properties.cropBottom);
	}
	
	final void setProperties( StyleData properties )
	{
		this.properties = properties;
	}
	
	private boolean hasStrokeStyle()
	{
		return hasStrokeColor() || hasStrokeWidth();
	}
	
	private boolean hasStrokeColor()
	{
		return properties.strokeColor != null;
	}

	private boolean hasStrokeWidth()
	{
		// A stroke width counts only when it differs from the context's default width.
		return properties.strokeWidth != null && !StringUtil.areEqual(properties.strokeWidth, context.getDefaultStrokeWidth());
	}

	private static ArrayList<IndexedPair> sortStops(IndexedPair[] stops)
	{
		// Each non-null stop is copied and tagged with its index in the input array. Sorting by
		// mode and then by that index keeps stops that share a mode in their input order.
		if (stops == null || stops.length == 0)
			return null;

		ArrayList<IndexedPair> result = new ArrayList<IndexedPair>(stops.length);
		for (int i = 0; i < stops.length; i++)
		{
			if (stops[i] != null)
			{
				ListUtil.add(result, new IndexedPair(stops[i]));
				result.get(result.size() - 1).setIndex(i);
			}
		}

		Collections.sort(result, comparator);
		return result;
	}
	
	final static class ItemOrderComparator implements Comparator
	{
		private ItemOrderComparator()
		{
		}

		private static int compareStops(IndexedPair stop1, IndexedPair stop2)
		{
			// Null stops sort first. Two nulls compare equal.
			if (stop1 == null)
			{
				if (stop2 == null)
					return 0;

				return -1;
			}

			if (stop2 == null)
				return 1;

			int compare;
			if ((compare = ObjectUtil.compare(stop1.mode, stop2.mode)) != 0)
				return compare;

			return ObjectUtil.compare(stop1.getIndex(), stop2.getIndex());
		}

		@Override
		public final int compare(Object x, Object y)
		{
			return compareStops((IndexedPair)x, (IndexedPair)y);
		}
	}

	/**
	 * One instance serves every sort, since the comparator keeps no state.
	 */
	private static ItemOrderComparator comparator = new ItemOrderComparator();
}
