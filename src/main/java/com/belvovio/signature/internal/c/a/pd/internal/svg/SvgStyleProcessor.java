/*
 * Turns SVG presentation attributes into brushes, pens and images for an ApsPath. applyStyle reads
 * the node's inline style declarations first and then its attributes, or its parent's attributes
 * when the parent is a marker. Each name and value pair goes to applyStyleProperty, which either
 * sets the path directly or records stroke and opacity values in a ShapeContext that applyStyle
 * turns into the final brush alpha and pen. Fill values of the form url(...) are looked up in
 * elementsById and become linear gradient, radial gradient or pattern brushes. The static
 * rasterizer and the gradient-shadow builders draw filled shapes into bitmaps.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.PathMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.SegmentCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ShapeStroke;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FillBrush;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.RadialGradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.svg2.BlendModeParser;
import com.belvovio.signature.internal.external.engine.pd.internal.svgdom.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds the id lookup table shared by every paint reference it resolves, plus the helpers used to
 * resolve lengths, transforms and url() ids.
 */
class SvgStyleProcessor {
	/**
	 * Element names that get an implicit black fill when no fill is given anywhere; other element
	 * names are left without a brush.
	 */
	private List<String> shapeElements = new LinkedList<String>(Arrays.asList("path", "circle", "rect", "ellipse", "polygon"));
	/**
	 * Filled through the getter; applyPaint reads url(...) targets and xlink:href sources from it,
	 * and its gradient nodes are changed in place when hrefs are merged.
	 */
	private final Map<String, SvgNode> elementsById = new HashMap<String, SvgNode>();
	private final LengthResolver lengthResolver;
	private final TransformParser transformParser;
	private SvgElementRenderer urlResolver;
	/**
	 * The position of each entry is the case label used in the switches below: 0 to 10 and 17 are
	 * property names, and 12 to 16 are the keyword values read by parseLineCap and parseLineJoin.
	 */
	private static final ElementTagIndex styleProperties = new ElementTagIndex("fill", "fill-opacity", "fill-rule", "opacity", "stroke", "stroke-dasharray", "stroke-dashoffset", "stroke-linecap", "stroke-linejoin", "stroke-opacity", "stroke-width", "scale", "butt", "round", "square", "miter", "bevel", "mix-blend-mode");

	/**
	 * Returns the live map rather than a snapshot, so callers register referenced nodes here
	 * before styles are applied.
	 */
	public Map<String, SvgNode> getElementsById() {
		return elementsById;
	}

	SvgStyleProcessor(SvgElementRenderer urlResolver, LengthResolver lengthResolver, TransformParser transformParser) {
		this.lengthResolver = lengthResolver;
		this.transformParser = transformParser;
		this.urlResolver = urlResolver;
	}

	/**
	 * Builds the style in two passes and then settles the brush and pen; any RuntimeException
	 * thrown here is swallowed, leaving the path with whatever was set before the failure.
	 */
	void applyStyle(ApsPath path, SvgNode node, SizeF2 viewport, Canvas canvas) {
		try {
			ShapeContext context = new ShapeContext();
			boolean styleFill = false;
			// The inline style is read before the attributes, so an attribute that sets the same
			// context field overwrites the value from the style.
			if (node.attributes.containsKey("style")) {
				for (String token : StringHelper.splitTokens(node.attributes.get("style"), new String[] { ";", "\r",
						"\n", "\t" }, 1)) {
					// Declarations without a colon, such as an empty token left by a trailing
					// semicolon, are skipped.
					if (StringHelper.split(token, ':').length < 2) {
						continue;
					}
					// Remembers whether the style set a fill, so the implicit black fill below is
					// not added on top of it.
					styleFill |= "fill".equals(StringHelper.trim(StringHelper.split(token, ':')[0]));
					applyStyleProperty(StringHelper.trim(StringHelper.split(token, ':')[0]),
							StringHelper.trim(StringHelper.split(token, ':')[1]), path, node, viewport.duplicate(),
							context, canvas);
				}
			}

			// A child of a marker is styled from the marker's attributes in place of its own.
			if (node.getParent() != null && "marker".equals(node.getParent().name)) {
				for (Map.Entry item : node.getParent().attributes.entrySet()) {
					applyStyleProperty(StringHelper.trim(item.getKey().toString()),
							StringHelper.trim(item.getValue().toString()), path, node, viewport.duplicate(), context,
							canvas);
				}
			} else {
				for (Map.Entry item : node.attributes.entrySet()) {
					applyStyleProperty(StringHelper.trim(item.getKey().toString()),
							StringHelper.trim(item.getValue().toString()), path, node, viewport.duplicate(), context,
							canvas);
				}
			}

			// An opacity of 0 removes the brush completely; any other value scales the existing
			// alpha, for example alpha 255 with fill-opacity 0.5 gives 127.5 before the integer
			// conversion.
			if (context.fillOpacity != 0) {
				if (path.getBrush() != null) {
					SolidBrush2 solidBrush = TypeConverter.cast((Object) path.getBrush(),
							SolidBrush2.class);
					if (solidBrush != null) {
						// A solid brush has its colour rebuilt with the scaled alpha; other brush
						// kinds get the opacity set on the brush itself.
						solidBrush.setColor(
								new DrColor(
										TypeConverter
												.toInt((Object) (float) (solidBrush.getColor().getA()
														* context.fillOpacity), 13),
										solidBrush.getColor().getR(), solidBrush.getColor().getG(),
										solidBrush.getColor().getB()));
					} else {
						path.getBrush().setOpacity(context.fillOpacity);
					}
				}

			} else {
				path.setBrush((Brush2) null);
			}

			// A pen is created only when a stroke colour was given and the width is not zero.
			if (context.hasStroke && !(FloatUtil.isEqual(context.strokeWidth, 0.0F))) {
				DrColor strokeColor = context.strokeColor;
				// A stroke opacity of 0 leaves the colour alpha unchanged rather than making the
				// stroke invisible.
				if (context.strokeOpacity != 0)
					strokeColor = new DrColor(
							TypeConverter.toInt(
									(Object) (float) (context.strokeColor.getA() * context.strokeOpacity), 13),
							context.strokeColor.getR(), context.strokeColor.getG(), context.strokeColor.getB());
				// The width is scaled by a pixel factor derived from the stroke unit kept in the
				// context.
				StrokeStyle stroke = new StrokeStyle(strokeColor, context.strokeWidth * MathHelper.toPixels(context.strokeUnit));

				// A dash array with a single entry is not applied, so the stroke stays solid.
				if (context.dashArray.length > 1) {
					stroke.setDashArray(context.dashArray);
					stroke.setDashed(true);
				}

				// A value of -1 means the property was not read, so the pen's setter is not
				// called.
				if (!(context.dashOffset == -1)) {
					stroke.setDashOffset(context.dashOffset);
				}

				// parseLineCap yields 0, 1 or 2; only 2 maps to cap style 2, and every other value
				// gives cap style 0, while start and end caps take the raw value.
				if (!(context.lineCap == -1)) {
					switch (context.lineCap) {
						case 2:
							stroke.setCapStyle(2);
							break;
						case 3:
							stroke.setCapStyle(3);
							break;
						default:
							stroke.setCapStyle(0);
							break;
					}
					stroke.setStartCap(context.lineCap);
					stroke.setEndCap(context.lineCap);
				}

				// parseLineJoin gives 0 for miter, 1 for round and 2 for bevel; the last two are
				// swapped here, so round becomes join 2 and bevel becomes join 1.
				if (!(context.lineJoin == -1)) {
					switch (context.lineJoin) {
						case 0:
							stroke.setLineJoin(0);
							break;
						case 1:
							stroke.setLineJoin(2);
							break;
						case 2:
							stroke.setLineJoin(1);
							break;
						default:
							break;
					}
				}

				path.setPen(stroke);
			}

			// Adds black at full alpha times the fill opacity, but only for a shape element that
			// has no fill or fill-opacity in its attributes or style and has not been given a
			// brush.
			if (path.getBrush() == null && !node.attributes.containsKey("fill") && !styleFill
					&& !node.attributes.containsKey("fill-opacity") && shapeElements.contains(node.name)
					&& context.fillOpacity != 0) {
				path.setBrush(
						new SolidBrush2(new DrColor(
								TypeConverter.toInt((Object) (float) (255.0F * context.fillOpacity), 13), 0, 0, 0)));
			}

		} catch (RuntimeException e) {
		}
	}

	/**
	 * Applies one declaration; a RuntimeException while parsing a value skips only that
	 * declaration, and names that match no case are ignored.
	 */
	void applyStyleProperty(String name, String value, ApsPath path, SvgNode node, SizeF2 viewport,
			ShapeContext context, Canvas canvas) {
		try {
			// case labels are indices into styleProperties
			switch (styleProperties.indexOf(name)) {
				// opacity sets both fill and stroke opacity, so a later fill-opacity or
				// stroke-opacity overrides one of them.
				case 3:
					float opacity = parseLength(value);
					context.fillOpacity = opacity;
					context.strokeOpacity = opacity;
					break;
				// fill none leaves the brush as it is; removing the fill relies on an opacity of 0
				// instead.
				case 0:
					if (!("none".equals(value))) {
						applyPaint(path, node, value, viewport.duplicate(), canvas);
					}
					break;
				case 1:
					context.fillOpacity = parsePercentage(value);
					break;
				// An empty value or none turns the stroke off, even if an earlier declaration
				// turned it on.
				case 4:
					if (!("none".equals(value)) && !("".equals(value))) {
						context.hasStroke = true;
						context.strokeColor = ColorConverter
								.toDrColor(parseColor(value).toColor());
					} else
						context.hasStroke = false;
					break;
				// The parsed array is kept even when it is empty; applyStyle decides whether it is
				// used.
				case 5:
					context.dashArray = parseDashArray(value, path, viewport
							.duplicate());
					break;
				case 6:
					context.dashOffset = TypeConverter
							.toFloat(MathHelper.toDouble(lengthResolver.resolveLength(value, StringHelper.EMPTY, node)), 14);
					break;
				case 7:
					context.lineCap = parseLineCap(value);
					break;
				case 8:
					context.lineJoin = parseLineJoin(value);
					break;
				case 9:
					context.strokeOpacity = parsePercentage(value);
					break;
				// The width is stored in the resolved units; applyStyle multiplies it by the pixel
				// factor later.
				case 10:
					context.strokeWidth = lengthResolver.resolveLength(value, "", node);
					break;
				// Only evenodd changes the fill mode; nonzero or any other value keeps the path's
				// current mode.
				case 2:
					if ("evenodd".equals(value)) {
						path.setFillMode(0);
					}
					break;
				// The blend mode is stored as a path attribute rather than in the context, so it
				// takes effect whatever the fill and stroke outcome.
				case 17:
					path.getAttributes().setAttribute("mix-blend-mode", BlendModeParser.parse(value));
					break;
			}
		} catch (RuntimeException e) {
		}
	}

	/**
	 * Parses a plain number or a percentage, giving a fraction for the latter: "50%" becomes 50
	 * and then 0.5, while "0.3" stays 0.3.
	 */
	private float parsePercentage(String value) {
		boolean isPercent = StringHelper.endsWith(value, "%");
		String numeric = value;

		if (isPercent) {
			numeric = StringHelper.substring(value, 0, value.length() - 1);
		}

		float result = TypeConverter.toFloat(
				Decimal2.parse(numeric, 167, CultureInfo2.getInvariantCulture()), 15);

		if (isPercent) {
			result /= 100.0F;
		}

		return result;
	}

	/**
	 * Maps butt to 0, round to 1 and square to 2; unknown keywords also give 0, the same result as
	 * butt.
	 */
	int parseLineCap(String value) {
		switch (styleProperties.indexOf(value)) {
			case 12:
				return 0;
			case 13:
				return 1;
			case 14:
				return 2;
		}
		return 0;
	}

	/**
	 * Maps miter to 0, round to 1 and bevel to 2; an unknown keyword falls back to 0, the same
	 * result as miter.
	 */
	int parseLineJoin(String value) {
		switch (styleProperties.indexOf(value)) {
			case 13:
				return 1;
			case 15:
				return 0;
			case 16:
				return 2;
		}

		return 0;
	}

	/**
	 * Accepts none, rgb(r,g,b), #rrggbb, #rgb or a colour name; any parse failure is caught and
	 * leaves the starting colour.
	 */
	Color3 parseColor(String text) {
		Color3 color = Color3.transparent().toColor();

		// none is checked without regard to case and returns transparent directly, skipping the
		// RGB rebuild at the end.
		if ("none".equals(StringHelper.toLowerCase(text))) {
			return Color3.transparent();
		} else {
			try {
				if (StringHelper.startsWith(StringHelper.toLowerCase(text), "rgb(")) {
					String inner = StringHelper.replace(text, "rgb(", StringHelper.EMPTY);

					if (StringHelper.endsWith(StringHelper.toLowerCase(inner), ")")) {
						inner = StringHelper.replace(inner, ")", StringHelper.EMPTY);
					}

					String[] parts = StringHelper.splitTokens(inner, new String[] { "," }, 1);
					// Percentage components are rewritten in place to 0–255 values before the
					// integer parse.
					convertPercentComponents(parts);
					color = Color3.fromArgb(
							255,
							ValueConverter.parseInt(parts[0]),
							ValueConverter.parseInt(parts[1]),
							ValueConverter.parseInt(parts[2])).toColor();

				} else if (StringHelper.startsWith(StringHelper.toLowerCase(text), "#")) {
					// Only lengths 7 and 4 are handled; other hex lengths leave the starting
					// colour.
					if (text.length() == 7) {
						String inner = StringHelper.replace(text, "#", StringHelper.EMPTY);
						String[] parts = new String[] { StringHelper.substring(inner, 0, 2),
								StringHelper.substring(inner, 2, 2), StringHelper.substring(inner, 4, 2) };
						Color3.fromArgb(255, IntParser.parse(parts[0], 512),
								IntParser.parse(parts[1], 512),
								IntParser.parse(parts[2], 512)).copyTo(color);
					} else if (text.length() == 4) {
						String inner = StringHelper.replace(text, "#", StringHelper.EMPTY);
						String[] parts = new String[] { StringHelper.substring(inner, 0, 1),
								StringHelper.substring(inner, 1, 1), StringHelper.substring(inner, 2, 1) };
						// Multiplying a single digit's value by 17 repeats the digit, so a digit
						// worth 15 gives 255 and a digit worth 8 gives 136.
						Color3.fromArgb(255, 17 * IntParser.parse(parts[0], 512),
								17 * IntParser.parse(parts[1], 512),
								17 * IntParser.parse(parts[2], 512)).copyTo(color);
					}
				} else {
					// Any other text is treated as a colour name.
					Color3.fromName(text).copyTo(color);
				}
			} catch (RuntimeException e) {
			}

			// The result is rebuilt from red, green and blue only, so alpha from the parsed colour
			// is not carried over.
			return Color3.fromRgb(color.getRed() & 0xff, color.getGreen() & 0xff, color.getBlue() & 0xff);
		}
	}

	/**
	 * Splits on spaces and commas and resolves each token as a length with no node context.
	 */
	float[] parseDashArray(String value, ApsPath path, SizeF2 viewport) {
		String[] tokens = StringHelper.splitTokens(value, new String[] { " ", "," }, 1);

		// The literal text null yields an empty array, which applyStyle treats as no dashing.
		if (tokens.length == 1 && "null".equals(tokens[0])) {
			return new float[0];
		} else {
			float[] values = new float[tokens.length];

			for (int i = 0; i < tokens.length; i++) {
				values[i] = TypeConverter.toFloat(ValueConverter.toFloatValue
						((lengthResolver.resolveLength(tokens[i],
								StringHelper.EMPTY, null))), 15);
			}

			return values;
		}
	}

	/**
	 * A value starting with url( becomes a gradient or pattern brush when its id is registered; an
	 * unknown id leaves the brush untouched, and any other value becomes a solid colour.
	 */
	void applyPaint(ApsPath path, SvgNode node, String value, SizeF2 viewport,
			Canvas canvas) {
		if (StringHelper.startsWith(value, "url(")) {
			String id = urlResolver.extractUrlId(value);
			if (elementsById.containsKey(id)) {
				SvgNode gradient = elementsById.get(id);
				if ("linearGradient".equals(gradient.name)) {
					// Stops and attributes from the xlink:href target are merged into the gradient
					// node itself; attributes already on the gradient win, and the merge runs
					// again on each call.
					if (gradient.attributes.containsKey("xlink:href")) {
						String hrefId = urlResolver.extractUrlId(gradient.attributes.get("xlink:href"));
						if (elementsById.containsKey(hrefId)) {
							SvgNode source = elementsById.get(hrefId);
							for (int i = 0; i < source.getChildren().size(); i++) {

								// Text children are not copied, so only element children such as
								// stops are inherited.
								if (!("rawText").equals(source.getChildren().get(i).name)) {
									gradient.getChildren().add(source.getChildren().get(i));
								}
							}
							for (Map.Entry entry : source.attributes.entrySet()) {
								if (!gradient.attributes.containsKey(entry.getKey()))
									((Map) gradient.attributes).put(entry.getKey(), entry.getValue());
							}
						}
					}

					// Each stop takes its stop-color or black, with alpha scaled by stop-opacity;
					// a percent offset is divided by 100, so "25%" gives 0.25.
					List stops = new LinkedList<GradientStop>();
					for (int i = 0; i < gradient.getChildren().size(); i++) {
						if (("stop").equals(gradient.getChildren().get(i).name)) {
							SvgNode stop = (SvgNode) gradient.getChildren().get(i);

							DrColor color;
							if (stop.attributes.containsKey("stop-color")) {
								color = DrColor.fromNativeColor(parseColor(
										stop.attributes.get("stop-color")).toColor());
							} else {
								color = DrColor.BLACK;
							}
							if (stop.attributes.containsKey("stop-opacity")) {
								color = new DrColor(
										TypeConverter
												.toIntScaled((Object) (float) (color.getA()
														* TypeConverter
																.toFloat(ValueConverter.toFloatValue(
																		stop.attributes.get("stop-opacity"),
																		CultureInfo2.getInvariantCulture()),
																		15)),
														13),
										color.getR(), color.getG(), color.getB());
							}
							float offset;
							if (StringHelper.contains(stop.attributes.get("offset"), "%"))
								offset = ValueConverter.parseFloat(
										StringHelper.replace(stop.attributes.get("offset"), "%", StringHelper.EMPTY),
										CultureInfo2.getInvariantCulture()) / 100.0F;
							else
								offset = ValueConverter.parseFloat(stop.attributes.get("offset"),
										CultureInfo2.getInvariantCulture());
							stops.add(new GradientStop(color, offset));
						}
					}
					// With no stops the path keeps its current brush.
					if (stops.size() > 0) {
						FloatPoint start, end;

						start = new FloatPoint();
						end = new FloatPoint();
						Rectangle2 gradientRect = new Rectangle2();
						// The path's measured bounds act as the reference box for fractional
						// coordinates.
						Rectangle2 objectBounds = urlResolver.measureBounds(path).toRectangle();

						String x1Text = StringHelper.EMPTY;
						String x2Text = StringHelper.EMPTY;
						String y1Text = StringHelper.EMPTY;
						String y2Text = StringHelper.EMPTY;
						if (gradient.attributes.containsKey("")) {
							x1Text = gradient.attributes.get("");
						}
						if (gradient.attributes.containsKey("")) {
							x2Text = gradient.attributes.get("");
						}
						if (gradient.attributes.containsKey("")) {
							y1Text = gradient.attributes.get("");
						}
						if (gradient.attributes.containsKey("")) {
							y2Text = gradient.attributes.get("");
						}

						// All four coordinates present: userSpaceOnUse resolves them as lengths;
						// otherwise each is a fraction of the bounds, e.g. x 10, width 200 and
						// "50%" give 10 + 200 × 0.5 = 110.
						if (!StringHelper.isNullOrEmpty(x1Text) && !StringHelper.isNullOrEmpty(x2Text)
								&& !StringHelper.isNullOrEmpty(y1Text) && !StringHelper.isNullOrEmpty(y2Text)) {

							if (gradient.attributes.containsKey("gradientUnits")
									&& gradient.attributes.get("gradientUnits").equals("userSpaceOnUse")) {
								float x1 = lengthResolver.resolveLength(x1Text, "", gradient);
								float y1 = lengthResolver.resolveLength(y1Text, "", gradient);
								float x2 = lengthResolver.resolveLength(x2Text, "", gradient);
								float y2 = lengthResolver.resolveLength(y2Text, "", gradient);
								start = new FloatPoint(x1, y1);
								end = new FloatPoint(x2, y2);
								Rectangle2.fromEdges(start.getX(), start.getY(), end.getX(),
										end.getY()).copyTo(gradientRect);
							} else {
								float x1 = StringHelper.isNullOrEmpty(x1Text) ? objectBounds.getX()
										: objectBounds.getX() + objectBounds.getWidth() * parseLength(x1Text);
								float x2 = StringHelper.isNullOrEmpty(x2Text) ? objectBounds.getX()
										: objectBounds.getX() + objectBounds.getWidth() * parseLength(x2Text);
								float y1 = StringHelper.isNullOrEmpty(y1Text) ? objectBounds.getY()
										: objectBounds.getY() + objectBounds.getHeight() * parseLength(y1Text);
								float y2 = StringHelper.isNullOrEmpty(y2Text) ? objectBounds.getY()
										: objectBounds.getY() + objectBounds.getHeight() * parseLength(y2Text);
								start = new FloatPoint(x1, y1);
								end = new FloatPoint(x2, y2);
								Rectangle2.fromEdges(start.getX(), start.getY(), end.getX(),
										end.getY()).copyTo(gradientRect);
							}
						} else if ((StringHelper.isNullOrEmpty(x1Text) && StringHelper.isNullOrEmpty(x2Text))
								|| (StringHelper.isNullOrEmpty(y1Text) && StringHelper.isNullOrEmpty(y2Text))) {
							// Both x values or both y values missing: the gradient runs
							// horizontally across the bounds from left to right at y 0.
							start = new FloatPoint(objectBounds.getLeft(), 0);
							end = new FloatPoint(objectBounds.getRight(), 0);
							Rectangle2.fromEdges(start.getX(), start.getY(), end.getX(),
									start.getY()).copyTo(gradientRect);
						} else {
							// Mixed case: each missing coordinate falls back to the bounds origin
							// and each present one is a fraction of the bounds.
							float x1, x2, y1, y2;
							if (!StringHelper.isNullOrEmpty(x1Text)) {
								x1 = objectBounds.getX() + objectBounds.getWidth() * parseLength(x1Text);
							} else {
								x1 = objectBounds.getX();
							}
							if (!StringHelper.isNullOrEmpty(x2Text)) {
								x2 = objectBounds.getX() + objectBounds.getWidth() * parseLength(x2Text);
							} else {
								x2 = objectBounds.getX();
							}
							if (!StringHelper.isNullOrEmpty(y1Text)) {
								y1 = objectBounds.getY() + objectBounds.getHeight() * parseLength(y1Text);
							} else {
								y1 = objectBounds.getY();
							}
							if (!StringHelper.isNullOrEmpty(y2Text)) {
								y2 = objectBounds.getY() + objectBounds.getHeight() * parseLength(y2Text);
							} else {
								y2 = objectBounds.getY();
							}

							start = new FloatPoint(x1, y1);
							end = new FloatPoint(x2, y2);
							Rectangle2.fromEdges(start.getX(), start.getY(), end.getX(),
									end.getY()).copyTo(gradientRect);
						}

						// The first and last stop colours are passed as end colours, and the full
						// stop list is then set on the brush.
						ColorStop linear = new ColorStop(start.copy(), end.copy(), ((GradientStop) stops.get(0)).getColor(),
								((GradientStop) stops.get(stops.size() - 1)).getColor());
						linear.setBounds(gradientRect.toRectangle());
						linear.setStops((GradientStop[]) stops.toArray(new GradientStop[0]));
						linear.setSpreadMethod(1);
						// The gradientTransform is resolved with the current viewport and replaces
						// any transform on the brush.
						if (gradient.attributes.containsKey("gradientTransform")) {
							linear.setTransform(GeometryConverter.toDrawingMatrix(
									transformParser.parseTransform(
											gradient.attributes.get("gradientTransform"),
											viewport.duplicate())));
						}

						path.setBrush(linear);
					}
				}

				// Checked after the linear branch, so an id whose node is neither gradient nor
				// pattern leaves the brush unchanged.
				if ("radialGradient".equals(gradient.name)) {
					// Unlike the linear branch, every child of the href target is copied, text
					// nodes included.
					if (gradient.attributes.containsKey("xlink:href")) {
						String hrefId = urlResolver.extractUrlId(gradient.attributes.get("xlink:href"));
						if (elementsById.containsKey(hrefId)) {
							SvgNode source = elementsById.get(hrefId);
							for (int i = 0; i < source.getChildren().size(); i++) {
								gradient.getChildren().add(source.getChildren().get(i));
							}
							for (Map.Entry entry : source.attributes.entrySet()) {
								if (!gradient.attributes.containsKey(entry.getKey()))
									((Map) gradient.attributes).put(entry.getKey(), entry.getValue());
							}
						}
					}


					// 1 means userSpaceOnUse (compared by equalsText); 0 means lengths are
					// relative to the object bounds.
					int userSpace = 0;
					if (gradient.attributes.containsKey("gradientUnits")
							&& StringHelper.equalsText(gradient.attributes.get("gradientUnits"), "userSpaceOnUse")) {
						userSpace = 1;
					}

					Rectangle2 objectBounds = urlResolver.measureBounds(path).toRectangle();
					// In user space the reference box is empty; otherwise it is the object bounds,
					// used both for lengths and for the final translation.
					Rectangle2 refRect = userSpace != 0 ? Rectangle2.EMPTY
							: objectBounds.toRectangle();
					// Focus x, focus y and focus radius start at 50 percent of the reference box
					// and are replaced when attributes are present.
					float fx = lengthResolver.percentOf(refRect.toRectangle(), 50, false);
					float fy = lengthResolver.percentOf(refRect.toRectangle(), 50, true);
					float fr = lengthResolver.percentOf(refRect.toRectangle(), 50, false);
					float cx = 0, cy = 0, radius = 0;
					String tempVal = StringHelper.EMPTY;

					if (gradient.attributes.containsKey("")) {
						String s2 = gradient.attributes.get("");
						fx = lengthResolver.computeLength(s2, "", node,
								refRect.getSize().duplicate(), userSpace == 0);
					}

					String strFy = StringHelper.EMPTY;
					if (gradient.attributes.containsKey("")) {
						strFy = gradient.attributes.get("");
					}
					fy = lengthResolver.computeLength(strFy, "", node,
							refRect.getSize().duplicate(), userSpace == 0);


					String strCx = StringHelper.EMPTY;
					if (gradient.attributes.containsKey("")) {
						strCx = gradient.attributes.get("");
					}

					// The centre falls back to the focus point when its attribute is absent, while
					// the radius stays 0 unless given.
					cx = gradient.attributes.containsKey("") ? lengthResolver.computeLength(strCx,
							"", node, refRect.getSize().duplicate(), userSpace == 0) : fx;

					String strCy = StringHelper.EMPTY;
					if (gradient.attributes.containsKey("")) {
						strCy = gradient.attributes.get("");
					}
					cy = gradient.attributes.containsKey("") ? lengthResolver.computeLength(strCy,
							"", node, refRect.getSize().duplicate(), userSpace == 0) : fy;

					if (gradient.attributes.containsKey("")) {
						String s2 = gradient.attributes.get("");
						fr = lengthResolver.computeLength(s2, "", node,
								refRect.getSize().duplicate(), userSpace == 0);

					}
					if (gradient.attributes.containsKey("")) {
						String s2 = gradient.attributes.get("");
						radius = lengthResolver.computeLength(s2, "", node,
								refRect.getSize().duplicate(), userSpace == 0);
					}

					List stops = new LinkedList<GradientStop>();
					RadialGradientBrush radial = new RadialGradientBrush(cx, cy, radius, fx, fy, fr);
					radial.setBounds(objectBounds.toRectangle());
					// Tells the brush whether its coordinates are relative to the bounding box.
					radial.setObjectBoundingBox(userSpace == 0);

					for (int i = 0; i < gradient.getChildren().size(); i++) {
						if (("stop").equals(gradient.getChildren().get(i).name)) {
							SvgNode stop = (SvgNode) gradient.getChildren().get(i);
							DrColor color = null;

							if (stop.attributes.containsKey("stop-color")) {
								color = DrColor.fromNativeColor(parseColor(stop.attributes.get("stop-color")).toColor());
							} else {
								color = DrColor.BLACK;
							}
							if (stop.attributes.containsKey("stop-opacity")) {
								color = new DrColor(
										TypeConverter.toIntScaled(
												(Object) (color.getA()
														* parseLength(stop.attributes.get("stop-opacity"))),
												13),
										color.getR(), color.getG(), color.getB());
							}
							// Offsets go through parseLength, so percentages become fractions and
							// a missing offset gives 0.
							float offset = stop.attributes.containsKey("offset") ? parseLength(stop.attributes.get("offset")) : 0;
							stops.add(new GradientStop(color, offset));
						}
					}

					if (stops.size() > 0) {
						radial.setStops(
								(GradientStop[]) stops.toArray(new GradientStop[0]));
						// When both transform and gradientTransform exist, the second call
						// replaces the first.
						if (gradient.attributes.containsKey("transform")) {
							radial.setTransform(GeometryConverter.toDrawingMatrix(
									transformParser.parseTransform(
											gradient.attributes.get("transform"),
											viewport.duplicate())));
						}

						if (gradient.attributes.containsKey("gradientTransform")) {
							radial.setTransform(GeometryConverter.toDrawingMatrix(
									transformParser.parseTransform(
											gradient.attributes.get("gradientTransform"),
											viewport.duplicate())));
						}

						// In bounding-box mode the brush transform is shifted by the reference box
						// origin so relative coordinates land on the shape.
						if (userSpace == 0) {
							radial.getTransform().multiply(new Matrix2(1, 0, 0, 1, refRect.getX(), refRect.getY()));
						}

						path.setBrush(radial);
					}
				} else if ("pattern".equals(gradient.name) && elementsById.containsKey(id)) {
					// Pattern content is drawn into a fresh canvas that the PatternBrush wraps.
					Canvas patternCanvas = new Canvas();
					Rectangle2 objectBounds = urlResolver.measureBounds(path).toRectangle();
					String contentUnits = null;

					if (gradient.attributes.containsKey("patternContentUnits")) {
						contentUnits = gradient.attributes.get("patternContentUnits");
					}

					// objectBoundingBox content is scaled by the bounds size divided by 0.75
					// before the children are drawn.
					if ("objectBoundingBox".equals(contentUnits)) {
						patternCanvas.setMatrix(
								new Matrix2(objectBounds.getWidth() / 0.75F, 0, 0, objectBounds.getHeight() / 0.75F, 0, 0));
					}

					// Each non-text child is rendered through the document renderer onto the
					// pattern canvas.
					for (SvgNode child : gradient.getChildren()) {
						if (!"rawText".equals(child.name)) {
							urlResolver.getDocument().renderNode(child, patternCanvas, viewport.duplicate(), false, true);
						}
					}

					PatternBrush patternBrush = new PatternBrush(patternCanvas);
					String xText = null;
					if (gradient.attributes.containsKey("")) {
						xText = gradient.attributes.get("");
					}

					// A missing or empty x or y gives 0; the values are negated into the brush
					// translation.
					float patternX = StringHelper.isNullOrEmpty(xText) ? 0 : lengthResolver.resolveLength(xText, "", gradient);
					String yText = null;
					if (gradient.attributes.containsKey("")) {
						yText = gradient.attributes.get("");
					}

					float patternY = StringHelper.isNullOrEmpty(yText) ? 0 : lengthResolver.resolveLength(yText, "", gradient);
					Matrix2 matrix = new Matrix2(1, 0, 0, 1, -patternX, -patternY);

					// patternTransform is multiplied after the x/y translation, onto the same
					// matrix.
					if (gradient.attributes.containsKey("patternTransform")) {
						matrix.multiply(GeometryConverter.toDrawingMatrix(
								transformParser.parseTransform(gradient.attributes.get("patternTransform"),
										viewport.duplicate())));
					}

					patternBrush.setMatrix(matrix);
					String patternUnits = null;
					if (gradient.attributes.containsKey("patternUnits")) {
						patternUnits = gradient.attributes.get("patternUnits");
					}

					String widthText = StringHelper.EMPTY;
					String heightText = StringHelper.EMPTY;
					if (gradient.attributes.containsKey("width")) {
						widthText = gradient.attributes.get("width");
					}
					if (gradient.attributes.containsKey("height")) {
						heightText = gradient.attributes.get("height");
					}

					// Width and height are resolved against the object bounds size; missing values
					// pass empty text.
					float patternWidth = lengthResolver.resolveLengthIn(widthText, "width", gradient, objectBounds.getSize().duplicate());
					float patternHeight = lengthResolver.resolveLengthIn(heightText, "height", gradient, objectBounds.getSize().duplicate());

					// Unless patternUnits is userSpaceOnUse and both sizes are percentages, the
					// tile size is scaled by the bounds divided by 0.75.
					if (!"userSpaceOnUse".equals(patternUnits) && (!StringHelper.contains(widthText, "%") || !StringHelper.contains(heightText, "%"))) {
						patternBrush.setBounds(new Rectangle2(0, 0, patternWidth * objectBounds.getWidth() / 0.75F, patternHeight * objectBounds.getHeight() / 0.75F));
					} else {
						patternBrush.setBounds(new Rectangle2(0, 0, patternWidth, patternHeight));
					}

					// Outside user space, a missing x or y is replaced by the bounds origin on
					// that axis.
					if (!"userSpaceOnUse".equals(patternUnits)) {
						if (StringHelper.isNullOrEmpty(xText)) {
							patternBrush.getMatrix().translate(objectBounds.getX(), 0);
						}

						if (StringHelper.isNullOrEmpty(yText)) {
							patternBrush.getMatrix().translate(0, objectBounds.getY());
						}
					}


					path.setBrush(patternBrush);
				}
			}
		} else {
			// A plain colour value, including one parseColor cannot read, becomes a solid brush.
			path.setBrush(new SolidBrush2(ColorConverter
					.toDrColor(parseColor(value).toColor())));
		}
	}

	/**
	 * Rasterises the path's shape into a bitmap sized to its bounds and returns it as a PNG image
	 * positioned back at those bounds.
	 */
	static ImageElement rasterizeElement(boolean applyTransform, ApsPath path, ShapeStroke stroke, float scale) {
		GeometryPathVisitor visitor = new GeometryPathVisitor();
		path.accept(visitor);
		// The bitmap size is the bounds width and height rounded to whole pixels.
		Rectangle2 bounds = visitor.getPath().getBounds22().toRectangle();
		Bitmap2 bitmap = new Bitmap2(
				TypeConverter.toInt((Object) MathHelper.roundDouble(bounds.getWidth()), 14),
				TypeConverter.toInt((Object) MathHelper.roundDouble(bounds.getHeight()), 14));
		GraphicsContext graphics = GraphicsContext.fromBitmap(bitmap);

		try {
			Disposable memory = new MemoryStream2();

			try {
				// Moves the path so its bounds start at 0,0 in the bitmap; the stroke gets the
				// same shift only when applyTransform is true.
				PathMatrix matrix = new PathMatrix(
						1, 0, 0, 1, -bounds.getX(), -bounds.getY());
				visitor.getPath().transform(matrix);
				if (applyTransform) {
					stroke.transform(matrix, 1);
				}
				// The whole bitmap is first filled with the colour of the stroke gradient's first
				// segment, so that gradient must have at least one segment.
				graphics.fillRectWithBrush(new FillBrush(
						stroke.getGradient().getSegments()[0].toColor()), 0, 0,
						bitmap.getWidth(), bitmap.getHeight());
				graphics.drawShapeStroke(stroke, visitor.getPath());

				ImageElement element = new ImageElement(bitmap);
				element.setFormat(ImageFormat2.getPng());
				element.setColorDepth(4);
				element.setScale(scale);
				// The image is translated by the bounds origin, undoing the shift applied to the
				// path.
				element.setTransform(new Matrix2(1, 0, 0, 1, bounds.getX(), bounds.getY()));
				return element;
			} finally {
				if (memory != null)
					memory.dispose();
			}
		} finally {
			if (graphics != null)
				graphics.dispose();
		}
	}

	/**
	 * Returns null for a radius of zero or less; otherwise builds a circle of that radius centred
	 * on x,y, placed at locX,locY and filled with the stop gradient.
	 */
	ShapeStroke createGradientShadow(float x, float y, float radius, float locX, float locY, float opacity,
			StopData[] stops, Float[] offsets) {
		if (radius <= 0) {
			return null;
		} else {
			VectorPath path = new VectorPath();
			// The ellipse is given by its top-left corner and a diameter of twice the radius.
			path.addEllipse(x - radius, y - radius, radius * 2, radius * 2);
			ShapeStroke shape = new ShapeStroke(path);
			shape.setLocation(new FloatPoint(locX, locY));
			shape.setGradient(createGradientStops(opacity, stops, offsets));

			return shape;
		}
	}

	/**
	 * Builds parallel position and colour arrays; positions come from offsets, and each stop's own
	 * offset field scales the alpha together with opacity.
	 */
	private SegmentCollection createGradientStops(float opacity, StopData[] stops, Float[] offsets) {
		SegmentCollection segments = new SegmentCollection();
		int length = stops.length;
		boolean hasStart = false;
		boolean hasEnd = false;

		// extra entries pad the gradient out to 0 and 1
		if (offsets[0] > 0) {
			length++;
			hasStart = true;
		}

		// Both stops and offsets must be non-empty and of equal length, or these lookups throw.
		if (offsets[stops.length - 1] < 1) {
			length++;
			hasEnd = true;
		}

		// The arrays hold one entry per stop plus any padding entries.
		segments.setFloats(new float[length]);
		segments.setSegments(new Color3[length]);
		int stopIndex = 0;
		float prevOffset = 0.0F;
		float prevOpacity = 0.0F;
		Color3 color = Color3.empty().toColor();

		// Trace with offsets 0.2 and 0.8: length is 4, index 0 writes 0 and 0.2 with the first
		// colour, and the second pass writes 0.8 and then 1 with the last colour.
		for (int index = 0; index < length; index++) {
			// Alpha is opacity times the stop's offset field, then times 255, e.g. 0.5 × 0.8 × 255
			// = 102.
			float alpha = opacity * stops[stopIndex].offset;
			float offset = offsets[stopIndex];

			Color3.fromAlpha(
					TypeConverter.toInt((Object) (float) (alpha * 255), 13),
					stops[stopIndex++].color.toColor()).copyTo(color);

			// The padding entry at 0 repeats the first stop's colour, and index is advanced past
			// it within the same pass.
			if (hasStart && index == 0) {
				segments.getFloats()[index] = 0;
				segments.getSegments()[index++] = color.toColor();
			}

			segments.getFloats()[index] = offset;
			segments.getSegments()[index] = color.toColor();

			// The padding entry at 1 repeats the last stop's colour and fills the final slot.
			if (hasEnd && index == length - 2) {
				segments.getFloats()[index + 1] = 1;
				segments.getSegments()[++index] = color.toColor();
			}
		}

		// The final position is always forced to 1, even when the last offset was larger.
		if (segments.getFloats()[segments.getFloats().length - 1] != 1)
			segments.getFloats()[segments.getFloats().length - 1] = 1;

		return segments;
	}

	/**
	 * Rewrites each percentage component in place as 255 × p / 100 truncated to an integer, e.g.
	 * 50 gives 127.
	 */
	private static void convertPercentComponents(String[] parts) {
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].endsWith("%")) {
				parts[i] = Integer.toString((int) (255.0F * Integer.valueOf(
						StringHelper.trimChars(parts[i], new char[] {}))
								/ 100.0F));
			}
		}
	}

	/**
	 * Parses a number with invariant culture; a value ending in % is divided by 100, so a
	 * percentage becomes a fraction.
	 */
	public static float parseLength(String value) {
		if (StringHelper.endsWith(value, "%")) {
			return ValueConverter.parseFloat(StringHelper.trimChars(value, new char[] {}),
					CultureInfo2.getInvariantCulture()) / 100.0F;
		} else {
			return ValueConverter.parseFloat(value, CultureInfo2.getInvariantCulture());
		}
	}
}
