/*
 * Converts VML fill and stroke settings on a markup node into fill and line format objects, and
 * writes such formats back onto a markup node. On the reading side, applyMergedFillAndLine first
 * lays the shape's own values over its shape type's values through mergeFormats.
 * applyFillAndLineCore then reads the fill child and node attributes to pick a fill type, and
 * reads the stroke child for line style and width. After that it resolves up to four color strings
 * in repeated passes, because a color may refer to another layer, and finally adds alpha and
 * gradient stops. On the writing side, writeShapeStyleCached dispatches on fill type to helpers
 * that set the fill child's attributes and register images through the render context, then writes
 * line attributes; the only state shared across calls is the two static name tables.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.CssValueParser;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeTypeElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Stroke2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VmlShape2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VmlShapeElement;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Reads VML fill and stroke formatting into fill and line formats and writes them back as VML.
 * 
 */
class ShapeStyleApplier
{
	// #region Static Fields
	
	private final static NameTable DashStyleNames = new NameTable(new String[]
		{
			"solid", "dot", "dash", "longdash", "dashdot", "longdashdot", "longdashdotdot", "shortdash", "shortdot", "shortdashdot", "shortdashdotdot"
		});
	/**
	 * Names searched for as substrings inside color strings, indexed like the colors array: 0 and
	 * 1 are the fill's two colors, 2 and 3 the stroke's. Because matching is by substring, a
	 * string containing "fillback" also matches "fill", and one containing "lineback" also matches
	 * "line".
	 */
	private final static String[] FillLayerNames = new String[] 
		{
			"fill", "fillback", "line", "lineback"
		};
	
	// #endregion
	
	// #region Public Methods
	
	/**
	 * applies fill and line formatting, merging the shape's values with its shape type
	 * 
	 * @param node the inline VML formatting values
	 * @param context the shared conversion context
	 */
	public static void applyMergedFillAndLine(
		IFillFormat fillFormat, 
		ILineFormat lineFormat, 
		MarkupNode node, 
		ShapeTypeElement shapeType, 
		ConversionContext2 context)
	{
		// Values set on the shape win over the shape type's; when only one of the two is non-null,
		// that node is used as it is.
		MarkupNode mergedFormat = mergeFormats(node, shapeType);
		applyFillAndLine(fillFormat, lineFormat, mergedFormat, context);
	}

	/**
	 * applies fill and line formatting
	 * 
	 * @param node the inline VML formatting values
	 * @param context the shared conversion context
	 */
	public static void applyFillAndLine(IFillFormat fillFormat, ILineFormat lineFormat, MarkupNode node, ConversionContext2 context)
	{
		// Both fill and line default to visible here, so a missing on/off flag leaves them shown.
		applyFillAndLineCore(fillFormat, lineFormat, node, true, true, context);
	}

	/**
	 * applies fill and line formatting
	 * 
	 * @param node the inline VML formatting values
	 * @param fillDefaultVisible  whether the fill is visible by default.
	 * @param lineDefaultVisible  whether the line is visible by default.
	 * @param context the shared conversion context
	 */
	public static void applyFillAndLineCore(IFillFormat fillFormat, ILineFormat lineFormat, MarkupNode node, boolean fillDefaultVisible, boolean lineDefaultVisible, ConversionContext2 context)
	{
		// A null fill or line format ends the call before either is touched, so one cannot be
		// applied without the other.
		if (fillFormat == null)
		{
			return;
		}
		if (lineFormat == null)
		{
			return;
		}

		// Read formatting:
		VmlShape2 fill = ((VmlShape2)(node.findChild("fill")));
		// The node's own color attribute is the starting fill color; a fill child's color replaces
		// it below. Alphas start at 1, and the second color and the stop list start as null.
		String fillColor1 = node.getCaption9();
		String fillColor2 = null;
		String fillColors = null;
		float fillAlpha1 = 1;
		float fillAlpha2 = 1;				
		// The node-level flag, combined with the caller's default, gives the fill's visibility;
		// the fill child's on-state can override it next.
		boolean fillVisible = MarkupNode.flagOrDefault(node.getLevel(), fillDefaultVisible);
		if (fill != null)
		{
			if (fill.getColor() != null)
			{
				fillColor1 = fill.getColor();				
			}
			fillVisible = MarkupNode.flagOrDefault(fill.getOnState(), fillVisible);
			// A missing opacity parses as "1"; the result is applied later only when the final
			// fill type is non-zero.
			fillAlpha1 = parseFloatOrDefault(fill.getOpacity(), "1");

			if (fillVisible)
			{
				// VML kinds 0 and 1 both become fill type 1; kinds 2 and 3 become type 2 with
				// gradient shapes 0 and 1; kinds 4 and 6 become a picture fill with modes 0 and 1;
				// kind 5 becomes type 3. Any other kind leaves the fill type as it was.
				switch (fill.getShapeType())
				{
					case 0:
                    case 1:
						fillFormat.setFillType((byte)1);
						break;
					case 2:
						fillFormat.setFillType((byte)2);
						fillFormat.getGradientFormat().setGradientShape((byte)0);
						// A missing angle defaults to 0.
						fillFormat.getGradientFormat().setLinearGradientAngle(parseFloatOrDefault(fill.getAngle(), "0"));
						fillFormat.getGradientFormat().setLinearGradientScaled((byte)1);
						// Only the gradient kinds and kind 5 read a second color and opacity; for
						// the others fillColor2 stays null, so its layer counts as done at once in
						// the color passes.
						fillAlpha2 = parseFloatOrDefault(fill.getOpacity2(), "1");
						fillColor2 = fill.getColor2();
						fillColors = fill.getColors();
						break;

					case 3:
						fillFormat.setFillType((byte)2);
						fillFormat.getGradientFormat().setGradientShape((byte)1);

						fillAlpha2 = parseFloatOrDefault(fill.getOpacity2(), "1");
						fillColor2 = fill.getColor2();
						fillColors = fill.getColors();

						String fillFoc = fill.getFocusPosition();
						if (fillFoc == null)
						{
							fillFoc = "0.5,0.5";
						}
						CssValueParser parts = new CssValueParser(fillFoc);
						// Example: "0.3,0.7" gives x 0.3, readChar consumes the comma, and y
						// becomes 0.7. "0.3" alone leaves y at 0, and a part that is not a number
						// becomes 0.
						float x = parts.readNumber();
						if (SingleUtils.isNaN(x))
						{
							x = 0;
						}
						float y = 0;
						parts.skipWhitespace();
						if (parts.remaining() > 0)
						{
							parts.readChar();
							y = parts.readNumber();
						}
						if (SingleUtils.isNaN(y))
						{
							y = 0;
						}
						((GradientFormat)fillFormat.getGradientFormat()).l0(x, y, 0, 0);
						break;
					case 4:
						// applyPictureFill sets the fill type and loads the image before the mode
						// is set here.
						applyPictureFill(fill, fillFormat, context);
						fillFormat.getPictureFillFormat().setPictureFillMode(0);
						break;

					case 5:
						fillFormat.setFillType((byte)3);
						fillAlpha2 = parseFloatOrDefault(fill.getOpacity2(), "1");
						fillColor2 = fill.getColor2();
						break;

					case 6:
						applyPictureFill(fill, fillFormat, context);
						fillFormat.getPictureFillFormat().setPictureFillMode(1);
						break;
				}
			}
		}
		else
		{
			// With no fill child, a visible fill becomes type 1 and takes its color from the node
			// attribute.
			if (fillVisible)
			{
				fillFormat.setFillType((byte)1);
			}
		}
		// A hidden fill always ends as type 0, whatever was set above.
		if (!fillVisible)
		{
			fillFormat.setFillType((byte)0);
		}

		// Stroke:
		Stroke2 stroke = (Stroke2)node.findChild("stroke");
		// Stroke visibility starts from the node's rank attribute and the caller's default. Color
		// and weight start from the node's prefix and suffix, or "" and "1" when these are null.
		boolean strokeOn = MarkupNode.flagOrDefault(node.getRank(), lineDefaultVisible);
		String strokeColor;
		String strokeColor2 = null;
		float strokeAlpha = 1;
		String strokeWeight;
		String strokePrefix = node.getPrefix();
		// An empty color string marks its layer done without parsing, so the line keeps whatever
		// color it already had.
		strokeColor = strokePrefix != null ? strokePrefix : "";
		String strokeWeigtSuffix = node.getSuffix();
		strokeWeight = strokeWeigtSuffix != null ? strokeWeigtSuffix : "1";
		if (stroke != null)
		{
			if (stroke.getWeight() != null)
			{
				strokeWeight = stroke.getWeight();
			}
			if (stroke.getColor() != null)
			{
				strokeColor = stroke.getColor();
			}
			// The stroke child's visible flag overrides the node-level one. Its weight and color
			// are taken even when the stroke ends up hidden, but they are then unused.
			strokeOn = MarkupNode.flagOrDefault(stroke.getVisible(), strokeOn);
			if (strokeOn)
			{
				strokeAlpha = parseFloatOrDefault(stroke.getOpacity(), "1");
				strokeColor2 = stroke.getSecondaryColor();
				// A value of -1 marks an unset style, giving line style 0, join style 0 and cap
				// style 2. The miter limit is read only for join style 2 and defaults to 8.
				lineFormat.setStyle(stroke.getLineStyle() != -1 ? stroke.getLineStyle() : (byte)0);
				lineFormat.setJoinStyle(stroke.getJoinStyle() != -1 ? stroke.getJoinStyle() : 0);
				if (lineFormat.getJoinStyle() == 2)
				{
					lineFormat.setMiterLimit(parseFloatOrDefault(stroke.getMiterLimit(), "8"));
				}
				lineFormat.setCapStyle(stroke.getEndCap() != -1 ? stroke.getEndCap() : (byte)2);
				applyStrokeStyle(stroke, lineFormat);
			}
		}

		// Setting line fill type 1 is what makes the color step below expose colors 2 and 3. A
		// hidden stroke leaves the line fill type unchanged.
		if (strokeOn)
		{
			lineFormat.getFillFormat().setFillType((byte)1);
			// The weight string, taken from the stroke child or the node suffix, is parsed with
			// readCoordinate.
			lineFormat.setWidth(new CssValueParser(strokeWeight).readCoordinate());
		}

		// Colors:
		IColorFormat[] colors = new IColorFormat[]
			{
				null, null, null, null
			};
		// Bit i is set once cssColors[i] has been handled; the four layers use bits 0 to 3.
		byte done = 0;
		// The target color objects depend on the final fill type: 1 uses the solid color and the
		// pattern back color, 2 uses two gradient stops, and 3 uses the pattern fore and back
		// colors. Other types leave colors[0] and colors[1] null, so their strings are only marked
		// done.
		switch (fillFormat.getFillType())
		{
			case 1:
				colors[0] = fillFormat.getSolidFillColor();
				colors[1] = fillFormat.getPatternFormat().getBackColor();
				break;
			case 2:

				// Two stops at positions 0 and 1 are appended to any stops the gradient already
				// holds; items 0 and 1 are these new stops only if the list was empty.
				fillFormat.getGradientFormat().getGradientStops().addPresetColor(0, 7);
				fillFormat.getGradientFormat().getGradientStops().addPresetColor(1, 136);
				colors[0] = fillFormat.getGradientFormat().getGradientStops().get_Item(0).getColor();
				colors[1] = fillFormat.getGradientFormat().getGradientStops().get_Item(1).getColor();
				break;

			case 3:
				colors[0] = fillFormat.getPatternFormat().getForeColor();
				colors[1] = fillFormat.getPatternFormat().getBackColor();
				break;
			default:
				break;
		}
		if (lineFormat.getFillFormat().getFillType() == 1)
		{
			colors[2] = lineFormat.getFillFormat().getSolidFillColor();
			colors[3] = lineFormat.getFillFormat().getPatternFormat().getBackColor();
		}

		// Apply:
		// Repeat until nothing changes; a color that refers to a still unresolved layer waits for a later pass.
		String[] cssColors = new String[] { fillColor1, fillColor2, strokeColor, strokeColor2 };
		// Example: fillColor1 "line" and strokeColor "blue", with the other two null. In pass 1,
		// layer 0 waits because layer 2 ("line") is not done, while layers 1, 2 and 3 finish, so
		// done becomes 1110. In pass 2, layer 0 finds no undone layer it names, so it is parsed
		// and done becomes 1111. Pass 3 changes nothing and the loop ends.
		byte last = 0;
		do
		{
			last = done;
			for (int i = 0; i < colors.length; ++i)
			{
				if ((done & 0xff & (byte)(1 << i)) != 0)
				{
					continue;
				}
				boolean fallbackAllowed = true;
				if ((cssColors[i] != null) && !"".equals(cssColors[i]))
				{
					for (int n = 0; n < colors.length; ++n)
					{
						if ((done & 0xff & (byte)(1 << n)) != 0)
						{
							continue;
						}
						if (StringHelper.indexOf(cssColors[i], FillLayerNames[n]) >= 0)
						{
							fallbackAllowed = false;
							break;
						}
					}
					if (fallbackAllowed)
					{
						// A layer with no target color object is still marked done, so it no
						// longer blocks the others.
						if (colors[i] != null)
						{
							new CssValueParser(cssColors[i]).parseColorWithFallbacks(colors[i], colors[0], colors[1], colors[2], colors[3]);
						}
						done |= (byte)(1 << i);
					}
				}
				else
				{
					done |= (byte)(1 << i);
				}
			}
		}
		while ((last & 0xff) != (done & 0xff));
		// Layers still waiting when a pass changes nothing, such as a fill color naming "fill"
		// (which always waits on itself) or two layers naming each other, are parsed here without
		// fallback colors.
		for (int i = 0; i < colors.length; ++i)
		{
			if ((done & 0xff & (byte)(1 << i)) != 0)
			{
				continue;
			}
			new CssValueParser(cssColors[i]).parseColor(colors[i]);
		}

		// Alpha is added as color operation 5, which extractColorValues writes back as VML
		// opacity. An alpha of 1 adds nothing, and an unparsable opacity gives NaN, which also
		// adds nothing.
		if (fillFormat.getFillType() != 0)
		{
			if (fillAlpha1 < 1 && colors[0] != null)
			{
				colors[0].getColorTransform().add(5, fillAlpha1);
			}
			if (fillAlpha2 < 1)
			{
				colors[1].getColorTransform().add(5, fillAlpha2);
			}
		}
		if (strokeAlpha < 1)
		{
			colors[2].getColorTransform().add(5, strokeAlpha);
		}

		// Gradient stops:
		if ((fillFormat.getFillType() == 2) && (fillColors != null) && !"".equals(fillColors))
		{
			// A non-empty colors list replaces every stop, including the two added above; layers 0
			// to 3 resolved above serve as fallbacks for the colors it parses.
			fillFormat.getGradientFormat().getGradientStops().clear();
			CssValueParser parser = new CssValueParser(fillColors);
			parser.skipWhitespace();
			while (parser.remaining() > 0)
			{
				// Each entry is a position followed by a color, the same format writeGradientFill
				// produces; for example "0 red; 0.5 blue; 1 green" gives stops at 0, 0.5 and 1.
				// Reading stops at the first entry whose position is not a number.
				float position = parser.readNumber();
				if (SingleUtils.isNaN(position))
				{
					break;
				}
				// Each stop is added with preset -1, and its color is then parsed into that last
				// stop.
				fillFormat.getGradientFormat().getGradientStops().addPresetColor(position, -1);
				parser.parseColorWithFallbacks(fillFormat.getGradientFormat().getGradientStops().get_Item(fillFormat.getGradientFormat().getGradientStops().size() - 1).getColor(), colors[0], colors[1], colors[2], colors[3]); 
				parser.skipWhitespace();
				if (parser.remaining() > 0)
				{
					parser.readChar(); // Read trailing or leading comma or semicolon.
				}
				parser.skipWhitespace();
			}
		}
	}
	
	// #endregion
	
	// #region Private Methods
	
	private static void applyStrokeStyle(Stroke2 stroke, ILineFormat format)
	{
		// A null dash style counts as "solid". The style is lower-cased with the invariant culture
		// so that "Dash" and "dash" match the same table entry.
		String dashStyle = stroke.getDashStyle();
		if (dashStyle == null)
		{
			dashStyle = "solid";
		}
		dashStyle = StringHelper.toLower(dashStyle, CultureInfo2.getInvariantCulture());

		// If the dash style is a list of numbers, treat it as such.
		CssValueParser parser = new CssValueParser(dashStyle);
		parser.skipWhitespace();
		// A leading digit means a list of numbers, read until readNumber returns NaN and stored as
		// a custom pattern under dash style 11. Any other string becomes its index in
		// DashStyleNames, for example "longdash" becomes 3.
		if (parser.peekChar() >= '0' && parser.peekChar() <= '9')
		{
			// Get number array:
			List list = new List();
			float value;
			while (!SingleUtils.isNaN(value = parser.readNumber()))
			{
				list.addItem(value);
			}

			// Add array:
			format.setDashStyle((byte)11);
			format.setCustomDashPattern(PptHelper.toFloatArray(list));
		}
		else
		{
			format.setDashStyle((byte)DashStyleNames.indexOf(dashStyle));
		}
	}

	private static void applyPictureFill(VmlShape2 fill, IFillFormat fillFormat, ConversionContext2 context)
	{
		fillFormat.setFillType((byte)4);
		// Without a relationship id only the fill type changes. With one, the id is looked up
		// among the package relationships and its part is loaded as the picture.
		String id = fill.getRelatedId();
		if (id != null)
		{
			RelationshipCollection relations = context.getPackageRelationships();
			fillFormat.getPictureFillFormat().getPicture().setImage(context.loadImage(relations.getById(id).getPart()));
		}
	}
	
	// #endregion
	
	// #region Private Methods

	private	static MarkupNode mergeFormats(MarkupNode specificFormat, ShapeTypeElement defaultFormat)
	{
		// Merging happens only when both nodes exist and builds a new VmlShapeElement. A fill or
		// stroke child present on only one side is passed to the new node itself rather than
		// rebuilt.
		if ((specificFormat != null) && (defaultFormat != null))
		{
			VmlShapeElement format = new VmlShapeElement();

			// Strings are taken from the shape unless null, and ints unless 0, so null and 0 mean
			// unset. Example: a shape angle of null with a type angle of "90" gives "90".
			format.setKind(coalesceString(specificFormat.getCaption9(), defaultFormat.getCaption9()));
			format.setFlags(coalesceInt(specificFormat.getLevel(), defaultFormat.getLevel()));

			// fill:
			VmlShape2 specificFill = (VmlShape2)specificFormat.findChild("fill");
			VmlShape2 defaultFill = (VmlShape2)defaultFormat.findChild("fill");
			if ((specificFill != null) && (defaultFill != null))
			{
				VmlShape2 mergedFill = new VmlShape2();
				format.addNamedValue(new NamedValue("fill", mergedFill));
				// selectNonZeroInt behaves exactly like coalesceInt.
				mergedFill.setShapeType(selectNonZeroInt(specificFill.getShapeType(), defaultFill.getShapeType()));
				mergedFill.setAngle(coalesceString(specificFill.getAngle(), defaultFill.getAngle()));
				mergedFill.setColor(coalesceString(specificFill.getColor(), defaultFill.getColor()));
				mergedFill.setColor2(coalesceString(specificFill.getColor2(), defaultFill.getColor2()));
				mergedFill.setColors(coalesceString(specificFill.getColors(), defaultFill.getColors()));
				mergedFill.setOnState(coalesceInt(specificFill.getOnState(), defaultFill.getOnState()));
				mergedFill.setOpacity(coalesceString(specificFill.getOpacity(), defaultFill.getOpacity()));
				mergedFill.setOpacity2(coalesceString(specificFill.getOpacity2(), defaultFill.getOpacity2()));
				mergedFill.setFocusPosition(coalesceString(specificFill.getFocusPosition(), defaultFill.getFocusPosition()));
				mergedFill.setRelatedId(coalesceString(specificFill.getRelatedId(), defaultFill.getRelatedId()));
			}
			else if (specificFill != null)
			{
				format.addNamedValue(new NamedValue("fill", specificFill));
			}
			else if (defaultFill != null)
			{
				format.addNamedValue(new NamedValue("fill", defaultFill));
			}

			// stroke:
			format.setSpan(coalesceInt(specificFormat.getRank(), defaultFormat.getRank()));
			format.setTag(coalesceString(specificFormat.getPrefix(), defaultFormat.getPrefix()));
			format.setCaptionText(coalesceString(specificFormat.getSuffix(), defaultFormat.getSuffix()));
			Stroke2 specificStroke = (Stroke2)specificFormat.findChild("stroke");
			Stroke2 defaultStroke = (Stroke2)defaultFormat.findChild("stroke");
			if ((specificStroke != null) && (defaultStroke != null))
			{
				Stroke2 mergedStroke = new Stroke2();
				format.addNamedValue(new NamedValue("stroke", mergedStroke));
				mergedStroke.setFillType(selectNonZeroInt(specificStroke.getFillType(), defaultStroke.getFillType()));
				mergedStroke.setWeight(coalesceString(specificStroke.getWeight(), defaultStroke.getWeight()));
				mergedStroke.setColor(coalesceString(specificStroke.getColor(), defaultStroke.getColor()));
				mergedStroke.setSecondaryColor(coalesceString(specificStroke.getSecondaryColor(), defaultStroke.getSecondaryColor()));
				mergedStroke.setDashStyle(coalesceString(specificStroke.getDashStyle(), defaultStroke.getDashStyle()));
				// These style codes use -1 for unset, so they are compared against -1 rather than
				// coalesced on 0; a specific join style of 0 therefore still wins.
				mergedStroke.setJoinStyle(specificStroke.getJoinStyle() != -1 ? specificStroke.getJoinStyle() : defaultStroke.getJoinStyle());
				mergedStroke.setLineStyle(specificStroke.getLineStyle() != -1 ? specificStroke.getLineStyle() : defaultStroke.getLineStyle());
				mergedStroke.setEndCap(specificStroke.getEndCap() != -1 ? specificStroke.getEndCap() : defaultStroke.getEndCap());
				mergedStroke.setMiterLimit(coalesceString(specificStroke.getMiterLimit(), defaultStroke.getMiterLimit()));
				mergedStroke.setVisible(coalesceInt(specificStroke.getVisible(), defaultStroke.getVisible()));
			}
			else if (specificStroke != null)
			{
				format.addNamedValue(new NamedValue("stroke", specificStroke));
			}
			else if (defaultStroke != null)
			{
				format.addNamedValue(new NamedValue("stroke", defaultStroke));
			}

			return format;
		}
		else
		{
			if (specificFormat != null)
			{
				return specificFormat;
			}
			if (defaultFormat != null)
			{
				return defaultFormat;
			}
			return null;
		}
	}

	/**
	 * Returns the first non-null value; an empty string counts as set.
	 */
	private static String coalesceString(String a, String b)
	{
		String res = a;
		if (res == null)
		{
			res = b;
		}
		return res;
	}

	private static int coalesceInt(int a, int b)
	{
		if (a != 0)
		{
			return a;
		}
		return b;
	}

	private static int selectNonZeroInt(int a, int b)
	{
		if (a != 0)
		{
			return a;
		}
		return b;
	}
	
	// #endregion
	
	// #region Generating
	
	public static void writeShapeStyle(MarkupNode node, IFillFormat fillFormat, ILineFormat lineFormat, SlideRenderContext renderContext)
	{
		// With no part context, pattern and picture images get a relationship only through the
		// render context's shared context.
		writeShapeStyleCached(node, fillFormat, lineFormat, null, renderContext);
	}

	public static void writeShapeStyleCached(MarkupNode node, IFillFormat fillFormat, ILineFormat lineFormat, PartContext partContext, SlideRenderContext renderContext)
	{
		// Fill:
		switch (fillFormat.getFillType())
		{
			// Fill types 1 to 4 go to their writers; every other type, including 0, sets the node
			// flags to 2 and writes no fill child settings.
			case 1:
				writeSolidFill(node, fillFormat);
				break;
			case 2:
				writeGradientFill(node, fillFormat);
				break;
			case 3:
				writePatternFill(node, fillFormat, partContext, renderContext);
				break;
			case 4:
				writePictureFill(node, fillFormat.getPictureFillFormat(), partContext, renderContext);
				break;
			default:
				// Fill none:
				node.setFlags(2);
				break;
		}

		// Line:
		if ((lineFormat.getFillFormat().getFillType() != 0) && (lineFormat.getFillFormat().getFillType() != -1))
		{
			// A numeric width is written as points, for example 2 becomes "2pt". Line fill types 0
			// and -1 count as no line: span 2, with no width or color written. For any other type
			// the color written is the solid fill color.
			if (!DoubleUtils.isNaN(lineFormat.getWidth()))
			{
				node.setCaptionText(StringHelper.formatString("{0}pt", new Object[] {LongFormatter.formatValue(lineFormat.getWidth())}));
			}
			node.setSpan(1);
			node.setTag(lineFormat.getFillFormat().getSolidFillColor().toString(0));
		}
		else
		{
			node.setSpan(2);
		}
	}

	private static void writeSolidFill(MarkupNode node, IFillFormat fillFormat)
	{
		// Only colors with alpha 255 are written as plain node attributes, with flag 1 and the
		// color as kind. Any lower alpha needs a fill child with on-state 1, kind 1 and an
		// opacity.
		if ((resolveSchemeColor(fillFormat.getSolidFillColor(), ColorValue.defaultSource().toColorValue()).getAlpha()&0xff) < 255)
		{
			VmlShape2 fill = getFillElement(node);
			fill.setOnState(1);
			fill.setShapeType(1);
			setFillColor(fill, fillFormat.getSolidFillColor());
		}
		else
		{
			node.setFlags(1);
			node.setKind(fillFormat.getSolidFillColor().toString(0));
		}
	}

	private static void writeGradientFill(MarkupNode node, IFillFormat fillFormat)
	{
		VmlShape2 fill = getFillElement(node);
		fill.setOnState(1);
		GradientFormat gradientFormat = (GradientFormat)fillFormat.getGradientFormat();
		// Shape -1, meaning unset, is written as linear like shape 0.
		if ((gradientFormat.getGradientShape() == 0) || (gradientFormat.getGradientShape() == -1))
		{
			// Linear:
			fill.setShapeType(2);
			fill.setRotation(toFillTypeCode(fillFormat.getRotateWithShape()));
			fill.setAngle(LongFormatter.formatValue(gradientFormat.getLinearGradientAngle()));
		}
		else
		{
			// Radial:
			fill.setShapeType(3);

			// The radial rectangle's min corner becomes the focus position and its max corner the
			// focus size, each written as "x,y"; the reader takes the position back as the first
			// two arguments of l0.
			PointPair rect = gradientFormat.ek().copy();
			fill.setFocusPosition(StringHelper.formatString("{0},{1}", new Object[] {LongFormatter.formatValue(rect.min.x), LongFormatter.formatValue(rect.min.y)}));
			fill.setFocusSize(StringHelper.formatString("{0},{1}", new Object[] {LongFormatter.formatValue(rect.max.x),LongFormatter.formatValue(rect.max.y)}));
		}

		// Add colors if this is more than a two stop gradient:
		if (gradientFormat.getGradientStops().size() > 0)
		{
			// More than two stops are written as a list, for example stops at 0, 0.5 and 1 give "0
			// c0; 0.5 c1; 1 c2". With one or two stops no list is written, and fill method 5 is
			// set only when the first stop is at 0 and the last at 1.
			if (gradientFormat.getGradientStops().size() > 2)
			{
				TextBuilder2 sb = new TextBuilder2();

				if (gradientFormat.getGradientStops().size() > 0)
				{
					sb.append(LongFormatter.formatValue(gradientFormat.getGradientStops().get_Item(0).getPosition()));
					sb.append(' ');
					sb.append(gradientFormat.getGradientStops().get_Item(0).getColor().toString(0));
				}
				for (int i = 1; i < gradientFormat.getGradientStops().size(); i++)
				{
					sb.append("; ");
					sb.append(LongFormatter.formatValue(gradientFormat.getGradientStops().get_Item(i).getPosition()));
					sb.append(' ');
					sb.append(gradientFormat.getGradientStops().get_Item(i).getColor().toString(0));
				}

				fill.setColors(sb.toString());
			}
			else if ((gradientFormat.getGradientStops().get_Item(0).getPosition() == 0) && (gradientFormat.getGradientStops().get_Item(gradientFormat.getGradientStops().size() - 1).getPosition() == 1))
			{
				fill.setFillMethod(5);
			}

			// Set first and second color:
			setFillColor(fill, gradientFormat.getGradientStops().get_Item(0).getColor());
			setFillColorTransform(fill, gradientFormat.getGradientStops().get_Item(gradientFormat.getGradientStops().size() - 1).getColor()); // last color is secondary
		}

		fill.setFocus("100%");
	}

	private static void writePatternFill(MarkupNode node, IFillFormat fillFormat, PartContext partContext, SlideRenderContext renderContext)
	{
		VmlShape2 fill = getFillElement(node);
		fill.setOnState(1);
		fill.setShapeType(5);
		fill.setRotation(toFillTypeCode(fillFormat.getRotateWithShape()));

		// Write image:
		Bitmap2 image = ((PatternFormat)fillFormat.getPatternFormat()).l0(ColorValue.defaultSource().toColorValue(), ColorValue.fallbackSource().toColorValue());
		RelationshipPart imagePart = renderContext.getSlideContext().addImage(image);
		if (renderContext.getSharedContext() != null)
		{
			fill.setRelatedId(renderContext.getSharedContext().getRelationships().addPartRelationship(imagePart).getId());
		}
		else if (partContext != null)
		{
			partContext.getFontMap().addItem(fill, imagePart);
		}

		// Add fore and back colors:
		setFillColor(fill, fillFormat.getPatternFormat().getForeColor());
		setFillColorTransform(fill, fillFormat.getPatternFormat().getBackColor());
	}

	private static void writePictureFill(MarkupNode node, IPictureFillFormat fillFormat, PartContext partContext, SlideRenderContext renderContext)
	{
		VmlShape2 fill = getFillElement(node);
		fill.setOnState(1);
		// Picture mode 0 is written as kind 4 and any other mode as kind 6, mirroring the reader's
		// mapping. With no image, no part or reference is added.
		fill.setShapeType(fillFormat.getPictureFillMode() == 0 ? 4 : 6);
		if (fillFormat.getPicture().getImage() != null)
		{
			RelationshipPart imagePart = renderContext.getSlideContext().addPictureImage((fillFormat.getPicture().getImage()));
			if (renderContext.getSharedContext() != null)
			{
				fill.setRelatedId(renderContext.getSharedContext().getRelationships().addPartRelationship(imagePart).getId());
			}
			else if (partContext != null)
			{
				partContext.getFontMap().addItem(fill, imagePart);
			}
		}
	}

	// helpers:
	private static VmlShape2 getFillElement(MarkupNode node)
	{
		// Returns the value of the node's "fill" child; the writers then set fields on this object
		// directly.
		return (VmlShape2)node.getChild("fill").getValue();
	}

	private static void setFillColor(VmlShape2 fillNode, IColorFormat format)
	{
		String color = null;
		String alpha = null;

		// The one-element arrays act as output parameters for extractColorValues; their initial
		// nulls are overwritten.
		String[] color_ref = new String[] { color };
		String[] alpha_ref = new String[] { alpha };
		extractColorValues(format, color_ref, alpha_ref);
		color = color_ref[0];
		alpha = alpha_ref[0];

		fillNode.setColor(color);
		fillNode.setOpacity(alpha);
	}

	private static void setFillColorTransform(VmlShape2 fillNode, IColorFormat format)
	{
		String color = null;
		String alpha = null;
		
		String[] color_ref = new String[] { color };
		String[] alpha_ref = new String[] { alpha };
		extractColorValues(format, color_ref, alpha_ref);
		color = color_ref[0];
		alpha = alpha_ref[0];
		
		fillNode.setColor2(color);
		fillNode.setOpacity2(alpha);
	}

	private static void extractColorValues(IColorFormat format, String[] color, String[] alpha)
	{
		// The opacity comes from the last type-5 operation, scaled by 65536 and suffixed with "f",
		// so 0.5 becomes "32768f". Without such an operation the opacity stays null.
		color[0] = format.toString(0);
		alpha[0] = null;
		Iterator<IColorOperation> iterator = format.getColorTransform().iterator();

		try
		{
			while (iterator.hasNext())
			{
				IColorOperation operation = iterator.next();
				int alphaValue;
				switch (operation.getOperationType())
				{
					case 5:
						alphaValue = TypeHelper.convertToInt(operation.getParameter() * 65536, 13);
						alpha[0] = StringHelper.concat(new String[] {Int32Helper.format(alphaValue), "f"});
				}
			}
		}
		finally
		{
			// The iterator is disposed when it implements IDisposable, even if the loop throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	// Resolves the color of a scheme color of type 3 and value 12 after applying fixed RGB values to it.
	private static ColorValue resolveSchemeColor(IColorFormat format, ColorValue mainColor)
	{
		// For a type-3 color with scheme 12, the format's RGB is set to the fallback source's
		// values and the color is computed. Type and scheme are then set back to 3 and 12, so the
		// format object keeps the new RGB.
		if (format.getColorType() == 3 && format.getSchemeColor() == 12)
		{
			format.setR(ColorValue.fallbackSource().getRed());
			format.setG(ColorValue.fallbackSource().getGreen());
			format.setB(ColorValue.fallbackSource().getBlue());
			ColorValue color = ((ColorFormat)format).ic().toColorValue();
			format.setColorType(3);
			format.setSchemeColor(12);
			return color;
		}
		return ((ColorFormat)format).ic();
	}

	// helpers:
	private static float parseFloatOrDefault(String chunk, String defaultChunk)
	{
		// A null chunk uses the default string. An unparsable value gives NaN, which is returned
		// as it is; for example "0.5" gives 0.5.
		String c = chunk;
		if (c == null)
		{
			c = defaultChunk;
		}
		return new CssValueParser(c).readNumber();
	}

	private static int toFillTypeCode(byte fillType)
	{
		// Byte 1 maps to 1; any other value, including 0 and -1, maps to 2.
		return fillType == 1L ? 1 : 2;
	}

	// #endregion
}
