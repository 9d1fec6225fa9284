/*
 * Converts between fill and effect model objects (ColorSource, GradientFill, WavePattern) and
 * trees of keyed descriptor records rooted in ObjectItem. The add methods build new records and
 * append them to a caller's list. The read methods walk an existing ObjectItem's children, look up
 * each child's ASCII key in KEY_TABLE, and copy the value into the model. The write methods walk
 * the same kind of tree and overwrite the existing records in place. The only shared state is the
 * static KEY_TABLE, and every switch's case labels depend on its order. Helpers convert colors
 * between grayscale, RGB or CMYK descriptors and Color, map gradient type numbers to keys, and map
 * blend keys to long codes and back.
 */
package com.belvovio.signature.internal.fill;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.shared.graphics.drawing.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.shared.graphics.drawing.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.GradientColorStop;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.GradientEffect;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.LayerOperations;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowOffset;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowSettings;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.StringRecord;
import com.belvovio.signature.internal.shared.graphics.drawing.internal.array.Convert;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shared.graphics.drawing.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.shared.graphics.drawing.system.collections.Generic.List;

/**
 * Holds only static members; the private constructor below stops it from being instantiated.
 */
public final class PsdDescriptors
{
    private static final double NORMAL_QUARTILE = 0.67435D;

    /**
     * The color channel keys are four characters padded with spaces, and they are matched exactly
     * as dictionary keys in toColor, so the padding is part of the key.
     */
    private static final String RED_KEY = "Rd  ";
    private static final String GREEN_KEY = "Grn ";
    private static final String BLUE_KEY = "Bl  ";

    private static final String MAGENTA_KEY = "Mgnt";
    private static final String YELLOW_KEY = "Ylw ";
    private static final String CYAN_KEY = "Cyn ";
    private static final String BLACK_KEY = "Blck";

    /**
     * An entry's position in this table is the number used as a case label in every read and write
     * switch below. For example, "Ofst" is 7, "Scl " is 8 and "phase" is 12, so inserting or
     * reordering an entry shifts every label after it.
     */
    public static final StringIndexMap KEY_TABLE =
        new StringIndexMap(
            "Clr ", // solid color
            "Grad", // gradient color details
            "Angl",
            "Type",
            "Rvrs",
            "Dthr",
            "Algn",
            "Ofst",
            "Scl ",
            "PntT",
            "Ptrn",
            "Lnkd",
            "phase",
            "Nm  ",
            "Idnt"
        );

    private PsdDescriptors()
    {
    }

    /**
     * Appends one RGB color record built from the source's current color.
     */
    public static void addSolidColor(ColorSource source, List<ImageResourceBlock> items)
    {
        List<ImageResourceBlock> data = new List<ImageResourceBlock>();

        // Each channel is a signed byte, and createRgbDescriptor widens it to 0..255 before
        // storing it.
        data.addItem(createRgbDescriptor(source.getColor().getR(), source.getColor().getG(), source.getColor().getB()));
        items.addRange(data);
    }

    /**
     * Appends, in order, a color record, a gradient record, and then the angle, type, reversed,
     * dither and align records.
     */
    public static void addGradientItems(GradientFill fill, List<ImageResourceBlock> items)
    {
        List<ImageResourceBlock> data = new List<ImageResourceBlock>();

        data.addItem(createRgbDescriptor(fill.getColor().getR(), fill.getColor().getG(), fill.getColor().getB()));
        // The gradient record is built from the fill's label, layers and stops, with the key
        // "CstS" and the number 4096 passed as given.
        data.addItem(
            GradientEffect.createDescriptor(
                fill.getLabel(), "CstS", 4096D, fill.getLayers(), fill.getStops()));

        NumberRecord angle = new NumberRecord(new ClassId("Angl"));

        // The angle is always written as 45 and does not come from the fill.
        angle.setValue(45D);
        data.addItem(angle); // angle

        // The type enum value comes from fill.getOffsetY() through createTypeKey, so a value
        // outside 0..5 gets the default key.
        data.addItem(
            new EnumItem(new ClassId("Type"), new ClassId("GrdT"), createTypeKey(fill.getOffsetY()))); // type

        BooleanItem reversed = new BooleanItem(new ClassId("Rvrs"));

        // Reversed and dither are always written as true and align as false, whatever the fill
        // holds.
        reversed.setValue(true);
        data.addItem(reversed); // reversed

        BooleanItem dither = new BooleanItem(new ClassId("Dthr"));

        dither.setValue(true);
        data.addItem(dither); // dither

        BooleanItem align = new BooleanItem(new ClassId("Algn"));

        align.setValue(false);
        data.addItem(align); // align

        items.addRange(data);
    }

    /**
     * Delegates the whole record list to WavePattern.buildDescriptors, packing the effect's X and
     * Y offsets into a float PointF.
     */
    public static void addEffectItems(WavePattern effect, List<ImageResourceBlock> items)
    {
        items.addRange(
            WavePattern.buildDescriptors(effect.getSourceName(), effect.getColor(), effect.getDisplayName(),
                effect.getAltName(), effect.getScale(), effect.isEnabled(),
                new PointF(Convert.toFloat(effect.getOffsetX()), Convert.toFloat(effect.getOffsetY()))));
    }

    /**
     * Only the child at index 0 ("Clr ") is used. If several children carry that key, the last one
     * wins. The cast to ObjectItem throws ClassCastException when fill is a different record type.
     */
    public static void readSolidColor(ColorSource source, ImageResourceBlock fill)
    {
        for (ImageResourceBlock item : ((ObjectItem) fill).getItems())
        {
            String key = item.getKey().toAsciiString();

            if (KEY_TABLE.indexOf(key) == 0)
            {
                source.setColor(toColor((ObjectItem) item));
            }
        }
    }

    /**
     * Each child is dispatched by its KEY_TABLE index and cast to the record type expected for
     * that key, so a child of the wrong type throws ClassCastException. Children at any other
     * index are skipped.
     */
    public static void readGradient(GradientFill gradient, ImageResourceBlock fill)
    {
        for (ImageResourceBlock item : ((ObjectItem) fill).getItems())
        {
            String key = item.getKey().toAsciiString();

            switch (KEY_TABLE.indexOf(key))
            {
                case 0:
                    gradient.setColor(toColor((ObjectItem) item));

                    break;
                case 1:
                    // The gradient record is parsed once, and its color stops, opacity stops and
                    // name are copied into the gradient as arrays.
                    GradientEffect effect = GradientEffect.fromResource((ObjectItem) item);

                    gradient.setStops(effect.getColorStops().toArray(new GradientColorStop[0]));
                    gradient.setLayers(effect.getOpacityStops().toArray(new ShadowSettings[0]));
                    gradient.setLabel(effect.getName());

                    break;
                case 2:
                    // The value of the "Angl" record is stored through setOpacity.
                    gradient.setOpacity(((NumberRecord) item).getValue());

                    break;
                case 3:
                    // The "Type" enum is decoded by LayerOperations.readLayerMode and stored
                    // through setOffsetY. The write side turns the same number back into a key
                    // with createTypeKey.
                    gradient.setOffsetY(LayerOperations.readLayerMode((EnumItem) item));

                    break;
                case 4:
                    gradient.setReversed(((BooleanItem) item).getValue());

                    break;
                case 5:
                    gradient.setSmooth(((BooleanItem) item).getValue());

                    break;
                case 6:
                    // The "Algn" flag is stored through setVisible.
                    gradient.setVisible(((BooleanItem) item).getValue());

                    break;
                case 7:
                    // The "Ofst" object is loaded as a ShadowOffset, and its X and Y go to the
                    // gradient's angle and scale.
                    ShadowOffset offset = ShadowOffset.load((ObjectItem) item);

                    gradient.setAngle(offset.getOffsetX());
                    gradient.setScale(offset.getOffsetY());

                    break;
                case 8:
                    // The double in the "Scl " record is converted to an int with TypeHelper.toInt
                    // before it is stored as offsetX.
                    gradient.setOffsetX(TypeHelper.toInt(((NumberRecord) item).getValue()));

                    break;
                default:
                    // ignore
                    break;
            }
        }
    }

    /**
     * Hands each direct child of the effects object to readEffect in document order, so a later
     * record with the same key overwrites an earlier one.
     */
    public static void readEffects(WavePattern wave, ImageResourceBlock effects)
    {
        for (ImageResourceBlock item : ((ObjectItem) effects).getItems())
        {
            readEffect(wave, item);
        }
    }

    /**
     * Reads a single record into the wave pattern, chosen by its KEY_TABLE index. Keys handled
     * only by the gradient reader, such as "Grad" or "Type", fall to the default branch here.
     */
    public static void readEffect(WavePattern wave, ImageResourceBlock item)
    {
        String key = item.getKey().toAsciiString();

        switch (KEY_TABLE.indexOf(key))
        {
            case 0:
                wave.setColor(toColor((ObjectItem) item));

                break;
            // The "Algn" flag is stored as the wave's reversed flag.
            case 6:
                wave.setReversed(((BooleanItem) item).getValue());

                break;
            case 7:
            // Both "Ofst" and "phase" are loaded as ShadowOffset and replace the wave's phase
            // data, so whichever appears last wins.
            case 12:
                wave.setPhaseData(ShadowOffset.load((ObjectItem) item));

                break;
            case 8:
                wave.setScale(((NumberRecord) item).getValue());

                break;
            case 9:
                // The "PntT" enum's name is kept as the wave's source name, and
                // writeEffectProperties writes it back from that string.
                wave.setSourceName(((EnumItem) item).getEnumName().toAsciiString());

                break;
            case 10:
                // The "Ptrn" child is itself an object; its name and identifier records are read
                // by readEffectColors.
                readEffectColors(wave, (ObjectItem) item);

                break;
            case 11:
                wave.setEnabled(((BooleanItem) item).getValue());

                break;
            default:
                // ignore
                break;
        }
    }

    /**
     * Reads the "Nm  " and "Idnt" text records that createPatternDescriptor produces, storing them
     * as the display name and alternate name. Other children are skipped.
     */
    public static void readEffectColors(WavePattern wave, ObjectItem colors)
    {
        for (ImageResourceBlock item : colors.getItems())
        {
            String key = item.getKey().toAsciiString();

            switch (KEY_TABLE.indexOf(key))
            {
                case 13:
                    wave.setDisplayName(((StringRecord) item).getText());

                    break;
                case 14:
                    wave.setAltName(((StringRecord) item).getText());

                    break;
                default:
                    // ignore
                    break;
            }
        }
    }

    /**
     * Updates an existing gradient tree in place rather than building a new one, so it relies on
     * the records already being present. A key missing from the tree is simply not written.
     */
    public static void writeGradientProperties(GradientFill gradient, ObjectItem fill)
    {
        for (ImageResourceBlock item : fill.getItems())
        {
            switch (KEY_TABLE.indexOf(item.getKey().toAsciiString()))
            {
                case 0:
                    // The first three children of the color object must be DoubleItems in red,
                    // green, blue order, which is the layout createRgbDescriptor produces. The
                    // mask turns each signed byte into 0..255, for example (byte) -56 becomes 200.
                    ObjectItem color = (ObjectItem) item;
                    Color rgb = gradient.getColor();

                    ((DoubleItem) color.getItems()[0]).setValue(rgb.getR() & 0xFF);
                    ((DoubleItem) color.getItems()[1]).setValue(rgb.getG() & 0xFF);
                    ((DoubleItem) color.getItems()[2]).setValue(rgb.getB() & 0xFF);

                    break;
                case 1:
                case 7:
                    // For "Grad" and "Ofst" nothing is written into the record; the record itself
                    // is handed to the gradient through setDetails.
                    gradient.setDetails((ObjectItem) item);

                    break;
                case 2:
                    ((NumberRecord) item).setValue(gradient.getOpacity());

                    break;
                // The stored type number is turned back into an enum key, the reverse of the
                // readLayerMode call on the read side.
                case 3:
                    ((EnumItem) item).setEnumName(createTypeKey(gradient.getOffsetY()));

                    break;
                case 4:
                    ((BooleanItem) item).setValue(gradient.isReversed());

                    break;
                case 5:
                    ((BooleanItem) item).setValue(gradient.isSmooth());

                    break;
                case 6:
                    ((BooleanItem) item).setValue(gradient.isVisible());

                    break;
                // offsetX is an int and is widened to double for the "Scl " record.
                case 8:
                    ((NumberRecord) item).setValue((double) gradient.getOffsetX());

                    break;
                default:
                    // ignore
                    break;
            }
        }
    }

    /**
     * Updates an existing wave pattern tree in place with the same key dispatch as readEffect.
     * Unknown keys are left untouched.
     */
    public static void writeEffectProperties(WavePattern wave, ObjectItem effects)
    {
        for (ImageResourceBlock item : effects.getItems())
        {
            String key = item.getKey().toAsciiString();

            switch (KEY_TABLE.indexOf(key))
            {
                case 0:
                    // As in the gradient writer, this assumes the color object's first three
                    // children are the red, green and blue DoubleItems.
                    ObjectItem color = (ObjectItem) item;

                    ((DoubleItem) color.getItems()[0]).setValue(wave.getColor().getR() & 0xFF);
                    ((DoubleItem) color.getItems()[1]).setValue(wave.getColor().getG() & 0xFF);
                    ((DoubleItem) color.getItems()[2]).setValue(wave.getColor().getB() & 0xFF);

                    break;
                case 7:
                case 12:
                    // For "Ofst" and "phase" the record is not touched directly. The phase data
                    // object's own apply method is called instead, once for each such record
                    // present.
                    wave.getPhaseData().apply();

                    break;
                case 8:
                    ((NumberRecord) item).setValue(wave.getScale());

                    break;
                case 9:
                    ((EnumItem) item).setEnumName(new ClassId(wave.getSourceName()));

                    break;
                case 10:
                    // The nested "Ptrn" object gets its name and identifier strings rewritten by
                    // writeStringValues.
                    writeStringValues(wave, (ObjectItem) item);

                    break;
                case 11:
                    ((BooleanItem) item).setValue(wave.isEnabled());

                    break;
                default:
                    // ignore
                    break;
            }
        }
    }

    /**
     * Builds a two-record "Ptrn" object holding a name and an identifier. The keys match indexes
     * 13 and 14 of KEY_TABLE, which readEffectColors and writeStringValues look up.
     */
    public static ObjectItem createPatternDescriptor(String patternName, String patternId)
    {
        ImageResourceBlock[] items = new ImageResourceBlock[2];

        items[0] = StringRecord.create(new ClassId("Nm  "), patternName);
        items[1] = StringRecord.create(new ClassId("Idnt"), patternId);

        return new ObjectItem(
            new ClassId("Ptrn"),
            new ClassId("Ptrn"),
            "\0",
            items);
    }

    /**
     * Maps a gradient type number 0..5 to its enum key. Any other number keeps the default key
     * from StringFormatter.EMPTY and still returns a ClassId rather than failing.
     */
    public static ClassId createTypeKey(int type)
    {
        String key = StringFormatter.EMPTY;

        switch (type)
        {
            case 0:
                key = "Lnr ";

                break;
            case 1:
                key = "Rdl ";

                break;
            case 2:
                key = "Angl";

                break;
            case 3:
                key = "Rflc";

                break;
            case 4:
                key = "Dmnd";

                break;
            case 5:
                key = "shapeburst";

                break;
            default:
                // ignore
                break;
        }

        return new ClassId(key);
    }

    /**
     * A one-child color object is treated as grayscale, whatever that child's key. A color object
     * with two or more children is keyed: it is read as RGB when all three RGB keys are present,
     * as CMYK when there are at least four children, and it throws PsdImageException otherwise. An
     * empty color object also throws.
     */
    public static Color toColor(ObjectItem item)
    {
        ImageResourceBlock[] items = item.getItems();

        if (items.length == 1)
        {
            // The stored value is a percentage, inverted to a 0..1 fraction before the curve is
            // applied. For example, 0 gives an argument of 1.0 and 100 gives 0.0. The rounded
            // result is used for all three channels.
            int gray = TypeHelper.toInt(Math.round(MathematicalFunctions.grayCurve(0D, 171.95925D, 255D, 1D - ((DoubleItem) items[0]).getValue() / 100D)));

            return Color.fromArgb(gray, gray, gray);
        }
        else
        {
            // Children are indexed by their ASCII key so that the channels can be found in any
            // order.
            Dictionary<String, ImageResourceBlock> components = new Dictionary<String, ImageResourceBlock>(items.length);

            for (ImageResourceBlock component : items)
            {
                components.addItem(component.getKey().toAsciiString(), component);
            }

            if (components.containsKey(RED_KEY) && components.containsKey(GREEN_KEY) && components.containsKey(BLUE_KEY))
            {
                return readRgbColor(components);
            }
            else
            {
                // Four or more children without the RGB keys go to the CMYK reader, which still
                // throws when any of the four CMYK keys is missing.
                if (items.length >= 4)
                {
                    return readCmykColor(components);
                }
                else
                {
                    throw new PsdImageException(
                        "Color section in the resource must contain 3 color components for RGB or 4 color components for CMYK");
                }
            }
        }
    }

    /**
     * A 1-bit-per-pixel target gets a single-value grayscale object. Every other depth gets an RGB
     * object.
     */
    public static ObjectItem createColorDescriptor(Color color, short bitsPerPixel)
    {
        if (bitsPerPixel == 1)
        {
            // The luma is a weighted sum of the unsigned channels (weights 0.2126, 0.7152 and
            // 0.0722). It is mapped through the inverse of the curve toColor uses, then inverted
            // and scaled to a percentage, so white comes out near 0 and black near 100.
            double percent =
                (1D - MathematicalFunctions.inverseGrayCurve(0D, 171.95925D, 255D,
                    0.2126D * (color.getR() & 0xFF) + 0.7152D * (color.getG() & 0xFF) + 0.0722D *
                        (color.getB() & 0xFF))) * 100D;
            // Clamps the percentage to 0..100, so 104 becomes 100 and -3 becomes 0.
            double gray = percent > 100D ? 100D : percent < 0D ? 0D : percent;

            DoubleItem number = new DoubleItem(new ClassId("Gry "));

            number.setValue(gray);

            ImageResourceBlock[] items = new ImageResourceBlock[1];

            items[0] = number;

            // The result has one child, which is the shape toColor's single-item grayscale branch
            // reads back.
            return new ObjectItem(new ClassId("Clr "), new ClassId("Grsc"), "\0", items);
        }
        else
        {
            return createRgbDescriptor(color.getR(), color.getG(), color.getB());
        }
    }

    /**
     * Builds an RGB color object whose children are red, green and blue in that order, each stored
     * as a double in 0..255. The write methods depend on that order because they index children 0,
     * 1 and 2.
     */
    public static ObjectItem createRgbDescriptor(byte r, byte g, byte b)
    {
        DoubleItem red = new DoubleItem(new ClassId(RED_KEY));

        red.setValue(r & 0xFF);

        DoubleItem green = new DoubleItem(new ClassId(GREEN_KEY));

        green.setValue(g & 0xFF);

        DoubleItem blue = new DoubleItem(new ClassId(BLUE_KEY));

        blue.setValue(b & 0xFF);

        ImageResourceBlock[] items = new ImageResourceBlock[3];

        items[0] = red;
        items[1] = green;
        items[2] = blue;

        return new ObjectItem(
            new ClassId("Clr "),
            new ClassId("RGBC"),
            "\0",
            items);
    }

    /**
     * Compares the enum's ASCII name against each supported key and returns its fixed code. Any
     * unmatched name, including an empty one, returns the initial default, so this method never
     * throws for an unknown key.
     */
    public static long toBlendCode(EnumItem blend)
    {
        long code = 1852797549L; // Nrml
        String key = blend.getEnumName().toAsciiString();

        if (StringFormatter.equals(key, "Dslv"))
        {
            code = 1684632435L;
        }
        else if (StringFormatter.equals(key, "Drkn"))
        {
            code = 1684107883L;
        }
        else if (StringFormatter.equals(key, "Mltp"))
        {
            code = 1836411936L;
        }
        else if (StringFormatter.equals(key, "CBrn"))
        {
            code = 1768188278L;
        }
        else if (StringFormatter.equals(key, "linearBurn"))
        {
            code = 1818391150L;
        }
        else if (StringFormatter.equals(key, "darkerColor"))
        {
            code = 1684751212L;
        }
        else if (StringFormatter.equals(key, "Lghn"))
        {
            code = 1818850405L;
        }
        else if (StringFormatter.equals(key, "Scrn"))
        {
            code = 1935897198L;
        }
        else if (StringFormatter.equals(key, "CDdg"))
        {
            code = 1684633120L;
        }
        else if (StringFormatter.equals(key, "linearDodge"))
        {
            code = 1818518631L;
        }
        else if (StringFormatter.equals(key, "lighterColor"))
        {
            code = 1818706796L;
        }
        else if (StringFormatter.equals(key, "Ovrl"))
        {
            code = 1870030194L;
        }
        else if (StringFormatter.equals(key, "SftL"))
        {
            code = 1934387572L;
        }
        else if (StringFormatter.equals(key, "HrdL"))
        {
            code = 1749838196L;
        }
        else if (StringFormatter.equals(key, "vividLight"))
        {
            code = 1984719220L;
        }
        else if (StringFormatter.equals(key, "linearLight"))
        {
            code = 1816947060L;
        }
        else if (StringFormatter.equals(key, "pinLight"))
        {
            code = 1884055924L;
        }
        else if (StringFormatter.equals(key, "hardMix"))
        {
            code = 1749903736L;
        }
        else if (StringFormatter.equals(key, "Dfrn"))
        {
            code = 1684629094L;
        }
        else if (StringFormatter.equals(key, "Xclu"))
        {
            code = 1936553316L;
        }
        else if (StringFormatter.equals(key, "blendSubtraction"))
        {
            code = 1718842722L;
        }
        else if (StringFormatter.equals(key, "blendDivide"))
        {
            code = 1717856630L;
        }
        else if (StringFormatter.equals(key, "H   "))
        {
            code = 1752524064L;
        }
        else if (StringFormatter.equals(key, "Strt"))
        {
            code = 1935766560L;
        }
        else if (StringFormatter.equals(key, "Clr "))
        {
            code = 1668246642L;
        }
        else if (StringFormatter.equals(key, "Lmns"))
        {
            code = 1819634976L;
        }

        return code;
    }

    /**
     * Maps codes back to the same keys toBlendCode uses, so those keys round-trip. It also accepts
     * one extra code for "passThrough", which toBlendCode has no branch for. Any code not listed
     * throws ArgumentOutOfRangeException.
     */
    public static String toBlendKey(long code)
    {
        if (code == 1852797549L)
        {
            return "Nrml";
        }
        else if (code == 1684107883L)
        {
            return "Drkn";
        }
        else if (code == 1818850405L)
        {
            return "Lghn";
        }
        else if (code == 1752524064L)
        {
            return "H   ";
        }
        else if (code == 1935766560L)
        {
            return "Strt";
        }
        else if (code == 1668246642L)
        {
            return "Clr ";
        }
        else if (code == 1819634976L)
        {
            return "Lmns";
        }
        else if (code == 1836411936L)
        {
            return "Mltp";
        }
        else if (code == 1935897198L)
        {
            return "Scrn";
        }
        else if (code == 1684632435L)
        {
            return "Dslv";
        }
        else if (code == 1870030194L)
        {
            return "Ovrl";
        }
        else if (code == 1749838196L)
        {
            return "HrdL";
        }
        else if (code == 1934387572L)
        {
            return "SftL";
        }
        else if (code == 1684629094L)
        {
            return "Dfrn";
        }
        else if (code == 1936553316L)
        {
            return "Xclu";
        }
        else if (code == 1684633120L)
        {
            return "CDdg";
        }
        else if (code == 1768188278L)
        {
            return "CBrn";
        }
        else if (code == 1818391150L)
        {
            return "linearBurn";
        }
        else if (code == 1818518631L)
        {
            return "linearDodge";
        }
        else if (code == 1984719220L)
        {
            return "vividLight";
        }
        else if (code == 1816947060L)
        {
            return "linearLight";
        }
        else if (code == 1884055924L)
        {
            return "pinLight";
        }
        else if (code == 1749903736L)
        {
            return "hardMix";
        }
        else if (code == 1885434739L)
        {
            return "passThrough";
        }
        else if (code == 1684751212L)
        {
            return "darkerColor";
        }
        else if (code == 1818706796L)
        {
            return "lighterColor";
        }
        else if (code == 1718842722L)
        {
            return "blendSubtraction";
        }
        else if (code == 1717856630L)
        {
            return "blendDivide";
        }
        else
        {
            throw new ArgumentOutOfRangeException("Unsupported Blend mode");
        }
    }

    /**
     * Finds each "Clr " child of a solid color fill and overwrites its first three DoubleItems
     * with the source's unsigned red, green and blue, assuming the createRgbDescriptor layout.
     */
    public static void writeColorComponents(ColorSource source, ObjectItem fill)
    {
        for (ImageResourceBlock block : fill.getItems())
        {
            if (KEY_TABLE.indexOf(block.getKey().toAsciiString()) == 0)
            {
                ImageResourceBlock[] items = ((ObjectItem) block).getItems();

                ((DoubleItem) items[0]).setValue(source.getColor().getR() & 0xFF);
                ((DoubleItem) items[1]).setValue(source.getColor().getG() & 0xFF);
                ((DoubleItem) items[2]).setValue(source.getColor().getB() & 0xFF);
            }
        }
    }

    /**
     * Rewrites the "Nm  " and "Idnt" text records from the wave's display name and alternate name.
     * A null name is written as null.
     */
    private static void writeStringValues(WavePattern effect, ObjectItem effectItem)
    {
        for (ImageResourceBlock item : effectItem.getItems())
        {
            String key = item.getKey().toAsciiString();

            switch (KEY_TABLE.indexOf(key))
            {
                case 13:
                {
                    StringRecord record = (StringRecord) item;
                    String text = effect.getDisplayName();

                    // Strings are stored NULL-terminated.
                    record.setText(text != null
                        ? StringFormatter.concat(StringFormatter.trim(text, '\0'), Character.valueOf('\0'))
                        : text);
                    break;
                }
                case 14:
                {
                    StringRecord record = (StringRecord) item;
                    String text = effect.getAltName();

                    // Strings are stored NULL-terminated.
                    record.setText(text != null
                        ? StringFormatter.concat(StringFormatter.trim(text, '\0'), Character.valueOf('\0'))
                        : text);
                    break;
                }
                default:
                    // ignore
                    break;
            }
        }
    }

    /**
     * Re-checks the three RGB keys even though toColor checks them too, so it can also be called
     * safely with a dictionary that lacks them. Alpha is always 255.
     */
    private static Color readRgbColor(Dictionary<String, ImageResourceBlock> components)
    {
        if (components.containsKey(RED_KEY) && components.containsKey(GREEN_KEY) &&
            components.containsKey(BLUE_KEY))
        {
            return Color.fromArgb(255,
                readColorComponent(components.get_Item(RED_KEY)),
                readColorComponent(components.get_Item(GREEN_KEY)),
                readColorComponent(components.get_Item(BLUE_KEY)));
        }
        else
        {
            throw new PsdImageException(
                "RGB Color section in the resource must contain all three RGB color components.");
        }
    }

    /**
     * The child must be a DoubleItem, or the cast throws ClassCastException. Its double is
     * converted to int with TypeHelper.toInt.
     */
    private static int readColorComponent(ImageResourceBlock item)
    {
        return TypeHelper.toInt((((DoubleItem) item).getValue()));
    }

    /**
     * Reads the four CMYK channels as ints and converts them to an opaque RGB color. It throws
     * PsdImageException if any of the four keys is absent.
     */
    private static Color readCmykColor(Dictionary<String, ImageResourceBlock> components)
    {
        if (components.containsKey(CYAN_KEY) && components.containsKey(MAGENTA_KEY) &&
            components.containsKey(YELLOW_KEY) && components.containsKey(BLACK_KEY))
        {
            int c = readColorComponent(components.get_Item(CYAN_KEY));
            int m = readColorComponent(components.get_Item(MAGENTA_KEY));
            int y = readColorComponent(components.get_Item(YELLOW_KEY));
            int black = readColorComponent(components.get_Item(BLACK_KEY));

            int r_dest = 0;
            int g_dest = 0;
            int b_dest = 0;

            // Single-element arrays act as output parameters that cmykToRgb fills in. Their
            // initial value of 0 is overwritten by the call.
            byte[] red = new byte[] {(byte) r_dest};
            byte[] green = new byte[] {(byte) g_dest};
            byte[] blue = new byte[] {(byte) b_dest};

            ColorConversion.cmykToRgb(c, m, y, black, red, green, blue);

            // The output bytes are signed, so masking with 255 restores 0..255 before the Color is
            // built; for example, (byte) -1 becomes 255.
            return Color.fromArgb(255, red[0] & 255, green[0] & 255, blue[0] & 255);
        }
        else
        {
            throw new PsdImageException(
                "CMYK Color section in the resource must contain all four color components");
        }
    }
}
