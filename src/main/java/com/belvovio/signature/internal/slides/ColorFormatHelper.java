/*
 * Converts colors in both directions between the markup color elements and a color format. On
 * reading, applyColorData and applyColorElement take one of six element kinds, set the format's
 * base color from it, then pass its child transforms to applyColorTransforms, which rebuilds the
 * format's transform list. On writing, applyColorSupplier, applyColorDefault or applyColorByName
 * picks or creates an element named after the format's color type. writeColorTransforms then
 * stores the base color in that element and appends one child per transform. Both directions use
 * TRANSFORM_NAMES, where a name's position in the list is its transform type code.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;
import com.belvovio.signature.internal.slides.internal.cssparse.ScRgbConverter;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorModifiers;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Duration2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HslColor3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PercentValue4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetColor;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SchemeColor;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SrgbColor;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SrgbColor2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Various conversion routines for ColorFormat class.
 */
class ColorFormatHelper {

    /**
     * Names of the color transformation elements corresponding to the color transform type values.
     */
    private static final NameTable TRANSFORM_NAMES = new NameTable(new String[]{
            "tint", "shade", "comp", "inv", "gray", "alpha", "alphaOff", "alphaMod",
           "hue", "hueOff", "hueMod", "sat", "satOff", "satMod", "lum", "lumOff",
           "lumMod", "red", "redOff", "redMod", "green", "greenOff", "greenMod",
           "blue", "blueOff", "blueMod", "gamma", "invGamma"
    });


    /**
     * Names of the color choice elements.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr", "prstClr");


    /**
     * Applies the color element of the given color choice to the format.
     */
    public static void applyColorData(IColorFormat format, ColorChoice5 data) {
        // A missing choice leaves the format untouched.
        if (data == null) {
            return;
        }

        applyColorElement(format, data.getColor());
    }

    public static void applyColorElement(IColorFormat format, NamedValue data) {
        if (data == null) {
            return;
        }

        List transforms = null;
        float r, g, b;

        // The cast requires a ColorFormat; its owner holder receives the RGB copy stored with a
        // system color.
        ColorFormat frmt = (ColorFormat) format;
        ColorFormatHolder holder = frmt.getOwner();

        // The case numbers are positions in ELEMENT_NAMES (0 scrgbClr, 1 srgbClr, 2 hslClr, 3
        // sysClr, 4 schemeClr, 5 prstClr), not color type codes; any other index reaches default
        // and throws.
        switch (ELEMENT_NAMES.indexOf(data.getName())) {

            case 3: // sysClr
                ColorModifiers sysClrData = (ColorModifiers) data.getElement();

                frmt.setSystemColor(sysClrData.getValue());
                // The stored RGB is unpacked one byte per channel, each masked to 0 to 255;
                // 0x336699 gives 51, 102 and 153.
                int lastColor = (int) sysClrData.getLastColor();
                holder.setColor(ColorValue.fromRgb((byte) (lastColor >> 16) & 0xFF, (byte) (lastColor >> 8 & 0xFF) & 0xFF, (byte) (lastColor & 0xFF) & 0xFF).copy());

                transforms = sysClrData.getTransforms();
                break;

            case 5: // prstClr
                PresetColor prstClrData = (PresetColor) data.getElement();

                frmt.setPresetColor(prstClrData.getValue());

                transforms = prstClrData.getTransforms();
                break;

            case 1: // srgbClr
                SrgbColor rgbData = (SrgbColor) data.getElement();
                long argb = rgbData.getValue();

                // Only the low 24 bits are used and the alpha byte is dropped, so 0xFF102030 gives
                // 16, 32 and 48; the last argument 0 matches the color type that getElementName
                // maps to srgbClr.
                frmt.setRgbaTransform((byte) (argb >> 16 & 0xFF) & 0xFF, (byte) (argb >> 8 & 0xFF) & 0xFF, (byte) (argb & 0xFF) & 0xFF, 0);

                transforms = rgbData.getTransforms();
                break;

            case 4: // schemeClr
                SchemeColor schemeClrData = (SchemeColor) data.getElement();

                frmt.setSchemeColor(schemeClrData.getSchemeValue());

                transforms = schemeClrData.getTransforms();
                break;

            case 2: // hslClr
                HslColor3 hslData = (HslColor3) data.getElement();

                // Hue is wrapped into 0 to 360: 370 becomes 10, and -30 stays -30 after % and is
                // then raised to 330.
                float h = hslData.getHue() % 360f;

                if (h < 0) {
                    h += 360;
                }

                // Saturation and luminance arrive as percentages and are scaled to fractions, 50
                // giving 0.5; the final argument 2 is the color type for hslClr.
                float s = hslData.getSat() / 100f;
                float l = hslData.getLum() / 100f;

                frmt.setRgbaTransform(h, s, l, 2);

                transforms = hslData.getTransforms();
                break;

            case 0: // scrgbClr
                SrgbColor2 scRgbData = (SrgbColor2) data.getElement();

                // Channels are percentages scaled to fractions and passed as one-element arrays so
                // ScRgbConverter can write the converted values back in place; the final argument
                // 1 is the color type for scrgbClr.
                r = scRgbData.getRed() / 100f;
                g = scRgbData.getGreen() / 100f;
                b = scRgbData.getBlue() / 100f;

                float[] rf = new float[] { r };
                float[] gf = new float[] { g };
                float[] bf = new float[] { b };

                ScRgbConverter.fromScRgb(rf, gf, bf);

                r = rf[0]; g = gf[0]; b = bf[0];

                frmt.setRgbaTransform(r, g, b, 1);

                transforms = scRgbData.getModifiers();
                break;

            default:
                throw new Exception(StringHelper.concat(new String[]{ "Unknown element \"", data.getName(), "\"" }));
        }

        // Transforms are applied only after the base color is set, and every branch that does not
        // throw has assigned transforms.
        applyColorTransforms(frmt, transforms);
    }

    public static void applyColorTransforms(IColorFormat format, IGenericEnumerable<NamedValue> transforms) {
        // Clearing first makes the transforms replace earlier ones rather than add to them; if an
        // element below throws, the list keeps only the transforms added before it.
        format.getColorTransform().clear();

        Iterator iterator = transforms.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue data = (NamedValue) iterator.next();
                // The position in TRANSFORM_NAMES becomes the transform type stored in the format.
                int transformType = TRANSFORM_NAMES.indexOf(data.getName());

                float param;
                // Parameterless transforms store 0, hue and hueOff take the minutes of a Duration2
                // element, and every other type takes a percentage scaled to a fraction, so 25
                // becomes 0.25; an element of the wrong kind throws.
                switch (transformType) {
                    case 2: // comp
                    case 3: // inv
                    case 4: // gray
                    case 26: // gamma
                    case 27: // invGamma
                        param = 0;
                        break;

                    case 8: // hue
                    case 9: // hueOff
                        if (TypeHelper.canCast(data.getElement(), Duration2.class)) {
                            param = TypeHelper.castTo(data.getElement(), Duration2.class).getMinutes();
                        } else {
                            throw new Exception();
                        }
                        break;

                    default:
                        if (TypeHelper.canCast(data.getElement(), PercentValue4.class)) {
                            param = TypeHelper.castTo(data.getElement(), PercentValue4.class).getValue() / 100f;
                        } else {
                            throw new Exception();
                        }
                        break;
                }

                format.getColorTransform().add(transformType, param);
            }
        } finally {
            // The iterator is disposed even when a transform throws.
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    public static void applyColorSupplier(IColorFormat format, ValueProvider<ColorChoice5> data) {
        if (format == null) {
            return;
        }

        // A color type of -1 means there is no color to write; returning here also keeps the
        // supplier from being invoked.
        if (format.getColorType() == -1) {
            return;
        }

        applyColorDefault(format, data.invoke());
    }

    public static void applyColorDefault(IColorFormat format, ColorChoice5 data) {
        if ((format == null) || (format.getColorType() == -1)) {
            return;
        }

        NamedValue element;

        // Without a color element, one is created under the name that matches the format's color
        // type; an existing element is reused as it is.
        if (data.getColor() == null) {
            String elementName = getElementName(format.getColorType());
            element = data.createColor(elementName);
        } else {
            element = data.getColor();
        }

        writeColorTransforms(format, element.getElement());
    }

    /**
     * Unlike applyColorDefault, this always asks the factory for a new element named after the
     * color type.
     */
    public static void applyColorByName(IColorFormat format, NamedValue.NamedValueFactory data) {
        if ((format == null) || (format.getColorType() == -1)) {
            return;
        }

        String elementName = getElementName(format.getColorType());
        NamedValue element = data.create(elementName);
        writeColorTransforms(format, element.getElement());
    }

    /**
     * Maps a color type code to its element name: 1 scrgbClr, 2 hslClr, 3 schemeClr, 4 sysClr, 5
     * prstClr, anything else srgbClr. These codes differ from the ELEMENT_NAMES positions, so type
     * 3 gives schemeClr, which sits at position 4 there.
     */
    private static String getElementName(int type) {
        String elementName;

        switch (type) {

            case 1:
                elementName = "scrgbClr";
                break;

            case 2:
                elementName = "hslClr";
                break;

            case 3:
                elementName = "schemeClr";
                break;

            case 4:
                elementName = "sysClr";
                break;

            case 5:
                elementName = "prstClr";
                break;

            default:
                elementName = "srgbClr";
                break;
        }

        return elementName;
    }

    /**
     * Writes the format's base color into the element, then appends one child per color transform,
     * mirroring applyColorElement and applyColorTransforms. The element must be of the class that
     * matches the format's color type, since each branch casts to it. Every branch, default
     * included, sets colorTransform to a factory whose create adds a transform child to that
     * element, so the loop below never sees null.
     */
    public static void writeColorTransforms(IColorFormat format, ElementBase data) {
        NamedValue.NamedValueFactory colorTransform = null;

        switch (format.getColorType()) {

            case 1: {
                final SrgbColor2 scRgbData = (SrgbColor2) data;

                colorTransform = new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        // The id joins the element's identity hash with a fixed text, so factories
                        // over the same element give equal ids.
                        return System.identityHashCode(scRgbData)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ScRgbColorElementData.AddColorTransform(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return scRgbData.addModifier(name);
                    }
                };

                // This reverses the read path: channels go through ScRgbConverter in one-element
                // arrays and are then stored as percentages, so a converted 0.25 becomes 25.
                float r = format.getFloatR();
                float g = format.getFloatG();
                float b = format.getFloatB();

                float[] rf = new float[] { r };
                float[] gf = new float[] { g };
                float[] bf = new float[] { b };

                ScRgbConverter.toScRgb(rf, gf, bf);

                r = rf[0]; g = gf[0]; b = bf[0];

                scRgbData.setRed(r * 100);
                scRgbData.setGreen(g * 100);
                scRgbData.setBlue(b * 100);
                break;
            }

            case 3: {
                final SchemeColor schemeClrData = (SchemeColor) data;

                colorTransform = new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(schemeClrData)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_SchemeColorElementData.AddColorTransform(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return schemeClrData.addTransform(name);
                    }
                };

                schemeClrData.setSchemeValue(format.getSchemeColor());
                break;
            }

            case 4: {
                final ColorModifiers sysClrData = (ColorModifiers) data;

                colorTransform = new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(sysClrData)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_SystemColorElementData.AddColorTransform(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return sysClrData.addTransform(name);
                    }
                };

                sysClrData.setValue(format.getSystemColor());

                // The RGB kept with a system color is read from the owner holder, so the format
                // must be a ColorFormat. It is packed as red<<16 + green<<8 + blue, each channel
                // masked to 0 to 255, with no alpha byte; 51, 102, 153 gives 0x336699, that is
                // 3368601.
                ColorValue colorValue = ((ColorFormat) format).getOwner().getColor().copy();

                sysClrData.setLastColor((((colorValue.getR() & 0xFF) << 16 & 0xFFFFFFFFL)
                        + ((colorValue.getG() & 0xFF) << 8 & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                        + (colorValue.getB() & 0xFF) & 0xFFFFFFFFL);
                break;
            }

            case 5: {
                final PresetColor prstClrData = (PresetColor) data;

                colorTransform = new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(prstClrData)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_PresetColorElementData.AddColorTransform(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return prstClrData.addTransform(name);
                    }
                };

                prstClrData.setValue(format.getPresetColor());
                break;
            }

            // Java matches cases regardless of their order, so this default still reaches only
            // types other than 1 to 5 and writes an srgbClr element.
            default: {
                final SrgbColor rgbClrData = (SrgbColor) data;

                colorTransform = new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(rgbClrData)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_SRgbColorElementData.AddColorTransform(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return rgbClrData.addTransform(name);
                    }
                };

                // Packed the same way as the system color value, without alpha; 16, 32, 48 gives
                // 0x102030.
                rgbClrData.setValue((((format.getR() & 0xFF) << 16 & 0xFFFFFFFFL)
                        + ((format.getG() & 0xFF) << 8 & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                        + (format.getB() & 0xFF) & 0xFFFFFFFFL);
                break;
            }

            case 2: {
                final HslColor3 hslData = (HslColor3) data;

                colorTransform = new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(hslData)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_HslColorElementData.AddColorTransform(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return hslData.addTransform(name);
                    }
                };

                // Hue is wrapped into 0 to 360 as on reading, and saturation and luminance go back
                // to percentages, 0.5 becoming 50.
                float h = format.getHue() % 360f;

                if (h < 0) {
                    h += 360;
                }

                hslData.setHue(h);

                hslData.setSat(format.getSaturation() * 100);
                hslData.setLum(format.getLuminance() * 100);
                break;
            }
        }

        // The transforms are written after the base color, in list order, each as a new child
        // created through the factory chosen above.
        Iterator iterator = format.getColorTransform().iterator();
        try {
            while (iterator.hasNext()) {
                IColorOperation transform = (IColorOperation) iterator.next();
                // nameAt turns the stored type back into its element name, so the kind of child
                // created follows the transform type.
                NamedValue transformData = colorTransform.create(TRANSFORM_NAMES.nameAt(transform.getOperationType()));

                // Parameters mirror applyColorTransforms: none for comp, inv, gray, gamma and
                // invGamma, minutes for hue and hueOff, and percentages for the rest, 0.25
                // becoming 25; the casts rely on create returning the element kind that matches
                // the name.
                switch (transform.getOperationType()) {

                    case 2: // comp
                    case 3: // inv
                    case 4: // gray
                    case 26: // gamma
                    case 27: // invGamma
                        break;

                    case 8: // hue
                    case 9: // hueOff
                        ((Duration2) transformData.getElement()).setMinutes(transform.getParameter());
                        break;

                    default:
                        ((PercentValue4) transformData.getElement()).setValue(transform.getParameter() * 100);
                        break;
                }
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

}
