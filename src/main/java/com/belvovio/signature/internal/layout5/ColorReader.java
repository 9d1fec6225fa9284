/*
 * Reads DrawingML color elements from an OoxmlAttributeReader into ColorSpec objects. readColor
 * walks the children of the current element and keeps the last one that parses to a color.
 * parseColor builds a ColorReader for one color element, and dispatchColor picks the hsl, preset,
 * scheme, scRGB, sRGB or system reader by the element's position in NAME_TABLE. Each color reader
 * takes its attributes first and then calls readTransforms, which turns the color's child elements
 * into an ordered list of transforms. The reader and compliance settings are stored per instance
 * so the private helpers can share them.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

final class ColorReader extends ShapeXmlHelper {
	private ColorReader(OoxmlAttributeReader options, ComplianceSettings options1) {
		reader = options;
		context = options1;
	}

	/**
	 * The wrapper's name is captured before the loop, so the loop tests the wrapper and not the
	 * child it moves onto. When several colors appear, the last non-null one wins. When none does,
	 * null is returned. Indices 0 to 5 are the six color element names.
	 */
	public static ColorSpec readColor(OoxmlAttributeReader options, ComplianceSettings options1) {
		ColorSpec result = null;
		for (String entryName = options.getLocalName(); options.isAtElement(entryName);) {
			switch (NAME_TABLE.indexOf(options.getLocalName())) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				ColorSpec color = parseColor(options, options1);
				if (color != null) {
					result = color;
				}
				break;
			default:
				// Any non-color child, including a transform name, is skipped here rather than
				// read.
				skipUnexpectedTag(options);
				break;
			}
		}
		return result;
	}

	/**
	 * Each call builds a fresh reader, so no reader or settings carry over from one color to the
	 * next.
	 */
	public static ColorSpec parseColor(OoxmlAttributeReader options, ComplianceSettings options1) {
		ColorReader cr;
		return (cr = new ColorReader(options, options1)).dispatchColor();
	}

	private ColorSpec dispatchColor() {
		// Only the first six table entries name colors. Any other name is skipped and yields null,
		// which readColor then ignores.
		switch (NAME_TABLE.indexOf(reader.getLocalName())) {
		case 0:
			return readHslColor();
		case 1:
			return readPresetColor();
		case 2:
			return readSchemeColor();
		case 3:
			return readScrgbColor();
		case 4:
			return readSrgbColor();
		case 5:
			return readSysColor();
		}
		skipUnexpectedTag(reader);
		return null;
	}

	private ColorSpec readSysColor() {
		TextValue2 sys;
		(sys = new TextValue2()).setValue(reader.getStringAttribute("val", ""));
		sys.setFallback(reader.getStringAttribute("lastClr", ""));
		sys.setTransforms(readTransforms());
		return sys;
	}

	/**
	 * Entry point for callers that need only the transform list of the current element, without a
	 * color around it.
	 */
	static ArrayList<ColorTransform> readColorTransforms(OoxmlAttributeReader options, ComplianceSettings options1) {
		ColorReader cr;
		return (cr = new ColorReader(options, options1)).readTransforms();
	}

	private ArrayList<ColorTransform> readTransforms() {
		// The list is empty rather than null when there are no children, and entries keep document
		// order. For example, lumMod followed by lumOff gives two entries in that order.
		ArrayList<ColorTransform> transforms = new ArrayList();
		for (String entryName = reader.getLocalName(); reader.isAtElement(entryName);) {
			switch (NAME_TABLE.indexOf(reader.getLocalName())) {
			case 6:
				ListUtil.add(transforms, readValue(new AlphaColorBrush()));
				break;
			case 7:
				ListUtil.add(transforms, readValue(new AlphaModFilter()));
				break;
			case 8:
				ListUtil.add(transforms, readValue(new AlphaOffsetTransform()));
				break;
			case 9:
				ListUtil.add(transforms, readValue(new BlueTransform()));
				break;
			case 10:
				ListUtil.add(transforms, readValue(new BlueModifier()));
				break;
			case 11:
				ListUtil.add(transforms, readValue(new BlueOffTransform()));
				break;
			// comp, gamma, gray, inv and invGamma carry no value, so they are added without
			// reading any attribute.
			case 12:
				ListUtil.add(transforms, new PhaseShiftFunction());
				break;
			case 13:
				ListUtil.add(transforms, new GammaNodeWriter());
				break;
			case 14:
				ListUtil.add(transforms, new GrayTransform());
				break;
			case 15:
				ListUtil.add(transforms, readValue(new GreenTransformEffect()));
				break;
			case 16:
				ListUtil.add(transforms, readValue(new GreenModifier()));
				break;
			case 17:
				ListUtil.add(transforms, readValue(new GreenOffsetEffect()));
				break;
			// hue and hueOff hold an angle rather than a plain value, so they go through helpers
			// that read val as a double.
			case 18:
				addHue(transforms);
				break;
			case 19:
				ListUtil.add(transforms, readValue(new HueModifier()));
				break;
			case 20:
				addHueOffset(transforms);
				break;
			case 21:
				ListUtil.add(transforms, new InverseColorTransform());
				break;
			case 22:
				ListUtil.add(transforms, new InvGammaTransform());
				break;
			case 23:
				ListUtil.add(transforms, readValue(new LuminanceEffect()));
				break;
			case 24:
				ListUtil.add(transforms, readValue(new LuminanceModulation()));
				break;
			case 25:
				ListUtil.add(transforms, readValue(new LuminanceOffsetFilter()));
				break;
			case 26:
				ListUtil.add(transforms, readValue(new RedTransform()));
				break;
			case 27:
				ListUtil.add(transforms, readValue(new RedModifier()));
				break;
			case 28:
				ListUtil.add(transforms, readValue(new RedOffsetTransform()));
				break;
			case 29:
				ListUtil.add(transforms, readValue(new SatStyleProperty()));
				break;
			case 30:
				ListUtil.add(transforms, readValue(new SaturationModifier()));
				break;
			case 31:
				ListUtil.add(transforms, readValue(new SaturationOffsetTransform()));
				break;
			case 32:
				ListUtil.add(transforms, readValue(new ShadeTransform()));
				break;
			case 33:
				ListUtil.add(transforms, readValue(new TintEffect()));
				break;
			// Unknown children, and color names nested inside a color, are skipped.
			default:
				skipUnexpectedTag(reader);
				break;
			}
		}
		return transforms;
	}

	/**
	 * Shared by every transform that carries a single numeric val. It returns the same object so
	 * the call can be passed straight to ListUtil.add.
	 */
	private ColorValue readValue(ColorValue transform) {
		transform.setValue(NumericConverter.parseLengthDefault(reader.getStringAttribute("val", ""), context));
		return transform;
	}

	/**
	 * A missing val yields an angle of 0.0. The transform is added with ArrayList.add directly,
	 * not through ListUtil.add.
	 */
	private void addHueOffset(ArrayList<ColorTransform> transforms) {
		HueOffset offset;
		(offset = new HueOffset()).setHue(new Angle(reader.getDoubleAttribute("val", 0.0D)));
		transforms.add(offset);
	}

	/**
	 * Same as addHueOffset, but builds a HueFilter instead.
	 */
	private void addHue(ArrayList<ColorTransform> transforms) {
		HueFilter filter;
		(filter = new HueFilter()).setHue(new Angle(reader.getDoubleAttribute("val", 0.0D)));
		transforms.add(filter);
	}

	private ColorSpec readSrgbColor() {
		ColorName sRgb;
		(sRgb = new ColorName()).setValue(reader.getStringAttribute("val", ""));
		// Unlike the other attributes read here, a missing legacySpreadsheetColorIndex stays null
		// rather than becoming an empty string.
		sRgb.setSuffix(reader.getStringAttribute("legacySpreadsheetColorIndex", null));
		sRgb.setTransforms(readTransforms());
		return sRgb;
	}

	private ColorSpec readScrgbColor() {
		DefaultWeightFunction scRgb;
		(scRgb = new DefaultWeightFunction())
				.setRed(NumericConverter.parseLengthDefault(reader.getStringAttribute("r", ""), context));
		scRgb.setGreen(NumericConverter.parseLengthDefault(reader.getStringAttribute("g", ""), context));
		scRgb.setBlue(NumericConverter.parseLengthDefault(reader.getStringAttribute("b", ""), context));
		scRgb.setTransforms(readTransforms());
		return scRgb;
	}

	private ColorSpec readSchemeColor() {
		String val;
		// phClr becomes a PlaceholderColor that carries only transforms and no color index. Every
		// other val is mapped through SchemeNames.lookup into a ThemeColorValue.
		if ("phClr".equals(val = reader.getStringAttribute("val", ""))) {
			PlaceholderColor value;
			(value = new PlaceholderColor()).setTransforms(readTransforms());
			return value;
		}
		ThemeColorValue theme;
		(theme = new ThemeColorValue()).setColorIndex(SchemeNames.lookup(val));
		theme.setTransforms(readTransforms());
		return theme;
	}

	private ColorSpec readPresetColor() {
		TextValue preset;
		(preset = new TextValue()).setValue(reader.getStringAttribute("val", ""));
		preset.setTransforms(readTransforms());
		return preset;
	}

	private ColorSpec readHslColor() {
		HslColor hsl;
		(hsl = new HslColor()).setHue(new Angle(reader.getIntAttributeValue("hue", 0)));
		hsl.setLuminance(NumericConverter.parseLengthDefault(reader.getStringAttribute("lum", ""), context));
		hsl.setSaturation(NumericConverter.parseLengthDefault(reader.getStringAttribute("sat", ""), context));
		hsl.setTransforms(readTransforms());
		return hsl;
	}

	/**
	 * Set once in the constructor and shared by the private helpers for the life of this instance.
	 */
	private OoxmlAttributeReader reader;
	private ComplianceSettings context;
	// Element names; the switch cases refer to their positions in this table.
	private static final KeywordTable NAME_TABLE = new KeywordTable("hslClr", "prstClr", "schemeClr", "scrgbClr",
			"srgbClr", "sysClr", "alpha", "alphaMod", "alphaOff", "blue", "blueMod", "blueOff", "comp", "gamma", "gray",
			"green", "greenMod", "greenOff", "hue", "hueMod", "hueOff", "inv", "invGamma", "lum", "lumMod", "lumOff",
			"red", "redMod", "redOff", "sat", "satMod", "satOff", "shade", "tint");
}
