package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.imaging.shaded.core.Color2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.imaging.shaded.core.engine.descriptors.StringItem;
import com.belvovio.signature.internal.effects.ColorStop;
import com.belvovio.signature.internal.effects.Gradient;
import com.belvovio.signature.internal.imaging.shaded.core.engine.effects.GradientTypeConverter;
import com.belvovio.signature.internal.effects.OffsetPoint;
import com.belvovio.signature.internal.imaging.shaded.core.engine.effects.TransparencyStop;
import com.belvovio.signature.internal.imaging.shaded.core.engine.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.imaging.shaded.core.runtime.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Reads and writes Photoshop descriptor items for color, gradient and pattern fills.
 */
public final class PsdColorDescriptors {

    private static final KeywordTable descriptorKeys = new KeywordTable("Clr ", "Grad", "Angl", "Type", "Rvrs", "Dthr", "Algn", "Ofst", "Scl ", "PntT", "Ptrn", "Lnkd", "phase", "Nm  ", "Idnt");

    public static void writeSolidColor(ColorElement colorElement, ItemList2<KeyedResource> items) {
        ItemList2 descriptorItems = new ItemList2();
        descriptorItems.addItem(createRgbDescriptor(colorElement.getColor().getR(), colorElement.getColor().getG(), colorElement.getColor().getB()));
        items.addRange(descriptorItems);
    }

    public static void writeGradient(GradientFill gradientFill, ItemList2<KeyedResource> items) {
        ItemList2 descriptorItems = new ItemList2();
        descriptorItems.addItem(createRgbDescriptor(gradientFill.getColor().getR(), gradientFill.getColor().getG(), gradientFill.getColor().getB()));
        descriptorItems.addItem(Gradient.buildDescriptor(gradientFill.getName(), "CstS", 4096.0D, gradientFill.getColorKnots(), gradientFill.getStops()));
        DoubleValue angle = new DoubleValue(new ClassIdentifier("Angl"));
        angle.setValue(45.0D);
        descriptorItems.addItem(angle);
        descriptorItems.addItem(new EnumItem(new ClassIdentifier("Type"), new ClassIdentifier("GrdT"), toGradientStyle(gradientFill.getGradientType())));
        BooleanItem reversed = new BooleanItem(new ClassIdentifier("Rvrs"));
        reversed.setValue(true);
        descriptorItems.addItem(reversed);
        BooleanItem dithered = new BooleanItem(new ClassIdentifier("Dthr"));
        dithered.setValue(true);
        descriptorItems.addItem(dithered);
        BooleanItem aligned = new BooleanItem(new ClassIdentifier("Algn"));
        aligned.setValue(false);
        descriptorItems.addItem(aligned);
        items.addRange(descriptorItems);
    }

    public static void writePattern(PatternFill patternFill, ItemList2<KeyedResource> items) {
        items.addRange(PatternFill.buildItems(patternFill.getLabel(), patternFill.getBaseColor().copy(), patternFill.getPatternName(), patternFill.getPatternId(), patternFill.getScale(), patternFill.isLinked(), new PointF2(ValueConverter.intToSingle(Integer.valueOf(patternFill.getOffsetX())), ValueConverter.intToSingle(Integer.valueOf(patternFill.getOffsetY())))));
    }

    public static void readGradientFields(GradientFill gradientFill, KeyedResource descriptor) {
        for (KeyedResource item : ((DescriptorObject) descriptor).getItems()) {
            String key = item.getKeyName().getName();
            switch (descriptorKeys.indexOf(key)) {
            case 0:
                gradientFill.setColor(readColor((DescriptorObject) item).copy());
                break;
            case 1: {
                Gradient gradient = Gradient.fromDescriptor((DescriptorObject) item);
                gradientFill.setColorKnots(gradient.getColorStops().toArray(new ColorStop[0]));
                gradientFill.setStops(gradient.getTransparencyStops().toArray(new TransparencyStop[0]));
                gradientFill.setName(gradient.getName());
                break;
            }
            case 2:
                gradientFill.setAngle(((DoubleValue) item).getValue());
                break;
            case 3:
                gradientFill.setGradientType(GradientTypeConverter.fromEnumItem((EnumItem) item));
                break;
            case 4:
                gradientFill.setReversed(((BooleanItem) item).getValue());
                break;
            case 5:
                gradientFill.setDithered(((BooleanItem) item).getValue());
                break;
            case 6:
                gradientFill.setAligned(((BooleanItem) item).getValue());
                break;
            case 7: {
                OffsetPoint offset = OffsetPoint.fromDescriptor((DescriptorObject) item);
                gradientFill.setCenterX(offset.getHorizontal());
                gradientFill.setCenterY(offset.getVertical());
                break;
            }
            case 8:
                gradientFill.setScale(TypeUtils.toInt(((DoubleValue) item).getValue()));
                break;
            default:
                break;
            }
        }
    }

    public static void readPatternFields(PatternFill patternFill, KeyedResource descriptor) {
        KeyedResource[] items = ((DescriptorObject) descriptor).getItems();
        for (KeyedResource item : items) {
            readPatternField(patternFill, item);
        }
    }

    public static void readPatternField(PatternFill patternFill, KeyedResource item) {
        String key = item.getKeyName().getName();
        switch (descriptorKeys.indexOf(key)) {
        case 0:
            patternFill.setBaseColor(readColor((DescriptorObject) item).copy());
            break;
        case 6:
            patternFill.setAligned(((BooleanItem) item).getValue());
            break;
        case 7:
        case 12:
            patternFill.setOffset(OffsetPoint.fromDescriptor((DescriptorObject) item));
            break;
        case 8:
            patternFill.setScale(((DoubleValue) item).getValue());
            break;
        case 9:
            patternFill.setLabel(((EnumItem) item).getValue().getName());
            break;
        case 10:
            readPatternIdentity(patternFill, (DescriptorObject) item);
            break;
        case 11:
            patternFill.setLinked(((BooleanItem) item).getValue());
            break;
        default:
            break;
        }
    }

    public static void readPatternIdentity(PatternFill patternFill, DescriptorObject descriptor) {
        for (KeyedResource item : descriptor.getItems()) {
            String key = item.getKeyName().getName();
            switch (descriptorKeys.indexOf(key)) {
            case 13:
                patternFill.setPatternName(((StringItem) item).getValue());
                break;
            case 14:
                patternFill.setPatternId(((StringItem) item).getValue());
                break;
            default:
                break;
            }
        }
    }

    /**
     * Writes the gradient fill's values back into the items of an existing descriptor.
     */
    public static void applyGradientFields(GradientFill gradientFill, DescriptorObject descriptor) {
        for (KeyedResource item : descriptor.getItems()) {
            switch (descriptorKeys.indexOf(item.getKeyName().getName())) {
            case 0: {
                DescriptorObject color = (DescriptorObject) item;
                ((DoubleItem) color.getItems()[0]).setValue(gradientFill.getColor().getR() & 255);
                ((DoubleItem) color.getItems()[1]).setValue(gradientFill.getColor().getG() & 255);
                ((DoubleItem) color.getItems()[2]).setValue(gradientFill.getColor().getB() & 255);
                break;
            }
            case 1:
                gradientFill.updateDescriptor((DescriptorObject) item);
                break;
            case 2:
                ((DoubleValue) item).setValue(gradientFill.getAngle());
                break;
            case 3:
                ((EnumItem) item).setValue(toGradientStyle(gradientFill.getGradientType()));
                break;
            case 4:
                ((BooleanItem) item).setValue(gradientFill.isReversed());
                break;
            case 5:
                ((BooleanItem) item).setValue(gradientFill.isDithered());
                break;
            case 6:
                ((BooleanItem) item).setValue(gradientFill.isAligned());
                break;
            case 7:
                gradientFill.updateDescriptor((DescriptorObject) item);
                break;
            case 8:
                ((DoubleValue) item).setValue((double) gradientFill.getScale());
                break;
            default:
                break;
            }
        }
    }

    /**
     * Writes the pattern fill's values back into the items of an existing descriptor.
     */
    public static void applyPatternFields(PatternFill patternFill, DescriptorObject descriptor) {
        for (KeyedResource item : descriptor.getItems()) {
            String key = item.getKeyName().getName();
            switch (descriptorKeys.indexOf(key)) {
            case 0: {
                DescriptorObject color = (DescriptorObject) item;
                ((DoubleItem) color.getItems()[0]).setValue(patternFill.getBaseColor().getR() & 255);
                ((DoubleItem) color.getItems()[1]).setValue(patternFill.getBaseColor().getG() & 255);
                ((DoubleItem) color.getItems()[2]).setValue(patternFill.getBaseColor().getB() & 255);
                break;
            }
            case 7:
            case 12:
                patternFill.getOffset().getData();
                break;
            case 8:
                ((DoubleValue) item).setValue(patternFill.getScale());
                break;
            case 9:
                ((EnumItem) item).setValue(new ClassIdentifier(patternFill.getLabel()));
                break;
            case 10:
                writePatternIdentity(patternFill, (DescriptorObject) item);
                break;
            case 11:
                ((BooleanItem) item).setValue(patternFill.isLinked());
                break;
            default:
                break;
            }
        }
    }

    public static DescriptorObject createPatternDescriptor(String name, String id) {
        KeyedResource[] items = new KeyedResource[]{StringItem.create(new ClassIdentifier("Nm  "), name), StringItem.create(new ClassIdentifier("Idnt"), id)};
        return new DescriptorObject(new ClassIdentifier("Ptrn"), new ClassIdentifier("Ptrn"), "\u0000", items);
    }

    public static ClassIdentifier toGradientStyle(int gradientType) {
        String style = StringUtils.EMPTY;
        switch (gradientType) {
        case 0:
            style = "Lnr ";
            break;
        case 1:
            style = "Rdl ";
            break;
        case 2:
            style = "Angl";
            break;
        case 3:
            style = "Rflc";
            break;
        case 4:
            style = "Dmnd";
            break;
        case 5:
            style = "shapeburst";
            break;
        default:
            break;
        }

        return new ClassIdentifier(style);
    }

    public static Color2 readColor(DescriptorObject descriptor) {
        KeyedResource[] items = descriptor.getItems();
        if (items.length == 1) {
            // A single component is a gray level given in percent
            int gray = TypeUtils.toInt(MathHelper.round(QuadraticInterpolator.quadraticBezier(0.0D, 171.95925D, 255.0D, 1.0D - ((DoubleItem) items[0]).getValue() / 100.0D)));
            return Color2.fromRgb(gray, gray, gray);
        }
        Dictionary2 itemsByKey = new Dictionary2(items.length);
        for (KeyedResource item : items) {
            itemsByKey.addItem(item.getKeyName().getName(), item);
        }

        if (itemsByKey.containsKey("Rd  ") && itemsByKey.containsKey("Grn ") && itemsByKey.containsKey("Bl  ")) {
            return rgbFromDescriptors(itemsByKey);
        }
        if (items.length >= 4) {
            return cmykFromDescriptors(itemsByKey);
        }
        throw new InvalidStructureException("Color section in the resource must contain 3 color components for RGB or 4 color components for CMYK");
    }

    public static DescriptorObject createColorDescriptor(Color2 color, short colorMode) {
        if (colorMode == 1) {
            double luminance = 0.2126D * (color.getR() & 255) + 0.7152D * (color.getG() & 255) + 0.0722D * (color.getB() & 255);
            double grayPercent = (1.0D - QuadraticInterpolator.solveQuadratic(0.0D, 171.95925D, 255.0D, luminance)) * 100.0D;
            grayPercent = grayPercent > 100.0D ? 100.0D : (grayPercent < 0.0D ? 0.0D : grayPercent);
            DoubleItem gray = new DoubleItem(new ClassIdentifier("Gry "));
            gray.setValue(grayPercent);
            return new DescriptorObject(new ClassIdentifier("Clr "), new ClassIdentifier("Grsc"), "\u0000", new KeyedResource[]{gray});
        } else {
            return createRgbDescriptor(color.getR(), color.getG(), color.getB());
        }
    }

    public static DescriptorObject createRgbDescriptor(byte red, byte green, byte blue) {
        DoubleItem redItem = new DoubleItem(new ClassIdentifier("Rd  "));
        redItem.setValue(red & 255);
        DoubleItem greenItem = new DoubleItem(new ClassIdentifier("Grn "));
        greenItem.setValue(green & 255);
        DoubleItem blueItem = new DoubleItem(new ClassIdentifier("Bl  "));
        blueItem.setValue(blue & 255);
        return new DescriptorObject(new ClassIdentifier("Clr "), new ClassIdentifier("RGBC"), "\u0000", new KeyedResource[]{redItem, greenItem, blueItem});
    }

    public static long blendModeToKey(EnumItem blendMode) {
        String name = blendMode.getValue().getName();
        long key;
        if (StringUtils.areEqual(name, "Nrml")) {
            key = 1852797549L;
        } else if (StringUtils.areEqual(name, "Dslv")) {
            key = 1684632435L;
        } else if (StringUtils.areEqual(name, "Drkn")) {
            key = 1684107883L;
        } else if (StringUtils.areEqual(name, "Mltp")) {
            key = 1836411936L;
        } else if (StringUtils.areEqual(name, "CBrn")) {
            key = 1768188278L;
        } else if (StringUtils.areEqual(name, "linearBurn")) {
            key = 1818391150L;
        } else if (StringUtils.areEqual(name, "darkerColor")) {
            key = 1684751212L;
        } else if (StringUtils.areEqual(name, "Lghn")) {
            key = 1818850405L;
        } else if (StringUtils.areEqual(name, "Scrn")) {
            key = 1935897198L;
        } else if (StringUtils.areEqual(name, "CDdg")) {
            key = 1684633120L;
        } else if (StringUtils.areEqual(name, "linearDodge")) {
            key = 1818518631L;
        } else if (StringUtils.areEqual(name, "lighterColor")) {
            key = 1818706796L;
        } else if (StringUtils.areEqual(name, "Ovrl")) {
            key = 1870030194L;
        } else if (StringUtils.areEqual(name, "SftL")) {
            key = 1934387572L;
        } else if (StringUtils.areEqual(name, "HrdL")) {
            key = 1749838196L;
        } else if (StringUtils.areEqual(name, "vividLight")) {
            key = 1984719220L;
        } else if (StringUtils.areEqual(name, "linearLight")) {
            key = 1816947060L;
        } else if (StringUtils.areEqual(name, "pinLight")) {
            key = 1884055924L;
        } else if (StringUtils.areEqual(name, "hardMix")) {
            key = 1749903736L;
        } else if (StringUtils.areEqual(name, "Dfrn")) {
            key = 1684629094L;
        } else if (StringUtils.areEqual(name, "Xclu")) {
            key = 1936553316L;
        } else if (StringUtils.areEqual(name, "blendSubtraction")) {
            key = 1718842722L;
        } else if (StringUtils.areEqual(name, "blendDivide")) {
            key = 1717856630L;
        } else if (StringUtils.areEqual(name, "H   ")) {
            key = 1752524064L;
        } else if (StringUtils.areEqual(name, "Strt")) {
            key = 1935766560L;
        } else if (StringUtils.areEqual(name, "Clr ")) {
            key = 1668246642L;
        } else if (StringUtils.areEqual(name, "Lmns")) {
            key = 1819634976L;
        } else {
            key = 1852797549L;
        }

        return key;
    }

    public static String keyToBlendMode(long key) {
        switch ((int) key) {
        case 1668246642:
            return "Clr ";
        case 1684107883:
            return "Drkn";
        case 1684629094:
            return "Dfrn";
        case 1684632435:
            return "Dslv";
        case 1684633120:
            return "CDdg";
        case 1684751212:
            return "darkerColor";
        case 1717856630:
            return "blendDivide";
        case 1718842722:
            return "blendSubtraction";
        case 1749838196:
            return "HrdL";
        case 1749903736:
            return "hardMix";
        case 1752524064:
            return "H   ";
        case 1768188278:
            return "CBrn";
        case 1816947060:
            return "linearLight";
        case 1818391150:
            return "linearBurn";
        case 1818518631:
            return "linearDodge";
        case 1818706796:
            return "lighterColor";
        case 1818850405:
            return "Lghn";
        case 1819634976:
            return "Lmns";
        case 1836411936:
            return "Mltp";
        case 1852797549:
            return "Nrml";
        case 1870030194:
            return "Ovrl";
        case 1884055924:
            return "pinLight";
        case 1885434739:
            return "passThrough";
        case 1934387572:
            return "SftL";
        case 1935766560:
            return "Strt";
        case 1935897198:
            return "Scrn";
        case 1936553316:
            return "Xclu";
        case 1984719220:
            return "vividLight";
        default:
            throw new ArgumentOutOfRangeException2("Unsupported Blend mode");
        }
    }

    public static void applyColorTo(ColorElement colorElement, DescriptorObject descriptor) {
        for (KeyedResource item : descriptor.getItems()) {
            switch (descriptorKeys.indexOf(item.getKeyName().getName())) {
            case 0: {
                DescriptorObject color = (DescriptorObject) item;
                ((DoubleItem) color.getItems()[0]).setValue(colorElement.getColor().getR() & 255);
                ((DoubleItem) color.getItems()[1]).setValue(colorElement.getColor().getG() & 255);
                ((DoubleItem) color.getItems()[2]).setValue(colorElement.getColor().getB() & 255);
                break;
            }
            default:
                break;
            }
        }
    }

    private static void writePatternIdentity(PatternFill patternFill, DescriptorObject descriptor) {
        for (KeyedResource item : descriptor.getItems()) {
            String key = item.getKeyName().getName();
            switch (descriptorKeys.indexOf(key)) {
            case 13:
                ((StringItem) item).setValue(patternFill.getPatternName());
                break;
            case 14:
                ((StringItem) item).setValue(patternFill.getPatternId());
                break;
            default:
                break;
            }
        }
    }

    private static Color2 rgbFromDescriptors(Dictionary2<String, KeyedResource> itemsByKey) {
        if (!itemsByKey.containsKey("Rd  ") || !itemsByKey.containsKey("Grn ") || !itemsByKey.containsKey("Bl  ")) {
            throw new InvalidStructureException("RGB Color section in the resource must contain all three RGB color components.");
        } else {
            return Color2.fromArgbComponents(255, toIntComponent(itemsByKey.get_Item("Rd  ")), toIntComponent(itemsByKey.get_Item("Grn ")), toIntComponent(itemsByKey.get_Item("Bl  ")));
        }
    }

    private static int toIntComponent(KeyedResource item) {
        return TypeUtils.toInt(((DoubleItem) item).getValue());
    }

    private static Color2 cmykFromDescriptors(Dictionary2<String, KeyedResource> itemsByKey) {
        if (!itemsByKey.containsKey("Cyn ") || !itemsByKey.containsKey("Mgnt") || !itemsByKey.containsKey("Ylw ") || !itemsByKey.containsKey("Blck")) {
            throw new InvalidStructureException("CMYK Color section in the resource must contain all four color components");
        } else {
            int cyan = toIntComponent(itemsByKey.get_Item("Cyn "));
            int magenta = toIntComponent(itemsByKey.get_Item("Mgnt"));
            int yellow = toIntComponent(itemsByKey.get_Item("Ylw "));
            int black = toIntComponent(itemsByKey.get_Item("Blck"));
            int redValue = 0;
            int greenValue = 0;
            int blueValue = 0;
            byte[] red = {0};
            byte[] green = {0};
            byte[] blue = {0};
            ColorConverter.cmykToRgb(cyan, magenta, yellow, black, red, green, blue);
            return Color2.fromArgbComponents(255, red[0] & 255, green[0] & 255, blue[0] & 255);
        }
    }
}
