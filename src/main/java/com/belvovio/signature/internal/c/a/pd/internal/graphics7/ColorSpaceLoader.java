/*
 * Decodes binary color attribute data into GraphicsState objects and builds the color tables they
 * use. parseColorSpace reads a six-byte header, passes the same reader to one model-specific
 * parameter reader, then attaches either a standard palette (createColorConverter) or a generated
 * cube (createColorCube). The other public read methods each decode one separate attribute into an
 * existing state, and each returns without changing it when the data size is rejected. The
 * remaining factories build tables from palettes, ranges or bit counts. All methods are static and
 * share no state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.MonochromePalette;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ColorSpaceLoader {

    /**
     * Creates colorspace
     */
    public static GraphicsState createColorSpace(int cs) {
        // Only cs values 3 and -3 install a palette and alpha mode; any other value keeps whatever
        // GraphicsState(true) starts with.
        GraphicsState state = new GraphicsState(true);

        if (cs == -3) {
            state.setColorPalette(new EightColorPalette());
            state.setAlphaMode(ColorSpace.CMY);
        } else if (cs == 3) {
            state.setColorPalette(new ColorTableDefault());
            state.setAlphaMode(ColorSpace.RGB);
        }

        // Runs after the palette is set, so the plane count follows the component count that
        // getColorSpace() reports at that point.
        state.setPlaneCount(state.getColorSpace().getComponentCount());

        return state;
    }

    /**
     * Parses a color space definition into a new graphics state; returns null for null data.
     */
    public static GraphicsState parseColorSpace(byte[] data) {
        GraphicsState state = new GraphicsState(false);

        if (data == null) return null;

        // The header is six unsigned bytes: alpha-mode index, mapping-mode index, plane count,
        // color depth and two component bit counts. The model readers below compare the whole
        // stream length with 6 to tell whether parameters follow the header.
        BinaryReader reader = new BinaryReader(new MemoryStream2(data));
        // The byte is used directly as an index into the enum value array, so an index past its
        // end throws ArrayIndexOutOfBoundsException.
        int tmp = (int)(reader.readByte() & 0xFF);
        state.setAlphaMode(ColorSpace.getValues()[tmp]);

        tmp = (int)(reader.readByte() & 0xFF);
        state.setColorSpace(ColorMappingMode.getValues()[tmp]);

        int planeCount = (int)(reader.readByte() & 0xFF);
        state.setPlaneCount(planeCount);

        int colorDepth = (int)(reader.readByte() & 0xFF);
        state.setColorDepth(colorDepth);

        int component1Bits = (int)(reader.readByte() & 0xFF);
        int component2Bits = (int)(reader.readByte() & 0xFF);

        // Both component bit counts must equal the color depth: depth 8 with 8 and 8 passes, while
        // 8 with 8 and 5 throws.
        if (colorDepth != component1Bits || colorDepth != component2Bits) {
            throw new RuntimeException("Bits per components are different!!!");
        }

        // Models not listed here read nothing past the header and leave the component ranges as
        // the new state has them.
        if (state.getColorModel().equals(ColorSpace.RGB) || state.getColorModel().equals(ColorSpace.CMY)) {
            readCieBasedValues(state, reader);
        } else if (state.getColorModel().equals(ColorSpace.CIE_Lab)) {
            readLabParameters(state, reader);
        } else if (state.getColorModel().equals(ColorSpace.Colorimetric_RGB)) {
            readColorimetricParameters(state, reader);
        } else if (state.getColorModel().equals(ColorSpace.Luminance_Chrominance)) {
            readLuminanceChrominanceParameters(state, reader);
        }

        ColorTable colorSpace = null;

        // RGB or CMY with at most 8 planes gets a standard converter (8 planes selects the default
        // table); 9 or more planes, or any other model, gets a cube built from the ranges just
        // read.
        if ((!state.getColorModel().equals(ColorSpace.RGB) && !state.getColorModel().equals(ColorSpace.CMY)) || planeCount > 8){
            colorSpace = createColorCube(planeCount, state.getComponent1Min(),
                    state.getComponent1Max(), state.getComponent2Min(),
                    state.getComponent2Max(), state.getComponent3Min(),
                    state.getComponent3Max());
        } else {
            colorSpace = createColorConverter(planeCount, state.getColorModel());
        }

        // Indexed layouts take their bit depth from the plane count; other layouts use three
        // components, so depth 8 gives 24.
        if (state.getLayout().equals(ColorMappingMode.INDEXED_BY_PIXEL) || state.getLayout().equals(ColorMappingMode.INDEXED_BY_PLANE)) {
            colorSpace.setBitDepth(state.getPlaneCount());
        } else {
            colorSpace.setBitDepth(3 * state.getColorDepth());
        }
        state.setColorTable(colorSpace);

        return state;
    }

    /**
     * Reads lookup tables into the separations of the graphics state.
     *
     * @param data lookup table attribute data
     */
    public static void readLookupTables(byte[] data, GraphicsState state) {
        // Layout: a reserved byte, a curve count byte, then per curve two 32-bit sizes and
        // inputSize * outputSize table bytes. Data under 7 bytes or over 32768 is ignored.
        if (data == null || data.length < 7 || data.length > 32768) {
            return;
        }

        BinaryReader reader = new BinaryReader(new MemoryStream2(data));

        /* reserved */
        reader.readByte();

        /* curve count */
        int curveCount = (int)(reader.readByte() & 0xFF);
        SeparationInfo[] separationMap = new SeparationInfo[curveCount];

        /* read transformation array */
        for (int i = 0; i < curveCount; i++) {
            int inputSize = reader.readInt32();
            int outputSize = reader.readInt32();
            // The product is formed in long so that large sizes cannot wrap. A table larger than
            // the whole attribute cannot be present, so parsing stops and the state keeps its
            // previous separations; curves already read are discarded. Sizes 3 and 4 give a
            // 12-byte table.
            if (inputSize < 0 || outputSize < 0 || (long) inputSize * outputSize > data.length) {
                return;
            }
            byte[] curveData = new byte[inputSize * outputSize];
            reader.readInto(curveData, 0, curveData.length);

            separationMap[i] = new SeparationInfo(inputSize, outputSize, curveData);
        }

        // Set only once every curve has been read, so the state never holds a partly filled array.
        state.setSeparations(separationMap);
    }

    /**
     * Reads range boundaries for a Tint Transformation attribute.
     *
     * @param data transformation attribute data
     */
    public static void readRangeBounds(byte[] data, GraphicsState state) {
        // Exactly 8 bytes are accepted, read as two floats: the tint minimum, then the maximum.
        if (data == null || data.length != 8) {
            return;
        }

        BinaryReader reader = new BinaryReader(new MemoryStream2(data));
        state.setTintMin(reader.readFloat());
        state.setTintMax(reader.readFloat());
    }

    /**
     * Reads an indexed palette (base color space and 256-entry RGB table); null or empty data sets a default one.
     */
    public static void readIndexedPalette(byte[] data, GraphicsState state) {
        // 770 bytes is the 2 header bytes plus the 256 * 3 table; other non-empty lengths leave
        // the state untouched.
        if (data != null && data.length != 0 && data.length != 770) {
            return;
        }
        if (data == null || data.length == 0) {
            // Null or empty data installs a default transfer function instead of leaving the
            // previous one.
            state.setTransferFunction(new HalftoneData());
            return;
        }

        BinaryReader reader = new BinaryReader(new MemoryStream2(data));

        /* index of the base color space */
        int baseColorSpace = (int)(reader.readByte() & 0xFF);
        /* reserved */
        reader.readByte();

        byte[] paletteTable = new byte[256 * 3];
        reader.readInto(paletteTable, 0, paletteTable.length);

        // The first header byte indexes ColorSpace values, so an index past the end throws.
        state.setTransferFunction(new HalftoneData(ColorSpace.getValues()[baseColorSpace], paletteTable));
    }

    /**
     * Sets one graphics state attribute from its attribute data
     */

    public static void readDefaultColor(byte[] data, GraphicsState state) {
        // Layout: a reserved byte, the target attribute and a one-byte value; bytes past the third
        // are ignored.
        if (data == null || data.length < 3) {
            return;
        }

        BinaryReader reader = new BinaryReader(new MemoryStream2(data));

        /* reserved */
        reader.readByte();
        /* target attribute */
        int targetAttribute = reader.readByte() & 0xFF;
        // The value stays signed. Cases 3 and 4 use it directly as an enum index, so a byte above
        // 127 is negative and throws.
        byte value = reader.readByte();

        // Targets other than 0, 1, 3 and 4 are ignored.
        switch (targetAttribute) {
            case 0:
                state.setFlatness(value);
                break;
            case 1:
                state.setOverprint(value);
                break;
            case 3:
                state.setBlendMode(BlendMode2.getValues()[value]);
                break;
            case 4:
                state.setShadingPattern(ShadingPattern.getValues()[value]);
                break;
        }
    }

    static void readCieBasedValues(GraphicsState state, BinaryReader reader) {
        // Ranges are present only when the data is longer than the header; they are read as six
        // shorts converted to float, min then max for each component. Header-only data leaves the
        // ranges unchanged.
        if (reader.getStream().getLength() > 6) {
            state.setComponent1Min((float) reader.readShort());
            state.setComponent1Max((float) reader.readShort());
            state.setComponent2Min((float) reader.readShort());
            state.setComponent2Max((float) reader.readShort());
            state.setComponent3Min((float) reader.readShort());
            state.setComponent3Max((float) reader.readShort());
        }
    }

    static void readLabParameters(GraphicsState state, BinaryReader reader) {
        // Header-only data gets the default ranges L 0..100 and a, b -100..100; otherwise six
        // floats follow, min then max per component.
        if (reader.getStream().getLength() == 6) {
            state.setComponent1Min(0);
            state.setComponent1Max(100);
            state.setComponent2Min(-100);
            state.setComponent2Max(100);
            state.setComponent3Min(-100);
            state.setComponent3Max(100);
        } else {
            state.setComponent1Min(reader.readFloat());
            state.setComponent1Max(reader.readFloat());
            state.setComponent2Min(reader.readFloat());
            state.setComponent2Max(reader.readFloat());
            state.setComponent3Min(reader.readFloat());
            state.setComponent3Max(reader.readFloat());
        }
    }

    static void readColorimetricParameters(GraphicsState state, BinaryReader reader) {
        // Header-only data gets unit ranges. Otherwise 20 floats follow: four encode/decode pairs,
        // three decode low/high pairs, then six range values.
        if (reader.getStream().getLength() == 6) {
            state.setComponent1Min(0);
            state.setComponent1Max(1);
            state.setComponent2Min(0);
            state.setComponent2Max(1);
            state.setComponent3Min(0);
            state.setComponent3Max(1);
        } else {
            float[] encode = new float[4];
            float[] decode = new float[4];
            float[] decodeLow = new float[3];
            float[] decodeHigh = new float[3];

            // Encode and decode values alternate in the stream, so they are read as pairs.
            for (int i = 0; i < 4; i++) {
                encode[i] = reader.readFloat();
                decode[i] = reader.readFloat();
            }

            state.setLookupTable(encode);
            state.setShadingFunctions(decode);

            for (int i = 0; i < 3; i++) {
                decodeLow[i] = reader.readFloat();
                decodeHigh[i] = reader.readFloat();
            }

            state.setDecodeLow(decodeLow);
            state.setDecodeHigh(decodeHigh);

            state.setComponent1Min(reader.readFloat());
            state.setComponent1Max(reader.readFloat());
            state.setComponent2Min(reader.readFloat());
            state.setComponent2Max(reader.readFloat());
            state.setComponent3Min(reader.readFloat());
            state.setComponent3Max(reader.readFloat());
        }
    }

    static void readLuminanceChrominanceParameters(GraphicsState state, BinaryReader reader) {
        // Header-only data gets fixed default ranges. Otherwise 29 floats follow: nine defaults,
        // six range values, four lookup/shading pairs, then three decode low/high pairs.
        if (reader.getStream().getLength() == 6) {
            state.setComponent1Min(0);
            state.setComponent1Max(1);
            state.setComponent2Min(-0.89f);
            state.setComponent2Max(0.89f);
            state.setComponent3Min(-0.7f);
            state.setComponent3Max(0.7f);
        } else {
            float[] o11 = new float[9];
            float[] o12 = new float[5];
            float[] o13 = new float[5];
            float[] decodeLow = new float[3];
            float[] decodeHigh = new float[3];

            for (int i = 0; i < 9; i++) o11[i] = reader.readFloat();

            state.setDefaultValues(o11);

            state.setComponent1Min(reader.readFloat());
            state.setComponent1Max(reader.readFloat());
            state.setComponent2Min(reader.readFloat());
            state.setComponent2Max(reader.readFloat());
            state.setComponent3Min(reader.readFloat());
            state.setComponent3Max(reader.readFloat());

            // The arrays hold five entries but only four pairs are read, so index 4 of each stays
            // 0.
            for (int i = 0; i <  4; i++) {
                o12[i] = reader.readFloat();
                o13[i] = reader.readFloat();
            }

            state.setLookupTable(o12);
            state.setShadingFunctions(o13);

            for (int i = 0; i < 3; i++) {
                float decodeMin = reader.readFloat();
                float decodeMax = reader.readFloat();

                decodeLow[i] = decodeMin;
                decodeHigh[i] = decodeMax;
            }

            state.setDecodeLow(decodeLow);
            state.setDecodeHigh(decodeHigh);
        }
    }

    /**
     * Creates standard colorspace converter.
     *
     * @param bits       number of bits for color component
     * @param colorSpace colorspace in which colors are defined.
     * @return color table based on colorspace.
     */
    public static ColorTable createColorConverter(int bits, ColorSpace colorSpace) {

        ColorPalette converter = null;


        // Within RGB and CMY, 1 bit selects the monochrome palette, 2 bits a four-color palette
        // and any other value the model's default table.
        if (colorSpace.equals(ColorSpace.RGB)) {
            if (bits == 1) {
                converter = new MonochromePalette();
            } else if (bits == 2) {
                converter = new RgbFourColorPalette();
            } else {
                converter = new ColorTableDefault();
            }
        } else if (colorSpace.equals(ColorSpace.CMY)) {
            if (bits == 1) {
                converter = new MonochromePalette();
            } else if (bits == 2) {
                converter = new CmyFourColorPalette();
            } else {
                converter = new EightColorPalette();
            }
        }

        // The table keeps both the palette entries and the converter's component count.
        return new ColorTable(converter.getPalette(), converter.getComponentCount());
    }

    /**
     * Create colorspace converter from the color palette. Palette color space is
     * specified by parameter.
     *
     * @param bits       number of bits for single color component.
     * @param colorSpace colorspace that defines color components.
     * @param palette    palette color definition.
     * @return colorspace converter.
     */
    public static ColorTable createPaletteConverter(int bits, ColorSpace colorSpace, byte[] palette) {
        FontSpec[] pal = null;
        ColorTable result = null;


        // Each three bytes become one entry, so 768 bytes give 256 colors. A length that is not a
        // multiple of 3 reads past the end of the array and throws.
        if (colorSpace.equals(ColorSpace.RGB)) {
            pal = new FontSpec[palette.length / ColorSpace.RGB.getComponentCount()];
            for (int i = 0; i < palette.length; i += 3) {
                FontSpec color = new FontSpec(palette[i] & 0xff, palette[i + 1] & 0xff, palette[i + 2] & 0xff);
                pal[i / 3] = color;
            }
        } else if (colorSpace.equals(ColorSpace.Gray)) {
            // Each byte becomes one gray entry with all three components equal.
            pal = new FontSpec[palette.length / ColorSpace.Gray.getComponentCount()];
            for (int i = 0; i < palette.length; i++) {
                FontSpec color = new FontSpec(palette[i] & 0xff, palette[i] & 0xff, palette[i] & 0xff);
                pal[i] = color;
            }
        } else {
            // Any color space except RGB and Gray throws before a table is built.
            throw new UnsupportedOperationException("Colorspaces other than Gray nad RGB are currently unsupported in PCL6.");
        }

        result = new ColorTable(pal);
        // The bit depth comes from the caller; it is not derived from the entry count.
        result.setBitDepth(bits);
        return result;
    }

    /**
     * Creates new color cube based equally on every color component from given ranges.
     *
     * @param bits bits number that defines number of color planes
     * @param cmin1 min value for the first color component
     * @param cmax1 maximum value for the first color component
     * @param cmin2 min value for the second color component
     * @param cmax2 maximum value for the second color component
     * @param cmin3 min value for the third color component
     * @param cmax3 maximum value for the third color component
     * @return generated color table
     */
    public static ColorTable createColorCube(int bits, float cmin1, float cmax1,
                                             float cmin2, float cmax2, float cmin3, float cmax3) {
        // 2^bits is capped at 256. Counts under 32 return an unfilled table of null entries; 3
        // bits gives 8 nulls.
        int colorNumber = (int) Math.pow(2, bits);

        if (colorNumber > 256) {
            colorNumber = 256;
        } else if (colorNumber < 32) {
            return new ColorTable(new FontSpec[colorNumber]);
        }
        FontSpec[] colors = new FontSpec[colorNumber];

        // For 8 bits: the count is 256, cbrt gives 6, and the increment is 256 / 5 = 51. Each axis
        // then advances by step * 51, which is one fifth of its range, so it takes about six
        // values, giving 216 colors.
        float c1step = (cmax1 - cmin1) / (colorNumber - 1);
        float c2step = (cmax2 - cmin2) / (colorNumber - 1);
        float c3step = (cmax3 - cmin3) / (colorNumber - 1);

        int c1increment = colorNumber / ((int) Math.cbrt(colorNumber) - 1);
        int c2increment = colorNumber / ((int) Math.cbrt(colorNumber) - 1);
        int c3increment = colorNumber / ((int) Math.cbrt(colorNumber) - 1);

        int position = 0;
        // Loops also stop once the array is full. Accumulated float error can end an axis one
        // value before its maximum.
        for (float c1 = cmin1; c1 <= cmax1 && position < colorNumber; c1 += c1step * c1increment) {
            for (float c2 = cmin2; c2 <= cmax2 && position < colorNumber; c2 += c2step * c2increment) {
                for (float c3 = cmin3; c3 <= cmax3 && position < colorNumber; c3 += c3step * c3increment) {
                    colors[position++] = new FontSpec(c1, c2, c3);
                }
            }
        }

        // Trims the unused tail, so the 216-color cube keeps exactly 216 entries.
        if (position < 255) {
            colors = Arrays.copyOf(colors, position);
        }

        return new ColorTable(colors);
    }

    /**
     * Creates new color ramp table.
     *
     * @param bits   bits number that defines number of color planes.
     * @return generated color table.
     */
    public static ColorTable createGrayRamp(int bits) {
        // The count is capped and small counts are handled as in createColorCube; under 32 the
        // table is returned unfilled.
        int colorNumber = (int) Math.pow(2, bits);

        if (colorNumber > 256) {
            colorNumber = 256;
        } else if (colorNumber < 32) {
            return new ColorTable(new FontSpec[colorNumber]);
        }

        FontSpec[] colors = new FontSpec[colorNumber];
        int position = 0;

        // The gray step is 256 / colorNumber. 5 bits steps by 8 (0, 8 … 248, 32 grays); 8 bits
        // steps by 1 (256 grays).
        for (int c = 0; c < 256; c += 256 / colorNumber) {
            colors[position++] = new FontSpec(c, c, c);
        }

        if (position < 255) {
            colors = Arrays.copyOf(colors, position);
        }

        return new ColorTable(colors);
    }

    /**
     * Create color space converter for defined bits per pixel.
     *
     * @param bits   number of bits per pixel.
     * @param c1min  minimum value for the first color component.
     * @param c1max  maximum value for the first color component.
     * @param c2min  minimum value for the second color component.
     * @param c2max  maximum value for the second color component.
     * @param c3min  minimum value for the third color component.
     * @param c3max  maximum value for the third color component.
     * @return one of the standard converters or generated color table depending on the bits parameter.
     */
    public static ColorPalette createConverterForBits(int bits, float c1min, float c1max,
                                                   float c2min, float c2max, float c3min, float c3max) {
        // 2, 4 and 8 bits map to fixed palettes. Other values count halvings down to 1, which is
        // floor(log2(bits)): 16 gives planes 4, then a 5-bit cube of 32 colors. 1 gives planes 1,
        // then a 2-bit cube that is unfilled.
        if (bits == 2) {
            return new ColorTableBinary();
        } else if (bits == 4) {
            return new ColorTable2();
        } else if (bits == 8) {
            return new ColorTableWhiteFirst();
        } else {
            int planes = 1;
            bits /= 2;
            while (bits >= 2) {
                planes++;
                bits /= 2;
            }

            return createColorCube(planes + 1, c1min, c1max, c2min, c2max, c3min, c3max);
        }
    }

    /**
     * Copies entries index by index up to the shorter of the two palettes; extra entries from the
     * state are dropped.
     */
    public static ColorPalette copyPalette(GraphicsState state) {
        ColorPalette palette = new ColorTableWhiteFirst();

        ColorPalette statePalette = state.getColorSpace();

        for (int i = 0; i < statePalette.getPalette().length && i < palette.getPalette().length; i++) {
            palette.getPalette()[i] = statePalette.getPalette()[i];
        }

        return palette;
    }

    /**
     * Writes 512 (0x0200) as a little-endian short and prints the two bytes, low byte first: "0,
     * 2".
     */
    public static void main(String[] args) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        short c = (short)512;

        buffer.putShort(c);

        System.out.println(buffer.get(0) + ", " + buffer.get(1));
    }
}
