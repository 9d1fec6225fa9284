/*
 * Converts parsed CSS color terms into color values: named keywords, the currentcolor and initial
 * keywords, and the rgb, rgba, hsl and hsla functional forms. parseValue looks at each term's type
 * code, and for functions also its name, then hands the argument chain to a component parser.
 * Those parsers walk the chain with getNext, clamp or scale each number, and build an RgbColor;
 * the hsl forms go through hslToColor and hueToChannel first. Two static name tables are filled
 * once, in the static block at the end. resolveCurrentColor later replaces the currentcolor
 * keyword with a value resolved through the StyleEngine.
 */
package com.belvovio.signature.internal.css.color;

import com.belvovio.signature.internal.c.a.i.internal.listener.StyleEngine;
import com.belvovio.signature.internal.embedded.engine.html.internal.collections.StringMap;
import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.drawing.internal.colors.ElementStyle;
import com.belvovio.signature.internal.drawing.internal.colors.Keywords;
import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlEntity;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.c.a.i.internal.flags.PdfNameKey;
import com.belvovio.signature.internal.embedded.engine.html.internal.parser.CssTerm;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.base.impl.internal.values.RgbColor;
import com.belvovio.signature.internal.common.base.impl.internal.values.StyleMap;

/**
 * Abstract color parser that keeps all of its lookup data in static fields, so every instance
 * shares the same tables.
 */
public abstract class CssColorParser extends PathSource {
	/**
	 * First name table, created here and filled at the start of the static block; parseValue uses
	 * it only to test whether a name is known.
	 */
	private static StringMap<CssValue> namedColors =
			new StringMap<>();
	/**
	 * Second name table, created and filled later in the static block with the same names as the
	 * first; parseValue returns its entries.
	 */
	private static StringMap<CssValue> namedColorsAlt;
	/**
	 * indexOf on this map gives 0, 1 or 2 in the order the names are passed here, and parseValue's
	 * inner switch depends on that order, so reordering these arguments changes which parser each
	 * function reaches. The opening parenthesis is part of each name, and plain rgb is not listed
	 * because it arrives as its own term type.
	 */
	private static final StringIndexMap colorFunctionNames = new StringIndexMap("rgba(", "hsl(", "hsla(");

	/**
	 * Returns the shared static table itself, so anything a caller adds to it is seen by every
	 * parser instance and by later keyword checks in parseValue.
	 */
	@Override
	public StringMap<CssValue> getNamedColors() {
		return namedColors;
	}

	/**
	 * Chooses a parser from the term's type code. Keyword-like terms are read from their text, two
	 * type codes lead to functional color parsers, and one returns the default keyword instance.
	 * Any other type, or a function name not in colorFunctionNames, fails through
	 * unexpectedTermType.
	 */
	@Override
	public CssValue parseValue(CssTerm term, StyleEngine engine) {
		switch (term.getType()) {
			case 35:
				// a keyword known in the first table resolves to its value in the second one
				String name = StringFormatter.normalize(term.getText());
				// The table test runs before the currentcolor and initial checks, but neither of
				// those names is in the tables, so the order does not affect them.
				if (namedColors.get(name) != null) {
					return namedColorsAlt.get(name);
				} else if ("currentcolor".equals(name)) {
					return Keywords.currentColor;
				} else if ("initial".equals(name)) {
					return Keywords.initial;
				} else {
					// The exception is built from the original, un-normalized text, not from name.
					throw invalidKeyword(term.getText());
				}

			case 27:
				// Type 27 goes straight to parseRgb with no check of the function name, unlike
				// type 41 below.
				return parseRgb(term.getArguments());
			case 41:
				// Example: a function name normalized to "hsl(" gives index 1 and is parsed by
				// parseHsl; "rgb(" is not in the map, so it reaches the default branch.
				switch (colorFunctionNames.indexOf(StringFormatter.normalize(term.getFunctionName()))) {
					case 0:
						return parseRgba(term.getArguments());
					case 1:
						return parseHsl(term.getArguments());
					case 2:
						return parseHsla(term.getArguments());
					default:
						// The error reports the term type, not the function name that failed to
						// match.
						throw unexpectedTermType(term.getType());
				}

			case 12:
				return Keywords.DEFAULT_INSTANCE;
			default:
				throw unexpectedTermType(term.getType());
		}
	}

	/**
	 * When value is the currentcolor keyword, it is replaced by the value of the property whose
	 * index the engine gives for PdfNameKey.Code72Item. If that is the very property being
	 * resolved, the lookup moves to the style that StyleEngine.createNodeRule builds from the
	 * element, since reading the element's own value would lead back to this keyword. Every other
	 * value goes to the superclass.
	 */
	@Override
	public CssValue resolveCurrentColor(ElementStyle element, StyleEngine engine, String engine_context, StyleMap specifiedValue, CssValue value,
	                                    int index) {
		// Reference comparison, which works because parseValue returns the one shared
		// Keywords.currentColor object.
		if (Keywords.currentColor == value) {
			// The index is looked up on each call and compared with index, the position of the
			// property now being resolved.
			int code72_property = engine.getPropertyIndex(PdfNameKey.Code72Item);
			if (index == code72_property) {
				// The element is passed through TypeHelper.tryCast to XmlEntity before
				// createNodeRule builds the style used for the lookup.
				ElementStyle parent_style =
						StyleEngine.createNodeRule(TypeHelper.tryCast(element, XmlEntity.class));
				// If no style comes back, the parser's own getDefaultValue is used, so the result
				// is never taken from the element being resolved.
				return (parent_style == null)
						? getDefaultValue()
						: engine.resolveValue(parent_style, engine_context, code72_property);
			} else {
				// For any other property, currentcolor takes the element's own resolved value of
				// the Code72Item property in the same engine context.
				return engine.resolveValue(element, engine_context, code72_property);
			}

		} else {
			// Non-keyword values are passed unchanged, with the same arguments, to the superclass.
			return super.resolveCurrentColor(element, engine, engine_context, specifiedValue, value,
					index);
		}

	}

	/**
	 * Reads three components from the argument chain; a type 23 term is scaled as a percentage and
	 * any other number is clamped as a 0..255 value. Exactly three components are read, and any
	 * terms after the third are not looked at.
	 */
	private static CssValue parseRgb(CssTerm term) {
		int r = clampComponent(term.getFloatValue(), term.getType() == 23);
		term = term.getNext();
		// A separator term of type 0 between components is skipped only if it is there, so both
		// separated and unseparated argument lists read the same three values.
		if (term.getType() == 0) {
			term = term.getNext();
		}

		int g = clampComponent(term.getFloatValue(), term.getType() == 23);
		term = term.getNext();
		if (term.getType() == 0) {
			term = term.getNext();
		}

		int b = clampComponent(term.getFloatValue(), term.getType() == 23);
		// No alpha is read, so the color is built through fromRgb.
		return RgbColor.fromRgb(r, g, b);
	}

	/**
	 * Unlike parseRgb, each step here skips two terms without checking their type, so the chain is
	 * expected to hold exactly one term between consecutive arguments. The fourth argument is the
	 * alpha.
	 */
	private static CssValue parseRgba(CssTerm term) {
		int r = clampComponent(term.getFloatValue(), term.getType() == 23);
		term = term.getNext();
		term = term.getNext();
		int g = clampComponent(term.getFloatValue(), term.getType() == 23);
		term = term.getNext();
		term = term.getNext();
		int b = clampComponent(term.getFloatValue(), term.getType() == 23);
		term = term.getNext();
		term = term.getNext();
		// A fractional alpha is scaled to 0..255 before clamping, so 0.5 gives 127.5 before
		// conversion to int; anything above 1 ends up as 255 and anything below 0 as 0. A
		// percentage alpha is scaled by clampComponent directly.
		int opacity = term.getType() == 23
				? clampComponent(term.getFloatValue(), true)
				: clampComponent(TypeHelper.toInt(term.getFloatValue() * 255.0f), false);
		// fromArgb takes alpha first, then red, green and blue, the same order hslToColor uses
		// with Color2.fromArgb.
		return RgbColor.fromArgb(opacity, r, g, b);

	}

	/**
	 * Hue is divided by 360 and saturation and lightness by 100 to get the fractions hslToColor
	 * expects; none of them is clamped here. Example: hsl(120, 100%, 50%) gives h = 1/3, s = 1, l
	 * = 0.5.
	 */
	private static CssValue parseHsl(CssTerm term) {
		float h = term.getFloatValue() / 360;
		term = term.getNext();
		term = term.getNext();
		float s = term.getFloatValue() / 100;
		term = term.getNext();
		term = term.getNext();
		float l = term.getFloatValue() / 100;
		// Alpha is passed as 1, so hslToColor computes 255.0f * 1 before converting it to int.
		Color2 color = hslToColor(h, s, l, 1);
		// An alpha of 255 gives an RGB-only value; any other alpha keeps it through fromArgb. The
		// & 255 masks turn the color's components into unsigned values from 0 to 255.
		if ((color.getAlpha() & 255) == 255) {
			return RgbColor
					.fromRgb(color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255);
		} else {
			return RgbColor.fromArgb(color.getAlpha() & 255, color.getRed() & 255, color.getGreen() & 255,
					color.getBlue() & 255);
		}

	}

	/**
	 * Same steps as parseHsl, plus a fourth argument read as a plain fraction and passed to
	 * hslToColor as alpha without clamping or percentage handling. As in parseRgba, exactly one
	 * term is skipped between arguments.
	 */
	private static CssValue parseHsla(CssTerm term) {
		float h = term.getFloatValue() / 360;
		term = term.getNext();
		term = term.getNext();
		float s = term.getFloatValue() / 100;
		term = term.getNext();
		term = term.getNext();
		float l = term.getFloatValue() / 100;
		term = term.getNext();
		term = term.getNext();
		// Example: an alpha of 0.5 gives 255.0f * 0.5 = 127.5 in hslToColor before the int
		// conversion, so the fromArgb branch below is taken.
		float a = term.getFloatValue();
		Color2 color = hslToColor(h, s, l, a);
		if ((color.getAlpha() & 255) == 255) {
			return RgbColor
					.fromRgb(color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255);
		} else {
			return RgbColor.fromArgb(color.getAlpha() & 255, color.getRed() & 255, color.getGreen() & 255,
					color.getBlue() & 255);
		}

	}

	/**
	 * Turns one channel into an int from 0 to 255. A percentage is first held to 0..100 and then
	 * scaled by 255/100; a plain number is held to 0..255 directly. Examples: 50 as a percentage
	 * gives 255 * 50 / 100 = 127.5 before conversion, 120 as a percentage is held at 100 and gives
	 * 255, a plain 300 gives 255 and a plain -5 gives 0.
	 */
	private static int clampComponent(float value, boolean isPercentage) {
		if (isPercentage) {
			if (value < 0) {
				value = 0;
			}

			if (value > 100) {
				value = 100;
			}

			// The multiplication comes before the division, so 100 percent gives exactly 255.0f
			// before conversion.
			return TypeHelper.toInt(255.0f * value / 100.0f);
		} else if (value < 0) {
			return 0;
		} else if (value > 255) {
			return 255;
		} else {
			// Only in-range plain numbers pass through TypeHelper.toInt; the out-of-range cases
			// above return the bounds directly.
			return TypeHelper.toInt(value);
		}

	}

	// h, s and l are fractions in 0..1; a is the alpha fraction
	private static Color2 hslToColor(float h, float s, float l, float a) {
		// upper is the top of the channel range and lower, below, is its mirror around l, so the
		// two average to l. Example: l = 0.25, s = 0.5 gives upper = 0.25 * 1.5 = 0.375 and lower
		// = 0.5 - 0.375 = 0.125; with l = 0.5, s = 1 upper is 1 and lower is 0.
		float upper =
				(l < 0.5) ? l * (1 + s) : l + s - l * s;
		float lower = 2 * l - upper;
		// Red samples the hue one third ahead and blue, below, one third behind, so the shifted
		// value can leave 0..1 and is wrapped in hueToChannel. Tracing hsl(120, 100%, 50%): red
		// uses 2/3 and gets lower, 0; green uses 1/3 and gets upper, 1, so 255; blue uses 0 and
		// gets 0.
		int ir = TypeHelper.toInt(255.0f * hueToChannel(lower, upper, h
				+ (1.0f / 3f)));
		int ig = TypeHelper.toInt(255.0f * hueToChannel(lower, upper, h));
		int ib = TypeHelper.toInt(255.0f * hueToChannel(lower, upper, h - (1.0f / 3f)));
		// The channels are masked to their low 8 bits, but the alpha is passed unmasked; the hsl
		// parsers mask the alpha they read back.
		return Color2.fromArgb(TypeHelper.toInt(255.0f * a), ir & 255, ig & 255,
				ib & 255);
	}

	/**
	 * Returns the channel level for one hue position as a piecewise-linear curve between lower and
	 * upper. It rises over the first sixth, stays at upper until one half, falls until two thirds
	 * and stays at lower for the rest.
	 */
	private static float hueToChannel(float lower, float upper, float h) {
		// The wrap moves h by one unit at most, so only values from -1 to 2 end up in 0..1; the
		// ±1/3 shifts in hslToColor stay inside that range whenever h starts in 0..1.
		if (h < 0) {
			h += 1.0f;
		}

		if (h > 1) {
			h -= 1;
		}

		// Rising segment. Example: lower = 0.125, upper = 0.375, h = 0.1 gives 6h = 0.6 and
		// returns 0.125 + 0.25 * 0.6 = 0.275.
		if (6 * h < 1) {
			return (lower + (upper - lower) * h * 6);
		} else if (2 * h < 1) {
			return upper;
		} else if (3 * h < 2.0) {
			// Falling segment, a mirror of the rising one. Example: h = 0.6 with lower 0 and upper
			// 1 gives (2/3 - 0.6) * 6 = 0.4.
			return (lower + (upper - lower) * ((2.0f / 3f) - h) * 6);
		} else {
			// For h from two thirds up to 1 the channel stays at its minimum.
			return lower;
		}

	}

	static {
		// The first table is already created at its declaration, which runs before this block
		// because it comes first in the source, so it can be filled directly. The second table is
		// created only partway through the block, so its field stays null until then.
		namedColors.add("aliceblue", Keywords.AliceBlue);
		namedColors.add("antiquewhite", Keywords.AntiqueWhite);
		namedColors.add("aqua", Keywords.Aqua);
		namedColors.add("aquamarine", Keywords.Aquamarine);
		namedColors.add("azure", Keywords.Azure);
		namedColors.add("beige", Keywords.Beige);
		namedColors.add("bisque", Keywords.Bisque);
		namedColors.add("black", Keywords.Black);
		namedColors.add("blanchedalmond", Keywords.BlanchedAlmond);
		namedColors.add("blue", Keywords.Blue);
		namedColors.add("blueviolet", Keywords.BlueViolet);
		namedColors.add("brown", Keywords.Brown);
		namedColors.add("burlywood", Keywords.Burlywood);
		namedColors.add("cadetblue", Keywords.CadetBlue);
		namedColors.add("chartreuse", Keywords.Chartreuse);
		namedColors.add("chocolate", Keywords.Chocolate);
		namedColors.add("coral", Keywords.Coral);
		namedColors.add("cornflowerblue", Keywords.CornflowerBlue);
		namedColors.add("cornsilk", Keywords.Cornsilk);
		namedColors.add("crimson", Keywords.Crimson);
		namedColors.add("cyan", Keywords.Cyan);
		namedColors.add("darkblue", Keywords.DarkBlue);
		namedColors.add("darkcyan", Keywords.DarkCyan);
		namedColors.add("darkgoldenrod", Keywords.DarkGoldenrod);
		namedColors.add("darkgray", Keywords.DarkGray);
		namedColors.add("darkgreen", Keywords.DarkGreen);
		namedColors.add("darkgrey", Keywords.DarkGrey);
		namedColors.add("darkkhaki", Keywords.DarkKhaki);
		namedColors.add("darkmagenta", Keywords.DarkMagenta);
		namedColors.add("darkolivegreen", Keywords.DarkOliveGreen);
		namedColors.add("darkorange", Keywords.DarkOrange);
		namedColors.add("darkorchid", Keywords.DarkOrchid);
		namedColors.add("darkred", Keywords.DarkRed);
		namedColors.add("darksalmon", Keywords.DarkSalmon);
		namedColors.add("darkseagreen", Keywords.DarkSeaGreen);
		namedColors.add("darkslateblue", Keywords.DarkSlateBlue);
		namedColors.add("darkslategray", Keywords.DarkSlateGray);
		namedColors.add("darkslategrey", Keywords.DarkSlateGrey);
		namedColors.add("darkturquoise", Keywords.DarkTurquoise);
		namedColors.add("darkviolet", Keywords.DarkViolet);
		namedColors.add("deeppink", Keywords.DeepPink);
		namedColors.add("deepskyblue", Keywords.DeepSkyBlue);
		namedColors.add("dimgray", Keywords.DimGray);
		namedColors.add("dimgrey", Keywords.DimGrey);
		namedColors.add("dodgerblue", Keywords.DodgerBlue);
		namedColors.add("firebrick", Keywords.Firebrick);
		namedColors.add("floralwhite", Keywords.FloralWhite);
		namedColors.add("forestgreen", Keywords.ForestGreen);
		namedColors.add("fuchsia", Keywords.Fuchsia);
		namedColors.add("gainsboro", Keywords.Gainsboro);
		namedColors.add("ghostwhite", Keywords.GhostWhite);
		namedColors.add("gold", Keywords.Gold);
		namedColors.add("goldenrod", Keywords.Goldenrod);
		namedColors.add("gray", Keywords.Gray);
		namedColors.add("green", Keywords.GREEN);
		namedColors.add("greenyellow", Keywords.GREEN_YELLOW);
		namedColors.add("grey", Keywords.GREY);
		namedColors.add("honeydew", Keywords.HONEYDEW);
		namedColors.add("hotpink", Keywords.HOT_PINK);
		namedColors.add("indianred", Keywords.INDIAN_RED);
		namedColors.add("indigo", Keywords.INDIGO);
		namedColors.add("ivory", Keywords.IVORY);
		namedColors.add("khaki", Keywords.KHAKI);
		namedColors.add("lavender", Keywords.LAVENDER);
		namedColors.add("lavenderblush", Keywords.LAVENDER_BLUSH);
		namedColors.add("lawngreen", Keywords.LAWN_GREEN);
		namedColors.add("lemonchiffon", Keywords.LEMON_CHIFFON);
		namedColors.add("lightblue", Keywords.LIGHT_BLUE);
		namedColors.add("lightcoral", Keywords.LIGHT_CORAL);
		namedColors.add("lightcyan", Keywords.LIGHT_CYAN);
		namedColors.add("lightgoldenrodyellow", Keywords.LIGHT_GOLDENROD_YELLOW);
		namedColors.add("lightgray", Keywords.LIGHT_GRAY);
		namedColors.add("lightgreen", Keywords.LIGHT_GREEN);
		namedColors.add("lightgrey", Keywords.LIGHT_GREY);
		namedColors.add("lightpink", Keywords.LIGHT_PINK);
		namedColors.add("lightsalmon", Keywords.LIGHT_SALMON);
		namedColors.add("lightseagreen", Keywords.LIGHT_SEA_GREEN);
		namedColors.add("lightskyblue", Keywords.LIGHT_SKY_BLUE);
		namedColors.add("lightslategray", Keywords.LIGHT_SLATE_GRAY);
		namedColors.add("lightslategrey", Keywords.LIGHT_SLATE_GREY);
		namedColors.add("lightsteelblue", Keywords.LIGHT_STEEL_BLUE);
		namedColors.add("lightyellow", Keywords.LIGHT_YELLOW);
		namedColors.add("lime", Keywords.LIME);
		namedColors.add("limegreen", Keywords.LIME_GREEN);
		namedColors.add("linen", Keywords.LINEN);
		namedColors.add("magenta", Keywords.MAGENTA);
		namedColors.add("maroon", Keywords.MAROON);
		namedColors.add("mediumaquamarine", Keywords.MEDIUM_AQUAMARINE);
		namedColors.add("mediumblue", Keywords.MEDIUM_BLUE);
		namedColors.add("mediumorchid", Keywords.MEDIUM_ORCHID);
		namedColors.add("mediumpurple", Keywords.MEDIUM_PURPLE);
		namedColors.add("mediumseagreen", Keywords.MEDIUM_SEA_GREEN);
		namedColors.add("mediumslateblue", Keywords.MEDIUM_SLATE_BLUE);
		namedColors.add("mediumspringgreen", Keywords.MEDIUM_SPRING_GREEN);
		namedColors.add("mediumturquoise", Keywords.MEDIUM_TURQUOISE);
		namedColors.add("mediumvioletred", Keywords.MEDIUM_VIOLET_RED);
		namedColors.add("midnightblue", Keywords.MIDNIGHT_BLUE);
		namedColors.add("mintcream", Keywords.MINT_CREAM);
		namedColors.add("mistyrose", Keywords.MISTY_ROSE);
		namedColors.add("moccasin", Keywords.MOCCASIN);
		namedColors.add("navajowhite", Keywords.NAVAJO_WHITE);
		namedColors.add("navy", Keywords.NAVY);
		namedColors.add("oldlace", Keywords.OLD_LACE);
		namedColors.add("olive", Keywords.OLIVE);
		namedColors.add("olivedrab", Keywords.OLIVE_DRAB);
		namedColors.add("orange", Keywords.ORANGE);
		namedColors.add("orangered", Keywords.ORANGE_RED);
		namedColors.add("orchid", Keywords.ORCHID);
		namedColors.add("palegoldenrod", Keywords.PALE_GOLDENROD);
		namedColors.add("palegreen", Keywords.PALE_GREEN);
		namedColors.add("paleturquoise", Keywords.PALE_TURQUOISE);
		namedColors.add("palevioletred", Keywords.PALE_VIOLET_RED);
		namedColors.add("papayawhip", Keywords.PAPAYA_WHIP);
		namedColors.add("peachpuff", Keywords.PEACH_PUFF);
		namedColors.add("peru", Keywords.PERU);
		namedColors.add("pink", Keywords.PINK);
		namedColors.add("plum", Keywords.PLUM);
		namedColors.add("powderblue", Keywords.POWDER_BLUE);
		namedColors.add("purple", Keywords.PURPLE);
		namedColors.add("red", Keywords.RED);
		namedColors.add("rosybrown", Keywords.ROSY_BROWN);
		namedColors.add("royalblue", Keywords.ROYAL_BLUE);
		namedColors.add("saddlebrown", Keywords.SADDLE_BROWN);
		namedColors.add("salmon", Keywords.SALMON);
		namedColors.add("sandybrown", Keywords.SANDY_BROWN);
		namedColors.add("seagreen", Keywords.SEA_GREEN);
		namedColors.add("seashell", Keywords.SEASHELL);
		namedColors.add("sienna", Keywords.SIENNA);
		namedColors.add("silver", Keywords.SILVER);
		namedColors.add("skyblue", Keywords.SKY_BLUE);
		namedColors.add("slateblue", Keywords.SLATE_BLUE);
		namedColors.add("slategray", Keywords.SLATE_GRAY);
		namedColors.add("slategrey", Keywords.SLATE_GREY);
		namedColors.add("snow", Keywords.SNOW);
		namedColors.add("springgreen", Keywords.SPRING_GREEN);
		namedColors.add("steelblue", Keywords.STEEL_BLUE);
		namedColors.add("tan", Keywords.TAN);
		namedColors.add("teal", Keywords.TEAL);
		namedColors.add("thistle", Keywords.THISTLE);
		namedColors.add("tomato", Keywords.TOMATO);
		namedColors.add("turquoise", Keywords.TURQUOISE);
		namedColors.add("violet", Keywords.VIOLET);
		namedColors.add("wheat", Keywords.WHEAT);
		namedColors.add("white", Keywords.WHITE);
		namedColors.add("whitesmoke", Keywords.WHITE_SMOKE);
		namedColors.add("yellow", Keywords.YELLOW);
		namedColors.add("yellowgreen", Keywords.YELLOW_GREEN);
		// transparent and the system color names below are added like the named colors, so
		// parseValue accepts them through the same table lookup.
		namedColors.add("transparent", Keywords.TRANSPARENT);
		namedColors.add("activeborder", Keywords.ACTIVE_BORDER);
		namedColors.add("activecaption", Keywords.ACTIVE_CAPTION);
		namedColors.add("appworkspace", Keywords.APP_WORKSPACE);
		namedColors.add("background", Keywords.BACKGROUND);
		namedColors.add("buttonface", Keywords.BUTTON_FACE);
		namedColors.add("buttonhighlight", Keywords.BUTTON_HIGHLIGHT);
		namedColors.add("buttonshadow", Keywords.BUTTON_SHADOW);
		namedColors.add("buttontext", Keywords.BUTTON_TEXT);
		namedColors.add("captiontext", Keywords.CAPTION_TEXT);
		namedColors.add("graytext", Keywords.GRAY_TEXT);
		namedColors.add("highlight", Keywords.HIGHLIGHT);
		namedColors.add("highlighttext", Keywords.HIGHLIGHT_TEXT);
		namedColors.add("inactiveborder", Keywords.INACTIVE_BORDER);
		namedColors.add("inactivecaption", Keywords.INACTIVE_CAPTION);
		namedColors.add("inactivecaptiontext", Keywords.INACTIVE_CAPTION_TEXT);
		namedColors.add("infobackground", Keywords.INFO_BACKGROUND);
		namedColors.add("infotext", Keywords.INFO_TEXT);
		namedColors.add("menu", Keywords.MENU);
		namedColors.add("menutext", Keywords.MENU_TEXT);
		namedColors.add("scrollbar", Keywords.SCROLLBAR);
		namedColors.add("threeddarkshadow", Keywords.THREED_DARK_SHADOW);
		namedColors.add("threedface", Keywords.THREED_FACE);
		namedColors.add("threedhighlight", Keywords.THREED_HIGHLIGHT);
		namedColors.add("threedlightshadow", Keywords.THREED_LIGHT_SHADOW);
		namedColors.add("threedshadow", Keywords.THREED_SHADOW);
		namedColors.add("window", Keywords.WINDOW);
		namedColors.add("windowframe", Keywords.WINDOW_FRAME);
		namedColors.add("windowtext", Keywords.WINDOW_TEXT);
		// The second table is created only after the first is filled; both hold the same names in
		// the same order, and parseValue expects a name found in the first to be present here.
		namedColorsAlt = new StringMap<>();
		// For each name, the value stored here is the one parseValue returns, and it is a separate
		// Keywords field from the one in the first table.
		namedColorsAlt.add("aliceblue", Keywords.ALICE_BLUE);
		namedColorsAlt.add("antiquewhite", Keywords.ANTIQUE_WHITE);
		namedColorsAlt.add("aqua", Keywords.AQUA);
		namedColorsAlt.add("aquamarine", Keywords.AQUAMARINE);
		namedColorsAlt.add("azure", Keywords.AZURE);
		namedColorsAlt.add("beige", Keywords.BEIGE);
		namedColorsAlt.add("bisque", Keywords.BISQUE);
		namedColorsAlt.add("black", Keywords.BLACK);
		namedColorsAlt.add("blanchedalmond", Keywords.BLANCHED_ALMOND);
		namedColorsAlt.add("blue", Keywords.BLUE);
		namedColorsAlt.add("blueviolet", Keywords.Color8A2BE2);
		namedColorsAlt.add("brown", Keywords.ColorA52A2A);
		namedColorsAlt.add("burlywood", Keywords.ColorDEB887);
		namedColorsAlt.add("cadetblue", Keywords.Color5F9EA0);
		namedColorsAlt.add("chartreuse", Keywords.Color7FFF00);
		namedColorsAlt.add("chocolate", Keywords.ColorD2691E);
		namedColorsAlt.add("coral", Keywords.ColorFF7F50);
		namedColorsAlt.add("cornflowerblue", Keywords.Color6495ED);
		namedColorsAlt.add("cornsilk", Keywords.ColorFFF8DC);
		namedColorsAlt.add("crimson", Keywords.ColorDC143C);
		namedColorsAlt.add("cyan", Keywords.Color00FFFF);
		namedColorsAlt.add("darkblue", Keywords.Color00008B);
		namedColorsAlt.add("darkcyan", Keywords.Color008B8B);
		namedColorsAlt.add("darkgoldenrod", Keywords.ColorB8860B);
		namedColorsAlt.add("darkgray", Keywords.ColorA9A9A9);
		namedColorsAlt.add("darkgreen", Keywords.Color006400);
		namedColorsAlt.add("darkgrey", Keywords.ColorA9A9A9Alt);
		namedColorsAlt.add("darkkhaki", Keywords.ColorBDB76B);
		namedColorsAlt.add("darkmagenta", Keywords.Color8B008B);
		namedColorsAlt.add("darkolivegreen", Keywords.Color556B2F);
		namedColorsAlt.add("darkorange", Keywords.ColorFF8C00);
		namedColorsAlt.add("darkorchid", Keywords.Color9932CC);
		namedColorsAlt.add("darkred", Keywords.Color8B0000);
		namedColorsAlt.add("darksalmon", Keywords.ColorE9967A);
		namedColorsAlt.add("darkseagreen", Keywords.Color8FBC8F);
		namedColorsAlt.add("darkslateblue", Keywords.Color483D8B);
		namedColorsAlt.add("darkslategray", Keywords.Color2F4F4F);
		namedColorsAlt.add("darkslategrey", Keywords.Color2F4F4FAlt);
		namedColorsAlt.add("darkturquoise", Keywords.Color00CED1);
		namedColorsAlt.add("darkviolet", Keywords.Color9400D3);
		namedColorsAlt.add("deeppink", Keywords.ColorFF1493);
		namedColorsAlt.add("deepskyblue", Keywords.Color00BFFF);
		namedColorsAlt.add("dimgray", Keywords.Color696969);
		namedColorsAlt.add("dimgrey", Keywords.Color696969Alt);
		namedColorsAlt.add("dodgerblue", Keywords.Color1E90FF);
		namedColorsAlt.add("firebrick", Keywords.ColorB22222);
		namedColorsAlt.add("floralwhite", Keywords.ColorFFFAF0);
		namedColorsAlt.add("forestgreen", Keywords.Color228B22);
		namedColorsAlt.add("fuchsia", Keywords.ColorFF00FF);
		namedColorsAlt.add("gainsboro", Keywords.ColorDCDCDC);
		namedColorsAlt.add("ghostwhite", Keywords.ColorF8F8FF);
		namedColorsAlt.add("gold", Keywords.ColorFFD700);
		namedColorsAlt.add("goldenrod", Keywords.ColorDAA520);
		namedColorsAlt.add("gray", Keywords.Color808080);
		namedColorsAlt.add("green", Keywords.Color008000);
		namedColorsAlt.add("greenyellow", Keywords.ColorADFF2F);
		namedColorsAlt.add("grey", Keywords.Color808080Alt);
		namedColorsAlt.add("honeydew", Keywords.ColorF0FFF0);
		namedColorsAlt.add("hotpink", Keywords.ColorFF69B4);
		namedColorsAlt.add("indianred", Keywords.ColorCD5C5C);
		namedColorsAlt.add("indigo", Keywords.Color4B0082);
		namedColorsAlt.add("ivory", Keywords.ColorFFFFF0);
		namedColorsAlt.add("khaki", Keywords.ColorF0E68C);
		namedColorsAlt.add("lavender", Keywords.ColorE6E6FA);
		namedColorsAlt.add("lavenderblush", Keywords.ColorFFF0F5);
		namedColorsAlt.add("lawngreen", Keywords.Color7CFC00);
		namedColorsAlt.add("lemonchiffon", Keywords.ColorFFFACD);
		namedColorsAlt.add("lightblue", Keywords.ColorADD8E6);
		namedColorsAlt.add("lightcoral", Keywords.ColorF08080);
		namedColorsAlt.add("lightcyan", Keywords.ColorE0FFFF);
		namedColorsAlt.add("lightgoldenrodyellow", Keywords.ColorFAFAD2);
		namedColorsAlt.add("lightgray", Keywords.ColorD3D3D3);
		namedColorsAlt.add("lightgreen", Keywords.Color90EE90);
		namedColorsAlt.add("lightgrey", Keywords.ColorD3D3D3Alt);
		namedColorsAlt.add("lightpink", Keywords.ColorFFB6C1);
		namedColorsAlt.add("lightsalmon", Keywords.ColorFFA07A);
		namedColorsAlt.add("lightseagreen", Keywords.Color20B2AA);
		namedColorsAlt.add("lightskyblue", Keywords.Color87CEFA);
		namedColorsAlt.add("lightslategray", Keywords.Color778899);
		namedColorsAlt.add("lightslategrey", Keywords.Color778899Alt);
		namedColorsAlt.add("lightsteelblue", Keywords.ColorB0C4DE);
		namedColorsAlt.add("lightyellow", Keywords.ColorFFFFE0);
		namedColorsAlt.add("lime", Keywords.Color00FF00);
		namedColorsAlt.add("limegreen", Keywords.Color32CD32);
		namedColorsAlt.add("linen", Keywords.ColorFAF0E6);
		namedColorsAlt.add("magenta", Keywords.ColorFF00FFAlt);
		namedColorsAlt.add("maroon", Keywords.Color800000);
		namedColorsAlt.add("mediumaquamarine", Keywords.Color66CDAA);
		namedColorsAlt.add("mediumblue", Keywords.Color0000CD);
		namedColorsAlt.add("mediumorchid", Keywords.ColorBA55D3);
		namedColorsAlt.add("mediumpurple", Keywords.Color9370DB);
		namedColorsAlt.add("mediumseagreen", Keywords.Color3CB371);
		namedColorsAlt.add("mediumslateblue", Keywords.Color7B68EE);
		namedColorsAlt.add("mediumspringgreen", Keywords.Color00FA9A);
		namedColorsAlt.add("mediumturquoise", Keywords.Color48D1CC);
		namedColorsAlt.add("mediumvioletred", Keywords.ColorC71585);
		namedColorsAlt.add("midnightblue", Keywords.Color191970);
		namedColorsAlt.add("mintcream", Keywords.ColorF5FFFA);
		namedColorsAlt.add("mistyrose", Keywords.ColorFFE4E1);
		namedColorsAlt.add("moccasin", Keywords.ColorFFE4B5);
		namedColorsAlt.add("navajowhite", Keywords.ColorFFDEAD);
		namedColorsAlt.add("navy", Keywords.Color000080);
		namedColorsAlt.add("oldlace", Keywords.ColorFDF5E6);
		namedColorsAlt.add("olive", Keywords.Color808000);
		namedColorsAlt.add("olivedrab", Keywords.Color6B8E23);
		namedColorsAlt.add("orange", Keywords.ColorFFA500);
		namedColorsAlt.add("orangered", Keywords.ColorFF4500);
		namedColorsAlt.add("orchid", Keywords.ColorDA70D6);
		namedColorsAlt.add("palegoldenrod", Keywords.ColorEEE8AA);
		namedColorsAlt.add("palegreen", Keywords.Color98FB98);
		namedColorsAlt.add("paleturquoise", Keywords.ColorAFEEEE);
		namedColorsAlt.add("palevioletred", Keywords.ColorDB7093);
		namedColorsAlt.add("papayawhip", Keywords.ColorFFEFD5);
		namedColorsAlt.add("peachpuff", Keywords.ColorFFDAB9);
		namedColorsAlt.add("peru", Keywords.ColorCD853F);
		namedColorsAlt.add("pink", Keywords.ColorFFC0CB);
		namedColorsAlt.add("plum", Keywords.ColorDDA0DD);
		namedColorsAlt.add("powderblue", Keywords.ColorB0E0E6);
		namedColorsAlt.add("purple", Keywords.Color800080);
		namedColorsAlt.add("red", Keywords.ColorFF0000);
		namedColorsAlt.add("rosybrown", Keywords.ColorBC8F8F);
		namedColorsAlt.add("royalblue", Keywords.Color4169E1);
		namedColorsAlt.add("saddlebrown", Keywords.saddleBrown);
		namedColorsAlt.add("salmon", Keywords.salmon);
		namedColorsAlt.add("sandybrown", Keywords.sandyBrown);
		namedColorsAlt.add("seagreen", Keywords.seaGreen);
		namedColorsAlt.add("seashell", Keywords.seaShell);
		namedColorsAlt.add("sienna", Keywords.sienna);
		namedColorsAlt.add("silver", Keywords.silver);
		namedColorsAlt.add("skyblue", Keywords.skyBlue);
		namedColorsAlt.add("slateblue", Keywords.slateBlue);
		namedColorsAlt.add("slategray", Keywords.slateGray);
		namedColorsAlt.add("slategrey", Keywords.slateGrey);
		namedColorsAlt.add("snow", Keywords.snow);
		namedColorsAlt.add("springgreen", Keywords.springGreen);
		namedColorsAlt.add("steelblue", Keywords.steelBlue);
		namedColorsAlt.add("tan", Keywords.tan);
		namedColorsAlt.add("teal", Keywords.teal);
		namedColorsAlt.add("thistle", Keywords.thistle);
		namedColorsAlt.add("tomato", Keywords.tomato);
		namedColorsAlt.add("turquoise", Keywords.turquoise);
		namedColorsAlt.add("violet", Keywords.violet);
		namedColorsAlt.add("wheat", Keywords.wheat);
		namedColorsAlt.add("white", Keywords.white);
		namedColorsAlt.add("whitesmoke", Keywords.whiteSmoke);
		namedColorsAlt.add("yellow", Keywords.yellow);
		namedColorsAlt.add("yellowgreen", Keywords.yellowGreen);
		namedColorsAlt.add("transparent", Keywords.transparent);
		// System color names map to fixed Keywords values here, so they resolve to the same value
		// wherever they are parsed.
		namedColorsAlt.add("activeborder", Keywords.mediumGray);
		namedColorsAlt.add("activecaption", Keywords.lightSteelBlue);
		namedColorsAlt.add("appworkspace", Keywords.gray171);
		namedColorsAlt.add("background", Keywords.black);
		namedColorsAlt.add("buttonface", Keywords.gainsboro);
		namedColorsAlt.add("buttonhighlight", Keywords.ghostWhite);
		namedColorsAlt.add("buttonshadow", Keywords.gray160);
		namedColorsAlt.add("buttontext", Keywords.blackTwo);
		namedColorsAlt.add("captiontext", Keywords.blackThree);
		namedColorsAlt.add("graytext", Keywords.dimGray);
		namedColorsAlt.add("highlight", Keywords.dodgerBlue);
		namedColorsAlt.add("highlighttext", Keywords.floralWhite);
		namedColorsAlt.add("inactiveborder", Keywords.aliceBlue);
		namedColorsAlt.add("inactivecaption", Keywords.lightSlateGray);
		namedColorsAlt.add("inactivecaptiontext", Keywords.darkSlateGray);
		namedColorsAlt.add("infobackground", Keywords.lightYellow);
		namedColorsAlt.add("infotext", Keywords.blackFour);
		namedColorsAlt.add("menu", Keywords.lavenderBlush240);
		namedColorsAlt.add("menutext", Keywords.blackFive);
		namedColorsAlt.add("scrollbar", Keywords.gray200);
		namedColorsAlt.add("threeddarkshadow", Keywords.gray105);
		namedColorsAlt.add("threedface", Keywords.whiteSmokeAlt);
		namedColorsAlt.add("threedhighlight", Keywords.gray227);
		namedColorsAlt.add("threedlightshadow", Keywords.whiteAlt);
		namedColorsAlt.add("threedshadow", Keywords.gray160Alt);
		namedColorsAlt.add("window", Keywords.whiteAlt2);
		namedColorsAlt.add("windowframe", Keywords.gray100);
		// Last entry; once the block finishes, both tables are complete before any method of the
		// class can run.
		namedColorsAlt.add("windowtext", Keywords.blackSix);
	}

}
