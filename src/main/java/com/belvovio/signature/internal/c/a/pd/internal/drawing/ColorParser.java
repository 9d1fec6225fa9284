/*
 * Builds color definition objects from XML color elements read through an XmlElementReader.
 * parseColor scans the children of the current element and keeps the last color it recognizes.
 * parseColorChoice picks one builder per color kind by element name, and each builder reads its
 * attributes and then calls parseModifiers to collect the nested modifier elements in document
 * order. The reader is held in a field that every private method uses, so each public method
 * stores it before doing anything else. Element names become case numbers through the single
 * colorNames table, and the switch labels depend on its order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.colors.AbsoluteColor;
import com.belvovio.signature.internal.c.a.pd.internal.colors.ColorDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.colors.HslColor;
import com.belvovio.signature.internal.c.a.pd.internal.colors.PlaceholderColor;
import com.belvovio.signature.internal.c.a.pd.internal.colors.PresetColor;
import com.belvovio.signature.internal.c.a.pd.internal.colors.SchemeColor;
import com.belvovio.signature.internal.c.a.pd.internal.colors.ScrgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.colors.SrgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.colors.SystemColor;
import com.belvovio.signature.internal.c.a.pd.internal.io.XmlElementReader;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.Alpha;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.AlphaModulation;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.AlphaOffset;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.Blue;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.BlueModulation;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.BlueOffset;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.ColorModifier;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.Complement;
import com.belvovio.signature.internal.c.a.pd.internal.coloreffects.DarkenColor;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.Gamma;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.Gray;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.Green;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.GreenModulation;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.GreenOffset;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.HueModulation;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.HueOffset;
import com.belvovio.signature.internal.c.a.pd.internal.coloreffects.HueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.Inverse;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.InverseGamma;
import com.belvovio.signature.internal.c.a.pd.internal.coloreffects.LightenColor;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.Luminance;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.LuminanceModulation;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.LuminanceOffset;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.Red;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.RedModulation;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.RedOffset;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.Saturation;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.SaturationModulation;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.SaturationOffset;
import com.belvovio.signature.internal.c.a.pd.internal.modifiers.ValueColorModifier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.scheme.SchemeColorKind;
import com.belvovio.signature.internal.c.a.pd.internal.values.Angle;
import com.belvovio.signature.internal.c.a.pd.internal.units.NumericValue;
import com.belvovio.signature.internal.c.a.pd.internal.units.Percentage;
import com.belvovio.signature.internal.c.a.pd.internal.util.StringSwitchMap;

public class ColorParser implements IColorParser {

    /**
     * Set by each public entry point; the private builders read attributes from whatever element
     * this reader is currently on.
     */
    private XmlElementReader reader;

    public ColorDefinition parseColor(XmlElementReader reader) {
        this.reader = reader;
        ColorDefinition result = null;

        // The parent's name is captured before moving, since getLocalName reports the child once
        // the reader advances; moveToNextChild stops at the end of this named element.
        String endName = reader.getLocalName();
        while (reader.moveToNextChild(endName)) {
            // Only the six color kinds are handled here; modifier names and unknown elements fall
            // to the default and are skipped.
            switch (colorNames.of(reader.getLocalName())) {
                case 0: /*hslClr*/
                case 1: /*prstClr*/
                case 2: /*schemeClr*/
                case 3: /*scrgbClr*/
                case 4: /*srgbClr*/
                case 5: /*sysClr*/
                    ColorDefinition color = parseColorChoice(reader);
                    // A later recognized color replaces an earlier one, so with several color
                    // children the last wins; with none the method returns null.
                    if (color != null)
                        result = color;
                    break;
                default:
                    reader.skip();
                    break;
            }
        }
        return result;
    }

    /**
     * Expects the reader to sit on a color element. For any other name, including the modifier
     * names, it returns null without moving the reader.
     */
    public ColorDefinition parseColorChoice(XmlElementReader reader) {
        this.reader = reader;
        switch (colorNames.of(reader.getLocalName())) {
            case 0: /*hslClr*/
                return parseHsl();
            case 1: /*prstClr*/
                return parsePreset();
            case 2: /*schemeClr*/
                return parseScheme();
            case 3: /*scrgbClr*/
                return parseScrgb();
            case 4: /*srgbClr*/
                return parseSrgb();
            case 5: /*sysClr*/
                return parseSys();
            default:
                return null;
        }
    }

    private AbsoluteColor parseSys() {
        SystemColor color = new SystemColor();
        // Missing val and lastClr attributes become the empty string rather than null.
        color.setName(reader.getAttribute("val", StringExtensions.EMPTY));
        color.setLastColor(reader.getAttribute("lastClr", StringExtensions.EMPTY));

        color.setModifiers(parseModifiers());
        return color;
    }

    /**
     * Reads every child of the current color element, so it must be called while the reader is
     * still on that element and after its attributes are read. Modifiers are appended in document
     * order and duplicates are kept; a color with no modifier children gets an empty list, never
     * null.
     */
    private GenericList<ColorModifier> parseModifiers() {
        GenericList<ColorModifier> modifiers = new GenericList<ColorModifier>();

        String endName = reader.getLocalName();
        while (reader.moveToNextChild(endName)) {
            // Cases 6 to 33 are the modifier names in colorNames. A color name met here, such as a
            // nested srgbClr, falls to the default and is skipped.
            switch (colorNames.of(reader.getLocalName())) {
                case 6: /*alpha*/
                    modifiers.addItem(applyValue(new Alpha()));
                    break;
                case 7: /*alphaMod*/
                    modifiers.addItem(applyValue(new AlphaModulation()));
                    break;
                case 8: /*alphaOff*/
                    modifiers.addItem(applyValue(new AlphaOffset()));
                    break;
                case 9: /*blue*/
                    modifiers.addItem(applyValue(new Blue()));
                    break;
                case 10: /*blueMod*/
                    modifiers.addItem(applyValue(new BlueModulation()));
                    break;
                case 11: /*blueOff*/
                    modifiers.addItem(applyValue(new BlueOffset()));
                    break;
                case 12: /*comp*/
                    // comp, gamma, gray, inv and invGamma carry no value, so no attribute is read
                    // for them.
                    modifiers.addItem(new Complement());
                    break;
                case 13: /*gamma*/
                    modifiers.addItem(new Gamma());
                    break;
                case 14: /*gray*/
                    modifiers.addItem(new Gray());
                    break;
                case 15: /*green*/
                    modifiers.addItem(applyValue(new Green()));
                    break;
                case 16: /*greenMod*/
                    modifiers.addItem(applyValue(new GreenModulation()));
                    break;
                case 17: /*greenOff*/
                    modifiers.addItem(applyValue(new GreenOffset()));
                    break;
                case 18: /*hue*/
                    // hue and hueOff take an angle instead of a numeric value, so they go through
                    // their own helpers rather than applyValue.
                    addHue(modifiers);
                    break;
                case 19: /*hueMod*/
                    modifiers.addItem(applyValue(new HueModulation()));
                    break;
                case 20: /*hueOff*/
                    addHueOffset(modifiers);
                    break;
                case 21: /*inv*/
                    modifiers.addItem(new Inverse());
                    break;
                case 22: /*invGamma*/
                    modifiers.addItem(new InverseGamma());
                    break;
                case 23: /*lum*/
                    modifiers.addItem(applyValue(new Luminance()));
                    break;
                case 24: /*lumMod*/
                    modifiers.addItem(applyValue(new LuminanceModulation()));
                    break;
                case 25: /*lumOff*/
                    modifiers.addItem(applyValue(new LuminanceOffset()));
                    break;
                case 26: /*red*/
                    modifiers.addItem(applyValue(new Red()));
                    break;
                case 27: /*redMod*/
                    modifiers.addItem(applyValue(new RedModulation()));
                    break;
                case 28: /*redOff*/
                    modifiers.addItem(applyValue(new RedOffset()));
                    break;
                case 29: /*sat*/
                    modifiers.addItem(applyValue(new Saturation()));
                    break;
                case 30: /*satMod*/
                    modifiers.addItem(applyValue(new SaturationModulation()));
                    break;
                case 31: /*satOff*/
                    modifiers.addItem(applyValue(new SaturationOffset()));
                    break;
                case 32: /*shade*/
                    // shade and tint are read like the other valued modifiers, as DarkenColor and
                    // LightenColor.
                    modifiers.addItem(applyValue(new DarkenColor()));
                    break;
                case 33: /*tint*/
                    modifiers.addItem(applyValue(new LightenColor()));
                    break;
                default:
                    reader.skip();
                    break;
            }
        }
        return modifiers;

    }

    /**
     * Reads val as a double, using 0.0 when it is absent, and stores it unscaled: val="75000"
     * gives a value of 75000.0. Returns the same item so the call can be nested inside addItem.
     */
    private ValueColorModifier applyValue(ValueColorModifier item) {
        item.setValue(new NumericValue(reader.getDoubleAttribute("val", 0.0)));
        return item;
    }

    /**
     * Adds a HueOffset whose angle is the raw val attribute, 0.0 when absent; addHue below does
     * the same for a HueSetter.
     */
    private void addHueOffset(GenericList<ColorModifier> modifiers) {
        HueOffset item = new HueOffset();
        item.setAngle(new Angle(reader.getDoubleAttribute("val", 0.0)));
        modifiers.addItem(item);
    }

    private void addHue(GenericList<ColorModifier> modifiers) {
        HueSetter item = new HueSetter();
        item.setAngle(new Angle(reader.getDoubleAttribute("val", 0.0)));
        modifiers.addItem(item);
    }

    private AbsoluteColor parseSrgb() {
        SrgbColor color = new SrgbColor();
        // The hex text is stored as read, with no check of its form here; an absent val gives the
        // empty string.
        color.setHex(reader.getAttribute("val", StringExtensions.EMPTY));
        color.setModifiers(parseModifiers());
        return color;
    }

    private AbsoluteColor parseScrgb() {
        ScrgbColor color = new ScrgbColor();
        // Each component is passed as text to Percentage; a missing r, g or b attribute becomes
        // the empty string.
        color.setRed(new Percentage(reader.getAttribute("r", StringExtensions.EMPTY)));
        color.setGreen(new Percentage(reader.getAttribute("g", StringExtensions.EMPTY)));
        color.setBlue(new Percentage(reader.getAttribute("b", StringExtensions.EMPTY)));
        color.setModifiers(parseModifiers());
        return color;
    }

    private ColorDefinition parseScheme() {
        String val = reader.getAttribute("val", StringExtensions.EMPTY);

        // The value phClr yields a PlaceholderColor, which gets modifiers but no scheme kind.
        if ("phClr".equals(val)) {
            PlaceholderColor color = new PlaceholderColor();
            color.setModifiers(parseModifiers());
            return color;
        }

        SchemeColor schemeColor = new SchemeColor();
        // Any other value, including the empty string from a missing attribute, is handed to
        // SchemeColorKind.fromName.
        schemeColor.setSchemeColor(SchemeColorKind.fromName(val));
        schemeColor.setModifiers(parseModifiers());
        return schemeColor;
    }

    private AbsoluteColor parsePreset() {
        PresetColor color = new PresetColor();
        color.setPresetName(reader.getAttribute("val", StringExtensions.EMPTY));
        color.setModifiers(parseModifiers());
        return color;
    }

    private AbsoluteColor parseHsl() {
        HslColor color = new HslColor();
        // hue is read as an integer with default 0, while lum and sat are kept as text for
        // Percentage.
        color.setHue(new Angle(reader.getIntAttribute("hue", 0)));
        color.setLuminance(new Percentage(reader.getAttribute("lum", StringExtensions.EMPTY)));
        color.setSaturation(new Percentage(reader.getAttribute("sat", StringExtensions.EMPTY)));
        color.setModifiers(parseModifiers());
        return color;
    }

    /**
     * A name's position here is its case number in both switches. The six names hslClr to sysClr
     * are 0 to 5, and the modifiers follow from alpha at 6 to tint at 33, so hue is 18. Inserting
     * or reordering a name shifts every later number out of step with the case labels.
     */
    private static final StringSwitchMap colorNames = new StringSwitchMap("hslClr",
            "prstClr",
            "schemeClr",
            "scrgbClr",
            "srgbClr",
            "sysClr",
            "alpha",
            "alphaMod",
            "alphaOff",
            "blue",
            "blueMod",
            "blueOff",
            "comp",
            "gamma",
            "gray",
            "green",
            "greenMod",
            "greenOff",
            "hue",
            "hueMod",
            "hueOff",
            "inv",
            "invGamma",
            "lum",
            "lumMod",
            "lumOff",
            "red",
            "redMod",
            "redOff",
            "sat",
            "satMod",
            "satOff",
            "shade",
            "tint"
    );
}
