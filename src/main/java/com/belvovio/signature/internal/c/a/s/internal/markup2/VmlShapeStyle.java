/*
 * Carries the attributes of a VML style element (colors, weight, dash, join, cap, arrowheads,
 * image fill and link fields) and converts them between XML text and stored values. Free-form
 * values are kept as strings. Enumerated values go through parse and format helper pairs such as
 * BoolFormatMap, LineEndType and SizeValues. reset sets the "absent" marker for each coded field,
 * 0 for the int fields and -1 for the three byte fields. writeTo emits an attribute only when its
 * field differs from that marker or, for strings, is non-null, and only attributes are parsed.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class VmlShapeStyle extends XmlElementBase {
	private int extension;
	private int filled;
	private String weight;
	private String color;
	private String color2;
	private String opacity;
	private byte lineStyle;
	private String miterLimit;
	private byte joinStyle;
	private byte endCap;
	private String dashStyle;
	private int insetPen;
	private int fillType;
	private String source;
	private int imageAspect;
	private String imageSize;
	private int imageAlignShape;
	private int startArrow;
	private int startArrowWidth;
	private int startArrowLength;
	private int endArrow;
	private int endArrowWidth;
	private int endArrowLength;
	private String href;
	private String altHref;
	private String title;
	private int forceDash;
	/**
	 * Positions 0 to 26 are the switch case labels, so inserting a name shifts every later case;
	 * "v:ext" is 0 and "o:forcedash" is 26.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "v:ext", "on", "weight", "color", "color2", "opacity", "linestyle", "miterlimit", "joinstyle", "endcap", "dashstyle", "insetpen", "filltype", "src", "imageaspect", "imagesize", "imagealignshape", "startarrow", "startarrowwidth", "startarrowlength", "endarrow", "endarrowwidth", "endarrowlength", "o:href", "o:althref", "o:title", "o:forcedash" });

	public VmlShapeStyle(XmlReader reader) {
		reset();
		readAttributes(reader, new XmlElementBase.AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (ATTRIBUTE_NAMES.indexOf(localName)) {
				case 0:
					// Parsed here and formatted in writeTo with the DocumentViewMode pair, so the
					// int stored is that helper's code.
					extension = DocumentViewMode.parseViewMode(value);
					return true;
				case 1:
					// The "on" attribute is kept as a BoolFormatMap code. The same helper is used
					// for "insetpen", "imagealignshape" and "o:forcedash".
					filled = BoolFormatMap.parse(value);
					return true;
				case 2:
					weight = value;
					return true;
				case 3:
					color = value;
					return true;
				case 4:
					color2 = value;
					return true;
				case 5:
					opacity = value;
					return true;
				case 6:
					// The line style, join and cap codes are bytes. They start at -1 rather than
					// 0, and writeTo compares them against -1.
					lineStyle = CompoundLineType.parseLineType(value);
					return true;
				case 7:
					miterLimit = value;
					return true;
				case 8:
					joinStyle = LineJoinValues.parseLineJoin(value);
					return true;
				case 9:
					endCap = LineCap.parse(value);
					return true;
				case 10:
					dashStyle = value;
					return true;
				case 11:
					insetPen = BoolFormatMap.parse(value);
					return true;
				case 12:
					fillType = FillTypeValues.parseFillType(value);
					return true;
				case 13:
					source = value;
					return true;
				case 14:
					imageAspect = OverflowModes.parseOverflow(value);
					return true;
				case 15:
					imageSize = value;
					return true;
				case 16:
					imageAlignShape = BoolFormatMap.parse(value);
					return true;
				case 17:
					startArrow = LineEndType.parse(value);
					return true;
				case 18:
					// Arrowhead width uses SizeValues and arrowhead length uses LengthFormat, and
					// the end arrow uses the same pair below.
					startArrowWidth = SizeValues.sizeFromName(value);
					return true;
				case 19:
					startArrowLength = LengthFormat.parseLengthFormat(value);
					return true;
				case 20:
					endArrow = LineEndType.parse(value);
					return true;
				case 21:
					endArrowWidth = SizeValues.sizeFromName(value);
					return true;
				case 22:
					endArrowLength = LengthFormat.parseLengthFormat(value);
					return true;
				case 23:
					href = value;
					return true;
				case 24:
					altHref = value;
					return true;
				case 25:
					title = value;
					return true;
				case 26:
					forceDash = BoolFormatMap.parse(value);
					return true;
				}
				return false;
			}
		});
		readChildren(reader);
	}

	public VmlShapeStyle() {
		reset();
	}

	private void reset() {
		// Every int code starts at 0. Because writeTo skips 0, a parsed value whose code is 0
		// cannot be told apart from an absent one and is not written back.
		extension = 0;
		filled = 0;
		// -1 marks these byte codes as absent, matching the != -1 checks in writeTo.
		lineStyle = -1;
		joinStyle = -1;
		endCap = -1;
		insetPen = 0;
		fillType = 0;
		imageAspect = 0;
		imageAlignShape = 0;
		startArrow = 0;
		startArrowWidth = 0;
		startArrowLength = 0;
		endArrow = 0;
		endArrowWidth = 0;
		endArrowLength = 0;
		forceDash = 0;
	}

	@Override
	public void writeTo(String localName, XmlWriter w, String ns) {
		w.writeStartElement(localName, ns, null);
		// Each coded attribute is formatted by the same helper family that parsed it, so the
		// stored code maps back to text through that one table.
		if (extension != 0)
			w.writeAttribute("v:ext", DocumentViewMode.formatViewMode(extension));
		if (filled != 0)
			w.writeAttribute("on", BoolFormatMap.format(filled));
		if (weight != null)
			w.writeAttribute("weight", weight);
		if (color != null)
			w.writeAttribute("color", color);
		if (color2 != null)
			w.writeAttribute("color2", color2);
		if (opacity != null)
			w.writeAttribute("opacity", opacity);
		if (lineStyle != -1)
			w.writeAttribute("linestyle", CompoundLineType.formatLineType(lineStyle));
		if (miterLimit != null)
			w.writeAttribute("miterlimit", miterLimit);
		if (joinStyle != -1)
			w.writeAttribute("joinstyle", LineJoinValues.formatLineJoin(joinStyle));
		if (endCap != -1)
			w.writeAttribute("endcap", LineCap.format(endCap));
		if (dashStyle != null)
			w.writeAttribute("dashstyle", dashStyle);
		if (insetPen != 0)
			w.writeAttribute("insetpen", BoolFormatMap.format(insetPen));
		if (fillType != 0)
			w.writeAttribute("filltype", FillTypeValues.formatFillType(fillType));
		if (source != null)
			w.writeAttribute("src", source);
		if (imageAspect != 0)
			w.writeAttribute("imageaspect", OverflowModes.overflowName(imageAspect));
		if (imageSize != null)
			w.writeAttribute("imagesize", imageSize);
		if (imageAlignShape != 0)
			w.writeAttribute("imagealignshape", BoolFormatMap.format(imageAlignShape));
		if (startArrow != 0)
			w.writeAttribute("startarrow", LineEndType.format(startArrow));
		// Arrow widths and lengths follow the same rule as the other int codes: 0 means absent.
		if (startArrowWidth != 0) {
			w.writeAttribute("startarrowwidth", SizeValues.sizeToName(startArrowWidth));
		}
		if (startArrowLength != 0) {
			w.writeAttribute("startarrowlength", LengthFormat.formatLengthFormat(startArrowLength));
		}
		if (endArrow != 0)
			w.writeAttribute("endarrow", LineEndType.format(endArrow));
		if (endArrowWidth != 0) {
			w.writeAttribute("endarrowwidth", SizeValues.sizeToName(endArrowWidth));
		}
		if (endArrowLength != 0) {
			w.writeAttribute("endarrowlength", LengthFormat.formatLengthFormat(endArrowLength));
		}
		// The Office attributes are written with the literal "o:" prefix as part of the attribute
		// name.
		if (href != null)
			w.writeAttribute("o:href", href);
		if (altHref != null)
			w.writeAttribute("o:althref", altHref);
		if (title != null)
			w.writeAttribute("o:title", title);
		if (forceDash != 0)
			w.writeAttribute("o:forcedash", BoolFormatMap.format(forceDash));
		w.writeEndElement();
	}
}
